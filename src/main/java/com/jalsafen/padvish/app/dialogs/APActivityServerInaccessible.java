/*
 * Tells the user that a server cannot be reached, using a dialog with a disabled-connection icon
 * and a single confirm button. The host activity finishes when the dialog closes. onCreate builds
 * and shows the inner dialog. Confirming dismisses it, and the dismiss listener calls finish; this
 * also happens after a back press or an outside tap, because the dialog is cancelable. Errors
 * while building or showing the dialog are logged, not thrown.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityServerInaccessible extends AppCompatActivity {

    private ServerInaccessible serverInaccessible;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the constructor throws, serverInaccessible stays null and onDestroy skips the
        // dismissal.
        try {
            serverInaccessible = new ServerInaccessible(this);
            serverInaccessible.showDialog();
        } catch (Exception ex) {
            String exceptionSource = "APActivityServerInaccessible : onCreate";
            PadvishLogger.Exception(exceptionSource, ex, getApplicationContext());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (serverInaccessible != null) {
            serverInaccessible.dismissDialog();
        }
    }

    public class ServerInaccessible extends DialogCreatorSecondMode {

        public ServerInaccessible(Activity activity) {
            super(activity);

            // A missing resource stops the rest of this setup, so the dismiss listener and the
            // button handler may never be attached.
            try {
                setContentView(R.layout.layout_dialog_app_activity_server_inaccessible);
                Button btnConfirm = (Button) findViewById(R.id.btn_confirm);

                Resources resources = APActivityServerInaccessible.this.getResources();
                setDialogIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_internet_connection_disabled, null));

                setCancelable(true);
                setDialogSize(0.8f, ActionBar.LayoutParams.WRAP_CONTENT, 0.3f);

                // Hooking finish to dismissal means that every way of closing the dialog ends the
                // activity, not just the button.
                getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDialogDismissed(dialog);
                    }
                });

                btnConfirm.setOnClickListener(v -> onConfirmClick(v));
            } catch (Resources.NotFoundException ex) {
                String exceptionSource = "APActivityServerInaccessible : ServerInaccessible";
                PadvishLogger.Exception(exceptionSource, ex, APActivityServerInaccessible.this.getApplicationContext());
            }
        }

        /**
         * The activity finishes in the dismiss listener, not here.
         */
        private void onConfirmClick(View v) {
            dismissDialog();
        }

        void onDialogDismissed(DialogInterface dialogInterface) {
            APActivityServerInaccessible.this.finish();
        }
    }
}
