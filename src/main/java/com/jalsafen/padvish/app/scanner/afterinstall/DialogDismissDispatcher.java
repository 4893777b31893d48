/*
 * Forwards a dialog dismissal to one of two handlers chosen by an integer code: the after-install
 * safe-result dialog or the scanning dialog.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

// Routes a dismiss event to the dialog handler selected by kind.
public final class DialogDismissDispatcher implements DialogInterface.OnDismissListener {
    /**
     * Code 0 reaches the safe-result dialog; every other value is treated as the scanning dialog,
     * whose handler is static and takes the dialog as its first argument.
     */
    public final int kind;
    public final DialogCreatorFirstMode target;

    public DialogDismissDispatcher(DialogCreatorFirstMode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((APActivityAppScanAfterInstallSafeResult.CustomAfterInstallScanSafeResultDialog) this.target).onDismissed(dialogInterface);
                return;
            default:
                APActivityAppScanAfterInstallScanning.CustomDialogFirstMode.onDialogDismissed((APActivityAppScanAfterInstallScanning.CustomDialogFirstMode) this.target, dialogInterface);
                return;
        }
    }
}
