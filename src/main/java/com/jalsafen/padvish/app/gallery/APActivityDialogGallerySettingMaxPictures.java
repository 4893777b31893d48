/*
 * Shows a dialog for choosing a maximum picture count of 30, 50 or 70, and stores the choice as an
 * int in the preferences returned by Utilities.getEncryptedSharedPreferences. onCreate builds and
 * shows the inner dialog, and onDestroy dismisses it. The dialog labels its three buttons
 * according to the stored language and preselects the one matching the stored value, which is 70
 * when nothing is stored. Confirm writes the checked value back under the same key and finishes.
 * Cancel and dismissal finish without writing.
 */
package com.jalsafen.padvish.app.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogGallerySettingMaxPictures extends AppCompatActivity {

    /**
     * Assigned only in onCreate, which is why onDestroy checks it for null before dismissing.
     */
    private DialogGallerySettingMaxPictures dialogGallerySettingMaxPictures;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogGallerySettingMaxPictures = new DialogGallerySettingMaxPictures(this);
        dialogGallerySettingMaxPictures.showDialog();
    }


    /**
     * Dismissing here keeps the dialog's window from outliving the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogGallerySettingMaxPictures != null) {
            dialogGallerySettingMaxPictures.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This is a non-static inner class so its handlers can use the enclosing activity's resources,
     * preferences and finish.
     */
    public class DialogGallerySettingMaxPictures extends DialogCreatorFirstMode {


        private Button btnConfirm;
        private Button btnCancel;
        private RadioButton radioButton1;
        private RadioButton radioButton2;
        private RadioButton radioButton3;
        private RadioGroup radioGroup;

        private String lang;

        /**
         * setContentView must precede the findViewById lookups. The labels are set before the
         * stored value is preselected, and the listeners are attached last. activity is final
         * because the confirm listener captures it.
         */
        public DialogGallerySettingMaxPictures(final Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_gallery_setting_max_pictures);

            btnConfirm = (Button) findViewById(R.id.btn_confirm_in_gallery_setting_max_picture);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_gallery_setting_max_picture);

            radioButton1 = (RadioButton) findViewById(R.id.rb_one_max_picture);
            radioButton2 = (RadioButton) findViewById(R.id.rb_two_max_picture);
            radioButton3 = (RadioButton) findViewById(R.id.rb_three_max_picture);

            radioGroup = (RadioGroup) findViewById(R.id.rg_in_dialog_gallery_setting_max_picture);


            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);
            setDialogTitle(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.txt_max_picture_in_dialog_gallery_setting_max_picture));
            // The dialog is not cancelable, so closing it is left to the buttons, whose handlers
            // finish the activity.
            setCancelable(false);

            // Sends any dismissal to handleDismiss, which finishes the activity.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    DialogGallerySettingMaxPictures.this.onDismiss(dialog);
                }
            });
            // hide the cross icon
            getDialogCancelButton().setVisibility(View.INVISIBLE);


            // Defaults to "en" when no language is stored, which selects plain digits.
            lang = Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingMaxPictures.this)
                    .getString(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            if (lang != null) {

                // For "fa", each number goes through CleanUtil.ConvertNumberEngToPer, and the "%s"
                // format passes the result through unchanged. These labels are bare numbers with
                // no string resource around them.
                if (lang.equals("fa")) {

                    radioButton1.setText(String.format("%s", CleanUtil.ConvertNumberEngToPer("30")));

                    radioButton2.setText(String.format("%s", CleanUtil.ConvertNumberEngToPer("50")));

                    radioButton3.setText(String.format("%s", CleanUtil.ConvertNumberEngToPer("70")));

                } else {

                    // Plain digits. The "%s" format returns its argument as is, so the labels are
                    // exactly "30", "50" and "70".
                    radioButton1.setText(String.format("%s", "30"));
                    radioButton2.setText(String.format("%s", "50"));
                    radioButton3.setText(String.format("%s", "70"));


                }
            }

            // Defaults to 70, so with nothing stored the third button is preselected. A stored
            // value other than 30, 50 or 70, for example 40, matches no branch and leaves the
            // group as the layout set it.
            int lastValue = Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingMaxPictures.this)
                    .getInt(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 70);
            if (lastValue == 30) {

                radioGroup.check(R.id.rb_one_max_picture);

            } else if (lastValue == 50) {
                radioGroup.check(R.id.rb_two_max_picture);

            } else if (lastValue == 70) {
                radioGroup.check(R.id.rb_three_max_picture);

            }

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingMaxPictures.this.onConfirmClick(activity, v);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingMaxPictures.this.onCancelClick(v);
                }
            });
        }


        private void onDismiss(DialogInterface dialog) {
            handleDismiss(dialog);
        }

        private void onConfirmClick(Activity activity, View v) {

            handleConfirm(activity, v);
        }


        private void onCancelClick(View v) {
            handleCancel(v);
        }

        private void handleDismiss(DialogInterface dialog) {

            APActivityDialogGallerySettingMaxPictures.this.finish();
        }

        /**
         * Maps the checked button id to 30, 50 or 70 and saves it with apply. For example, with
         * rb_two_max_picture checked, 50 is stored. With no button checked, the id is -1, nothing
         * is written, and the activity still finishes.
         */
        private void handleConfirm(Activity activity, View v) {
            Toast.makeText(activity,"confirm",Toast.LENGTH_SHORT).show();

            switch (radioGroup.getCheckedRadioButtonId()) {

                case R.id.rb_one_max_picture:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingMaxPictures.this).edit().putInt(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 30).apply();
                    break;
                case R.id.rb_two_max_picture:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingMaxPictures.this).edit().putInt(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 50).apply();
                    break;
                case R.id.rb_three_max_picture:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingMaxPictures.this).edit().putInt(APActivityDialogGallerySettingMaxPictures.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture), 70).apply();
                    break;
            }

            APActivityDialogGallerySettingMaxPictures.this.finish();
        }


        /**
         * Leaves the stored value as it was and only finishes.
         */
        private void handleCancel(View v) {

            APActivityDialogGallerySettingMaxPictures.this.finish();
        }

    }
}
