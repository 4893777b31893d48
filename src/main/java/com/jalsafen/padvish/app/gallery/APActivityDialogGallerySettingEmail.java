/*
 * Shows a dialog that collects an email address and a subject line and stores both as strings in
 * the preferences returned by Utilities.getEncryptedSharedPreferences. onCreate builds and shows
 * the inner dialog, and onDestroy dismisses it. While the user types, a text watcher revalidates
 * the address and enables confirm only for a non-empty address that matches
 * Patterns.EMAIL_ADDRESS. Confirm saves the trimmed address and the subject as typed. Cancel and
 * any dismissal of the dialog finish the activity.
 */
package com.jalsafen.padvish.app.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogGallerySettingEmail extends AppCompatActivity {

    /**
     * Assigned only in onCreate, which is why onDestroy checks it for null before dismissing.
     */
    private DialogGallerySettingEmail dialogGallerySettingEmail;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogGallerySettingEmail = new DialogGallerySettingEmail(this);
        dialogGallerySettingEmail.showDialog();
    }


    /**
     * Dismissing here keeps the dialog's window from outliving the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogGallerySettingEmail != null) {
            dialogGallerySettingEmail.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This is a non-static inner class so it can read the enclosing activity's resources and
     * preferences and call its finish.
     */
    public class DialogGallerySettingEmail extends DialogCreatorFirstMode {


        private Button btnConfirm;
        private Button btnCancel;

        private EditText etEnterEmail;
        private EditText etEnterEmailSubject;

        /**
         * setContentView comes first so the lookups find the two buttons and the two text fields.
         * Focus goes to the address field so typing starts there.
         */
        public DialogGallerySettingEmail(final Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_gallery_setting_email);

            btnConfirm = (Button) findViewById(R.id.btn_confirm_in_gallery_setting);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_gallery_setting);

            etEnterEmail = (EditText) findViewById(R.id.et_email_address_in_gallery_setting);
            etEnterEmailSubject = (EditText) findViewById(R.id.et_email_subject_in_gallery_setting);

            etEnterEmail.requestFocus();

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);
            setDialogTitle(APActivityDialogGallerySettingEmail.this.getResources().getString(R.string.hint_email));

            // The dialog is not cancelable, so leaving it depends on the buttons or an explicit
            // dismiss.
            setCancelable(false);

            // Any dismissal finishes the activity through handleDismiss.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    DialogGallerySettingEmail.this.onDismiss(dialog);
                }
            });
            // hide the cross icon
            getDialogCancelButton().setVisibility(View.INVISIBLE);


            // Only afterTextChanged acts, so validation runs once per edit on the final text.
            etEnterEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    DialogGallerySettingEmail.this.onEmailTextChanged();
                }
            });


            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingEmail.this.onConfirmClick(activity, v);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DialogGallerySettingEmail.this.onCancelClick(v);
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


        private void onEmailTextChanged() {
            updateViews();
        }


        private void updateViews() {

            if (validateEmail()) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }
        }

        // --------------------------------------------------------------------
        // Validation methods
        // --------------------------------------------------------------------
        private boolean isValidEmail(String email) {
            // The TextUtils.isEmpty guard also rejects null before the pattern matcher runs.
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        private void handleDismiss(DialogInterface dialog) {

            APActivityDialogGallerySettingEmail.this.finish();
        }

        /**
         * Saves the address trimmed and the subject untrimmed, each through its own editor with an
         * asynchronous apply.
         */
        private void handleConfirm(Activity activity, View v) {
            Toast.makeText(activity,"confirm",Toast.LENGTH_SHORT).show();

                Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingEmail.this).edit()
                        .putString(APActivityDialogGallerySettingEmail.this.getResources().getString(R.string
                                .sharedpreferences_key_for_email_address_intruder_photo),
                                etEnterEmail.getText().toString().trim()).apply();

                Utilities.getEncryptedSharedPreferences(APActivityDialogGallerySettingEmail.this).edit()
                        .putString(APActivityDialogGallerySettingEmail.this.getResources().getString(R.string
                                .sharedpreferences_key_for_email_subject_intruder_photo),
                                etEnterEmailSubject.getText().toString()).apply();
        }


        /**
         * Discards whatever was typed and finishes without writing to preferences.
         */
        private void handleCancel(View v) {

            APActivityDialogGallerySettingEmail.this.finish();
        }

        /**
         * Trims before checking, so leading or trailing spaces do not fail the pattern. The
         * isEmpty test short-circuits before isValidEmail is called.
         */
        private boolean validateEmail() {
            String emailId = etEnterEmail.getText().toString().trim();
            return !emailId.isEmpty() && isValidEmail(emailId);
        }
    }
}
