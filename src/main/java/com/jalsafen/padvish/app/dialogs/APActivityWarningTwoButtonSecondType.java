/*
 * Shows a warning dialog with a title, a message and two buttons, all set from the launching
 * Intent, and reports which button was pressed as the activity result. onCreate reads the extras,
 * keeps defaults for anything absent, then builds and shows the nested dialog. Each button gets a
 * TwoButtonSecondTypeClickListener whose action number routes the click back into one of the
 * dialog's handlers. That handler dismisses the dialog, sets the result code stored in the
 * activity's fields and finishes the activity. onDestroy dismisses the dialog again if it exists.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AP activity - Warning with two buttons Dialog(Second Type)
 */
public class APActivityWarningTwoButtonSecondType extends AppCompatActivity {
    /**
     * Result codes handed to setResult by the bottom and up button handlers; onCreate sets them
     * before the dialog is built, so the handlers always read the final values.
     */
    private int resultOfButtonBottom, resultOfButtonUp;

    private WarningTwoButtonSecondTypeDialog warningTwoButtonSecondTypeDialog;

    public class WarningTwoButtonSecondTypeDialog extends DialogCreatorFirstMode {

        public WarningTwoButtonSecondTypeDialog(Activity context, String title, String description,
                                                String BottomButtonTxt, String UpButtonTxt,
                                                boolean isCancelable, float width, float height, float headerHeight) {
            super(context);

            setContentView(R.layout.layout_dialog_warning_two_button_second_type);

            View btn_dialog_cancel_button = getDialogCancelButton();

            TextView WarningTxtView = (TextView) findViewById(R.id.tv_content_in_dialog_warning_two_button_second_type);
            Button Btn_Bottom = (Button) findViewById(R.id.btn_bottom_in_dialog_warning_two_button_second_type);
            Button Btn_Up = (Button) findViewById(R.id.btn_up_in_dialog_warning_two_button_second_type);

            //Set width and height of Dialog; -10 marks a value that falls back to its default
            if (width == -10.0f) {
                width = 0.8f;
            }
            if (height == -10.0f) {
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            if (headerHeight == -10.0f) {
                headerHeight = 0.3f;
            }
            // A cancel by the user runs neither button handler, so this class sets no result code
            // in that case.
            setCancelable(isCancelable);
            setDialogSize(width, height, headerHeight);

            //Hide cancel button
            btn_dialog_cancel_button.setVisibility(View.INVISIBLE);

            //Show the title of the warning
            setDialogTitle(title);

            //Show the content of the warning
            WarningTxtView.setText(description);

            //Set the texts of the buttons
            Btn_Bottom.setText(BottomButtonTxt);
            Btn_Up.setText(UpButtonTxt);

            // Action 0 routes to handleBottomButtonClick; any other value, here 1, routes to
            // handleUpButtonClick.
            Btn_Bottom.setOnClickListener(new TwoButtonSecondTypeClickListener(this, 0));
            Btn_Up.setOnClickListener(new TwoButtonSecondTypeClickListener(this, 1));
        }

        void handleBottomButtonClick(View view) {
            // The dialog is dismissed first, then the result code is set with no data Intent and
            // the activity finishes.
            dismissDialog();
            APActivityWarningTwoButtonSecondType.this.setResult(resultOfButtonBottom, null);
            APActivityWarningTwoButtonSecondType.this.finish();
        }

        void handleUpButtonClick(View view) {
            dismissDialog();
            APActivityWarningTwoButtonSecondType.this.setResult(resultOfButtonUp, null);
            APActivityWarningTwoButtonSecondType.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String title = "";
        String description = "";
        String BottomButtonTxt = "";
        String UpButtonTxt = "";
        boolean isCancelable = true;
        // Each getXxxExtra call below repeats these defaults, so an absent extra gives the same
        // value as a missing Intent; with no extras the dialog gets width 0.8f, height -2.0f (the
        // value of WRAP_CONTENT) and header height 0.3f.
        float width = 0.8f, height = -2.0f, headerHeight = 0.3f;

        if (intent != null) {
            isCancelable = intent.getBooleanExtra("cancelable_value", true);
            // btn1_value belongs to the bottom button and btn2_value to the up button; both
            // default to result code 0.
            resultOfButtonBottom = intent.getIntExtra("btn1_value", 0);
            resultOfButtonUp = intent.getIntExtra("btn2_value", 0);
            width = intent.getFloatExtra("width_value", 0.8f);
            height = intent.getFloatExtra("height_value", -2.0f);
            headerHeight = intent.getFloatExtra("header_height_value", 0.3f);

            // A missing string extra keeps the empty-string default, so the dialog is never handed
            // null text.
            if (intent.getStringExtra("content_value") != null) {
                description = intent.getStringExtra("content_value");
            }
            if (intent.getStringExtra("title_value") != null) {
                title = intent.getStringExtra("title_value");
            }
            if (intent.getStringExtra("btn1_txt_value") != null) {
                BottomButtonTxt = intent.getStringExtra("btn1_txt_value");
            }
            if (intent.getStringExtra("btn2_txt_value") != null) {
                UpButtonTxt = intent.getStringExtra("btn2_txt_value");
            }
        } else {
            resultOfButtonBottom = 0;
            resultOfButtonUp = 0;
        }

        warningTwoButtonSecondTypeDialog = new WarningTwoButtonSecondTypeDialog(this, title, description, BottomButtonTxt, UpButtonTxt,
                isCancelable, width, height, headerHeight);
        warningTwoButtonSecondTypeDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After a button click the handler has already dismissed the dialog, so this is a second
        // dismissDialog call on it.
        if (warningTwoButtonSecondTypeDialog != null) {
            warningTwoButtonSecondTypeDialog.dismissDialog();
        }
    }
}
