/*
 * Shows a dialog for changing the anti-theft SMS keyword, asking for the current keyword and for
 * the new one twice. The activity only hosts the inner dialog, tying their lifetimes through the
 * dismiss listener and onDestroy, and it publishes itself in a static field when resumed. The
 * change button first checks locally that the new and confirmation entries match. It then loads
 * the settings rows through the view model on an io thread and handles them on the main thread. A
 * single stored row is required, and its keyword must equal the current entry before the new
 * keyword is written back with update.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class APActivityDialogAntiTheftSMSKeyword extends AppCompatActivity {
    private AntiTheftSMSKeyword antiTheftSMSKeyword;
    private AntiTheftSettingsViewModel antiTheftSettingsViewModel;
    /**
     * Null until some instance reaches onResume. Because it is only replaced on resume, it keeps
     * pointing at the last resumed instance even after that instance pauses.
     */
    public static APActivityDialogAntiTheftSMSKeyword instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        antiTheftSMSKeyword = new AntiTheftSMSKeyword(this);
        antiTheftSMSKeyword.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the dialog window down with the activity; the null check only matters if
        // construction failed in onCreate.
        if (antiTheftSMSKeyword != null) antiTheftSMSKeyword.dismissDialog();
        if (instance == this) instance = null;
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
     * Builds the three-field form and all its listeners in the constructor. As an inner class it
     * reaches the activity's view model field, resources and finish.
     */
    public class AntiTheftSMSKeyword extends DialogCreatorFirstMode {
        private Button btnChange, btnCancel;
        private EditText etCurrentKeyword, etNewKeyword, etConfirmKeyword;
        private CheckBox cbCurrentKeyword, cbNewKeyword, cbConfirmKeyword;

        public AntiTheftSMSKeyword(final Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_in_apactivityantitheftsmskeyword);

            btnChange = (Button) findViewById(R.id.btn_change_in_layoutdialogantitheftsmskeyword);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_layoutdialogantitheftsmskeyword);
            cbCurrentKeyword = (CheckBox) findViewById(R.id.cb_current_keyword_in_layoutdialogantitheftsmskeyword);
            cbNewKeyword = (CheckBox) findViewById(R.id.cb_new_keyword_in_layoutdialogantitheftsmskeyword);
            cbConfirmKeyword = (CheckBox) findViewById(R.id.cb_confirm_keyword_in_layoutdialogantitheftsmskeyword);
            etCurrentKeyword = (EditText) findViewById(R.id.et_current_keyword_in_layoutdialogantitheftsmskeyword);
            etNewKeyword = (EditText) findViewById(R.id.et_new_keyword_in_layoutdialogantitheftsmskeyword);
            etConfirmKeyword = (EditText) findViewById(R.id.et_confirm_keyword_in_layoutdialogantitheftsmskeyword);

            setDialogSize(0.8f, .9f, .15f);
            setDialogTitle(APActivityDialogAntiTheftSMSKeyword.this.getResources().getString(R.string.txt_tv_sms_keyword_in_antitheftmain));
            // Cancelable here, unlike the remove-password dialog; in either case dismissal
            // finishes the activity through the listener below.
            setCancelable(true);
            getDialog().setOnDismissListener(d -> APActivityDialogAntiTheftSMSKeyword.this.finish());
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // Aligns all three fields to the reading direction given by the is_right_to_left
            // resource flag.
            if (APActivityDialogAntiTheftSMSKeyword.this.getResources().getBoolean(R.bool.is_right_to_left)) {
                etCurrentKeyword.setGravity(Gravity.RIGHT);
                etNewKeyword.setGravity(Gravity.RIGHT);
                etConfirmKeyword.setGravity(Gravity.RIGHT);
            } else {
                etCurrentKeyword.setGravity(Gravity.LEFT);
                etNewKeyword.setGravity(Gravity.LEFT);
                etConfirmKeyword.setGravity(Gravity.LEFT);
            }

            // Same pattern for each of the three fields: checked masks, unchecked reveals, and the
            // cursor returns to the end of the text.
            cbCurrentKeyword.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked)
                    etCurrentKeyword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    etCurrentKeyword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etCurrentKeyword.setSelection(etCurrentKeyword.getText().length());
            });
            cbNewKeyword.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked)
                    etNewKeyword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    etNewKeyword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etNewKeyword.setSelection(etNewKeyword.getText().length());
            });
            cbConfirmKeyword.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isChecked)
                    etConfirmKeyword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    etConfirmKeyword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etConfirmKeyword.setSelection(etConfirmKeyword.getText().length());
            });
            // Each field gets its own watcher holding that field, and all three lead to
            // updateViews.
            etCurrentKeyword.addTextChangedListener(new MyTextWatcher(etCurrentKeyword));
            etNewKeyword.addTextChangedListener(new MyTextWatcher(etNewKeyword));
            etConfirmKeyword.addTextChangedListener(new MyTextWatcher(etConfirmKeyword));

            // Scoped to the hosting activity and created while the constructor runs inside
            // onCreate, so the click handler below always finds it set.
            antiTheftSettingsViewModel = new ViewModelProvider(APActivityDialogAntiTheftSMSKeyword.this).get(AntiTheftSettingsViewModel.class);

            btnChange.setOnClickListener((View.OnClickListener) v -> {
                // New and confirmation entries are compared, exactly and case-sensitively, before
                // any database access; for example, "abc" against "abd" only shows the mismatch
                // toast.
                if (etNewKeyword.getText().toString().equals(etConfirmKeyword.getText().toString())) {
                    // The query runs on an io thread and the result arrives on the main thread,
                    // where reading the fields, showing toasts and finishing are allowed.
                    antiTheftSettingsViewModel.getCloneAllSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableMaybeObserver() {
                        @Override
                        public void onSuccess(Object result) {
                            // The raw observer receives an Object, which is cast to List and
                            // routed to the typed overload below.
                            onSuccess((List) result);
                        }

                        public void onSuccess(List<AntiTheftSettingEntity> antiTheftSettingEntities) {
                            // A null or empty result gets the same toast as a wrong current
                            // keyword.
                            if (antiTheftSettingEntities != null && !antiTheftSettingEntities.isEmpty()) {
                                // Exactly one settings row is accepted; two or more make this
                                // callback throw IllegalArgumentException.
                                if (antiTheftSettingEntities.size() == 1) {
                                    // On an exact match, the fetched row is changed in place and
                                    // handed to update, then the success toast shows and the
                                    // activity finishes.
                                    if (etCurrentKeyword.getText().toString().equals(antiTheftSettingEntities.get(0).getKeyword())) {
                                        antiTheftSettingEntities.get(0).setKeyword(etNewKeyword.getText().toString());
                                        antiTheftSettingsViewModel.update(antiTheftSettingEntities.get(0));
                                        Toast.makeText(APActivityDialogAntiTheftSMSKeyword.this.getApplicationContext(), APActivityDialogAntiTheftSMSKeyword.this.getString(R.string.txt_new_keyword_set_in_antitheft), Toast.LENGTH_SHORT).show();
                                        APActivityDialogAntiTheftSMSKeyword.this.finish();
                                    } else
                                        Toast.makeText(APActivityDialogAntiTheftSMSKeyword.this.getApplicationContext(), APActivityDialogAntiTheftSMSKeyword.this.getString(R.string.txt_current_keyword_not_same_with_saved_keyword_in_antitheft), Toast.LENGTH_SHORT).show();
                                } else
                                    throw new IllegalArgumentException("There are More settings Configurations in anti_theft_setting_table");
                            } else
                                Toast.makeText(APActivityDialogAntiTheftSMSKeyword.this.getApplicationContext(), APActivityDialogAntiTheftSMSKeyword.this.getString(R.string.txt_current_keyword_not_same_with_saved_keyword_in_antitheft), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else
                    Toast.makeText(APActivityDialogAntiTheftSMSKeyword.this.getApplicationContext(), APActivityDialogAntiTheftSMSKeyword.this.getString(R.string.txt_keywords_not_same_in_antitheft), Toast.LENGTH_SHORT).show();
            });
            // Finishes without setting any result, unlike the remove-password dialog.
            btnCancel.setOnClickListener((View.OnClickListener) v -> APActivityDialogAntiTheftSMSKeyword.this.finish());
        }

        /**
         * The change button is enabled only when all three fields hold text. For example, current
         * "a", new "b" and an empty confirmation leave it disabled.
         */
        private void updateViews() {
            if (!etCurrentKeyword.getText().toString().equals("") && !etNewKeyword.getText().toString().equals("") && !etConfirmKeyword.getText().toString().equals("")) {
                btnChange.setEnabled(true);
            } else {
                btnChange.setEnabled(false);
            }
        }

        /**
         * Watches one field and keeps it as a View so afterTextChanged can switch on its id.
         */
        public class MyTextWatcher implements TextWatcher {
            private View view;

            /**
             * The public constructor accepts only an EditText and delegates to the private
             * View-based one.
             */
            public MyTextWatcher(EditText text) {
                this((View) text);
            }

            private MyTextWatcher(View view) {
                this.view = view;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any of the three keyword field ids refreshes the button; any other id does
                // nothing.
                switch (view.getId()) {
                    case R.id.et_current_keyword_in_layoutdialogantitheftsmskeyword:
                    case R.id.et_confirm_keyword_in_layoutdialogantitheftsmskeyword:
                    case R.id.et_new_keyword_in_layoutdialogantitheftsmskeyword:
                        updateViews();
                        break;
                }
            }
        }
    }
}
