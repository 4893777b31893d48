/*
 * Shows a one-button notice with a risk icon and reports RESULT_OK when the user taps OK or the
 * dialog is dismissed in any other way. The activity's back key instead opens APActivityMain and
 * finishes without setting a result. OK reaches handleOkClick through DialogClickListener index 1,
 * and dismissal reaches handleDismiss through DialogDismissListener index 3.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityConfirmSafeScan extends AppCompatActivity {

    private CustomConfirmSafeScanDialog cancelDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, APActivityMain.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelDialog = new CustomConfirmSafeScanDialog(this);
        cancelDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cancelDialog != null) {
            cancelDialog.dismissDialog();
        }
    }

    public class CustomConfirmSafeScanDialog extends DialogCreatorSecondMode {
        public CustomConfirmSafeScanDialog(Activity activity) {

            super(activity);

            setContentView(R.layout.layout_dialog_confirm_safe_scan);
            Button btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_confirm_safe_scan);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);

            setDialogIcon(
                    ResourcesCompat.getDrawable(APActivityConfirmSafeScan.this.getResources(), R.drawable.ic_risk, null)
            );

            // The dialog is cancelable, so the back key closes it, and the dismiss handler then
            // still returns RESULT_OK.
            setCancelable(true);
            getDialog().setOnDismissListener(
                    new DialogDismissListener(
                            this,
                            3
                    )
            );

            btnOk.setOnClickListener(
                    new DialogClickListener(
                            this,
                            1
                    )
            );

        }

        /**
         * Dismissal counts as agreement and gives the same RESULT_OK as the button.
         */
        void handleDismiss(DialogInterface dialog)  // handles (3);
        {
            setResult(RESULT_OK);
            finish();
        }


        void handleOkClick(View v) // handles (1);
        {
            setResult(RESULT_OK);
            finish();
        }

    }
}
