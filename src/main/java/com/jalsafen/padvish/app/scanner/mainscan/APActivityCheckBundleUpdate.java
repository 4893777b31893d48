/*
 * Tells the user the scan database is out of date and offers to update it before continuing. OK
 * opens APActivityUpdateBundle and closes this activity without setting a result. Cancel and back
 * return RESULT_CANCELED with the launch Intent held in result. Any dismissal, including a cancel
 * of this cancelable dialog, finishes the activity. onCreate must store result before the dialog
 * is built and clicked, because the cancel branch reads that field.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsafen.padvish.app.update.bundleupdate.APActivityUpdateBundle;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityCheckBundleUpdate extends AppCompatActivity {

    private CustomCheckBundleUpdateDialog CheckBundleUpdateDialog;
    /**
     * The Intent this activity was launched with, sent back as data when the user declines.
     */
    private Intent result;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        result = getIntent();

        CheckBundleUpdateDialog = new CustomCheckBundleUpdateDialog(this);
        CheckBundleUpdateDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (CheckBundleUpdateDialog != null) {
            CheckBundleUpdateDialog.dismissDialog();
        }
    }

    public class CustomCheckBundleUpdateDialog extends DialogCreatorSecondMode implements View.OnClickListener {

        Button btnOk;
        Button btnCancel;
        Button btnCancelDialog;

        public CustomCheckBundleUpdateDialog(final Activity activity) {
            super(activity);

            setContentView(R.layout.layout_dialog_db_outofdate);
            btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_db_outofdate);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_db_outofdate);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.35f);
            btnOk.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnCancelDialog = getDialogCancelButton();
            btnCancelDialog.setVisibility(View.INVISIBLE);

            Drawable icon = ResourcesCompat.getDrawable(APActivityCheckBundleUpdate.this.getResources(), R.drawable.ic_db_out_of_date_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle, null);
            // ResourcesCompat.getDrawable may return null. In that case tinting is skipped and
            // setDialogIcon receives null.
            if (icon != null) {
                icon.setTint(APActivityCheckBundleUpdate.this.getColor(R.color.colorWhitePrimaryDark));
            }
            setDialogIcon(icon);

            setCancelable(true);
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_cancel_in_dialog_db_outofdate) {

                setResult(Activity.RESULT_CANCELED, result);
                finish();

            } else if (id == R.id.btn_ok_in_dialog_db_outofdate) {

                // No setResult is called here, so after finish the caller sees Android's default
                // RESULT_CANCELED, the same code as a decline.
                startActivity(new Intent(APActivityCheckBundleUpdate.this, APActivityUpdateBundle.class));
                finish();
            }
        }
    }
}
