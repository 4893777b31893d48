/*
 * Shows a modal dialog that lets the user clear the anti-theft login password after typing the
 * current one. The activity only hosts the inner dialog. onCreate builds and shows it, the
 * dialog's dismiss listener finishes the activity, and onDestroy dismisses the dialog, so closing
 * either one closes the other. The typed text is checked against the value stored in encrypted
 * shared preferences. On a match, both the stored password and its is-set flag are reset before
 * the activity finishes.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogAntiTheftRemovePassword extends AppCompatActivity {
    /**
     * Assigned in onCreate, so onDestroy's null check only matters if building the dialog failed.
     */
    private AntiTheftRemovePassword antiTheftRemovePassword;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        antiTheftRemovePassword = new AntiTheftRemovePassword(this);
        antiTheftRemovePassword.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the dialog window down with the activity so it does not outlive its host.
        if (antiTheftRemovePassword != null) antiTheftRemovePassword.dismissDialog();
    }

    /**
     * An inner, non-static class, so its listeners can call the enclosing activity's finish,
     * setResult and resources. All views and wiring are set up in the constructor.
     */
    public class AntiTheftRemovePassword extends DialogCreatorFirstMode {
        private Button btnRemove, btnCancel;
        private EditText etRemovePassword;
        private CheckBox cbRemovePassword;
        private SharedPreferences.Editor editor;

        public AntiTheftRemovePassword(final Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_in_apactivityantitheftremovepassword);

            btnRemove = (Button) findViewById(R.id.btn_remove_in_layoutdialogantitheftremovepassword);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_layoutdialogantitheftremovepassword);
            etRemovePassword = (EditText) findViewById(R.id.et_password_in_layoutdialogantitheftremovepassword);
            cbRemovePassword = (CheckBox) findViewById(R.id.cb_password_in_layoutdialogantitheftremovepassword);

            // Aligns the password text to the reading direction given by the is_right_to_left
            // resource flag.
            if (APActivityDialogAntiTheftRemovePassword.this.getResources().getBoolean(R.bool.is_right_to_left))
                etRemovePassword.setGravity(Gravity.RIGHT);
            else
                etRemovePassword.setGravity(Gravity.LEFT);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, .15f);
            setDialogTitle(APActivityDialogAntiTheftRemovePassword.this.getResources().getString(R.string.txt_btn_remove_password_in_antitheftmain));
            setCancelable(false);
            // However the dialog is dismissed, the hosting activity ends with it.
            getDialog().setOnDismissListener(d -> APActivityDialogAntiTheftRemovePassword.this.finish());
            // Hides the superclass's own cancel button while keeping its space; the layout's
            // btnCancel handles cancelling instead.
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // Checked masks the text and unchecked shows it plainly. The cursor is then put back
            // at the end so typing continues after the last character.
            cbRemovePassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked)
                    etRemovePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    etRemovePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etRemovePassword.setSelection(etRemovePassword.getText().length());
            });
            etRemovePassword.requestFocus();
            etRemovePassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-evaluates the remove button after every edit.
                    updateViews();
                }
            });
            btnRemove.setOnClickListener(v -> {
                // Exact, case-sensitive match against the stored value, which is read as an empty
                // string when the key is absent. For example, stored "1234" and typed "1234 "
                // fails and shows the wrong-password toast.
                if (etRemovePassword.getText().toString().equals(getPassword())) {
                    Intent intent = new Intent();
                    intent.putExtra("result", 100);
                    // A successful removal reports RESULT_CANCELED with extra result=100, while
                    // the cancel button reports RESULT_OK with the same extra, so a caller tells
                    // the two paths apart only by result code.
                    APActivityDialogAntiTheftRemovePassword.this.setResult(RESULT_CANCELED, intent);
                    SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftRemovePassword.this);
                    editor = sharedPreferences.edit();
                    // Writes an empty password and a false is-set flag in one edit. apply saves
                    // asynchronously, so finishing right after does not wait for disk.
                    editor.putString(APActivityDialogAntiTheftRemovePassword.this.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set), "");
                    editor.putBoolean(APActivityDialogAntiTheftRemovePassword.this.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_is_set), false);
                    editor.apply();
                    APActivityDialogAntiTheftRemovePassword.this.finish();
                    Toast.makeText(activity, APActivityDialogAntiTheftRemovePassword.this.getString(R.string.txt_password_remove_successfully_in_antitheft), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity, APActivityDialogAntiTheftRemovePassword.this.getString(R.string.txt_password_is_wrong_in_antitheft), Toast.LENGTH_SHORT).show();
            });
            btnCancel.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("result", 100);
                APActivityDialogAntiTheftRemovePassword.this.setResult(RESULT_OK, intent);
                APActivityDialogAntiTheftRemovePassword.this.finish();
            });
        }

        /**
         * Reads the stored password fresh from encrypted preferences on each call and falls back
         * to an empty string.
         */
        private String getPassword() {
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftRemovePassword.this);
            return sharedPreferences.getString(APActivityDialogAntiTheftRemovePassword.this.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set), "");
        }

        /**
         * Any non-empty text enables the button, whitespace included; for example, a single space
         * enables it and clearing the field disables it.
         */
        private void updateViews() {
            if (!etRemovePassword.getText().toString().equals(""))
                btnRemove.setEnabled(true);
            else
                btnRemove.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
