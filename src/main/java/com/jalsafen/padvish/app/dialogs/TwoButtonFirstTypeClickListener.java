/*
 * Click listener that sends a press on a button of the first-type two-button warning dialog to its
 * first or second static handler, chosen by the action number given at construction.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType.WarningTwoButtonFirstTypeDialog;

public final class TwoButtonFirstTypeClickListener implements OnClickListener {
    public final int action;
    public final WarningTwoButtonFirstTypeDialog dialog;

    public TwoButtonFirstTypeClickListener(WarningTwoButtonFirstTypeDialog warningTwoButtonFirstTypeDialog, int i) {
        this.action = i;
        this.dialog = warningTwoButtonFirstTypeDialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 selects the first button's handler; every other value, not only 1, selects the
        // second.
        switch (this.action) {
            case 0:
                WarningTwoButtonFirstTypeDialog.handleFirstButtonClick(this.dialog, view);
                return;
            default:
                WarningTwoButtonFirstTypeDialog.handleSecondButtonClick(this.dialog, view);
                return;
        }
    }
}
