/*
 * Hosts a permission-request dialog and reports the user's choice as this activity's result. The
 * dialog is made non-cancelable and its header close button is hidden, leaving two buttons as the
 * intended exits: Cancel returns RESULT_CANCELED and OK returns RESULT_OK, both without data, and
 * each then finishes the activity.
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

public class APActivityDialogAskAppOverlayManually extends AppCompatActivity {

    private AskAppOverlayManually askAppOverlayManually;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        askAppOverlayManually = new AskAppOverlayManually(this);
        askAppOverlayManually.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog together with its activity when the activity is destroyed.
        if (askAppOverlayManually != null) {
            askAppOverlayManually.dismissDialog();
        }
    }

    public class AskAppOverlayManually extends DialogCreatorFirstMode {

        public AskAppOverlayManually(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_ask_app_overlay_manually);

            View mCancelDialogButton = getDialogCancelButton();
            Button mOkButton = findViewById(R.id.btn_ok);
            Button mCancelButton = findViewById(R.id.btn_cancel_in_dialog_ask_app_overlay_manually);

            setCancelable(false);
            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

            // Hiding the header close button keeps the user on the two buttons below, each of
            // which sets a result.
            mCancelDialogButton.setVisibility(View.INVISIBLE);
            setDialogTitle(getString(R.string.tv_txt_dialog_header_title_ask_permission));

            mCancelButton.setOnClickListener(view -> onCancelClick(view));
            mOkButton.setOnClickListener(view -> onConfirmClick(view));
        }

        /**
         * Dismiss, then set the result, then finish; the result has to be set before finish for
         * the caller to receive it.
         */
        private void onCancelClick(final View view) {
            dismissDialog();
            setResult(Activity.RESULT_CANCELED, null);
            APActivityDialogAskAppOverlayManually.this.finish();
        }

        private void onConfirmClick(final View view) {
            dismissDialog();
            setResult(Activity.RESULT_OK, null);
            APActivityDialogAskAppOverlayManually.this.finish();
        }
    }
}
