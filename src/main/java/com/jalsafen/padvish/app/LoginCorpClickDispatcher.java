/*
 * Sends clicks from the corporate login dialog to one of four static handlers: 0 goes to login, 1
 * to cancel, 2 to the scan icon, and any other index to the update icon.
 */
package com.jalsafen.padvish.app;

import android.view.View;

// Routes clicks in the corporate login dialog to the handler selected by index
public final class LoginCorpClickDispatcher implements View.OnClickListener {
    public final int index;
    public final APActivityDialogLoginCorp.DialogLoginCorp target;

    public LoginCorpClickDispatcher(APActivityDialogLoginCorp.DialogLoginCorp dialogLoginCorp, int n) {
        this.index = n;
        this.target = dialogLoginCorp;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                APActivityDialogLoginCorp.DialogLoginCorp.onUpdateIconClick(this.target, view);
                return;
            }
            case 2: {
                APActivityDialogLoginCorp.DialogLoginCorp.onScanIconClick(this.target, view);
                return;
            }
            case 1: {
                APActivityDialogLoginCorp.DialogLoginCorp.onCancelLoginClick(this.target, view);
                return;
            }
            // Case 0 is empty and falls through to onLoginClick after the switch.
            case 0:
        }
        APActivityDialogLoginCorp.DialogLoginCorp.onLoginClick(this.target, view);
    }
}
