/*
 * Click listener for the two buttons of APActivityWarningTwoButtonSecondType's dialog, calling
 * that dialog's package-private handlers directly on the stored instance.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonSecondType.WarningTwoButtonSecondTypeDialog;

public final class TwoButtonSecondTypeClickListener implements OnClickListener {
    public final int action;
    public final WarningTwoButtonSecondTypeDialog dialog;

    public TwoButtonSecondTypeClickListener(WarningTwoButtonSecondTypeDialog warningTwoButtonSecondTypeDialog, int i) {
        this.action = i;
        this.dialog = warningTwoButtonSecondTypeDialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's constructor passes 0 for the bottom button and 1 for the up button; any
        // non-zero value reaches the up handler.
        switch (this.action) {
            case 0:
                this.dialog.handleBottomButtonClick(view);
                return;
            default:
                this.dialog.handleUpButtonClick(view);
                return;
        }
    }
}
