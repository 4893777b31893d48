/*
 * Dispatches a click from the dialog that explains the overlay permission, choosing by action code
 * between the open main handler and the grant overlay handler.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class AntiPhishingOverlayDialogClickListener implements View.OnClickListener {
    public final int action;
    public final APActivityAntiPhishingMain.ExplainAppOverlayPermissionManuallyDialog dialog;

    public AntiPhishingOverlayDialogClickListener(APActivityAntiPhishingMain.ExplainAppOverlayPermissionManuallyDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes to open main, and every other value goes to grant overlay, so the open
        // main button must carry 0.
        switch (action) {
            case 0:
                APActivityAntiPhishingMain.ExplainAppOverlayPermissionManuallyDialog.onOpenMainClicked(dialog, view);
                return;
            default:
                APActivityAntiPhishingMain.ExplainAppOverlayPermissionManuallyDialog.onGrantOverlayClicked(dialog, view);
        }
    }
}
