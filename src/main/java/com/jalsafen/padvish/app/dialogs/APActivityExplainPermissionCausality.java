package com.jalsafen.padvish.app.dialogs;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that only hosts a dialog explaining why a permission is requested. The caller gets
 * RESULT_OK or RESULT_CANCELED, depending on which button was pressed.
 */
public class APActivityExplainPermissionCausality extends AppCompatActivity {

    private ExplainPermissionCausalityDialog explainPermissionCausalityDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        explainPermissionCausalityDialog = new ExplainPermissionCausalityDialog(this);
        explainPermissionCausalityDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed without a button press. The null check
        // covers a destroy before onCreate assigned the field.
        if (explainPermissionCausalityDialog != null) {
            explainPermissionCausalityDialog.dismissDialog();
        }
    }

    public class ExplainPermissionCausalityDialog extends DialogCreatorFirstMode {

        private Button btnOk;
        private Button btnCancel;
        private TextView tvExplainPermissionCausality;

        public ExplainPermissionCausalityDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_dialog_explain_permission_causality);

            View btnCancelDialog = getDialogCancelButton();
            btnOk = (Button) findViewById(R.ViewIds.btn_ok_in_dialog_explain_permission_causality);
            btnCancel = (Button) findViewById(R.ViewIds.btn_cancel_in_dialog_explain_permission_causality);
            tvExplainPermissionCausality = (TextView) findViewById(R.ViewIds.tv_explaination_permission_causality_in_apactivityexplainpermissioncausality);

            //get message
            Bundle extras = APActivityExplainPermissionCausality.this.getIntent().getExtras();
            // With no extras or no message key, the text view keeps whatever text the layout gives
            // it.
            if (extras != null) {
                if (extras.containsKey("explanation_message_for_getting_permissions")) {
                    tvExplainPermissionCausality.setText(extras.getString("explanation_message_for_getting_permissions"));
                }
            }

            // Not cancelable and with the header close button hidden, so the user has to choose
            // one of the two buttons, and both of them set a result.
            setCancelable(false);
            setDialogSize(0.8f, ActionBar.LayoutParams.WRAP_CONTENT, 0.2f);
            btnCancelDialog.setVisibility(View.INVISIBLE);
            setDialogTitle(APActivityExplainPermissionCausality.this.getString(R.string.tv_txt_dialog_header_title_ask_permission));

            btnOk.setOnClickListener(v -> onOkClick(v));
            btnCancel.setOnClickListener(v -> onCancelClick(v));

        }

        /**
         * The result is set before finish() so that it reaches the caller; finish() only delivers
         * a result that is already set.
         */
        private void onOkClick(View v) {
            dismissDialog();
            APActivityExplainPermissionCausality.this.setResult(RESULT_OK, null);
            APActivityExplainPermissionCausality.this.finish();
        }

        private void onCancelClick(View v) {
            dismissDialog();
            APActivityExplainPermissionCausality.this.setResult(RESULT_CANCELED, null);
            APActivityExplainPermissionCausality.this.finish();
        }
    }
}
