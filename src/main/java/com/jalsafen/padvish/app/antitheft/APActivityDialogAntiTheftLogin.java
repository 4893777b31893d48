/*
 * Guards access with the saved anti-theft password, shown as a modal dialog in an otherwise empty
 * activity. onCreate builds AntiTheftLogin, which compares the typed text with the value stored in
 * encrypted shared preferences and finishes the activity on a match. Cancel or back sends the user
 * to the main activity instead. The static instance field points at this activity from its resume
 * until it is destroyed.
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

import androidx.appcompat.app.AppCompatActivity;

import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

public class APActivityDialogAntiTheftLogin extends AppCompatActivity {
    /**
     * the instance of
     * <code>APActivityDialogAntiTheftLogin</code>
     **/
    public static APActivityDialogAntiTheftLogin instance = null;
    private AntiTheftLogin antiTheftLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        antiTheftLogin = new AntiTheftLogin(this);
        antiTheftLogin.showDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out does not simply reveal the previous screen. CLEAR_TOP brings the main
        // activity forward and, if it is already in the task, closes the activities stacked above
        // it.
        Intent intent = new Intent(this, APActivityMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (antiTheftLogin != null)
            antiTheftLogin.dismissDialog();
        // Clears the static reference only when it still points here, so destroying an older copy
        // cannot wipe out a newer one that has already resumed.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than in onCreate, so the field follows whichever copy of this
        // activity came to the front last.
        instance = APActivityDialogAntiTheftLogin.this;
    }

    /**
     * subclass of <code>DialogCreatorFirstMode</code>.
     * create login dialog.
     */
    public class AntiTheftLogin extends DialogCreatorFirstMode {

        /**
         * views
         **/
        private Button btnLogin,btnCancel;
        private CheckBox cbPasswordShow;
        private EditText etEnterPassword;

        /**
         * constructor function.
         */
        public AntiTheftLogin(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_in_apactivityantitheftlogin);

            /**
             * find views buttons
             * **/
            btnLogin = (Button) findViewById(R.id.btn_enter_password_in_layoutdialogantitheftlogin);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_layoutdialogantitheftlogin);
            cbPasswordShow = (CheckBox) findViewById(R.id.cb_enter_password_in_layoutdialogantitheftlogin);
            etEnterPassword = (EditText) findViewById(R.id.et_enter_password_in_layoutdialogantitheftlogin);

            // Aligns the typed password to the reading direction given by the is_right_to_left
            // resource.
            if (APActivityDialogAntiTheftLogin.this.getResources().getBoolean(R.bool.is_right_to_left)) {
                etEnterPassword.setGravity(Gravity.RIGHT);
            } else {
                etEnterPassword.setGravity(Gravity.LEFT);
            }

            /**
             * set views**/
            setDialogSize(0.8f,ViewGroup.LayoutParams.WRAP_CONTENT,0.15f);
            setDialogTitle(APActivityDialogAntiTheftLogin.this.getResources().getString(R.string.txt_title_in_antitheftlogin));
            setCancelable(false);
            // Any dismissal of the dialog finishes the host activity, since the activity has
            // nothing else to show.
            getDialog().setOnDismissListener(dialogInterface -> {
                APActivityDialogAntiTheftLogin.this.finish();
            });
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            /**
             * set clickListener**/
            cbPasswordShow.setOnCheckedChangeListener((view, b) -> {
                if (!b) {
                    etEnterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etEnterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                etEnterPassword.setSelection(etEnterPassword.getText().length());
            });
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
                    // updateViews keeps the login button enabled only while the field is
                    // non-empty. Because it runs only after edits, the button's state before the
                    // first keystroke comes from the layout.
                    updateViews();
                }
            });
            btnLogin.setOnClickListener(v -> {
                //when the entered password matches the saved one
                if (etEnterPassword.getText().toString().equals(getPassword())){
                    APActivityDialogAntiTheftLogin.this.finish();
                }else{
                    Toast.makeText(activity, APActivityDialogAntiTheftLogin.this.getString(R.string.txt_password_is_wrong_in_antitheft), Toast.LENGTH_SHORT).show();
                }
            });
            btnCancel.setOnClickListener(v -> {
                // Cancel mirrors onBackPressed, returning to the main activity with CLEAR_TOP
                // instead of just finishing.
                Intent intent = new Intent(APActivityDialogAntiTheftLogin.this, APActivityMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                APActivityDialogAntiTheftLogin.this.startActivity(intent);
                APActivityDialogAntiTheftLogin.this.finish();
            });

        }

        /**
         * enables {@code btnLogin} only when a password has been entered
         */
        private void updateViews() {
            if (!etEnterPassword.getText().toString().equals("")) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }

        }

        /**
         * get anti theft login password
         *
         * @return saved password
         */
        private String getPassword() {
            // The key name comes from a string resource and is read from the encrypted preferences
            // returned by Utilities; an absent entry yields the empty default.
            SharedPreferences pref = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftLogin.this);
            return pref.getString(APActivityDialogAntiTheftLogin.this.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_password_login_set) ,"");
        }

    }

}
