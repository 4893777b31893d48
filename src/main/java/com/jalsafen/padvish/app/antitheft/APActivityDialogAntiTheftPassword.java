/*
 * Hosts an anti-theft password form that is shown as a dialog over an otherwise empty activity.
 * onCreate builds the inner dialog and shows it, and every way out (cancel, dismiss, back or a
 * successful submit) finishes the activity, whose onDestroy then dismisses the dialog. The boolean
 * intent extra "APActivityDialogAntiTheftPassword" chooses between setting a first password (true)
 * and changing an existing one (false), which adds a current-password field. Text watchers keep
 * the submit button and the per-field errors up to date as the user types. A successful submit
 * writes the password and an is-set flag to encrypted shared preferences and returns RESULT_OK.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.google.android.material.textfield.TextInputLayout;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity only owns the dialog's lifetime; all form logic lives in the inner
 * APAntiTheftPassword.
 */
public class APActivityDialogAntiTheftPassword extends AppCompatActivity {
    private APAntiTheftPassword antiTheftPassword;
    /**
     * Reassigned from a fresh edit() on every successful submit, so no pending edits carry over
     * between submits.
     */
    private SharedPreferences.Editor editor;
    public static APActivityDialogAntiTheftPassword instance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built here so that its views and listeners are wired before showDialog
        // makes it visible.
        antiTheftPassword = new APAntiTheftPassword(this);
        antiTheftPassword.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity that created it.
        if (antiTheftPassword != null)
            antiTheftPassword.dismissDialog();
        // The identity check stops a newer instance, already stored by its own onResume, from
        // being cleared when an older one is destroyed.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Holds the most recently resumed instance. onDestroy clears it if it still points here.
        instance = this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * An inner class, so it can call the activity's getIntent, setResult, finish and preferences
     * directly. The constructor binds views and picks the mode. The watchers and validators then
     * track the input, and submitFormPassword makes the final decision and persists the result.
     */
    public class APAntiTheftPassword extends DialogCreatorFirstMode {

        public APAntiTheftPassword(Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_in_apactivityantitheftpassword);

            btnSubmit = (Button) findViewById(R.id.btn_submit_in_layoutdialogantitheftpassword);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_layoutdialogantitheftpassword);
            cbCurrentPassword = (CheckBox) findViewById(R.id.cb_current_password_in_layoutdialogantitheftpassword);
            cbNewPassword = (CheckBox) findViewById(R.id.cb_new_password_in_layoutdialogantitheftpassword);
            cbConfirmPassword = (CheckBox) findViewById(R.id.cb_confirm_password_in_layoutdialogantitheftpassword);
            etCurrentPassword = (EditText) findViewById(R.id.et_current_password_in_layoutdialogantitheftpassword);
            etNewPassword = (EditText) findViewById(R.id.et_new_password_in_layoutdialogantitheftpassword);
            etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password_in_layoutdialogantitheftpassword);
            cnslCurrentPassword = (ConstraintLayout) findViewById(R.id.cnsl_current_password_in_layoutdialogantitheftpassword);
            tvTopCommentDialog = (TextView) findViewById(R.id.tv_top_comment_in_layoutdialogantitheftpassword);
            textInputLayoutCurrentPassword = (TextInputLayout) findViewById(R.id.input_layout_current_password_in_layoutdialogantitheftpassword);
            textInputLayoutNewPassword = (TextInputLayout) findViewById(R.id.input_layout_new_password_in_layoutdialogantitheftpassword);
            textInputLayoutConfirmPassword = (TextInputLayout) findViewById(R.id.input_layout_confirm_password_in_layoutdialogantitheftpassword);
            tvPassword = (TextView) findViewById(R.id.tv_new_password_in_layoutdialogantitheftpassword);
            tvConfirmPassword = (TextView) findViewById(R.id.tv_confirm_password_in_layoutdialogantitheftpassword);


            // The is_right_to_left resource flag aligns typed text to the reading direction of the
            // current locale.
            if (getResources().getBoolean(R.bool.is_right_to_left)) {

                etCurrentPassword.setGravity(Gravity.RIGHT);
                etNewPassword.setGravity(Gravity.RIGHT);
                etConfirmPassword.setGravity(Gravity.RIGHT);
            } else {
                etCurrentPassword.setGravity(Gravity.LEFT);
                etNewPassword.setGravity(Gravity.LEFT);
                etConfirmPassword.setGravity(Gravity.LEFT);
            }
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftPassword.this);
            String keyForLanguage = getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language);
            // The stored language defaults to "en". Only the exact value "fa" changes behaviour:
            // error text is then passed through CleanUtil.ConvertNumberEngToPer before it is
            // shown.
            lang = sharedPreferences.getString(keyForLanguage, "en");
            // A missing extra yields false, so the dialog opens in change-password mode unless the
            // caller passes true.
            dialogType = getIntent().getBooleanExtra("APActivityDialogAntiTheftPassword", false);

            // Mode setup must run before the listeners are attached, because it decides whether
            // the current-password row is visible at all.
            if (dialogType) {
                initValueSetPasswordDialog();
            } else
                initValueChangePasswordDialog();

            setDialogSize(0.8f, 0.8f, 0.15f);
            setCancelable(true);
            // Finishing on dismiss means tapping outside the dialog (it is cancelable) also closes
            // the host activity instead of leaving it empty on screen.
            getDialog().setOnDismissListener(this::onDialogDismissed);
            // The base dialog's own cancel button is hidden; btnCancel in the layout replaces it.
            // INVISIBLE keeps the button's space in the layout.
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            cbCurrentPassword.setOnCheckedChangeListener(this::toggleCurrentPasswordVisibility);
            cbNewPassword.setOnCheckedChangeListener(this::toggleNewPasswordVisibility);
            cbConfirmPassword.setOnCheckedChangeListener(this::toggleConfirmPasswordVisibility);

            // Each field gets its own watcher holding that field, so afterTextChanged can tell by
            // view id which field changed.
            etCurrentPassword.addTextChangedListener(new MyTextWatcher(etCurrentPassword));
            etNewPassword.addTextChangedListener(new MyTextWatcher(etNewPassword));
            etConfirmPassword.addTextChangedListener(new MyTextWatcher(etConfirmPassword));


            btnSubmit.setOnClickListener(this::onSubmitClicked);
            btnCancel.setOnClickListener(this::onCancelClicked);

        }

        private Button btnSubmit;
        private Button btnCancel;
        private CheckBox cbCurrentPassword;
        private CheckBox cbNewPassword;
        private CheckBox cbConfirmPassword;
        private EditText etCurrentPassword;
        private EditText etNewPassword;
        private EditText etConfirmPassword;
        private ConstraintLayout cnslCurrentPassword;
        private TextView tvTopCommentDialog;
        private TextInputLayout textInputLayoutCurrentPassword;
        private TextInputLayout textInputLayoutNewPassword;
        private TextInputLayout textInputLayoutConfirmPassword;
        private String lang;
        private TextView tvPassword;
        private TextView tvConfirmPassword;
        private boolean dialogType;


        /**
         * Returns the stored password, or "" when none has been saved. In change mode, the
         * current-password check compares against this value.
         */
        private String getPassword() {
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftPassword.this);
            String key = getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set);
            String value = sharedPreferences.getString(key, "");
            return value;
        }

        /**
         * Change mode shows the current-password row and uses the "new" and "confirm new" labels.
         */
        private void initValueChangePasswordDialog() {
            setDialogTitle(getResources().getString(R.string.txt_btn_change_password_in_antitheftmain));
            cnslCurrentPassword.setVisibility(View.VISIBLE);
            tvTopCommentDialog.setText(getResources().getString(R.string.txt_tv_top_comment_in_layoutdialogantitheftpassword));
            tvPassword.setText(getResources().getString(R.string.txt_new_password_in_layoutdialogantitheftpassword));
            tvConfirmPassword.setText(getResources().getString(R.string.txt_confirm_new_password_in_layoutdialogantitheftpassword));
        }

        /**
         * Set mode removes the current-password row with GONE, so it takes no space. updateViews
         * and submitFormPassword then ignore that field because dialogType is true.
         */
        private void initValueSetPasswordDialog() {
            setDialogTitle(getResources().getString(R.string.txt_btn_set_password_in_antitheftmain));
            cnslCurrentPassword.setVisibility(View.GONE);
            tvTopCommentDialog.setText(getResources().getString(R.string.txt_tv_top_comment_set_password_in_layoutdialogantitheftpassword));
            tvPassword.setText(getResources().getString(R.string.txt_password_in_layoutdialogantitheftpassword));
            tvConfirmPassword.setText(getResources().getString(R.string.txt_confirm_password_in_layoutdialogantitheftpassword));
        }


        /**
         * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
         * are empty.
         */
        public class MyTextWatcher implements TextWatcher {

            private View view;

            private MyTextWatcher(View view) {
                this.view = view;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable editable) {
                // Every branch first recomputes the submit button state and then validates only
                // the edited field. Because a failed validation calls requestFocus, focus stays on
                // a short field while the user is typing in it.
                switch (view.getId()) {
                    case R.id.et_new_password_in_layoutdialogantitheftpassword:
                        updateViews();
                        validateNewPassword();
                        break;
                    case R.id.et_confirm_password_in_layoutdialogantitheftpassword:
                        updateViews();
                        validateConfirmPassword();
                        break;
                    case R.id.et_current_password_in_layoutdialogantitheftpassword:
                        updateViews();
                        validateCurrentPassword();
                        break;
                }
            }
        }


        /**
         * The length checks run first and short-circuit, so a short new password leaves the
         * confirm field's error unchanged in that pass. Only then are equality and, in change
         * mode, the stored password compared. For example, in set mode new "1234" with confirm
         * "1243" passes both length checks but gets the not-same toast and stays open.
         */
        private void submitFormPassword() {
            if (dialogType) {
                if (!validateNewPassword() || !validateConfirmPassword()) {
                    if (lang.equals("fa"))
                        Toast.makeText(getApplicationContext(), CleanUtil.ConvertNumberEngToPer(getString(R.string.txt_anti_theft_err_msg)), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_anti_theft_err_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // The comparison is an exact, case-sensitive string match on the raw text,
                    // with no trimming.
                    if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_new_password_set_in_antitheft), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The caller receives RESULT_OK with extra "result" = 100. Any other way
                        // out finishes without a result set here.
                        intent.putExtra("result", 100);
                        setResult(RESULT_OK, intent);
                        editor = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftPassword.this).edit();
                        editor.putString(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set), etNewPassword.getText().toString());
                        editor.putBoolean(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_is_set), true);
                        // apply() writes asynchronously, so finish() does not wait for the write
                        // to reach disk.
                        editor.apply();
                        finish();
                    } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_password_not_same_in_antitheft), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // In change mode all three fields must have at least four characters before any
                // comparison is made.
                if (!validateNewPassword() || !validateConfirmPassword() || !validateCurrentPassword()) {
                    if (lang.equals("fa"))
                        Toast.makeText(getApplicationContext(), CleanUtil.ConvertNumberEngToPer(getString(R.string.txt_anti_theft_err_msg)), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_anti_theft_err_msg), Toast.LENGTH_SHORT).show();
                } else if (validateNewPassword() && validateConfirmPassword() && validateCurrentPassword()) {
                    // Both the new/confirm match and the current password match are required. If
                    // both fail, the first else-if wins and only the not-same toast appears. For
                    // example, new "1234", confirm "1235" and a wrong current password show only
                    // that toast.
                    if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString()) && etCurrentPassword.getText().toString().equals(getPassword())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_new_password_set_in_antitheft), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("result", 100);
                        setResult(RESULT_OK, intent);
                        editor = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftPassword.this).edit();
                        editor.putString(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set), etNewPassword.getText().toString());
                        editor.putBoolean(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_is_set), true);
                        editor.apply();
                        finish();
                    } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_password_not_same_in_antitheft), Toast.LENGTH_SHORT).show();
                    } else if (!etCurrentPassword.getText().toString().equals(getPassword())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_current_password_not_same_with_saved_password_in_antitheft), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * The button is enabled as soon as each required field is non-empty; the four-character
         * minimum is enforced only on submit and in the per-field errors. In set mode the hidden
         * current field is not considered.
         */
        private void updateViews() {
            if (dialogType) {
                if (etNewPassword.getText().toString().equals("") || etConfirmPassword.getText().toString().equals("")) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            } else {
                if (etCurrentPassword.getText().toString().equals("") || etNewPassword.getText().toString().equals("") || etConfirmPassword.getText().toString().equals("")) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        }


        /**
         * The soft keyboard is forced visible only if the view actually accepted focus.
         */
        private void requestFocus(View view) {
            if (view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * A length under 4 fails. For example, "123" sets the error and returns false, while
         * "1234" clears it through setErrorEnabled(false) and returns true. The three validators
         * differ only in the field and layout they use.
         */
        private boolean validateNewPassword() {
            if (etNewPassword.getText().length() < 4) {
                if (lang.equals("fa"))
                    textInputLayoutNewPassword.setError(CleanUtil.ConvertNumberEngToPer(getString(R.string.txt_anti_theft_err_msg)));
                else
                    textInputLayoutNewPassword.setError(getString(R.string.txt_anti_theft_err_msg));
                requestFocus(etNewPassword);
                return false;
            } else {
                textInputLayoutNewPassword.setErrorEnabled(false);
            }

            return true;
        }

        private boolean validateCurrentPassword() {
            if (etCurrentPassword.getText().length() < 4) {
                if (lang.equals("fa"))
                    textInputLayoutCurrentPassword.setError(CleanUtil.ConvertNumberEngToPer(getString(R.string.txt_anti_theft_err_msg)));
                else
                    textInputLayoutCurrentPassword.setError(getString(R.string.txt_anti_theft_err_msg));
                requestFocus(etCurrentPassword);
                return false;
            } else {
                textInputLayoutCurrentPassword.setErrorEnabled(false);
            }

            return true;
        }

        private boolean validateConfirmPassword() {
            if (etConfirmPassword.getText().length() < 4) {
                if (lang.equals("fa"))
                    textInputLayoutConfirmPassword.setError(CleanUtil.ConvertNumberEngToPer(getString(R.string.txt_anti_theft_err_msg)));
                else
                    textInputLayoutConfirmPassword.setError(getString(R.string.txt_anti_theft_err_msg));
                requestFocus(etConfirmPassword);
                return false;
            } else {
                textInputLayoutConfirmPassword.setErrorEnabled(false);
            }

            return true;
        }

        /**
         * The listener ties a checked box to masked text and an unchecked box to plain text.
         */
        private void toggleCurrentPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            // Show Password
            if (!isChecked) {
                etCurrentPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Hide Password
            else {
                etCurrentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so the selection is put back
            // at the end of the text.
            etCurrentPassword.setSelection(etCurrentPassword.getText().length());
        }

        private void toggleNewPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            // Show Password
            if (!isChecked) {
                etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Hide Password
            else {
                etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etNewPassword.setSelection(etNewPassword.getText().length());
        }

        private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
            // Show Password
            if (!isChecked) {
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Hide Password
            else {
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etConfirmPassword.setSelection(etConfirmPassword.getText().length());
        }

        private void onSubmitClicked(View view) {
            // This is the only path that can save a password.
            submitFormPassword();
        }

        private void onCancelClicked(View view) {
            // Cancel finishes without setting a result.
            finish();
        }

        private void onDialogDismissed(DialogInterface dialog) {
            // Finishing here ends the host activity whenever the dialog is dismissed for any
            // reason.
            finish();
        }
    }
}
