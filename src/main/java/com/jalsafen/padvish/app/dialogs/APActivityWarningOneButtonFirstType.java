package com.jalsafen.padvish.app.dialogs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A general one-button warning configured entirely from intent extras. Pressing the button returns
 * the int passed in "btn_value" as the activity result.
 */
public class APActivityWarningOneButtonFirstType extends AppCompatActivity {

    private WarningOneButtonFirstTypeDialog warningOneButtonFirstTypeDialog;
    /**
     * Read in onCreate and used when the button is pressed.
     */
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
        Intent intent = getIntent();
        // Both branches produce the same defaults, so a dialog is always built. The defaults are:
        // cancelable, result RESULT_CANCELED, width 0.8, height WRAP_CONTENT (-2), header 0.3.
        // Missing strings become empty strings.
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

        } else {
            cancelable = true;
            resultOfButton = RESULT_CANCELED;
            width = 0.8f;
            height = ActionBar.LayoutParams.WRAP_CONTENT;
            headerHeight = 0.3f;

            content = "";
            title = "";
            btnText = "";
        }

        warningOneButtonFirstTypeDialog = new WarningOneButtonFirstTypeDialog(this, title, content, btnText, cancelable, width, height, headerHeight);
        warningOneButtonFirstTypeDialog.showDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (warningOneButtonFirstTypeDialog != null) {
            warningOneButtonFirstTypeDialog.dismissDialog();
        }
    }

    public class WarningOneButtonFirstTypeDialog extends DialogCreatorFirstMode {

        public WarningOneButtonFirstTypeDialog(Activity activity, String dialogTitle, String dialogContent, String buttonText, boolean cancelableDialog, float dialogWidth, float dialogHeight, float headerHeight) {
            super(activity);
            setContentView(R.layout.layout_dialog_warning_one_button_first_type);
            View btnClose = getDialogCancelButton();
            TextView tvContent = (TextView) findViewById(R.ViewIds.tv_content_in_dialog_warning_one_button_first_type);
            Button button = (Button) findViewById(R.ViewIds.btn_in_dialog_warning_one_button_first_type);

            // A cancelled dialog does not pass through onButtonClick, so the "btn_value" result is
            // never set in that case.
            setCancelable(cancelableDialog);
            // -10 selects the default size
            setDialogSize((dialogWidth == -10.0f) ? 0.8f : dialogWidth, (dialogHeight == -10.0f) ? ActionBar.LayoutParams.WRAP_CONTENT : dialogHeight, (headerHeight == -10.0f) ? 0.3f : headerHeight);
            // The close button is hidden, so the labelled button is the only control inside the
            // dialog.
            btnClose.setVisibility(View.INVISIBLE);
            setDialogTitle(dialogTitle);

            tvContent.setText(dialogContent);
            button.setText(buttonText);

            button.setOnClickListener(v -> onButtonClick(v));
        }

        /**
         * The result is set before finish() so that it is delivered to the caller.
         */
        private void onButtonClick(View v) {
            dismissDialog();
            APActivityWarningOneButtonFirstType.this.setResult(resultOfButton, null);
            APActivityWarningOneButtonFirstType.this.finish();

        }
    }
}
