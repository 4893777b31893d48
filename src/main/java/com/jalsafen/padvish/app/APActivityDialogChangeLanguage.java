/*
 * Lets the user switch the app between English and Farsi in a dialog hosted by an otherwise empty
 * activity that finishes whenever the dialog is dismissed. The dialog preselects a radio button
 * from a stored index. On confirm, it writes both a language code and its matching index to the
 * encrypted preferences, then compares the resulting code with the index read when the dialog
 * opened. If nothing changed it only closes; otherwise it applies the locale and restarts the main
 * activity in a fresh task. Every write here keeps index 0 with "en" and index 1 with "fa".
 */
package com.jalsafen.padvish.app;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * class for creating change language dialog.
 *
 */
@SuppressWarnings("ALL")
public class APActivityDialogChangeLanguage extends AppCompatActivity
{
    /**
     * Held so onDestroy can dismiss the dialog before the activity goes away.
     */
    private ChangeLanguage changeLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        changeLanguage=new ChangeLanguage(this);
        changeLanguage.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(changeLanguage!= null){
            changeLanguage.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * class for showing change language dialog
     */
    public class ChangeLanguage extends DialogCreatorSecondMode
    {
        private String LangValue;
        private RadioGroup radioGroupLanguage;
        private RadioButton radioButtonEnglish;
        private RadioButton radioButtonFarsi;
        private Button btnChange;
        private Button btnCancel;


        public ChangeLanguage (Activity activity)
        {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_change_language);

            btnChange=(Button) findViewById(R.id.btn_change_in_dialog_change_language);
            btnCancel=(Button) findViewById(R.id.btn_cancel_in_dialog_change_language);
            radioButtonEnglish= (RadioButton) findViewById(R.id.rb_english_in_dialog_change_language);
            radioButtonFarsi= (RadioButton) findViewById(R.id.rb_farsi_in_dialog_change_language);
            radioGroupLanguage= (RadioGroup) findViewById(R.id.rg_in_dialog_change_language);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
            Resources resources = getResources();
            setDialogIcon(ResourcesCompat.getDrawable(resources ,R.drawable.ic_setting_language_header,null));
            setCancelable(true);
            // Back press may cancel the dialog, but a touch outside it may not.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnDismissListener(dialogInterface -> finish());

            getDialogCancelButton().setVisibility(View.INVISIBLE);



            // Final so the click lambda can capture it. It keeps the index as it was when the
            // dialog opened, which the comparison below needs in order to tell whether the choice
            // changed.
            final int changeLanguageSPValue;
            changeLanguageSPValue = Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_language_show_item),0);
            // Stored index 0 checks English and 1 checks Farsi. Any other value checks nothing,
            // and then Change writes no new value.
            if(changeLanguageSPValue==0){
                radioGroupLanguage.check(R.id.rb_english_in_dialog_change_language);
            }else if (changeLanguageSPValue==1){
                radioGroupLanguage.check(R.id.rb_farsi_in_dialog_change_language);
            }
            btnChange.setOnClickListener(v -> {
                int checkedRadioButtonId=radioGroupLanguage.getCheckedRadioButtonId();
                if (radioButtonEnglish.getId()==checkedRadioButtonId){
                    Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).edit().putString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),"en").apply();
                    Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).edit().putInt(getResources().getString(R.string.sharedpreferences_for_settings_language_show_item),0).apply();


                }else if (radioButtonFarsi.getId()==checkedRadioButtonId){
                    Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).edit().putString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),"fa").apply();
                    Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).edit().putInt(getResources().getString(R.string.sharedpreferences_for_settings_language_show_item),1).apply();
                    }
                // The code is read back from the preferences rather than taken from the radio
                // selection. When nothing was selected, it is the previously stored code, or "en"
                // if none was ever stored.
                LangValue= Utilities.getEncryptedSharedPreferences(APActivityDialogChangeLanguage.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

                // No change: the opening index matches the resulting code, for example opened at 0
                // with English still chosen, so the dialog just closes. A mismatch, such as opened
                // at 0 with Farsi chosen, takes the restart branch.
                if (changeLanguageSPValue==0 && LangValue.equals("en")){
                    dismissDialog();
                    finish();
                }else if (changeLanguageSPValue==1 && LangValue.equals("fa"))
                {
                    dismissDialog();
                    finish();
                }else {
                    if (LangValue != null) {
                        Utilities.setAppLocale(LangValue, APActivityDialogChangeLanguage.this);   //Set App Language
                    }
                    Intent intent = new Intent(APActivityDialogChangeLanguage.this, APActivityMain.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, this one included, and starts the main screen fresh so its views are
                    // rebuilt under the new locale.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });


            // Closes without writing anything, leaving the stored language as it was.
            btnCancel.setOnClickListener(v -> finish());

        }

        void finishOnDismiss(DialogInterface dialogInterface) {
            finish();
        }

        void onCancelClicked(View v) {
            finish();
        }


    }
}
