/*
 * Shows a non-cancelable dialog asking whether to stop the running scan, and reports the answer to
 * the launching activity through its result. OK returns RESULT_OK with this activity's own launch
 * Intent as data. The dialog's cancel button and the back key return RESULT_CANCELED with no data.
 * Clicks reach the dialog through CancelDialogClickListener, with index 0 for OK and 1 for cancel.
 * Dismissal reaches handleDismiss through DialogDismissListener index 0, so these indices must
 * stay in step with the switch statements in those listeners.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityCancelScanProcess extends AppCompatActivity {

    private CustomCancelDialog cancelDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelDialog = new CustomCancelDialog(this);
        cancelDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that comes before onCreate has built the dialog.
        if (cancelDialog != null) {
            cancelDialog.dismissDialog();
        }
    }

    public class CustomCancelDialog extends DialogCreatorSecondMode {
        public CustomCancelDialog(Activity activity) {

            super(activity);

            setContentView(R.layout.layout_dialog_cancel_scan_process);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_cancel_scan_process);
            Button btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_cancel_scan_process);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
            Button btnCancelDialog = getDialogCancelButton();
            // INVISIBLE hides the built-in cancel button but keeps its layout space; the layout's
            // own cancel button is used instead.
            btnCancelDialog.setVisibility(View.INVISIBLE);

            setDialogIcon(
                    ResourcesCompat.getDrawable(APActivityCancelScanProcess.this.getResources(), R.drawable.ic_scan_in_dialog_choose_scan_type, null)
            );

            // The user cannot cancel the dialog, so the two buttons are the way out; any dismissal
            // still finishes the activity through handleDismiss.
            setCancelable(false);
            getDialog().setOnDismissListener(
                    new DialogDismissListener(
                            this,
                            0
                    )
            );

            btnOk.setOnClickListener(
                    new CancelDialogClickListener(
                            this,
                            0
                    )
            );

            btnCancel.setOnClickListener(
                    new CancelDialogClickListener(
                            this,
                            1
                    )
            );

        }
        void handleDismiss(DialogInterface dialog)  // handles (0);
        {
            finish();
        }

        void handleOkClick(View v) // handles (0);
        {
            // Hands back the Intent this activity was started with, so the caller's extras return
            // in the OK result.
            Intent result = getIntent();
            setResult(RESULT_OK, result);
            finish();
        }
        void handleCancelClick(View v) // handles (1);
        {
            setResult(RESULT_CANCELED, null);
            finish();
        }


    }
}
