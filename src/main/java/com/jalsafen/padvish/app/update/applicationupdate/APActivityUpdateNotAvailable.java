/*
 * Shows a one-button "no update available" dialog; the confirm button, a back press or an outside
 * tap dismisses it, and the dismiss listener finishes the activity.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityUpdateNotAvailable extends AppCompatActivity {

    /**
     * Kept so onDestroy can dismiss the dialog along with the activity.
     */
    private NoUpdateAvailable noUpdateAvailableDialog;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            noUpdateAvailableDialog = new NoUpdateAvailable(this);
            noUpdateAvailableDialog.showDialog();
        } catch (Exception e) {
            PadvishLogger.Exception("APActivityUpdateNotAvailable : onCreate", e, getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noUpdateAvailableDialog != null) {
            noUpdateAvailableDialog.dismissDialog();
        }
    }

    public class NoUpdateAvailable extends DialogCreatorFirstMode {
        private Button btnConfirmNoUpgrade, btnCancelDialog;

        public NoUpdateAvailable(Activity activity) {
            super(activity);
            try {
                setContentView(R.layout.layout_dialog_app_upgrade_not_available);
                btnConfirmNoUpgrade = (Button) findViewById(R.id.btn_confirm_no_upgrade);
                btnCancelDialog = getDialogCancelButton();
                setCancelable(true);
                setDialogSize(0.8f, -2, 0.3f);
                // The cancel button is hidden, leaving the confirm button, routed through
                // onCancelClicked, as the in-dialog way out.
                btnCancelDialog.setVisibility(View.INVISIBLE);
                getDialog().setOnDismissListener(this::onDialogDismissed);
                btnConfirmNoUpgrade.setOnClickListener(this::onCancelClicked);
            } catch (Exception e) {
                PadvishLogger.Exception("APActivityUpdateNotAvailable : NoUpdateAvailable", e,
                        APActivityUpdateNotAvailable.this.getApplicationContext());
            }
        }

        /**
         * Ties the activity's lifetime to the dialog: whichever route dismissed it, the activity
         * finishes here.
         */
        void onDialogDismissed(DialogInterface dialog) {
            APActivityUpdateNotAvailable.this.finish();
        }

        private void onCancelClicked(View view) {
            dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
