/*
 * Lets the user pick a scan type in a radio-button dialog and returns it to the caller as a
 * ScanType extra under scan_type_intent_extra_key, with RESULT_OK. The file option hides the
 * dialog and launches APActivityChooseFileScanDirectory. That result arrives through
 * MainScanCallbacks at handleDirectoryResult, which either returns FILE plus the chosen paths or
 * shows the dialog again. Back, a cancel of the dialog, or a missing scan permission on resume
 * finish without a result. A separate showcase tour, stepped by counter through setShowCase and
 * onClick, highlights the radio group and then the scan button.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import androidx.activity.OnBackPressedCallback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ScanType;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class APActivityChoosingScanType extends AppCompatActivity implements View.OnClickListener {

    private RadioGroup radioGroupScan;
    /**
     * Shared state: handleConfirm creates it, and handleDirectoryResult adds the FILE type and
     * paths to it.
     */
    private Intent result;
    private Button btnScan;

    //Showcase
    private ConstraintLayout cnslShowCase;
    private ShowcaseView showcaseView;
    /**
     * Showcase step: 0 highlights the radio group, 1 highlights the scan button, and 2 ends the
     * tour.
     */
    private int counter = 0;

    private CustomScanDialog scanDialog;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity starts. Results go to MainScanCallbacks, which passes them to
     * handleDirectoryResult.
     */
    private ActivityResultLauncher<Intent> askDialogForChoosingFileScanDirectoryLauncher;

    /**
     * This enabled callback finishes without setting a result, so the caller gets the default
     * RESULT_CANCELED. The onBackPressed calls elsewhere in this class are dispatched here as
     * well.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);


        askDialogForChoosingFileScanDirectoryLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new MainScanCallbacks(
                                this
                        )
                );

        scanDialog = new CustomScanDialog(this);
        scanDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scanDialog != null) {
            scanDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the directory chooser, so a scan
        // permission that is no longer granted closes the activity.
        if (!isHasAllScanPermissions()) {
            onBackPressed();
        }
    }

    public class CustomScanDialog extends DialogCreatorSecondMode {

        private final RadioButton cloudScan;
        private final RadioButton appScan;
        private final RadioButton fileScan;
        private final RadioButton fullScan;

        public CustomScanDialog(final Activity activity) {

            super(activity);

            setContentView(R.layout.layout_dialog_choosing_scan_type);
            radioGroupScan = (RadioGroup) findViewById(R.id.rg_in_dialog_before_scan);
            cloudScan = (RadioButton) findViewById(R.id.rb_cloud_scan_in_dialog_before_scan);
            appScan = (RadioButton) findViewById(R.id.rb_quick_scan_in_dialog_before_scan);
            fileScan = (RadioButton) findViewById(R.id.rb_app_scan_in_dialog_before_scan);
            fullScan = (RadioButton) findViewById(R.id.rb_full_scan_in_dialog_before_scan);
            btnScan = (Button) findViewById(R.id.btn_scan_in_dialog_before_scan);
            cnslShowCase = (ConstraintLayout) findViewById(R.id.show_case_in_dialog_choosing_scan_type);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            setDialogIcon(
                    ResourcesCompat.getDrawable(APActivityChoosingScanType.this.getResources(), R.drawable.ic_scan_in_dialog_choose_scan_type, null)
            );

            setCancelable(true);
            // Outside taps are ignored, but the back key still cancels the dialog. The cancel
            // listener below turns that cancel into onBackPressed, which finishes the activity.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnDismissListener(
                    new DialogDismissListener(
                            this,
                            2
                    )
            );
            getDialog().setOnCancelListener(dialog -> APActivityChoosingScanType.this.onBackPressed());

            btnScan.setOnClickListener(
                    new DialogClickListener(
                            this,
                            0
                    )
            );
        }

        /**
         * Reached through DialogDismissListener index 2. It only dismisses and does not finish, so
         * the activity survives when the file option hides the dialog and can still receive the
         * chooser's result.
         */
        void handleDismiss(DialogInterface dialog)  // handles (2);
        {
            dismissDialog();
        }

        /**
         * Reached through DialogClickListener index 0 from the scan button.
         */
        void handleConfirm(View v) // handles (0);
        {
            // A fresh Intent is made on each confirm, so extras from an earlier attempt are not
            // carried over.
            result = new Intent();


            int checkedRadioButtonId = radioGroupScan.getCheckedRadioButtonId();
            if (cloudScan.getId() == checkedRadioButtonId) {
                result.putExtra("scan_type_intent_extra_key", ScanType.CLOUD);
                setResult(RESULT_OK, result);
                finish();
            } else if (appScan.getId() == checkedRadioButtonId) {
                result.putExtra("scan_type_intent_extra_key", ScanType.APP);
                setResult(RESULT_OK, result);
                finish();
            } else if (fileScan.getId() == checkedRadioButtonId) {
                // No result is set yet. The dialog stays hidden while the chooser runs, and
                // handleDirectoryResult settles the outcome.
                scanDialog.dismissDialog();
                Intent intent = new Intent(APActivityChoosingScanType.this, APActivityChooseFileScanDirectory.class);
                askDialogForChoosingFileScanDirectoryLauncher.launch(intent);
            } else if (fullScan.getId() == checkedRadioButtonId) {
                result.putExtra("scan_type_intent_extra_key", ScanType.FULL);
                setResult(RESULT_OK, result);
                finish();
            } else {
                result.putExtra("scan_type_intent_extra_key", ScanType.UNKNOWN);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    /**
     * Example: RESULT_OK whose data lists two folders returns FILE with those two paths. RESULT_OK
     * with null data returns FILE with an empty list. Result codes other than OK and CANCELED
     * change nothing.
     */
    void handleDirectoryResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {

            ArrayList<String> selectedPathForFileScan;
            Intent fileDirectoryPathData = result.getData();
            if (fileDirectoryPathData != null) {
                selectedPathForFileScan = fileDirectoryPathData.getStringArrayListExtra("selected_path_for_scan_intent_extra_key");
            } else {
                selectedPathForFileScan = new ArrayList<>();
            }

            // The field is null if the activity was recreated after handleConfirm ran, so a new
            // Intent is made.
            if (this.result == null) {
                this.result = new Intent();
            }
            this.result.putExtra("scan_type_intent_extra_key", ScanType.FILE);
            this.result.putExtra("selected_path_for_scan_intent_extra_key", selectedPathForFileScan);
            setResult(RESULT_OK, this.result);
            scanDialog.dismissDialog();
            finish();

        } else if (result.getResultCode() == RESULT_CANCELED) {
            // A cancelled chooser brings the type dialog back so the user can pick again.
            scanDialog.showDialog();
        }
    }

    private boolean isHasAllScanPermissions() {

        return PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.SCAN).isEmpty();
    }

    /**
     * Builds one ShowcaseView on first use, with this activity as its button listener, then
     * configures it for the current counter. Exceptions are printed and swallowed, so a tour
     * failure does not close the screen.
     */
    private void setShowCase() {
        try {
            cnslShowCase.setVisibility(View.VISIBLE);

            if (showcaseView == null) {
                showcaseView = new ShowcaseView.Builder(this)
                        .setTarget(new ViewTarget(radioGroupScan))
                        .setOnClickListener(this)
                        .build();
            }
            switch (counter) {
                case 0:
                    showcaseView.hidePreviousButton();
                    showcaseView.showNextButton();
                    showcaseView.setShowcase(new ViewTarget(radioGroupScan), true, false);
                    showcaseView.setContentTitle(getString(R.string.txt_intro_scan));
                    showcaseView.setContentText(getString(R.string.choose_your_scan_type));
                    showcaseView.setButtonText(getString(R.string.next));
                    break;
                case 1:
                    showcaseView.showPreviousButton();
                    showcaseView.hideNextButton();
                    showcaseView.setShowcase(new ViewTarget(btnScan), true, true);
                    showcaseView.setContentTitle(getString(R.string.scan_type));
                    showcaseView.setContentText(getString(R.string.choose_your_scan_type));
                    break;
                case 2:
                    showcaseView.hide();
                    cnslShowCase.setVisibility(View.GONE);
                    // Stores false under the show-choose-scan-type preference key in encrypted
                    // shared preferences when the tour ends.
                    Utilities.getEncryptedSharedPreferences(this).edit().putBoolean(getString(R.string.sharedpreference_key_for_show_choose_scan_type), false).apply();
                    break;
            }
            showcaseView.setBlocksTouches(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            int i = v.getId();
            if (i == R.id.showcaseNext_button) {
                counter += 1;
                setShowCase();

            } else if (i == R.id.showcasePrevious_button) {
                // At the first step Previous does nothing, which keeps counter from going below 0.
                if (counter == 0)
                    return;
                counter -= 1;
                setShowCase();

            } else if (i == R.id.showcaseClose_button) {
                // Close jumps to the final step, which hides the tour and stores the preference.
                counter = 2;
                setShowCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
