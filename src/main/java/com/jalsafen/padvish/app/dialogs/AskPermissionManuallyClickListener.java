/*
 * Click listener that sends a press on a button of the manual-permission dialog to one of that
 * dialog's two static handlers, chosen by the action number given at construction.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually.AskPermissionManuallyDialog;

public final class AskPermissionManuallyClickListener implements OnClickListener {
    public final int action;
    public final AskPermissionManuallyDialog dialog;

    public AskPermissionManuallyClickListener(AskPermissionManuallyDialog askPermissionManuallyDialog, int i) {
        this.action = i;
        this.dialog = askPermissionManuallyDialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 means cancel; every other value, not only 1, goes to the OK handler.
        switch (this.action) {
            case 0:
                AskPermissionManuallyDialog.onCancelClick(this.dialog, view);
                return;
            default:
                AskPermissionManuallyDialog.onOkClick(this.dialog, view);
                return;
        }
    }
}
