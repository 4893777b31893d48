package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Confirms turning anti-phishing off: RESULT_OK when the user confirms, RESULT_CANCELED otherwise.
 * Closing the dialog finishes the activity.
 */
public class APActivityAntiPhishingDisableModuleWarning extends AppCompatActivity {

    private AntiPhishingDisableWarning disableWarning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        disableWarning = new AntiPhishingDisableWarning(this);
        disableWarning.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disableWarning != null) {
            disableWarning.dismissDialog();
        }
    }

    public class AntiPhishingDisableWarning extends DialogCreatorFirstMode {

        private final Activity activity;

        public AntiPhishingDisableWarning(final Activity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingdisablemodulewarningbydisablingaccessibility);
            Button btnDisable = (Button) findViewById(R.id.btn_disable_in_dialog_anti_phishing);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_anti_phishing);
            setDialogSize(0.8f, -2f, 0.2f);
            setDialogTitle(getResources().getString(R.string.txt_anti_phishing_confirmation_disable));
            getDialog().setOnDismissListener(new DismissListenerDispatcher(this, 2));
            btnDisable.setOnClickListener(view -> onConfirmClicked(view));
            btnCancel.setOnClickListener(view -> onCancelClicked(view));
        }

        void onConfirmClicked(View view) {
            activity.setResult(RESULT_OK);
            dismissDialog();
        }

        void onCancelClicked(View view) {
            dismissDialog();
        }

        public static void onDialogDismissed(AntiPhishingDisableWarning dialog, DialogInterface dialogInterface) {
            dialog.activity.finish();
        }
    }
}
