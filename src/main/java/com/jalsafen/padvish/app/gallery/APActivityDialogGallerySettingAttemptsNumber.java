/*
 * Shows a dialog where the user picks an attempts count from one to five, and stores that count as
 * an int in the preferences returned by Utilities.getEncryptedSharedPreferences. The activity has
 * no layout of its own. onCreate builds the inner dialog and shows it, and onDestroy dismisses it.
 * Confirm, cancel and dismissal of the dialog all end in finish, so the activity lasts only as
 * long as its dialog. The dialog constructor reads the stored language to label the buttons and
 * reads the stored count to preselect one. Confirm writes the checked button's count back under
 * that same key.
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

public class APActivityDialogGallerySettingAttemptsNumber extends AppCompatActivity {

    /**
     * Assigned only in onCreate, which is why onDestroy checks it for null before dismissing.
     */
    private DialogGallerySettingAttemptsNumber dialogGallerySettingAttemptsNumber;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogGallerySettingAttemptsNumber = new DialogGallerySettingAttemptsNumber(this);
        dialogGallerySettingAttemptsNumber.showDialog();
    }


    /**
     * Dismissing here keeps the dialog's window from outliving the activity. The null check covers
     * destruction before onCreate assigned the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogGallerySettingAttemptsNumber != null) {
            dialogGallerySettingAttemptsNumber.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This is a non-static inner class so its handlers can reach the enclosing activity's
     * resources, preferences and finish. Every handler except confirm's toast works through that
     * outer instance.
     */
    public class DialogGallerySettingAttemptsNumber extends DialogCreatorFirstMode {


        private Button btnConfirm;
        private Button btnCancel;
        private RadioButton radioButton1;
        private RadioButton radioButton2;
        private RadioButton radioButton3;
        private RadioButton radioButton4;
        private RadioButton radioButton5;
        private RadioGroup radioGroup;

        /**
         * Language code read from preferences. "fa" selects digits passed through
         * CleanUtil.ConvertNumberEngToPer, and any other value keeps plain digits.
         */
        private String lang;

        /**
         * setContentView must run before the findViewById lookups, or they would return nothing.
         * The labels are set before the preselection and the listeners are attached last. activity
         * is final because the confirm listener captures it.
         */
        public DialogGallerySettingAttemptsNumber(final Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_gallery_setting_attempts_number);

            btnConfirm = (Button) findViewById(R.id.btn_confirm_in_gallery_setting_attempt_number);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_gallery_setting_attempt_number);

            radioButton1 = (RadioButton) findViewById(R.id.rb_one_attempt);
            radioButton2 = (RadioButton) findViewById(R.id.rb_two_attempt);
            radioButton3 = (RadioButton) findViewById(R.id.rb_three_attempt);
            radioButton4 = (RadioButton) findViewById(R.id.rb_four_attempt);
            radioButton5 = (RadioButton) findViewById(R.id.rb_five_attempt);

            radioGroup = (RadioGroup) findViewById(R.id.rg_in_dialog_gallery_setting_attempt_number);


            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);
            setDialogTitle(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_number_in_dialog_gallery_setting_attempts_number));
            // The dialog is not cancelable, so closing it is left to the two buttons, whose
            // handlers finish the activity.
            setCancelable(false);

            // Routes any dismissal of the underlying dialog to handleDismiss, so a dismissed
            // dialog does not leave an empty activity behind.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    DialogGallerySettingAttemptsNumber.this.onDismiss(dialog);
                }
            });
            // hide the cross icon
            getDialogCancelButton().setVisibility(View.INVISIBLE);


            // Defaults to "en" when no language is stored, which takes the non-"fa" branch below.
            lang = Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this)
                    .getString(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            if (lang != null) {

                // Each digit passes through CleanUtil.ConvertNumberEngToPer before being formatted
                // into its label. Button 1 uses the singular string resource and buttons 2 to 5
                // use the plural one.
                if (lang.equals("fa")) {

                    radioButton1.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempt_gallery_setting_attempt_number),
                            CleanUtil.ConvertNumberEngToPer("1")));

                    radioButton2.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number),
                            CleanUtil.ConvertNumberEngToPer("2")));

                    radioButton3.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number),
                            CleanUtil.ConvertNumberEngToPer("3")));

                    radioButton4.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number),
                            CleanUtil.ConvertNumberEngToPer("4")));

                    radioButton5.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number),
                            CleanUtil.ConvertNumberEngToPer("5")));

                } else {

                    // Same labels with plain digits. For example, button 3 gets the plural format
                    // string with "3" as its argument.
                    radioButton1.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempt_gallery_setting_attempt_number), "1"));
                    radioButton2.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number), "2"));
                    radioButton3.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number), "3"));
                    radioButton4.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number), "4"));
                    radioButton5.setText(String.format(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.txt_attempts_gallery_setting_attempt_number), "5"));

                }
            }

            // Reads the stored count, which defaults to 1 when nothing is saved. Values 1 to 5
            // check the matching button. Any other value, for example a stored 7, matches no
            // branch and leaves the group as the layout set it.
            int lastValue = Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).getInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 1);
            if (lastValue == 1) {

                radioGroup.check(R.id.rb_one_attempt);

            } else if (lastValue == 2) {
                radioGroup.check(R.id.rb_two_attempt);

            } else if (lastValue == 3) {
                radioGroup.check(R.id.rb_three_attempt);

            } else if (lastValue == 4) {

                radioGroup.check(R.id.rb_four_attempt);

            } else if (lastValue == 5) {

                radioGroup.check(R.id.rb_five_attempt);

            }

            // Passes the captured activity along so handleConfirm can show its toast against it.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingAttemptsNumber.this.onConfirmClick(activity, v);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingAttemptsNumber.this.onCancelClick(v);
                }
            });
        }


        /**
         * The on-methods are thin forwarders that keep each listener body to one line; each hands
         * off to the matching handle method.
         */
        private void onDismiss(DialogInterface dialog) {
            handleDismiss(dialog);
        }

        private void onConfirmClick(Activity activity, View v) {

            handleConfirm(activity, v);
        }


        private void onCancelClick(View v) {
            handleCancel(v);
        }

        /**
         * Finishing on dismiss ties the activity's lifetime to the dialog's.
         */
        private void handleDismiss(DialogInterface dialog) {

            APActivityDialogGallerySettingAttemptsNumber.this.finish();
        }

        /**
         * Maps the checked button id to its count and saves it with apply, which writes to disk
         * asynchronously. For example, with rb_four_attempt checked, 4 is stored under the
         * attempt-number key. If no button is checked, the id is -1, no case matches, nothing is
         * written, and the activity still finishes.
         */
        private void handleConfirm(Activity activity, View v) {
            Toast.makeText(activity,"confirm",Toast.LENGTH_SHORT).show();

            switch (radioGroup.getCheckedRadioButtonId()) {

                case R.id.rb_one_attempt:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).edit().putInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 1).apply();
                    break;
                case R.id.rb_two_attempt:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).edit().putInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 2).apply();
                    break;
                case R.id.rb_three_attempt:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).edit().putInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 3).apply();
                    break;
                case R.id.rb_four_attempt:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).edit().putInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 4).apply();
                    break;
                case R.id.rb_five_attempt:
                    Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingAttemptsNumber.this).edit().putInt(APActivityDialogGallerySettingAttemptsNumber.this.getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number), 5).apply();
                    break;
            }

            // Finishing leads to onDestroy, which dismisses the dialog, and its dismiss listener
            // then calls finish on an activity that is already finishing.
            APActivityDialogGallerySettingAttemptsNumber.this.finish();
        }


        /**
         * Leaves the stored count as it was and only finishes.
         */
        private void handleCancel(View v) {

            APActivityDialogGallerySettingAttemptsNumber.this.finish();
        }

    }
}
