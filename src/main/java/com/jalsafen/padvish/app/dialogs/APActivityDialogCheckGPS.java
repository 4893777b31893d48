/*
 * Shows a GPS permission prompt as a non-cancelable dialog inside a bare activity. Its Cancel and
 * OK buttons dismiss the dialog, set RESULT_CANCELED or RESULT_OK with no data, and finish, while
 * onDestroy also dismisses the dialog.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogCheckGPS extends AppCompatActivity {
    private AskDialogCheckGPS askDialogCheckGPS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askDialogCheckGPS = new AskDialogCheckGPS(this);
        askDialogCheckGPS.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog along with the activity when the activity is destroyed.
        if (askDialogCheckGPS != null) {
            askDialogCheckGPS.dismissDialog();
        }
    }

    public class AskDialogCheckGPS extends DialogCreatorFirstMode {
        public AskDialogCheckGPS(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_check_gps);

            View mCancelDialogButton = getDialogCancelButton();
            Button mOkButton = findViewById(R.id.btn_ok_in_dialog_ask_permission_gps_manually);
            Button mCancelButton = findViewById(R.id.btn_cancel_in_dialog_ask_permission_gps_manually);

            setCancelable(false);
            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

            // The header close button is hidden, so the two buttons below are the intended way
            // out.
            mCancelDialogButton.setVisibility(View.INVISIBLE);
            setDialogTitle(getString(R.string.tv_txt_dialog_header_title_ask_permission));

            mCancelButton.setOnClickListener(this::onCancelClick);
            mOkButton.setOnClickListener(this::onConfirmClick);
        }

        /**
         * The result is set before finish so the caller receives it; the clicked view is not used.
         */
        private void onCancelClick(final View view) {
            dismissDialog();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }

        private void onConfirmClick(final View view) {
            dismissDialog();
            setResult(Activity.RESULT_OK, null);
            finish();
        }
    }
}
