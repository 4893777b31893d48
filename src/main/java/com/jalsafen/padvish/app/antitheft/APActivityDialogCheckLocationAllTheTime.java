/*
 * Shows a non-cancelable location-permission prompt inside an otherwise empty activity and returns
 * the user's choice as the activity result. The dialog's own cancel button is hidden, so the OK
 * and Cancel buttons are the way out: OK sets RESULT_OK and Cancel sets RESULT_CANCELED, each
 * dismissing the dialog and then finishing the activity.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

public class APActivityDialogCheckLocationAllTheTime extends AppCompatActivity {

    private DialogCheckLocationAllTheTime dialogCheckLocationAllTheTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogCheckLocationAllTheTime = new DialogCheckLocationAllTheTime(this);
        dialogCheckLocationAllTheTime.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the activity ending by a route other than the two buttons.
        if (dialogCheckLocationAllTheTime != null)
            dialogCheckLocationAllTheTime.dismissDialog();
    }

    public class DialogCheckLocationAllTheTime extends DialogCreatorFirstMode {

        public DialogCheckLocationAllTheTime(Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_check_location_all_the_time);
            Button btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_ask_permission_location_all_time_manually);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_ask_permission_location_all_time_manually);

            // Together with the hidden built-in close button, this leaves the two buttons as the
            // user's way out, each of which sets a result.
            setCancelable(false);
            setDialogSize(0.8f, -2, 0.2f);

            getDialogCancelButton().setVisibility(View.INVISIBLE);

            setDialogTitle(getString(R.string.tv_txt_dialog_header_title_ask_permission));

            btnOk.setOnClickListener(v -> doOkClick(v));
            btnCancel.setOnClickListener(v -> doCancelClick(v));
        }

        private void doOkClick(View v) {
            dismissDialog();
            // setResult comes before finish so the caller receives the result.
            setResult(RESULT_OK, null);
            finish();
        }

        private void doCancelClick(View v) {
            dismissDialog();
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }
}
