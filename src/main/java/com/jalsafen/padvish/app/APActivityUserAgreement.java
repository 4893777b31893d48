package com.jalsafen.padvish.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Shows the user agreement in a dialog over this activity. Accepting opens the main screen, and
 * any other dismissal just finishes the activity.
 */
public class APActivityUserAgreement extends AppCompatActivity {

    private CustomUserAgreementDialog UserAgreementDialog;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If construction throws, the field stays null, and the null check in onDestroy relies
            // on that.
            UserAgreementDialog = new CustomUserAgreementDialog(this);
            UserAgreementDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        super.onDestroy();
        if (UserAgreementDialog != null) {
            UserAgreementDialog.dismissDialog();
        }
    }

    public class CustomUserAgreementDialog {
        private Dialog mDialog;

        public CustomUserAgreementDialog(Context context) {
            // Only missing resources are caught here. Other exceptions, such as a null window in
            // requireNonNull, propagate to the catch in onCreate.
            try {

                Rect displayRectangle = new Rect();
                // Sizes come from the display, so a 1080x2340 screen gives a 972x2106 dialog, and
                // the int cast truncates any fraction.
                getWindowManager().getDefaultDisplay().getRectSize(displayRectangle);
                mDialog = new Dialog(context);
                mDialog.setContentView(R.layout.layout_dialog_app_activity_user_agreement);
                // A transparent window background lets only the layout's own shapes show instead
                // of the default dialog frame.
                Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                mDialog.getWindow().setLayout((int) (displayRectangle.width() *
                        0.90f), (int) (displayRectangle.height() * 0.9f));


                CheckBox mChkBox = (CheckBox) mDialog.findViewById(R.ViewIds.usr_agr_chk);
                TextView mTextTop = (TextView) mDialog.findViewById(R.ViewIds.usr_agr_top_text);
                Button mBtnAcc = (Button) mDialog.findViewById(R.ViewIds.acc_and_continue);

                mTextTop.setText(getString(R.string.usr_egr_top_text));
                mBtnAcc.setText(getString(R.string.usr_agr_acc_and_continue));

                WebView mWebViewLic = (WebView) mDialog.findViewById(R.ViewIds.webview_usr_agr);
                mWebViewLic.getSettings().setJavaScriptEnabled(true);
                mWebViewLic.loadUrl(getString(R.string.license_agreement_file_address));
                mWebViewLic.getSettings();
                mWebViewLic.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.shape_background_license_agreement_view, null));
                mWebViewLic.setBackgroundColor(Color.TRANSPARENT);

                // Index 3 routes to toggleLicenseView with the WebView as target, so the index and
                // the target type must match the dispatcher's switch.
                mChkBox.setOnClickListener(new MultiDialogClickDispatcher(3, mWebViewLic));

                // Index 4 is not listed in the dispatcher, so it reaches the default branch,
                // onAcceptClicked.
                mBtnAcc.setOnClickListener(new MultiDialogClickDispatcher(4, this));

                // Back or an outside tap dismisses the dialog, and the dismiss listener then
                // finishes the activity.
                mDialog.setCancelable(true);

                // Index 8 is not listed in the dispatcher, so it falls to the default branch,
                // onDialogDismissed.
                mDialog.setOnDismissListener(new DialogDismissDispatcher(8, this));
            } catch (Resources.NotFoundException ex) {
                PadvishLogger.Exception("APActivityUserAgreement : CustomUserAgreementDialog", ex,
                        getApplicationContext());
            }


        }

        /**
         * Static entry points for the dispatchers, which hold the target as a plain field.
         */
        public static void onAcceptClicked(CustomUserAgreementDialog dialog, View view) {
            dialog.acceptAndContinue(view);
        }

        public static void toggleLicenseView(WebView webView, View view) {
            toggleWebViewVisibility(webView, view);
        }

        public static void onDialogDismissed(CustomUserAgreementDialog dialog, DialogInterface dialogInterface) {
            dialog.finishActivity(dialogInterface);
        }

        // Shows or hides the license text when the checkbox is clicked
        private static void toggleWebViewVisibility(WebView webView, View view) {
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }

        private void acceptAndContinue(View v) {

            // apply() writes asynchronously, but the flag is queued before the main activity is
            // started.
            Utilities.getEncryptedSharedPreferences(APActivityUserAgreement.this).edit().putBoolean("showLC1", false).apply();
            Intent mainIntent = new Intent(APActivityUserAgreement.this, APActivityMain.class);
            APActivityUserAgreement.this.startActivity(mainIntent);
            APActivityUserAgreement.this.finish();
        }


        private void finishActivity(DialogInterface dialog) {
            APActivityUserAgreement.this.finish();
        }

        public void dismissDialog() {
            try {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                PadvishLogger.Exception("APActivityUserAgreement : dismissDialog", e,
                        getApplicationContext());
            }
        }

        public void showDialog() {
            try {
                // The thrown exception is caught just below, so a failed constructor only logs
                // here and no dialog appears.
                if (mDialog == null) {
                    throw new NullPointerException("Items in Dialog are not initialize");
                }
                mDialog.show();
            } catch (NullPointerException ex) {
                PadvishLogger.Exception("APActivityUserAgreement : showDialog", ex,
                        getApplicationContext());
            }

        }
    }
}
