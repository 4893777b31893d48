/*
 * Forwards a view click to one of two dialog handlers, chosen by the type code given at
 * construction: 0 calls handleConfirm on the custom-scan dialog, and any other value calls
 * handleOkClick on the safe-scan confirmation dialog.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorSecondMode;

public final class DialogClickListener implements View.OnClickListener {
    public final int dialogType;
    public final DialogCreatorSecondMode dialog;

    public DialogClickListener(DialogCreatorSecondMode dialog, int dialogType) {
        this.dialogType = dialogType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The held dialog must be the class its code expects, otherwise the cast throws
        // ClassCastException at click time.
        switch (dialogType) {
            case 0:
                ((APActivityChoosingScanType.CustomScanDialog) dialog).handleConfirm(view);
                break;
            default:
                ((APActivityConfirmSafeScan.CustomConfirmSafeScanDialog) dialog).handleOkClick(view);
                break;
        }
    }
}
