/*
 * Routes dismiss events from the scan dialogs by index: 0 goes to the cancel-scan dialog, 1 to the
 * directory chooser's onDialogDismissed, 2 to the scan-type dialog, and any other value to the
 * confirm-safe-scan dialog. The stored dialog is cast to match its index, so a wrong pairing
 * throws ClassCastException when the dialog is dismissed.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DialogCreatorFirstMode dialog;

    public DialogDismissListener(DialogCreatorFirstMode dialogCreatorFirstMode, int i) {
        this.index = i;
        this.dialog = dialogCreatorFirstMode;
    }

    // selects which dialog's dismiss handler runs
    public final int index;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.index) {
            case 0:
                ((APActivityCancelScanProcess.CustomCancelDialog) this.dialog).handleDismiss(dialogInterface);
                break;
            case 1:
                ((APActivityChooseFileScanDirectory.DialogChooseFileScanDirectory) this.dialog).onDialogDismissed(dialogInterface);
                break;
            case 2:
                ((APActivityChoosingScanType.CustomScanDialog) this.dialog).handleDismiss(dialogInterface);
                break;
            // APActivityConfirmSafeScan passes index 3, which lands here along with any unlisted
            // value.
            default:
                ((APActivityConfirmSafeScan.CustomConfirmSafeScanDialog) this.dialog).handleDismiss(dialogInterface);
                break;
        }
    }
}
