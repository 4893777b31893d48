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
 * A general two-button warning configured from intent extras. Each button returns its own int,
 * taken from "btn1_value" or "btn2_value", as the activity result.
 */
public class APActivityWarningTwoButtonFirstType extends AppCompatActivity {

    private WarningTwoButtonFirstTypeDialog warningTwoButtonFirstTypeDialog;
    private int resultOfButtonOne;
    private int resultOfButtonTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String content;
        String title;
        String button1Text;
        String button2Text;
        boolean cancelable;
        float width;
        float height;
        float headerHeight;

        Intent intent = getIntent();
        if (intent != null) {

            cancelable = intent.getBooleanExtra("cancelable_value", true);
            // Both results default to RESULT_CANCELED. Without these extras, both buttons give the
            // caller the same answer.
            resultOfButtonOne = intent.getIntExtra("btn1_value", RESULT_CANCELED);
            resultOfButtonTwo = intent.getIntExtra("btn2_value", RESULT_CANCELED);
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

            if (intent.getStringExtra("btn1_txt_value") != null)
                button1Text = intent.getStringExtra("btn1_txt_value");
            else
                button1Text = "";

            if (intent.getStringExtra("btn2_txt_value") != null)
                button2Text = intent.getStringExtra("btn2_txt_value");
            else
                button2Text = "";

        } else {
            // The same defaults as the extras path, so a dialog is always built.
            cancelable = true;
            resultOfButtonOne = RESULT_CANCELED;
            resultOfButtonTwo = RESULT_CANCELED;
            width = 0.8f;
            height = ActionBar.LayoutParams.WRAP_CONTENT;
            headerHeight = 0.3f;

            content = "";
            title = "";
            button1Text = "";
            button2Text = "";
        }

        warningTwoButtonFirstTypeDialog = new WarningTwoButtonFirstTypeDialog(this, title, content, button1Text, button2Text, cancelable, width, height, headerHeight);
        warningTwoButtonFirstTypeDialog.showDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (warningTwoButtonFirstTypeDialog != null) {
            warningTwoButtonFirstTypeDialog.dismissDialog();
        }
    }

    public class WarningTwoButtonFirstTypeDialog extends DialogCreatorFirstMode {

        public WarningTwoButtonFirstTypeDialog(Activity activity, String dialogTitle, String dialogContent, String button1Text, String button2Text, boolean cancelableDialog, float dialogWidth, float dialogHeight, float headerHeight) {
            super(activity);
            setContentView(R.layout.layout_dialog_warning_two_button_first_type);
            View btnClose = getDialogCancelButton();
            TextView tvContent = (TextView) findViewById(R.ViewIds.tv_content_in_dialog_warning_two_button_first_type);
            // Button 1 is the view whose id names cancel, and button 2 is the one whose id names
            // ok. Callers should pass the btn1 text and result for the cancel position.
            Button button1 = (Button) findViewById(R.ViewIds.btn_cancel_in_dialog_warning_two_button_first_type);
            Button button2 = (Button) findViewById(R.ViewIds.btn_ok_in_dialog_warning_two_button_first_type);

            setCancelable(cancelableDialog);
            // -10 selects the default size
            setDialogSize((dialogWidth == -10.0f) ? 0.8f : dialogWidth, (dialogHeight == -10.0f) ? ActionBar.LayoutParams.WRAP_CONTENT : dialogHeight, (headerHeight == -10.0f) ? 0.3f : headerHeight);
            // The close button is hidden, so the two labelled buttons are the only controls inside
            // the dialog.
            btnClose.setVisibility(View.INVISIBLE);
            setDialogTitle(dialogTitle);

            tvContent.setText(dialogContent);
            button1.setText(button1Text);
            button2.setText(button2Text);

            button1.setOnClickListener(v -> onFirstButtonClick(v));

            button2.setOnClickListener(v -> onSecondButtonClick(v));
        }

        /**
         * The result is set before finish() so that it reaches the caller.
         */
        private void onFirstButtonClick(View v) {
            dismissDialog();
            APActivityWarningTwoButtonFirstType.this.setResult(resultOfButtonOne, null);
            APActivityWarningTwoButtonFirstType.this.finish();

        }

        /**
         * Same order as the first button, with the second result.
         */
        private void onSecondButtonClick(View v) {
            dismissDialog();
            APActivityWarningTwoButtonFirstType.this.setResult(resultOfButtonTwo, null);
            APActivityWarningTwoButtonFirstType.this.finish();

        }
    }
}
