/*
 * Shows a password dialog as the whole content of an activity, so the user can remove the
 * corporate login password only after retyping it. onCreate builds and shows the inner dialog, and
 * onDestroy dismisses it. The dialog's buttons and its dismiss listener all end the activity. On a
 * match, the stored password hash and its has-password flag are cleared in encrypted shared
 * preferences and the activity returns RESULT_OK. Cancel returns RESULT_CANCELED.
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogRemoveLoginPasswordCorp extends AppCompatActivity
{
    /**
     * Created in onCreate and read in onDestroy, which checks it for null before dismissing.
     */
    private DialogRemoveLoginPasswordCorp dialogRemoveLoginPasswordCorp;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogRemoveLoginPasswordCorp = new DialogRemoveLoginPasswordCorp(this);
        dialogRemoveLoginPasswordCorp.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog's window from outliving the activity that owns it.
        if (dialogRemoveLoginPasswordCorp != null)
            dialogRemoveLoginPasswordCorp.dismissDialog();
    }


    /**
     * An inner, non-static class, so its handlers call the enclosing activity's finish, setResult
     * and getApplication directly.
     */
    public class DialogRemoveLoginPasswordCorp extends DialogCreatorFirstMode
    {
        private Button btnRemove;
        private Button btnCancel;
        private EditText etRemovePassword;
        private CheckBox cbRemovePassword;

        public DialogRemoveLoginPasswordCorp(Activity activity)
        {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_remove_login_password_corp);

            btnRemove = findViewById(R.id.btn_remove_in_remove_login_corp);
            btnCancel = findViewById(R.id.btn_cancel_in_remove_login_corp);
            etRemovePassword = findViewById(R.id.et_password_in_remove_login_corp);
            cbRemovePassword = findViewById(R.id.cb_password_in_remove_login_corp);

            // Aligns the password text with the layout direction chosen by the resource flag.
            if (getResources().getBoolean(R.bool.is_right_to_left)) {
                etRemovePassword.setGravity(Gravity.RIGHT);
            }
            else {
                etRemovePassword.setGravity(Gravity.LEFT);
            }

            setDialogSize(Float.parseFloat("0.8"), -2, Float.parseFloat("0.15"));
            setDialogTitle(getResources().getString(R.string.txt_btn_remove_password_in_antitheftmain));
            // With cancelling turned off and the built-in cancel button hidden, the dialog closes
            // only through the layout's own buttons or a dismiss.
            setCancelable(false);
            // Any dismiss ends the activity, so the activity never stays open without its dialog.
            getDialog().setOnDismissListener(dialog -> onDialogDismissed(dialog));
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            cbRemovePassword.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));
            etRemovePassword.requestFocus();
            etRemovePassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so the remove button tracks whether the field is
                    // empty.
                    updateViews();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            btnRemove.setOnClickListener(v -> {
                // Hashes the typed text and compares it with the stored hash, so the check works
                // on hashes rather than on plain text.
                String text = String.valueOf(Utilities.getSHA256Hash(etRemovePassword.getText().toString(), false));
                if (text.equals(getPassword())) {
                    // Clearing the hash and clearing the flag are two separate edits, each applied
                    // on its own.
                    Utilities.getEncryptedSharedPreferences(APActivityDialogRemoveLoginPasswordCorp.this).edit().putString(getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), "").apply();
                    Utilities.getEncryptedSharedPreferences(APActivityDialogRemoveLoginPasswordCorp.this).edit().putBoolean(getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password), false).apply();

                    // The result is set before finish so that the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                    Toast.makeText(activity, R.string.txt_password_remove_successfully_in_antitheft, Toast.LENGTH_SHORT).show();
                    Utilities.writeActivityLog(ActivityLogDetailsType.PASSWORD_REMOVED, getApplication());
                } else {
                    // A wrong password leaves storage unchanged and keeps the dialog open for
                    // another try.
                    Toast.makeText(activity, R.string.txt_password_is_wrong_in_antitheft, Toast.LENGTH_SHORT).show();
                }
            });
            btnCancel.setOnClickListener(v1 -> onCancelClicked(v1));
        }


        // Events Handlers:

        void onDialogDismissed(DialogInterface dialog) {
            finish();
        }

        private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked shows the characters in plain text, and checked masks them.
            if (!isChecked) {
                etRemovePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etRemovePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            etRemovePassword.setSelection(etRemovePassword.getText().length());
        }

        void onCancelClicked(View v) {
            // Cancel reports RESULT_CANCELED and ends the activity without touching storage.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }


        // Private Methods:

        private void updateViews() {
            // Any non-empty text enables removal, even text made only of spaces, while empty text
            // disables it.
            if (!etRemovePassword.getText().toString().equals(""))
                btnRemove.setEnabled(true);
            else
                btnRemove.setEnabled(false);
        }

        // Stored hash of the corporate login password, empty if none is set
        private String getPassword() {
            return Utilities.getEncryptedSharedPreferences(APActivityDialogRemoveLoginPasswordCorp.this).getString(getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), "");
        }
    }
}
