/*
 * Forwards a button click to CustomCancelDialog, choosing the handler by index: 0 calls
 * handleOkClick and any other value calls handleCancelClick. APActivityCancelScanProcess creates
 * one with 0 for OK and one with 1 for cancel.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final APActivityCancelScanProcess.CustomCancelDialog dialog;

    public CancelDialogClickListener(APActivityCancelScanProcess.CustomCancelDialog customCancelDialog, int i) {
        this.index = i;
        this.dialog = customCancelDialog;
    }

    // 0 = ok button, anything else = cancel button
    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.dialog.handleOkClick(view);
                break;
            default:
                this.dialog.handleCancelClick(view);
                break;
        }
    }
}
