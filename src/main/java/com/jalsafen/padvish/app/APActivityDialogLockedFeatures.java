/*
 * Shows a locked-feature notice as a dialog inside an otherwise empty activity, and closes the
 * activity when the dialog closes. The dialog's constructor reads three boolean extras from the
 * launching intent and picks the message, the visible buttons and their click actions from them.
 * Every button either finishes the activity or opens APActivityLicenseStatus and then finishes.
 * The dialog's dismiss listener and onDestroy tie the two lifetimes together: dismissing the
 * dialog finishes the activity, and destroying the activity dismisses the dialog.
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.app.licensemanager.APActivityLicenseStatus;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogLockedFeatures extends AppCompatActivity {
    /**
     * Stays null if the constructor throws in onCreate, which is why onDestroy checks it before
     * dismissing.
     */
    private CustomLockedFeaturesDialog LockedFeaturesDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole dialog build runs inside this try, including the span setup for the
        // pro-modules case.
        try {
            LockedFeaturesDialog = new CustomLockedFeaturesDialog(this);
            LockedFeaturesDialog.showDialog();
        } catch (Exception e) {
            // On failure the error is only logged, so the activity stays open with no dialog on
            // screen.
            PadvishLogger.Exception("APActivityLockedFeatures : onCreate", e, getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LockedFeaturesDialog != null) {
            LockedFeaturesDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Inner class so its handlers can read the host activity's intent, resources and finish()
     * through APActivityDialogLockedFeatures.this.
     */
    public class CustomLockedFeaturesDialog extends DialogCreatorSecondMode {
        /**
         * Holds the description text for the pro-modules case; it is only assigned in that branch.
         */
        private Spannable wordToSpan;

        public CustomLockedFeaturesDialog(Activity context) {
            super(context);
            setContentView(R.layout.layout_dialog_locked_features);
            Button btn_cancel = (Button) findViewById(R.id.btn_cancel_in_layout_dialog_locked_features);
            Button btn_buy = (Button) findViewById(R.id.btn_buy_license_in_layout_dialog_locked_features);
            Button btn_finish = (Button) findViewById(R.id.btn_ok_in_layout_dialog_locked_features);
            TextView textView_content = (TextView) findViewById(R.id.tv_content_locked_feature_in_layout_dialog_locked_features);
            setDialogSize(0.85f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
            Drawable drawable = ResourcesCompat.getDrawable(APActivityDialogLockedFeatures.this.getResources(),
                    R.drawable.ic_locked_features_in_dialog_lock_features, null);
            // The drawable lookup is allowed to return null, so the icon is tinted and set only
            // when it exists.
            if (drawable != null) {
                drawable.setTint(APActivityDialogLockedFeatures.this.getColor(R.color.colorWhitePrimaryDark));
                setDialogIcon(drawable);
            }
            // Any dismissal, whether from a button or otherwise, ends the host activity.
            getDialog().setOnDismissListener(dialog -> closeActivityOnDismiss(dialog));
            Intent mainIntent = APActivityDialogLockedFeatures.this.getIntent();
            // Each extra defaults to false when absent. The branches below test them in a fixed
            // order, so if several are true, coming-soon wins over expiring-license, which wins
            // over pro-modules.
            boolean isComingSoonFeature = mainIntent.getBooleanExtra("LOCKED_FEATURE_DIALOG_FOR_COMING_SOON", false);
            boolean isExpiringLicenseFeature = mainIntent.getBooleanExtra("LOCKED_FEATURE_DIALOG_FOR_EXPIRING_LICENSE", false);
            boolean isLockedProModules = mainIntent.getBooleanExtra("LOCKED_FEATURE_DIALOG_FOR_PRO_MODULES", false);

            // Coming-soon shows only the single OK button, which just closes the activity.
            if (isComingSoonFeature) {
                textView_content.setText(APActivityDialogLockedFeatures.this.getResources().getString(R.string.coming_soon_feature));
                btn_cancel.setVisibility(View.GONE);
                btn_buy.setVisibility(View.GONE);
                btn_finish.setVisibility(View.VISIBLE);
                btn_finish.setOnClickListener(view -> closeActivityOnFinish(view));
            } else if (isExpiringLicenseFeature) {
                textView_content.setText(APActivityDialogLockedFeatures.this.getResources().getString(R.string.txt_license_feature_lock));
                btn_cancel.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.GONE);
                btn_buy.setOnClickListener(view -> openLicenseStatusFromLicenseClick(view));
                btn_cancel.setOnClickListener(view -> closeActivityOnClose(view));
            }else if (isLockedProModules){
                // Without LinkMovementMethod, a ClickableSpan in a TextView does not receive taps.
                textView_content.setMovementMethod(LinkMovementMethod.getInstance());
                wordToSpan = new SpannableString(APActivityDialogLockedFeatures.this.getResources().getString(R.string.txt_license_manager_free_description));
                // Reads the stored display language, defaulting to "en", to decide where the link
                // text sits in the description.
                String language = Utilities.getEncryptedSharedPreferences(APActivityDialogLockedFeatures.this)
                        .getString(APActivityDialogLockedFeatures.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
                ClickableSpan clickableSpan =new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Opens the purchase link from the string resources in whatever app
                        // handles a browsable VIEW intent.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(APActivityDialogLockedFeatures.this.getResources().getString(R.string.buy_license_link)));
                        APActivityDialogLockedFeatures.this.startActivity(intent);
                    }
                };
                // The link text sits at a fixed position near the end of the description, per language
                if (language != null) {
                    if (language.equals("en")) {
                        // For English, the link runs from 18 characters before the end up to, but
                        // not including, the last character. For a 100-character string, that is
                        // indices 82 to 98. A string shorter than 18 characters makes setSpan
                        // throw, which lands in onCreate's catch.
                        wordToSpan.setSpan(clickableSpan, wordToSpan.length()-18, wordToSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wordToSpan.setSpan(new ForegroundColorSpan(APActivityDialogLockedFeatures.this.getResources().getColor(R.color.colorFreeLink)),
                                wordToSpan.length()-18, wordToSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (language.equals("fa")) {
                        // For Persian, the span covers length-26 up to length-15, so for a
                        // 100-character string it is indices 74 to 84. Any other language gets no
                        // link or colour, only the plain text.
                        wordToSpan.setSpan(clickableSpan, wordToSpan.length()-26, wordToSpan.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wordToSpan.setSpan(new ForegroundColorSpan(APActivityDialogLockedFeatures.this.getResources().getColor(R.color.colorFreeLink)),
                                wordToSpan.length()-26, wordToSpan.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The spans must be in place before setText, because the TextView takes the text
                // at this point.
                textView_content.setText(wordToSpan);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.GONE);
                btn_cancel.setOnClickListener(view -> closeActivityOnCancel(view));
                btn_buy.setOnClickListener(view -> openLicenseStatusFromBuyClick(view));

            } else {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_buy.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.GONE);
                btn_cancel.setOnClickListener(view -> closeActivityOnCancel(view));
                btn_buy.setOnClickListener(view -> openLicenseStatusFromExpiredClick(view));
            }


        }

        /**
         * Receives the dialog dismissal, whatever caused it.
         */
        void closeActivityOnDismiss(DialogInterface dialog) {
            APActivityDialogLockedFeatures.this.finish();
        }

        private void closeActivityOnFinish(View view) {
            APActivityDialogLockedFeatures.this.finish();
        }

        /**
         * The license-status screen is started before finish(), so it replaces this activity
         * rather than stacking on top of it.
         */
        private void openLicenseStatusFromLicenseClick(View view) {
            Intent i = new Intent(APActivityDialogLockedFeatures.this, APActivityLicenseStatus.class);
            APActivityDialogLockedFeatures.this.startActivity(i);
            APActivityDialogLockedFeatures.this.finish();
        }

        private void closeActivityOnCancel(View view) {
            APActivityDialogLockedFeatures.this.finish();
        }

        private void closeActivityOnClose(View view) {
            APActivityDialogLockedFeatures.this.finish();
        }

        /**
         * Same action as the other buy handlers; only the branch that wires it differs.
         */
        private void openLicenseStatusFromExpiredClick(View view) {
            Intent i = new Intent(APActivityDialogLockedFeatures.this, APActivityLicenseStatus.class);
            APActivityDialogLockedFeatures.this.startActivity(i);
            APActivityDialogLockedFeatures.this.finish();
        }
        private void openLicenseStatusFromBuyClick(View view) {
            Intent i = new Intent(APActivityDialogLockedFeatures.this, APActivityLicenseStatus.class);
            APActivityDialogLockedFeatures.this.startActivity(i);
            APActivityDialogLockedFeatures.this.finish();
        }



    }

}
