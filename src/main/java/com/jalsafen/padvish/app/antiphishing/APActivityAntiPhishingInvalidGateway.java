/*
 * Warns about an invalid gateway for the domain passed in the INVALID_GATEWAY_DOMAIN extra and
 * offers two choices, Ignore or Trust. Trust loads the stored user links once through LiveData and
 * adds the domain as a trusted link unless it is already stored. It also sets the accessibility
 * service's static forceCalculate flag. Both paths close the activity and post a task that clears
 * the service's static isIntentSentForShowingDialog flag five seconds later. The static instance
 * field points to the activity only between the end of onCreate and its first onPause.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.modules.dialog.DialogCreatorJunkCleaner;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class APActivityAntiPhishingInvalidGateway extends AppCompatActivity {

    private AntiPhishingInvalidGateway invalidGateway;
    /**
     * Set at the end of onCreate and cleared in onPause. onResume does not set it again, so after
     * a pause it stays null even while the activity is visible.
     */
    public static APActivityAntiPhishingInvalidGateway instance=null;
    TYPE_WORK_ALERT_DIALOG type_work;
    String domain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. onLinksLoaded then shows the adding-failed toast instead
        // of inserting.
        domain = getIntent().getStringExtra("INVALID_GATEWAY_DOMAIN");
        invalidGateway = new AntiPhishingInvalidGateway(this);
        invalidGateway.showDialog();

        instance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invalidGateway != null) {
            invalidGateway.dismissDialog();
        }
    }

    public enum TYPE_WORK_ALERT_DIALOG {
        ACTION_CLOSE_APP("ACTION_CLOSE_APP", 0);


        private String stringValue;
        private int intvalue;


        TYPE_WORK_ALERT_DIALOG(String toString, int value) {
            stringValue = toString;
            intvalue = value;
        }


        /**
         * Returns the numeric value as text, so ACTION_CLOSE_APP.toString() gives "0", not the
         * constant name. name() still returns the name.
         */
        @Override
        public String toString() {
            return String.valueOf(intvalue);
        }
    }

    public class AntiPhishingInvalidGateway extends DialogCreatorJunkCleaner {

        Button btnIgnore, btnTrust;

        public AntiPhishingInvalidGateway(final Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishinginvalidgateway);
            btnIgnore = (Button) findViewById(R.id.btn_ignore_in_dialog_anti_phishing_warning);
            btnTrust = (Button) findViewById(R.id.btn_trust_in_dialog_anti_phishing_warning);
            setDialogSize(0.8f, -2f, 0.15f);
            setDialogTitle(APActivityAntiPhishingInvalidGateway.this.getResources().getString(R.string.txt_anti_phishing_gateway_checker));
            setDialogIcon(ContextCompat.getDrawable(APActivityAntiPhishingInvalidGateway.this.getApplicationContext(), R.drawable.ic_anti_phishing_invalid_gateway));
            // With cancel disabled, the dialog closes only through Ignore, Trust, or the
            // activity's onDestroy.
            setCancelable(false);
            getDialog().setOnDismissListener(dialog -> onDismissed(dialog));
            btnIgnore.setOnClickListener(view -> onIgnoreClick(view));
            btnTrust.setOnClickListener(view -> {
                // The ViewModel is scoped to this activity, and the query result is handled after
                // the activity has started finishing.
                AntiPhishingUserLinksViewModel antiPhishingUserLinksViewModel = new ViewModelProvider(APActivityAntiPhishingInvalidGateway.this).get(AntiPhishingUserLinksViewModel.class);
                LiveData<List<AntiPhishingUserLinkEntity>> liveUserLinks = antiPhishingUserLinksViewModel.getAllLiveUserLinks();
                // observeForever keeps receiving after the activity finishes. A lifecycle-bound
                // observe(this) would stop delivering once the activity is destroyed, and the
                // dismiss call just below starts that.
                liveUserLinks.observeForever(new Observer<List<AntiPhishingUserLinkEntity>>() {
                    @Override
                    public void onChanged(List<AntiPhishingUserLinkEntity> userLinks) {
                        // The observer is removed before handling the list. Otherwise the insert
                        // in onLinksLoaded would emit a new list and run onLinksLoaded a second
                        // time.
                        liveUserLinks.removeObserver(this);
                        onLinksLoaded(activity, antiPhishingUserLinksViewModel, userLinks);
                    }
                });
                // Runs at once, before the query returns. It fires onDismissed and finish(), which
                // is why onLinksLoaded gets the activity passed in for its toasts.
                dismissDialog();
            });
        }

        void onDismissed(DialogInterface dialog) {
            finish();

            // The no-argument Handler binds to the calling thread's Looper, here the main thread.
            Handler handlerIgnoreToken = new Handler();
            // The flag is cleared 5000 ms after dismissal, not immediately.
            handlerIgnoreToken.postDelayed(resetDialogFlags(), 5000);
        }

        void onIgnoreClick(View view) {
            // Records the user's choice to ignore the warning in the activity log before closing.
            Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_IGNORING_PHISHING_GATEWAY, APActivityAntiPhishingInvalidGateway.this.getApplication());
            Handler handlerIgnoreToken = new Handler();
            handlerIgnoreToken.postDelayed(resetDialogFlagsForRetry(), 5000);
            try {
                // finishAndRemoveTask also removes the task from the recents list, unlike finish
                // alone.
                finishAndRemoveTask();
                finish();
                if (type_work==null)
                    return;
                switch (type_work) {
                    case ACTION_CLOSE_APP:
                        finish();
                        finishAndRemoveTask();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Example with domain "example.com": a stored entry with linkType false and the same name
         * shows the already-exist toast and stops. A stored entry with linkType true returns
         * silently. With no match, a new entry with linkType true is inserted.
         */
        private void onLinksLoaded(Activity activity, AntiPhishingUserLinksViewModel antiPhishingUserLinksViewModel, List<AntiPhishingUserLinkEntity> userLinks) {
            if (domain != null) {
                // The flag is set before the duplicate checks, so it is raised even when nothing
                // is inserted.
                APServiceAccessibilityAntiPhishing.forceCalculate = true;
                // The domain is already stored with the other link type
                for (AntiPhishingUserLinkEntity ul : userLinks) {
                    if (!ul.getLinkType() && ul.getDomainName().equals(domain)) {
                        Toast.makeText(activity, APActivityAntiPhishingInvalidGateway.this.getResources().getString(R.string.txt_invalid_already_exist), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Only entries with linkType true can match here, because a match with linkType
                // false already returned in the loop above.
                for (AntiPhishingUserLinkEntity ul : userLinks) {
                    // equals is exact and case-sensitive, so "Example.com" does not match a stored
                    // "example.com" and would be inserted.
                    if (ul.getDomainName().equals(domain)) {
                        return;
                    }
                }
                antiPhishingUserLinksViewModel.insert(new AntiPhishingUserLinkEntity(true, domain));
            } else {
                Toast.makeText(activity, APActivityAntiPhishingInvalidGateway.this.getResources().getString(R.string.txt_invalid_adding_faild), Toast.LENGTH_LONG).show();
            }
        }




        /**
         * Each call returns a new task that clears the service's static
         * isIntentSentForShowingDialog flag when run. The two factory methods build the same body.
         */
        private Runnable resetDialogFlags() {
            return () -> {boolean forceCalculate = APServiceAccessibilityAntiPhishing.forceCalculate;
                APServiceAccessibilityAntiPhishing.isIntentSentForShowingDialog = false;};
        };
        private Runnable resetDialogFlagsForRetry() {
            return () -> {boolean forceCalculate = APServiceAccessibilityAntiPhishing.forceCalculate;
                APServiceAccessibilityAntiPhishing.isIntentSentForShowingDialog = false;};

        };


    }

}
