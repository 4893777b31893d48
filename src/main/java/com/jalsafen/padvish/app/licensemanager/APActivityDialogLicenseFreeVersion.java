/*
 * An activity that shows nothing but a free-version license dialog, closing itself when the dialog
 * goes away. onCreate builds the inner dialog, whose constructor sets the layout and wires the
 * views, then shows it. The description text gets a colored, clickable span that opens the
 * purchase link in a browser, placed according to the stored language. Dismissing the dialog
 * finishes the activity, and destroying the activity dismisses the dialog, so each one ends the
 * other.
 */
package com.jalsafen.padvish.app.licensemanager;

import androidx.appcompat.content.res.AppCompatResources;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogLicenseFreeVersion extends AppCompatActivity {

    /**
     * Held in a field so onDestroy can dismiss the dialog when the activity goes away.
     */
    private LicenseFreeVersionDialog licenseFreeVersionDialog;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor already inflates and wires the content, so showDialog only has to
        // display it.
        licenseFreeVersionDialog =new LicenseFreeVersionDialog(this);
        licenseFreeVersionDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (licenseFreeVersionDialog != null)
            licenseFreeVersionDialog.dismissDialog();
    }

    /**
     * An inner class rather than a static one, so its span handlers and dismiss listener can reach
     * the enclosing activity for resources, startActivity and finish.
     */
    public class LicenseFreeVersionDialog extends DialogCreatorFirstMode {

        TextView tvLicenseFree;
        ImageView ivLicenseManager;
        Spannable wordToSpan;

        public LicenseFreeVersionDialog(Activity activity) {
            super(activity);
            // The layout must be set before onCreate runs, because its findViewById lookups search
            // this content.
            setContentView(R.layout.layout_dialog_license_free_version_in_apactivitylicensefreeversion);
            onCreate();

        }

        private void onCreate() {
            tvLicenseFree = (TextView) findViewById(R.id.tv_app_state_in_layout_dialog_license_free);
            ivLicenseManager = (ImageView) findViewById(R.id.iv_header_in_layout_dialog_license_free);
            // Without LinkMovementMethod the ClickableSpan added below would never receive taps.
            tvLicenseFree.setMovementMethod(LinkMovementMethod.getInstance());
            String classText = APActivityDialogLicenseFreeVersion.this.getResources().getString(R.string.txt_license_manager_free_description);


            wordToSpan = new SpannableString(classText);
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogLicenseFreeVersion.this);
            // The language comes from encrypted preferences and defaults to "en". Any value other
            // than "en" or "fa" leaves the text with no link at all.
            String language = sharedPreferences.getString(APActivityDialogLicenseFreeVersion.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            if (language != null) {
                if (language.equals("en")) {
                    // The span offsets count back from the end of the localized string. For a
                    // 100-character English text, the span covers indices 82 through 98, which is
                    // 17 characters. Changing the string resource means updating these numbers,
                    // and a text shorter than 18 characters makes setSpan throw.
                    wordToSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Opens the purchase link from resources as a browsable VIEW intent.
                            intent.setData(Uri.parse(APActivityDialogLicenseFreeVersion.this.getResources().getString(R.string.buy_license_link)));
                            APActivityDialogLicenseFreeVersion.this.startActivity(intent);
                        }
                    }, wordToSpan.length() - 18, wordToSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordToSpan.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(APActivityDialogLicenseFreeVersion.this.getResources(), R.color.colorFreeLink, null)), wordToSpan.length() - 18, wordToSpan.length() - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (language.equals("fa")) {

                    // For Persian text the span runs from length-26 to length-15, covering 11
                    // characters that end 15 before the end.
                    wordToSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(APActivityDialogLicenseFreeVersion.this.getResources().getString(R.string.buy_license_link)));
                            APActivityDialogLicenseFreeVersion.this.startActivity(intent);
                        }
                    }, wordToSpan.length() - 26, wordToSpan.length() - 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wordToSpan.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(APActivityDialogLicenseFreeVersion.this.getResources(), R.color.colorFreeLink, null)), wordToSpan.length() - 26, wordToSpan.length() - 15,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The text is set only after all spans are attached, so the TextView receives them.
            tvLicenseFree.setText(wordToSpan);

            View cancelButton = getDialogCancelButton();

            setCancelable(true);
            setDialogSize(0.8f, 0.6f, 0.2f);
            // INVISIBLE hides the cancel button but keeps its layout space, unlike GONE.
            cancelButton.setVisibility(View.INVISIBLE);
            setDialogTitle(APActivityDialogLicenseFreeVersion.this.getString(R.string.tv_txt_dialog_header_title_in_licensefreeversiondialog));
            // Any dismissal, including a cancel allowed by setCancelable(true), ends the host
            // activity.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finishActivity(dialogInterface);
                }
            });

            Drawable drawable = AppCompatResources.getDrawable(APActivityDialogLicenseFreeVersion.this.getApplicationContext(), R.drawable.ic_license_manager_header);
            ivLicenseManager.setImageDrawable(drawable);
        }

        /**
         * Finishes the enclosing activity so no empty screen remains after the dialog closes.
         */
        private void finishActivity(DialogInterface dialogInterface) {
            APActivityDialogLicenseFreeVersion.this.finish();
        }
    }

}
