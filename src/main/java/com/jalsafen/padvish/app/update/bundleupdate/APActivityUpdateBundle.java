/*
 * Shows the state of the signature bundle. Status comes from the age of the last update; the last
 * update date and the bundle date from the native scanner are shown in Persian or Gregorian form
 * according to the saved language. The activity hosts update fragments in fr_layout and steps back
 * through them on system or toolbar back. It also runs a two-step showcase and checks permissions
 * on each resume, chaining explanation and settings screens through three result launchers. A
 * static flag marks a permission flow in progress so onResume does not start a second one.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.app.DateConverter;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class APActivityUpdateBundle extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and outlives a recreated activity; true from
     * checkPermissions until a grant request returns or a dialog result is handled.
     */
    private static boolean isAskPermissionManuallyDialogShowing = false;
    /**
     * Static so getFragmentSize can read it without an instance; it keeps the view of the last
     * created activity.
     */
    private static ConstraintLayout cnslFragmentParent;
    private DateFormat df;
    private long lastRegisteredUpdateTime;
    private TextView tvBundleStatus, tvLastBundleUpdateTime;
    TextView tvBundleVersion;
    private String lang;
    private ConstraintLayout cnslShowCase;
    private ShowcaseView showcaseView;
    /**
     * Showcase step: 0 shows the intro, 1 ends the tour.
     */
    private int counter = 0;
    private Toolbar mToolbar;
    private ActivityResultLauncher explainForRequestRunTimePermissions;
    private ActivityResultLauncher explainForRequestManuallyPermissions;
    private ActivityResultLauncher explainForManuallyPermissionsConfirm;

    private void fireBackprocess() {
        // With one back-stack entry the updating fragment drops itself and returns to the init
        // page while the activity stays; with zero or two entries the activity finishes; any other
        // count does nothing.
        int sizeFragment = getSupportFragmentManager().getBackStackEntryCount();
        if (sizeFragment == 1) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fr_layout);
            if (currentFragment instanceof APFragmentUpdatingUpdateBundle) {
                ((APFragmentUpdatingUpdateBundle) currentFragment).dropFragment();
                ((APFragmentUpdatingUpdateBundle) currentFragment).goBackToInitPage(true);
            }
        }
        else if (sizeFragment == 0 || sizeFragment == 2) {
            if (getIntent().getIntExtra(getResources().getString(R.string.from_screen),
                    0) == 21) {
                finish();
            }
            else {
                finish();
            }
        }
    }

    public static int getFragmentSize() {
        // Gives 0 before onCreate has set the layout, and the measured height, itself 0 until
        // measured, afterwards.
        if (cnslFragmentParent != null)
            return cnslFragmentParent.getMeasuredHeight();
        else
            return 0;
    }

    /**
     * Enabled from creation, so system back always runs fireBackprocess, the same path as the
     * toolbar arrow.
     */
    OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    fireBackprocess();
                }
            };

    /**
     * Static bridges called from the launcher lambdas registered in onCreate.
     */
    public static void onPermissionDialogClick(APActivityUpdateBundle activity, ActivityResult result) {
        activity.handlePermissionDialogResult(result);
    }

    public static void onAskDialogCancel(ActivityResult result) {
        handleAskDialogCancel(result);
    }

    private void init() {
        initOtherViews();
    }

    public static void onManualSettingsDialogClick(APActivityUpdateBundle activity, ActivityResult result) {
        activity.handleManualSettingsDialogResult(result);
    }

    private void handlePermissionDialogResult(ActivityResult result) {
        // OK requests the SCAN permissions not yet granted with request code 20, which
        // onRequestPermissionsResult matches; any other result clears the flag and finishAffinity
        // closes this activity and those below it with the same affinity.
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<String> permissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.SCAN);
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 20);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finishAffinity();
        }
    }

    private void handleManualSettingsDialogResult(ActivityResult result) {
        // OK opens this app's system details screen, whose return lands in
        // explainForManuallyPermissionsConfirm and only clears the flag; otherwise the flag is
        // cleared and the task is closed as above.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            explainForManuallyPermissionsConfirm.launch(intent);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finishAffinity();
        }
    }

    private static void handleAskDialogCancel(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }

    private void setLastBundleUpdateTime() {
        try {

            DateConverter dateConverter = new DateConverter();
            // The timestamp is formatted and parsed back, giving local midnight of that day,
            // before year, month and day are read.
            String dateModified = df.format(new Date(lastRegisteredUpdateTime));
            Date dateTime = df.parse(dateModified);
            Calendar cal = new GregorianCalendar();
            cal.setTime(dateTime);
            int year = cal.get(Calendar.YEAR);
            // Calendar months start at 0, so January's 0 becomes 1 for the Persian conversion.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            if (lang.equals("fa")) {
                dateConverter.gregorianToPersian(year, month, day);

                String FinalResultPersianDate = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();
                // Persian output joins the converter's year, month and day with slashes and turns
                // the digits into Persian ones.
                tvLastBundleUpdateTime.setText(CleanUtil.ConvertNumberEngToPer(FinalResultPersianDate));
            } else {
                // Other languages show the yyyy/MM/dd text with any Persian digits turned into
                // Latin ones.
                String enDate = CleanUtil.ConvertNumberPerToEng(dateModified);
                tvLastBundleUpdateTime.setText(enDate);
            }
        } catch (ParseException e) {
            // A parse failure is only printed, leaving the previous text in place.
            e.printStackTrace();
        }
    }

    private void setShowCase() {
        try {
            cnslShowCase.setVisibility(View.VISIBLE);
            // The showcase is built once and reused for later steps, so each step retargets it
            // through setShowcase rather than rebuilding it.
            if (showcaseView == null) {
                showcaseView = new ShowcaseView.Builder(this)
                        .setTarget(new ViewTarget(tvLastBundleUpdateTime))
                        .setOnClickListener(this)
                        .build();
            }

            if (counter == 0) {
                showcaseView.hidePreviousButton();
                showcaseView.hideNextButton();
                showcaseView.setContentTitle(getString(R.string.txt_update_bundle));
                showcaseView.setButtonText(getString(R.string.next));
                showcaseView.updateIsTopPositionButtons(false);
                showcaseView.setShowcase(new ViewTarget(mToolbar), false, true);
                showcaseView.setContentText(getString(R.string.txt_intro_update_bundle));
            } else if (counter == 1) {
                // Step 1 hides the tour and stores false under the show key; a counter above 1
                // changes nothing except touch blocking.
                showcaseView.hide();
                cnslShowCase.setVisibility(View.GONE);
                Utilities.getEncryptedSharedPreferences(this).edit().putBoolean(getString(R.string.sharedpreference_key_for_show_update_bundle), false).apply();
            }
            showcaseView.setBlocksTouches(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewsByLastUpdateTime() {
        // With 86400000 ms as 24 hours, an update stored 23 hours ago shows up to date, one 25
        // hours ago out of date, and the default 0 always out of date with the never-updated text.
        lastRegisteredUpdateTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                getString(R.string.last_bundle_update_time), 0);

        // up to date when the last update is less than one day old
        if (System.currentTimeMillis() - lastRegisteredUpdateTime < 86400000L) {
            tvBundleStatus.setText(R.string.tv_txt_uptodate);
            tvBundleStatus.setTextColor(getResources().getColor(R.color.colorDeviceStateSafe, null));
        } else {
            tvBundleStatus.setText(R.string.tv_txt_outofdate);
            tvBundleStatus.setTextColor(getResources().getColor(R.color.colorRedPrimary, null));
        }

        if (lastRegisteredUpdateTime == 0) {
            tvLastBundleUpdateTime.setText(getResources().getString(R.string.never_updated_db));
        } else {
            setLastBundleUpdateTime();
        }
        // The native bundle timestamp is stored under signature_db_timestamp on every refresh,
        // then formatted as the bundle version date.
        APScaner scanner = new APScaner(this);
        long bundleTimestamp = scanner.getNativeBundleTimeStamp();
        SharedPreferences.Editor editor = Utilities.getEncryptedSharedPreferences(getApplicationContext()).edit();
        editor.putLong(getApplicationContext().getString(R.string.signature_db_timestamp), bundleTimestamp);
        editor.apply();

        Date bundleVersionViewDate = Utilities.convertTimestampToDate(bundleTimestamp);
        if (lang.equals("fa")) {
            PersianCalendar pc = new PersianCalendar();
            pc.setTime(bundleVersionViewDate);
            String fa = CleanUtil.ConvertNumberEngToPer(pc.getPersianShortDate());
            tvBundleVersion.setText(fa);
        } else {
            DateFormat dfEn = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            tvBundleVersion.setText(dfEn.format(bundleVersionViewDate));
        }
    }

    public boolean checkPermissions() {
        // Set before the check so onResume will not start a second flow while a dialog is open.
        isAskPermissionManuallyDialogShowing = true;
        List<String> notGrantedPermissions = PermissionUtil
                .getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY);
        if (!notGrantedPermissions.isEmpty()) {
            // Missing permissions are judged on the NECESSARY set, but the rationale is asked for
            // the SCAN set; a non-empty rationale gives the explanation screen, an empty one the
            // manual-settings screen.
            String permissionsForShowingDialog = PermissionUtil
                    .shouldShowRequestPermissionRationale(this,
                            PermissionUtil.ModulePermissions.SCAN);
            if (!permissionsForShowingDialog.isEmpty()) {
                Intent explainForRequestForRunTimePermissionsIntent = new Intent(this, APActivityExplainPermissionCausality.class);
                explainForRequestForRunTimePermissionsIntent.putExtra("explanation_message_for_getting_permissions", getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestRunTimePermissions.launch(explainForRequestForRunTimePermissionsIntent);
            } else {
                Intent explainForRequestForManualPermissionsIntent = new Intent(this, APActivityAskPermissionManually.class);
                explainForRequestForManualPermissionsIntent.putExtra("ask_permissions_message_manually", getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestManuallyPermissions.launch(explainForRequestForManualPermissionsIntent);
            }
            // False means a screen was launched and the flag stays set; true means all NECESSARY
            // permissions are granted.
            return false;
        }
        isAskPermissionManuallyDialogShowing = false;
        return true;
    }

    public void initOtherViews() {
        setViewsByLastUpdateTime();
    }

    @Override
    public void onClick(View v) {
        try {
            // Next advances a step, close jumps to step 1 to end the tour, and previous steps back
            // but never below 0.
            switch (v.getId()) {
                case R.id.showcaseNext_button:
                    counter++;
                    setShowCase();
                    break;

                case R.id.showcaseClose_button:
                    counter = 1;
                    setShowCase();
                    break;

                case R.id.showcasePrevious_button:
                    if (counter == 0)
                        break;
                    counter--;
                    setShowCase();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, date format and language are set before init, since setViewsByLastUpdateTime
        // reads all of them; language falls back to en.
        setContentView(R.layout.layout_activity_apactivityupdatebundle);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        tvBundleStatus = findViewById(R.id.tv_db_status_value_in_activity_update_bundle);
        tvLastBundleUpdateTime = findViewById(R.id.tv_last_update_date_value_in_activity_update_bundle);
        tvBundleVersion = findViewById(R.id.txt_bundle_database_version_fill);
        cnslFragmentParent = findViewById(R.id.fr_layout);
        cnslShowCase = findViewById(R.id.show_case_in_activity_update_bundle);
        df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        mToolbar = findViewById(R.id.tb_in_update_bundle);
        lang = Utilities.getEncryptedSharedPreferences(APActivityUpdateBundle.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        init();
        // A fresh init fragment replaces whatever fr_layout holds on each creation, without a
        // back-stack entry.
        APFragmentInitializeUpdateBundle fragment = new APFragmentInitializeUpdateBundle();
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
        // replaces the fragment in the container
        fragmentTransaction.replace(R.id.fr_layout, fragment);
        fragmentTransaction.commit();

        setSupportActionBar(mToolbar);
        // requireNonNull throws if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Right-to-left layouts get the mirrored back icon.
        if (getResources().getBoolean(R.bool.is_right_to_left))
            mToolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            mToolbar.setNavigationIcon(R.drawable.ic_back_button);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireBackprocess();
            }
        });

        // Launchers are registered in onCreate because AndroidX requires registration before the
        // activity starts; each forwards its result through a static bridge.
        explainForRequestRunTimePermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPermissionDialogClick(APActivityUpdateBundle.this, result));

        explainForRequestManuallyPermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onManualSettingsDialogClick(APActivityUpdateBundle.this, result));

        explainForManuallyPermissionsConfirm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onAskDialogCancel(result));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 20 is the one used in handlePermissionDialogResult; the flag is cleared
        // whatever was granted, so the next resume checks again.
        switch (requestCode) {
            case 20:
                isAskPermissionManuallyDialogShowing = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from a dialog or the settings screen, re-runs the check
        // unless a flow is still marked in progress.
        if (!isAskPermissionManuallyDialogShowing) {
            checkPermissions();
        }
        Utilities.getEncryptedSharedPreferences(this).getBoolean(
                getString(R.string.sharedpreference_key_for_show_update_bundle), true);
    }

    /**
     * Both setters take resource ids: a color id here and a string id below.
     */
    public void setColorTvBundleStatus(int color) {
        tvBundleStatus.setTextColor(getResources().getColor(color, null));

    }

    public void setTvBundleStatus(int status) {
        tvBundleStatus.setText(status);
    }
}
