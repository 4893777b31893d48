/*
 * Shows a non-cancelable confirmation dialog whose Disable button opens the system accessibility
 * settings. onCreate builds and shows the dialog. When the user comes back from settings, the
 * result callback dismisses the dialog. Every dismissal runs onDismissed, which finishes the
 * activity, and onDestroy dismisses the dialog again so it never outlives the activity.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility extends AppCompatActivity {

    private AntiPhishingDisableWarning disableWarning;
    /**
     * Registered in the dialog constructor, which runs inside onCreate. registerForActivityResult
     * must be called before the activity reaches STARTED, so the dialog has to keep being built
     * during onCreate.
     */
    private ActivityResultLauncher<Intent> launcherResultAccessibilitySetting;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableWarning = new AntiPhishingDisableWarning(this);
        disableWarning.showDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field stays null if the dialog constructor threw during onCreate.
        if (disableWarning != null) {
            disableWarning.dismissDialog();
        }
    }


    public class AntiPhishingDisableWarning extends DialogCreatorFirstMode {

        Button btnDisable, btnCancel;


        public AntiPhishingDisableWarning(final Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingdisablemodulewarningbydisablingaccessibility);
            btnDisable = (Button) findViewById(R.id.btn_disable_in_dialog_anti_phishing);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_anti_phishing);
            setDialogSize(0.8f, -2f, 0.2f);
            setDialogTitle(APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.this.getResources().getString(R.string.txt_anti_phishing_confirmation_disable));
            // Back presses and outside taps cannot close the dialog, so only the Cancel button or
            // a return from settings ends it.
            setCancelable(false);
            // Every way the dialog closes runs this listener, so the activity finishes whichever
            // button was used.
            getDialog().setOnDismissListener(dialog -> onDismissed(dialog));
            // INVISIBLE hides the base dialog's own cancel button but keeps its layout space. The
            // layout's Cancel button takes its place.
            getDialogCancelButton().setVisibility(View.INVISIBLE);
            btnDisable.setOnClickListener(view -> onDisableClick(view));
            btnCancel.setOnClickListener(view -> onCancelClick(view));
            // The warning closes once the user returns from the accessibility settings
            launcherResultAccessibilitySetting = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultActivity -> onAccessibilityResult(resultActivity));
        }

        void onDismissed(DialogInterface dialog) {
            finish();
        }

        private void onDisableClick(View view) {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            launcherResultAccessibilitySetting.launch(intent);
        }

        private void onCancelClick(View view) {
            dismissDialog();
        }

        private void onAccessibilityResult(ActivityResult result) {
            // Runs for any result code, including RESULT_CANCELED from leaving settings with back.
            // Dismissing fires onDismissed, which finishes the activity.
            disableWarning.dismissDialog();
        }
    }
}
