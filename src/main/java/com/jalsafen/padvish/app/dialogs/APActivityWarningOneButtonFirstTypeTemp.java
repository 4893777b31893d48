package com.jalsafen.padvish.app.dialogs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Same as the one-button warning. It adds an optional "MODULE_NAME" extra that names a module to
 * turn off when the button is pressed.
 */
public class APActivityWarningOneButtonFirstTypeTemp extends AppCompatActivity {

    private WarningOneButtonFirstTypeDialog warningOneButtonFirstTypeDialog;
    private int resultOfButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String content;
        String title;
        String btnText;
        boolean cancelable;
        float width;
        float height;
        float headerHeight;
        String module;
        Intent intent = getIntent();
        if (intent != null) {

            cancelable = intent.getBooleanExtra("cancelable_value", true);
            resultOfButton = intent.getIntExtra("btn_value", RESULT_CANCELED);
            width = intent.getFloatExtra("width_value", 0.8f);
            height = intent.getFloatExtra("height_value", ActionBar.LayoutParams.WRAP_CONTENT);
            headerHeight = intent.getFloatExtra("header_height_value", 0.3f);

            if (intent.getStringExtra("content_value") != null)
                content = intent.getStringExtra("content_value");
            else
                content = "";

            if (intent.getStringExtra("title_value") != null)
                title = intent.getStringExtra("title_value");
            else
                title = "";

            if (intent.getStringExtra("btn_txt_value") != null)
                btnText = intent.getStringExtra("btn_txt_value");
            else
                btnText = "";

            // An empty module name means the button only sets the result and closes.
            if (intent.getStringExtra("MODULE_NAME") != null) {
                module = intent.getStringExtra("MODULE_NAME");
            } else {
                module = "";
            }

        } else {
            cancelable = true;
            resultOfButton = RESULT_CANCELED;
            width = 0.8f;
            height = ActionBar.LayoutParams.WRAP_CONTENT;
            headerHeight = 0.3f;

            content = "";
            title = "";
            btnText = "";
            module = "";
        }

        warningOneButtonFirstTypeDialog = new WarningOneButtonFirstTypeDialog(this, title, content, btnText, cancelable, width, height, headerHeight, module);
        warningOneButtonFirstTypeDialog.showDialog();

    }

    /**
     * Only closes the dialog. No module action runs on this path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (warningOneButtonFirstTypeDialog != null) {
            warningOneButtonFirstTypeDialog.dismissDialog();
        }
    }

    public class WarningOneButtonFirstTypeDialog extends DialogCreatorFirstMode {

        public WarningOneButtonFirstTypeDialog(Activity activity, String dialogTitle, String dialogContent, String buttonText, boolean cancelableDialog, float dialogWidth, float dialogHeight, float headerHeight, String module) {
            super(activity);
            setContentView(R.layout.layout_dialog_warning_one_button_first_type_temp);
            View btnClose = getDialogCancelButton();
            TextView tvContent = (TextView) findViewById(R.ViewIds.tv_content_in_dialog_warning_one_button_first_type_temp);
            Button button = (Button) findViewById(R.ViewIds.btn_in_dialog_warning_one_button_first_type_temp);

            setCancelable(cancelableDialog);
            // -10 selects the default size
            setDialogSize((dialogWidth == -10.0f) ? 0.8f : dialogWidth, (dialogHeight == -10.0f) ? ActionBar.LayoutParams.WRAP_CONTENT : dialogHeight, (headerHeight == -10.0f) ? 0.3f : headerHeight);
            btnClose.setVisibility(View.INVISIBLE);
            setDialogTitle(dialogTitle);

            tvContent.setText(dialogContent);
            button.setText(buttonText);

            button.setOnClickListener(v -> onButtonClick(module, v));
        }

        /**
         * The module action runs only when the button is pressed, never on cancel. It runs before
         * the dialog closes and the result is set.
         */
        private void onButtonClick(String module, View v) {
            if (!module.isEmpty()) {
                // An unrecognised name matches no case, so nothing is changed, but the result is
                // still returned.
                switch (module) {
                    // Writes 1 under the firewall activation key. apply() updates the in-memory
                    // values at once and writes to disk later, so finish() is not held up.
                    case "TURN_OFF_FIREWALL_MODULE": {
                        SharedPreferences sp = Utilities.getEncryptedSharedPreferences(APActivityWarningOneButtonFirstTypeTemp.this);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt(APActivityWarningOneButtonFirstTypeTemp.this.getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
                        edit.apply();
                        break;
                    }
                    // Sent to the service as a stop action rather than via stopService, so the
                    // service handles its own shutdown. startService may start the service first
                    // if it is not running.
                    case "TURN_OFF_ANTI_PHISHING_MODULE": {
                        Intent intent = new Intent(APActivityWarningOneButtonFirstTypeTemp.this.getApplicationContext(), APServiceAccessibilityAntiPhishing.class);
                        intent.setAction("ACTION_STOP_FORGROUND_SERVICE");
                        APActivityWarningOneButtonFirstTypeTemp.this.startService(intent);
                        break;
                    }
                    // Turns off anti-theft by storing false under its enable key.
                    case "TURN_OFF_ANTI_THEFT_MODULE": {
                        SharedPreferences sp = Utilities.getEncryptedSharedPreferences(APActivityWarningOneButtonFirstTypeTemp.this);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean(APActivityWarningOneButtonFirstTypeTemp.this.getString(R.string.sharedpreferences_key_for_anti_theft_enable), false);
                        edit.apply();
                        break;
                    }
                }
            }

            dismissDialog();
            APActivityWarningOneButtonFirstTypeTemp.this.setResult(resultOfButton, null);
            APActivityWarningOneButtonFirstTypeTemp.this.finish();

        }
    }
}
