/*
 * Hosts a single dialog, built on DialogCreatorJunkCleaner, that is created and shown in onCreate.
 * Dismissing the dialog or pressing its OK button finishes the activity, and only OK also resets
 * the accessibility service's isIntentSentForShowingDialog flag. The static instance field points
 * to this activity from onCreate until the first onPause and is not set again in onResume.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.modules.dialog.DialogCreatorJunkCleaner;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

public class APActivityAntiPhishingValidGateway extends AppCompatActivity {

    private AntiPhishingValidGateway validGateway;
    /**
     * Set in onCreate and cleared in onPause, so it is null while the activity is paused or
     * resumed a second time.
     */
    public static APActivityAntiPhishingValidGateway instance=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validGateway = new AntiPhishingValidGateway(this);
        validGateway.showDialog();
        instance = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog when the activity is destroyed, so it does not outlive its window.
        if (validGateway != null)
            validGateway.dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            instance =null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class AntiPhishingValidGateway extends DialogCreatorJunkCleaner {

        Button btnOk;
        public AntiPhishingValidGateway(Activity context) {
            super(context);
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingvalidgateway);
            btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_anti_phishing);
            setDialogSize(0.8f, WindowManager.LayoutParams.WRAP_CONTENT, 0.3f);
            setDialogTitle(APActivityAntiPhishingValidGateway.this.getResources().getString(R.string.txt_anti_phishing_gateway_checker));
            setDialogIcon(ResourcesCompat.getDrawable(APActivityAntiPhishingValidGateway.this.getResources(), R.drawable.ic_anti_phishing_invalid_gateway, null));
            setCancelable(true);

            // Kind 6 makes DismissListenerDispatcher call handleDismiss on this dialog.
            getDialog().setOnDismissListener(new DismissListenerDispatcher(this, 6));


            // Kind 3 makes ClickListenerDispatcher call handleOkClick on this dialog.
            btnOk.setOnClickListener(new ClickListenerDispatcher(3, this));
        }

        /**
         * These static bridges let the dispatcher classes in this package reach the private
         * handlers.
         */
        public static void handleDismiss(AntiPhishingValidGateway gateway, DialogInterface dialogInterface) {
            gateway.onDismissed(dialogInterface);
        }

        public static void handleOkClick(AntiPhishingValidGateway gateway, View view) {
            gateway.onOkClicked(view);
        }

        private void onDismissed(DialogInterface dialogInterface) {
            APActivityAntiPhishingValidGateway.this.finish();
        }

        /**
         * Only this path clears isIntentSentForShowingDialog. A plain dismissal finishes the
         * activity but leaves the flag as it was.
         */
        private void onOkClicked(View view) {
            APActivityAntiPhishingValidGateway.this.finish();
            APServiceAccessibilityAntiPhishing.isIntentSentForShowingDialog = false;
        }
    }
}
