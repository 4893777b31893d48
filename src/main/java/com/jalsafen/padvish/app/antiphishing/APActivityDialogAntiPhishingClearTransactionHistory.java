/*
 * Hosts a confirmation dialog for clearing the anti-phishing transaction history. The activity
 * deletes nothing itself: Confirm sets RESULT_OK, writes an activity log entry and finishes.
 * Cancel, or a dismissal routed through DismissListenerDispatcher, finishes without setting a
 * result, so the caller gets the Activity default of RESULT_CANCELED. onDestroy dismisses the
 * dialog so it is torn down together with the activity.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

public class APActivityDialogAntiPhishingClearTransactionHistory extends AppCompatActivity {

    private AntiPhishingClearTransactionHistory clearTransactionHistory;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearTransactionHistory = new AntiPhishingClearTransactionHistory(this);
        clearTransactionHistory.showDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (clearTransactionHistory != null)
            clearTransactionHistory.dismissDialog();
    }



    public class AntiPhishingClearTransactionHistory extends DialogCreatorSecondMode {

        Button btnCancel;
        Button btnConfirm;

        public AntiPhishingClearTransactionHistory(Activity context) {
            super(context);
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingtransactionhistory);
            btnConfirm = (Button) findViewById(R.id.btn_confirm_in_dialog_anti_phishing);
            btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_clear_transaction_anti_phishing);

            setDialogSize(0.8f, WindowManager.LayoutParams.WRAP_CONTENT, 0.25f);
            setDialogIcon(ResourcesCompat.getDrawable(APActivityDialogAntiPhishingClearTransactionHistory.this.getResources(), R.drawable.ic_trash_anti_phishing_clear_history, null));
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it. The layout's buttons are the way to close it.
            setCancelable(false);

            // Kind 7 is handled by the dispatcher's default branch, which calls handleDismiss
            // here. Any kind outside 0–6 would land in the same branch.
            getDialog().setOnDismissListener(new DismissListenerDispatcher(this, 7));

            // Hides the base dialog's own cancel button so that only the layout's Cancel and
            // Confirm remain. INVISIBLE keeps its space in the layout.
            getDialogCancelButton().setVisibility(View.INVISIBLE);
            btnConfirm.setOnClickListener(v -> onConfirmClicked(v));
            btnCancel.setOnClickListener(v -> onCancelClicked(v));

        }

        /**
         * A static entry point so DismissListenerDispatcher can reach the private onDismissed.
         */
        public static void handleDismiss(AntiPhishingClearTransactionHistory history, DialogInterface dialogInterface) {
            history.onDismissed(dialogInterface);
        }

        private void onDismissed(DialogInterface dialogInterface) {
            APActivityDialogAntiPhishingClearTransactionHistory.this.finish();
        }

        void onConfirmClicked(View view) {
            // The result must be set before finish() for the caller to receive it.
            APActivityDialogAntiPhishingClearTransactionHistory.this.setResult(RESULT_OK);
            Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_CLEAN_TRANSACTIONS, APActivityDialogAntiPhishingClearTransactionHistory.this.getApplication());
            APActivityDialogAntiPhishingClearTransactionHistory.this.finish();
        }

        void onCancelClicked(View view) {
            APActivityDialogAntiPhishingClearTransactionHistory.this.finish();
        }
    }
}
