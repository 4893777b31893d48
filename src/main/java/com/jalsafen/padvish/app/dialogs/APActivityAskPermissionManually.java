/*
 * Hosts a non-cancelable dialog that asks the user to grant a permission by hand, and reports the
 * choice to the launching activity as RESULT_OK or RESULT_CANCELED. onCreate builds and shows the
 * inner dialog. Its buttons dismiss it, set the result and finish the activity, and onDestroy
 * dismisses it if the activity ends another way.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityAskPermissionManually extends AppCompatActivity {
    /**
     * Held so onDestroy can dismiss the dialog; it stays null until onCreate runs.
     */
    private AskPermissionManuallyDialog askPermissionManuallyDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        askPermissionManuallyDialog = new AskPermissionManuallyDialog(APActivityAskPermissionManually.this);
        askPermissionManuallyDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (askPermissionManuallyDialog != null) {
            askPermissionManuallyDialog.dismissDialog();
        }
    }

    /**
     * An inner, non-static class, so its listeners can read the activity's intent and set its
     * result.
     */
    public class AskPermissionManuallyDialog extends DialogCreatorFirstMode {

        public AskPermissionManuallyDialog(Activity context) {
            super(context);

            setContentView(R.layout.layout_dialog_ask_permission_manually);
            View btn_close = getDialogCancelButton();
            Button btn_ok = (Button) findViewById(R.id.btn_ok_in_dialog_ask_permission_manually);
            Button btn_cancel = (Button) findViewById(R.id.btn_cancel_in_dialog_ask_permission_manually);
            TextView tv_warning = (TextView) findViewById(R.id.tv_warning_in_dialog_ask_permission_manually);

            // The optional extra ask_permissions_message_manually replaces the warning text; with
            // no extras or no such key, the layout's text stays.
            Bundle bundle = APActivityAskPermissionManually.this.getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("ask_permissions_message_manually")) {
                    tv_warning.setText(bundle.getString("ask_permissions_message_manually"));
                }
            }

            // The dialog is made non-cancelable and its close control is hidden, leaving the OK
            // and cancel buttons as the visible ways out.
            this.setCancelable(false);
            this.setDialogSize(0.8F, -2F, 0.2F);
            btn_close.setVisibility(View.INVISIBLE);
            this.setDialogTitle(APActivityAskPermissionManually.this.getString(R.string.tv_txt_dialog_header_title_ask_permission));
            btn_cancel.setOnClickListener(v->{
                AskPermissionManuallyDialog.this.dismissDialog();
                // setResult comes before finish, so the caller's onActivityResult gets
                // RESULT_CANCELED with no data intent.
                APActivityAskPermissionManually.this.setResult(RESULT_CANCELED, null);
                APActivityAskPermissionManually.this.finish();
            });
            btn_ok.setOnClickListener(v -> {
                AskPermissionManuallyDialog.this.dismissDialog();
                APActivityAskPermissionManually.this.setResult(RESULT_OK, null);
                APActivityAskPermissionManually.this.finish();
            });
        }
    }
}
