/*
 * Routes a view click to the clear transaction history dialog and picks its handler by the action
 * code fixed at construction.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class AntiPhishingClearHistoryClickListener implements View.OnClickListener {
    public final int action;
    public final APActivityDialogAntiPhishingClearTransactionHistory.AntiPhishingClearTransactionHistory history;

    public AntiPhishingClearHistoryClickListener(APActivityDialogAntiPhishingClearTransactionHistory.AntiPhishingClearTransactionHistory history, int action) {
        this.action = action;

        this.history = history;
    }

    @Override
    public final void onClick(View v) {
        // Only action 0 confirms. Every other value, negatives included, falls through to cancel.
        switch (action) {
            case 0:
                this.history.onConfirmClicked(v);
                return;
            default:
                this.history.onCancelClicked(v);
        }
    }
}
