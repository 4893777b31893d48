/*
 * Shows a no-internet notice as a dialog hosted by an otherwise empty activity, which finishes as
 * soon as the dialog is dismissed. The confirm button sets RESULT_OK on the activity before
 * dismissing. A caller that started it for a result can therefore tell a confirm from a back press
 * or other dismissal, which leave the default canceled result. Exceptions while building or
 * showing the dialog are logged rather than thrown.
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogInternetDisconnect extends AppCompatActivity {
    private NoInternet noInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If construction throws, the field stays null and onDestroy skips the dismiss.
            noInternetDialog = new NoInternet(this);
            noInternetDialog.showDialog();
        }catch (Exception ex){
            PadvishLogger.Exception("APActivityInternetDisconnect : onCreate",ex,getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noInternetDialog!= null){
            noInternetDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class NoInternet extends DialogCreatorSecondMode{
        public NoInternet(Activity activity) {
            super(activity);
            try{
                setContentView(R.layout.layout_dialog_app_internet_disconnect);

                Button btnConfirm = findViewById(R.id.btn_confirm_no_internet);
                View btnCancel = getDialogCancelButton();

                Resources resources = getResources();
                setDialogIcon(ResourcesCompat.getDrawable(resources ,R.drawable.ic_internet_connection_disabled,null));
                this.setCancelable(false);
                this.setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3F);
                btnCancel.setVisibility(View.INVISIBLE);
                // The later setCancelable call is the one in force, so a back press can cancel the
                // dialog.
                this.setCancelable(true);
                this.getDialog().setOnDismissListener(dialogInterface -> finish());

                btnCancel.setOnClickListener(v -> dismissDialog());

                btnConfirm.setOnClickListener(v -> {
                    // The result is set before dismissing because dismissal leads to finish()
                    // through the dismiss listener, and the result must be in place by then to
                    // reach the caller.
                    APActivityDialogInternetDisconnect.this.setResult(RESULT_OK);
                    dismissDialog();
                });
            }catch (Exception ex){
                PadvishLogger.Exception("APActivityInternetDisconnect : NoInternet",ex,getApplicationContext());

            }

        }

        void finishOnDismiss(DialogInterface dialogInterface) {
            finish();
        }

    }
}
