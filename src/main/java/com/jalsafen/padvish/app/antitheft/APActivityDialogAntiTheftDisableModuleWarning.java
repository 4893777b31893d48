/*
 * Asks the user to confirm disabling the anti-theft module and reports the choice through the
 * activity result. The activity has no layout of its own. onCreate builds an inner dialog whose
 * buttons set RESULT_OK or RESULT_CANCELED and then finish. Any dismissal of the dialog also
 * finishes the activity, so the caller always gets a result, which stays canceled unless the
 * disable button was pressed.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

public class APActivityDialogAntiTheftDisableModuleWarning extends AppCompatActivity {
    private AntiTheftDisableWarning disableWarning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableWarning = new AntiTheftDisableWarning(this);
        disableWarning.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy stops the dialog from outliving the activity whose window it
        // belongs to.
        if (disableWarning != null)
            disableWarning.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class AntiTheftDisableWarning extends DialogCreatorFirstMode {

        Button btnDisable,btnCancel;

        /**
         * constructor function.
         */
        public AntiTheftDisableWarning(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_in_antitheft_in_apactivityantitheftdisablemodulewarning);
            btnDisable = (Button) findViewById(R.id.btn_disable_in_dialog_anti_theft);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_anti_theft);
            setDialogSize(0.8f,ViewGroup.LayoutParams.WRAP_CONTENT,0.2f);
            setDialogTitle(APActivityDialogAntiTheftDisableModuleWarning.this.getResources().getString(R.string.txt_anti_phishing_confirmation_disable));
            setCancelable(false);
            getDialog().setOnDismissListener(dialogInterface -> {
                APActivityDialogAntiTheftDisableModuleWarning.this.finish();
            });
            // INVISIBLE rather than GONE hides the dialog's built-in cancel button but keeps its
            // space, leaving the layout's own two buttons as the only choices.
            getDialogCancelButton().setVisibility(View.INVISIBLE);
            btnDisable.setOnClickListener(view -> {
                // The result has to be set before finish so that it is delivered to the caller.
                APActivityDialogAntiTheftDisableModuleWarning.this.setResult(RESULT_OK);
                APActivityDialogAntiTheftDisableModuleWarning.this.finish();
            });
            btnCancel.setOnClickListener(view -> {
                APActivityDialogAntiTheftDisableModuleWarning.this.setResult(RESULT_CANCELED);
                APActivityDialogAntiTheftDisableModuleWarning.this.finish();
            });
        }
    }
}
