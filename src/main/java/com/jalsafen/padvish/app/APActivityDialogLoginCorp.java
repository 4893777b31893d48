/*
 * Presents a password gate as a dialog in a host activity and reports the outcome through the
 * activity result. The constructor binds the views, hides the last-sync rows and wires listeners;
 * the login button is enabled only while the field holds text. On submit, the entry must be at
 * least 4 characters, and its SHA-256 hash string must match the value stored in encrypted shared
 * preferences. A match sets RESULT_OK, and cancel sets RESULT_CANCELED; both then finish the
 * activity. Any dismissal also finishes the activity. Scan and update icons open those screens on
 * top without closing the gate.
 */
package com.jalsafen.padvish.app;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsafen.padvish.app.scanner.mainscan.APActivityScan;
import com.jalsafen.padvish.app.update.bundleupdate.APActivityUpdateBundle;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.google.android.material.textfield.TextInputLayout;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogLoginCorp extends AppCompatActivity {
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private DialogLoginCorp dialogLoginCorp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogLoginCorp = new DialogLoginCorp(APActivityDialogLoginCorp.this);
        dialogLoginCorp.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogLoginCorp != null) {
            dialogLoginCorp.dismissDialog();
        }
    }

    /**
     * Inner class so its handlers can set the result on the host activity and finish it.
     */
    public class DialogLoginCorp extends DialogCreatorFirstMode {
        private Button btnLogin;
        private Button btnCancel;
        private CheckBox cbPasswordShow;
        private EditText etEnterPassword;
        private ImageView imageViewScan;
        private ImageView imageViewUpdate;
        private TextInputLayout textInputLayoutPassword;
        private TextView tvLastSyncingTime;
        private TextView tvTitleLastSyncingTime;
        private View viewLeftLastTime;
        private View viewRightLastTime;
        /**
         * Stored display language, read once in the constructor and later used to pick the form of
         * the short-password error.
         */
        private String lang;

        public DialogLoginCorp(Activity context) {
            super(context);
            setContentView(R.layout.layout_activity_dialog_login_corp);
            btnLogin = (Button) findViewById(R.id.btn_login_in_login_password_corp);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_login_password_corp);
            cbPasswordShow = (CheckBox) findViewById(R.id.cb_current_password_in_login_corp_login_password);
            etEnterPassword = (EditText) findViewById(R.id.et_current_password_in_login_corp_login_password);
            imageViewScan = (ImageView) findViewById(R.id.iv_scan_icon_in_login_password_corp);
            imageViewUpdate = (ImageView) findViewById(R.id.iv_update_bundle_icon_in_login_password_corp);
            textInputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_current_password_in_login_corp);
            tvLastSyncingTime = (TextView) findViewById(R.id.txt_value_last_syncing_time);
            tvTitleLastSyncingTime = (TextView) findViewById(R.id.txt_last_syncing_time);
            viewLeftLastTime = findViewById(R.id.view_left_last_syncing_time);
            viewRightLastTime = findViewById(R.id.view_right_last_syncing_time);

            // Aligns the password text to match the layout direction from the is_right_to_left
            // resource.
            if (APActivityDialogLoginCorp.this.getResources().getBoolean(R.bool.is_right_to_left)) {
                etEnterPassword.setGravity(Gravity.RIGHT);
            } else {
                etEnterPassword.setGravity(Gravity.LEFT);
            }
            lang = Utilities.getEncryptedSharedPreferences(APActivityDialogLoginCorp.this).getString(
                    APActivityDialogLoginCorp.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),
                    "en");

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.12f);
            setDialogTitle(APActivityDialogLoginCorp.this.getString(R.string.txt_admistrator_protection));
            // Makes the dialog non-cancelable, and the base dialog's own cancel button is hidden
            // just below; exits remain through Login, Cancel or a dismissal.
            setCancelable(false);
            // When the dialog goes away, the activity goes too. If setResult was never called, the
            // caller receives the platform default, RESULT_CANCELED.
            getDialog().setOnDismissListener(dialogInterface -> finishActivity(dialogInterface));
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // Despite the name, this runs unconditionally and always hides the four last-sync
            // views.
            updateViewsByCorporateOrHome();

            cbPasswordShow.setOnCheckedChangeListener((compoundButton, isChecked) -> togglePasswordVisibility(compoundButton, isChecked));

            // Focus is requested before the watcher is attached, so no text-change callback fires
            // here.
            etEnterPassword.requestFocus();
            etEnterPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Recomputes the login button's enabled state after every edit. Before the
                    // first edit, the button keeps whatever state the layout gives it.
                    updateViews();
                }

            });
            btnLogin.setOnClickListener(view -> submitFormPassword(view));
            btnCancel.setOnClickListener(view -> cancelLogin(view));
            imageViewScan.setOnClickListener(view -> openScanActivity(view));
            imageViewUpdate.setOnClickListener(view -> openUpdateActivity(view));
        }

        void finishActivity(DialogInterface dialogInterface) {
            APActivityDialogLoginCorp.this.finish();
        }

        /**
         * When unchecked, the field shows the characters, and when checked, it masks them.
         */
        private void togglePasswordVisibility(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                etEnterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etEnterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end, since replacing the transformation method can move
            // it.
            etEnterPassword.setSelection(etEnterPassword.getText().length());
        }

        private void submitFormPassword(View view) {
            submitFormPassword();
        }

        /**
         * Gives the caller an explicit cancel result before closing.
         */
        private void cancelLogin(View view) {
            APActivityDialogLoginCorp.this.setResult(Activity.RESULT_CANCELED);
            APActivityDialogLoginCorp.this.finish();
        }

        /**
         * Scan and update are started without finish(), so returning from them comes back to this
         * password dialog.
         */
        private void openScanActivity(View view) {
            Intent intent = new Intent(APActivityDialogLoginCorp.this, APActivityScan.class);
            APActivityDialogLoginCorp.this.startActivity(intent);
        }

        private void openUpdateActivity(View view) {
            Intent intent = new Intent(APActivityDialogLoginCorp.this, APActivityUpdateBundle.class);
            APActivityDialogLoginCorp.this.startActivity(intent);
        }

        /**
         * Forces the soft keyboard visible only if the view actually took focus.
         */
        private void requestFocus(View view) {
            if (view.requestFocus()) {
                APActivityDialogLoginCorp.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * A short entry only shows the length error. A long enough entry is hashed and compared,
         * then either closes with RESULT_OK or shows the wrong-password error and leaves the
         * dialog open.
         */
        private void submitFormPassword() {
            if (validatePassword()) {
                // Compares the string form of the hash of the typed text with the stored string
                // from getPassword, so both must use the same textual encoding.
                if (String.valueOf(Utilities.getSHA256Hash(etEnterPassword.getText().toString(), false)).equals(getPassword())) {
                    APActivityDialogLoginCorp.this.setResult(Activity.RESULT_OK);
                    APActivityDialogLoginCorp.this.finish();
                } else {
                    textInputLayoutPassword.setError(APActivityDialogLoginCorp.this.getString(R.string.txt_password_is_wrong_in_antitheft));
                }
                return;
            }
        }

        /**
         * Returns the stored hash string, or "" when the key has never been written.
         */
        private String getPassword() {
            final SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogLoginCorp.this);
            String password = encryptedSharedPreferences.getString(
                    APActivityDialogLoginCorp.this.getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), "");
            return password;
        }

        /**
         * Only empty versus non-empty matters here. The length rule is enforced separately on
         * submit.
         */
        private void updateViews() {
            if (!etEnterPassword.getText().toString().equals("")) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        private boolean validatePassword() {
            // Entries with fewer than 4 characters fail. For Persian, the error text first goes
            // through CleanUtil.ConvertNumberEngToPer; other languages use the resource as is.
            if (etEnterPassword.getText().length() < 4) {
                if (lang.equals("fa")) {
                    textInputLayoutPassword.setError(CleanUtil.ConvertNumberEngToPer(APActivityDialogLoginCorp.this.getString(R.string.txt_anti_theft_err_msg)));
                } else {
                    textInputLayoutPassword.setError(APActivityDialogLoginCorp.this.getString(R.string.txt_anti_theft_err_msg));
                }
                requestFocus(etEnterPassword);
                return false;
            } else {
                // Turning error display off clears any earlier error message before the hash
                // check.
                textInputLayoutPassword.setErrorEnabled(false);
                return true;
            }
        }

        private void updateViewsByCorporateOrHome() {
                tvLastSyncingTime.setVisibility(View.GONE);
                tvTitleLastSyncingTime.setVisibility(View.GONE);
                viewLeftLastTime.setVisibility(View.GONE);
                viewRightLastTime.setVisibility(View.GONE);
        }
    }
}
