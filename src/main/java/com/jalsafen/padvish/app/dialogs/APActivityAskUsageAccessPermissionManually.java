/*
 * Hosts a non-cancelable dialog that explains the usage access permission, and returns RESULT_OK
 * or RESULT_CANCELED to the activity that started it. onCreate builds and shows the inner dialog.
 * Either button dismisses it, sets the result and finishes, and onDestroy dismisses it again if it
 * is still held.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityAskUsageAccessPermissionManually extends AppCompatActivity {
    /**
     * Kept for onDestroy; it is set in onCreate before the dialog is shown.
     */
    private AskUsageAccessPermissionManuallyDialog askPermissionManuallyDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        askPermissionManuallyDialog = new AskUsageAccessPermissionManuallyDialog(APActivityAskUsageAccessPermissionManually.this);

        askPermissionManuallyDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (askPermissionManuallyDialog != null) {
            askPermissionManuallyDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A non-static inner class, so its button handlers can set the result and finish the outer
     * activity.
     */
    public class AskUsageAccessPermissionManuallyDialog extends DialogCreatorFirstMode {
        public AskUsageAccessPermissionManuallyDialog(Activity context) {
            super(context);

            setContentView(R.layout.layout_dialog_explain_usage_access_permission_manually);
            View btn_close = getDialogCancelButton();
            Button btn_ok = (Button) findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) findViewById(R.id.btn_cancel_in_dialog_ask_usage_access_permission_manually);

            // Cancel is disabled and the close control is hidden, so the layout's OK and cancel
            // buttons decide the result.
            this.setCancelable(false);
            this.setDialogSize(0.8F, -2F, 0.2F);
            btn_close.setVisibility(View.INVISIBLE);
            this.setDialogTitle(APActivityAskUsageAccessPermissionManually.this.getString(R.string.tv_txt_dialog_header_title_ask_permission));
            btn_cancel.setOnClickListener(v->{
                AskUsageAccessPermissionManuallyDialog.this.dismissDialog();
                APActivityAskUsageAccessPermissionManually.this.setResult(RESULT_CANCELED, null);
                APActivityAskUsageAccessPermissionManually.this.finish();
            });
            btn_ok.setOnClickListener(v -> {
                AskUsageAccessPermissionManuallyDialog.this.dismissDialog();
                // RESULT_OK records only that OK was tapped; nothing here checks whether usage
                // access was granted.
                APActivityAskUsageAccessPermissionManually.this.setResult(RESULT_OK, null);
                APActivityAskUsageAccessPermissionManually.this.finish();
            });
        }
    }
}
