/*
 * Shows a license page in a WebView inside a near full-size dialog, and closes the hosting
 * activity whenever that dialog goes away. onCreate builds and shows the inner dialog. Its dismiss
 * listener calls finish, so the confirm button, a back press or a tap outside all end the activity
 * the same way, since the dialog is cancelable. No result is set. Failures while building or
 * showing the dialog are logged rather than thrown.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityOnlyLicenseAgreement extends AppCompatActivity {

    private LicenseAgreement licenseAgreement;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure here is logged rather than crashing the activity. If the constructor throws,
        // licenseAgreement stays null, which is why onDestroy checks it.
        try {
            licenseAgreement = new LicenseAgreement(this);
            licenseAgreement.showDialog();
        } catch (Exception ex) {
            String exceptionSource = "APActivityOnlyLicenseAgreement : onCreate";
            PadvishLogger.Exception(exceptionSource, ex, getApplicationContext());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (licenseAgreement != null) {
            licenseAgreement.dismissDialog();
        }
    }

    //---------------------------------------------class LicenseAgreement-----------------------------------------------------
    public class LicenseAgreement extends DialogCreatorFirstMode {
        private Button btnConfirm;
        private WebView wwLicense;

        public LicenseAgreement(Activity activity) {
            super(activity);

            // Only a missing resource is caught here. Every setup step after the failing line is
            // skipped, including the dismiss listener and the button handler.
            try {
                setContentView(R.layout.layout_dialog_app_activity_only_license_agreement);
                btnConfirm = (Button) findViewById(R.id.btn_confirm);
                wwLicense = (WebView) findViewById(R.id.ww_license_agreement);

                // The cache is cleared first so the page is loaded again instead of coming from an
                // earlier cached copy.
                wwLicense.clearCache(true);
                wwLicense.loadUrl(APActivityOnlyLicenseAgreement.this.getString(R.string.license_agreement_file_address));
                Resources resources = APActivityOnlyLicenseAgreement.this.getResources();
                wwLicense.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.shape_background_license_agreement_view, null));
                wwLicense.setBackgroundColor(Color.TRANSPARENT);

                // An empty title and a hidden header leave the WebView and the confirm button as
                // the dialog's only content.
                setDialogTitle("");
                hideHeader(true);
                setCancelable(true);
                setDialogSize(0.9f, 0.9f, 0);

                // Calling finish from the dismiss listener, not from the button handler, covers
                // every way the dialog can close: confirm, back or an outside tap.
                getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onDialogDismissed(dialog);
                    }
                });

                btnConfirm.setOnClickListener(v -> onConfirmClick(v));
            } catch (Resources.NotFoundException ex) {
                String exceptionSource = "APActivityOnlyLicenseAgreement : LicenseAgreement";
                PadvishLogger.Exception(exceptionSource, ex, APActivityOnlyLicenseAgreement.this.getApplicationContext());
            }
        }

        /**
         * This only dismisses the dialog; the dismiss listener then finishes the activity.
         */
        private void onConfirmClick(View v) {
            dismissDialog();
        }

        void onDialogDismissed(DialogInterface dialogInterface) {
            APActivityOnlyLicenseAgreement.this.finish();
        }
    }
}
