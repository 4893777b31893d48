/*
 * Click listener that sends a press on a button of the permission-explanation dialog to one of
 * that dialog's two static handlers, chosen by the action number given at construction.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality.ExplainPermissionCausalityDialog;

public final class ExplainPermissionClickListener implements OnClickListener {
    public final int action;
    public final ExplainPermissionCausalityDialog dialog;

    public ExplainPermissionClickListener(ExplainPermissionCausalityDialog explainPermissionCausalityDialog, int i) {
        this.action = i;
        this.dialog = explainPermissionCausalityDialog;
    }

    @Override
    public final void onClick(View view) {
        // Here action 0 is OK and every other value is cancel, the reverse of the GPS-check and
        // manual-permission listeners.
        switch (this.action) {
            case 0:
                ExplainPermissionCausalityDialog.handleOkClick(this.dialog, view);
                return;
            default:
                ExplainPermissionCausalityDialog.handleCancelClick(this.dialog, view);
                return;
        }
    }
}
