/*
 * Hosts a dialog that either sets a first login password or changes an existing one, choosing the
 * mode from the boolean intent extra "APActivityDialogSetPasswordCorp". Every keystroke re-checks
 * which fields are filled to enable Submit and flags any field shorter than four characters. On
 * submit the entries are validated again and compared, and in change mode the SHA-256 hash of the
 * typed current password must match the stored hash. On success the new hash and a has-password
 * flag go into encrypted SharedPreferences, an activity-log entry is written, and the activity
 * finishes with RESULT_OK. Closing the dialog also ends the activity.
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.material.textfield.TextInputLayout;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity has no layout of its own; its only visible content is the dialog built in onCreate.
 */
public class APActivityDialogSetPasswordLoginCorp extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can dismiss the same dialog that onCreate showed.
     */
    private DialogSetPasswordLoginCorp dialogSetPasswordLoginCorp;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The constructor does all the setup, so every view exists and every listener is attached
        // before showDialog is called.
        dialogSetPasswordLoginCorp = new DialogSetPasswordLoginCorp(this);
        dialogSetPasswordLoginCorp.showDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from staying attached to an activity that is
        // being destroyed.
        if (dialogSetPasswordLoginCorp != null) {
            dialogSetPasswordLoginCorp.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, so leaving by Back does not rely on
        // the default alone to close the activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Inner, non-static class, so it can read the activity's intent, resources and window and can
     * set the activity's result directly.
     */
    public class DialogSetPasswordLoginCorp extends DialogCreatorFirstMode {
        private EditText etCurrentPassword, etNewPassword, etConfirmPassword;
        private TextInputLayout textInputLayoutCurrentPassword, textInputLayoutNewPassword, textInputLayoutConfirmPassword;
        private CheckBox cbCurrentPassword, cbNewPassword, cbConfirmPassword;
        private Button btnSubmit, btnCancel;
        // false: set a new password, true: change the existing password
        private boolean dialogType;
        private ConstraintLayout cnslCurrentPassword;
        /**
         * Language code read from encrypted preferences with a default of "en"; only the exact
         * value "fa" changes behaviour, routing error texts through
         * CleanUtil.ConvertNumberEngToPer.
         */
        private String lang;

        public DialogSetPasswordLoginCorp(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_set_password_login_corp);

            btnSubmit = (Button) findViewById(R.id.btn_submit_in_set_password_corp);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_set_password_corp);

            cbCurrentPassword = (CheckBox) findViewById(R.id.cb_current_password_in_set_password_corp);
            cbNewPassword = (CheckBox) findViewById(R.id.cb_new_password_in_set_password_corp);
            cbConfirmPassword = (CheckBox) findViewById(R.id.cb_confirm_password_in_set_password_corp);

            etCurrentPassword = (EditText) findViewById(R.id.et_current_password_in_set_password_corp);
            etNewPassword = (EditText) findViewById(R.id.et_new_password_in_set_password_corp);
            etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password_in_set_password_corp);

            textInputLayoutCurrentPassword = (TextInputLayout) findViewById(R.id.input_layout_current_password_in_set_password_corp);
            textInputLayoutNewPassword = (TextInputLayout) findViewById(R.id.input_layout_new_password_in_set_password_corp);
            textInputLayoutConfirmPassword = (TextInputLayout) findViewById(R.id.input_layout_confirm_password_in_set_password_corp);

            cnslCurrentPassword = (ConstraintLayout) findViewById(R.id.cnsl_current_password_in_set_password_corp);

            // The is_right_to_left resource decides whether the three password fields align their
            // text to the right or to the left.
            boolean isRtl = APActivityDialogSetPasswordLoginCorp.this.getResources().getBoolean(R.bool.is_right_to_left);
            if (isRtl) {
                etCurrentPassword.setGravity(Gravity.RIGHT);
                etNewPassword.setGravity(Gravity.RIGHT);
                etConfirmPassword.setGravity(Gravity.RIGHT);
            } else {
                etCurrentPassword.setGravity(Gravity.LEFT);
                etNewPassword.setGravity(Gravity.LEFT);
                etConfirmPassword.setGravity(Gravity.LEFT);
            }

            SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this);
            lang = encryptedSharedPreferences.getString(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            // A missing extra reads as false, so the dialog opens in set mode unless the caller
            // asks for change mode.
            dialogType = APActivityDialogSetPasswordLoginCorp.this.getIntent().getBooleanExtra("APActivityDialogSetPasswordCorp", false);
            if (!dialogType) {
                initValueSetPasswordDialog();
                // Set mode hides the current-password row and passes 0.78 as the second size
                // value.
                setDialogSize(0.8f, 0.78f, 0.15f);
            } else {
                initValueChangePasswordDialog();
                // Change mode shows the current-password row and passes a larger second value,
                // 0.9.
                setDialogSize(0.8f, 0.9f, 0.15f);
            }
            // The dialog is marked non-cancelable, and the base class's own cancel button is
            // hidden below, which leaves btnCancel as the explicit way out.
            setCancelable(false);

            // Any dismissal of the dialog finishes the host activity, so the activity never stays
            // open without its dialog.
            getDialog().setOnDismissListener(dialog -> finishActivity(dialog));

            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // Each checkbox controls only its own field's masking, so the three fields can be
            // shown or hidden independently.
            cbCurrentPassword.setOnCheckedChangeListener((buttonView, isChecked) -> applyCurrentPasswordVisibility(buttonView, isChecked));

            cbNewPassword.setOnCheckedChangeListener((buttonView, isChecked) -> applyNewPasswordVisibility(buttonView, isChecked));

            cbConfirmPassword.setOnCheckedChangeListener((buttonView, isChecked) -> applyConfirmPasswordVisibility(buttonView, isChecked));

            // Each watcher holds its field and uses the field's id to pick which validator to run.
            etCurrentPassword.addTextChangedListener(new MyTextWatcher(etCurrentPassword));
            etNewPassword.addTextChangedListener(new MyTextWatcher(etNewPassword));
            etConfirmPassword.addTextChangedListener(new MyTextWatcher(etConfirmPassword));

            btnSubmit.setOnClickListener((v) -> {
                handleSubmitClick(v);
            });

            btnCancel.setOnClickListener((v) -> {
                handleCancelClick(v);
            });
        }

        /**
         * The DialogInterface argument is ignored; the method exists only to match the
         * dismiss-listener signature.
         */
        void finishActivity(DialogInterface dialog) {
            APActivityDialogSetPasswordLoginCorp.this.finish();
        }

        /**
         * A checked box masks the text with PasswordTransformationMethod, and an unchecked box
         * shows it in plain form.
         */
        private void applyCurrentPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                etCurrentPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etCurrentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text and further typing appends.
            etCurrentPassword.setSelection(etCurrentPassword.getText().length());
        }

        private void applyNewPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etNewPassword.setSelection(etNewPassword.getText().length());
        }

        private void applyConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etConfirmPassword.setSelection(etConfirmPassword.getText().length());
        }

        private void handleSubmitClick(View view) {
            submitFormPassword();
        }

        private void handleCancelClick(View view) {
            // RESULT_CANCELED tells the caller that no password was stored; finishing then
            // destroys the activity, and onDestroy dismisses the dialog.
            APActivityDialogSetPasswordLoginCorp.this.setResult(RESULT_CANCELED);
            APActivityDialogSetPasswordLoginCorp.this.finish();
        }

        private void initValueSetPasswordDialog() {
            setDialogTitle(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.txt_btn_set_password_in_antitheftmain));
            // With this row GONE in set mode, updateViews and submitFormPassword also skip the
            // current-password field in that mode.
            cnslCurrentPassword.setVisibility(View.GONE);
        }

        private void initValueChangePasswordDialog() {
            setDialogTitle(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.txt_btn_change_password_in_antitheftmain));
            cnslCurrentPassword.setVisibility(View.VISIBLE);
        }

        /**
         * Runs after every edit of one of the three fields. Typing "abc" into the new field shows
         * the length error, and a fourth character clears it.
         */
        public class MyTextWatcher implements TextWatcher {
            private View view;

            /**
             * The public EditText constructor delegates to this private View one, so only the view
             * reference is stored.
             */
            private MyTextWatcher(View view) {
                this.view = view;
            }

            public MyTextWatcher(EditText editText) {
                this((View) editText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The branch is chosen by the view's id, not its object identity, so the ids must
                // stay distinct in the layout.
                int id = view.getId();
                if (id == R.id.et_current_password_in_set_password_corp) {
                    updateViews();
                    validateCurrentPassword();
                } else if (id == R.id.et_new_password_in_set_password_corp) {
                    updateViews();
                    validateNewPassword();
                } else if (id == R.id.et_confirm_password_in_set_password_corp) {
                    updateViews();
                    validateConfirmPassword();
                }
            }
        }

        /**
         * Recomputed on every edit and based only on emptiness, not length, so Submit can be
         * enabled while a field still shows the under-four error.
         */
        private void updateViews() {
            if (!dialogType) {
                if (!etNewPassword.getText().toString().equals("") && !etConfirmPassword.getText().toString().equals("")) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            } else {
                if (!etCurrentPassword.getText().toString().equals("") && !etNewPassword.getText().toString().equals("") && !etConfirmPassword.getText().toString().equals("")) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        }

        /**
         * Returns false and shows an error when the text has fewer than 4 characters; the same
         * 4-character rule appears in validateCurrentPassword and validateNewPassword.
         */
        private boolean validateConfirmPassword() {
            if (etConfirmPassword.getText().length() < 4) {
                if (lang.equals("fa")) {
                    textInputLayoutConfirmPassword.setError(CleanUtil.ConvertNumberEngToPer(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)));
                } else {
                    textInputLayoutConfirmPassword.setError(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg));
                }
                // Pulls focus back to the offending field, which can move the cursor away from the
                // field the user was typing in.
                requestFocus(etConfirmPassword);
                return false;
            } else {
                // Turning error display off clears both the message and the space reserved for it
                // below the field.
                textInputLayoutConfirmPassword.setErrorEnabled(false);
            }
            return true;
        }

        private boolean validateCurrentPassword() {
            if (etCurrentPassword.getText().length() < 4) {
                if (lang.equals("fa")) {
                    textInputLayoutCurrentPassword.setError(CleanUtil.ConvertNumberEngToPer(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)));
                } else {
                    textInputLayoutCurrentPassword.setError(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg));
                }
                requestFocus(etCurrentPassword);
                return false;
            } else {
                textInputLayoutCurrentPassword.setErrorEnabled(false);
            }
            return true;
        }

        private boolean validateNewPassword() {
            if (etNewPassword.getText().length() < 4) {
                if (lang.equals("fa")) {
                    textInputLayoutNewPassword.setError(CleanUtil.ConvertNumberEngToPer(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)));
                } else {
                    textInputLayoutNewPassword.setError(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg));
                }
                requestFocus(etNewPassword);
                return false;
            } else {
                textInputLayoutNewPassword.setErrorEnabled(false);
            }
            return true;
        }

        /**
         * Submit is the only path that stores a password, and the activity finishes only after a
         * successful store.
         */
        private void submitFormPassword() {
            if (!dialogType) {
                // Because || short-circuits, a too-short new password skips
                // validateConfirmPassword, so only the new field gets an inline error alongside
                // the toast.
                if (!validateNewPassword() || !validateConfirmPassword()) {
                    if (lang.equals("fa")) {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), CleanUtil.ConvertNumberEngToPer(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Matching is checked only after both length checks pass, so a mismatch toast
                    // never appears for entries shorter than 4 characters.
                    if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_new_password_set_in_antitheft), Toast.LENGTH_SHORT).show();

                        Utilities.writeActivityLog(ActivityLogDetailsType.PASSWORD_SET, APActivityDialogSetPasswordLoginCorp.this.getApplication());

                        // Only the string form of the hash is stored, never the typed password.
                        String hashCode = String.valueOf(Utilities.getSHA256Hash(etNewPassword.getText().toString(), false));
                        Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this).edit().putString(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), hashCode).apply();
                        // The boolean flag is written by a separate edit and apply from the hash,
                        // so the two values are committed as two independent writes.
                        Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this).edit().putBoolean(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password), (true)).apply();
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        APActivityDialogSetPasswordLoginCorp.this.setResult(RESULT_OK);
                        APActivityDialogSetPasswordLoginCorp.this.finish();
                    } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_password_not_same_in_antitheft), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // In change mode all three fields must have at least 4 characters. The order new,
                // confirm, current decides which field gets the first inline error and the focus.
                if (validateNewPassword() && validateConfirmPassword() && validateCurrentPassword()) {
                    if (validateNewPassword() && validateConfirmPassword() && validateCurrentPassword()) {
                        // The current password is hashed the same way as when it was stored, so
                        // comparing with getPassword compares two hash strings.
                        String hashCodeCurrentPassword = String.valueOf(Utilities.getSHA256Hash(etCurrentPassword.getText().toString(), false));
                        // Both conditions must hold; for example, new "abcd", confirm "abcd" and a
                        // current entry whose hash equals the stored value lead to the store
                        // below.
                        if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString()) && hashCodeCurrentPassword.equals(getPassword())) {
                            Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_new_password_set_in_antitheft), Toast.LENGTH_SHORT).show();

                            Utilities.writeActivityLog(ActivityLogDetailsType.PASSWORD_CHANGED, APActivityDialogSetPasswordLoginCorp.this.getApplication());

                            String hashCodeNewPassword = String.valueOf(Utilities.getSHA256Hash(etNewPassword.getText().toString(), false));
                            Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this).edit().putString(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), hashCodeNewPassword).apply();
                            Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this).edit().putBoolean(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password), (true)).apply();
                            APActivityDialogSetPasswordLoginCorp.this.setResult(RESULT_OK);
                            APActivityDialogSetPasswordLoginCorp.this.finish();

                        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                            // When the new entries differ, this message wins even if the current
                            // password is also wrong, because this branch is tested first.
                            Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_password_not_same_in_antitheft), Toast.LENGTH_SHORT).show();
                        } else if (!hashCodeCurrentPassword.equals(getPassword())) {
                            // Reached only when the new entries match but the hash of the typed
                            // current password differs from the stored one.
                            Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_current_password_not_same_with_saved_password_in_antitheft), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Shown after the inline errors set by whichever validator failed first.
                    if (lang.equals("fa")) {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), CleanUtil.ConvertNumberEngToPer(APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(APActivityDialogSetPasswordLoginCorp.this.getApplicationContext(), APActivityDialogSetPasswordLoginCorp.this.getString(R.string.txt_anti_theft_err_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Returns the stored password hash, or an empty string when no hash has been saved under
         * that key.
         */
        private String getPassword() {
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogSetPasswordLoginCorp.this);
            return sharedPreferences.getString(APActivityDialogSetPasswordLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), "");
        }

        /**
         * The soft keyboard is forced visible only when the field actually accepted focus.
         */
        private void requestFocus(View view) {
            if (view.requestFocus()) {
                APActivityDialogSetPasswordLoginCorp.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
    }
}
