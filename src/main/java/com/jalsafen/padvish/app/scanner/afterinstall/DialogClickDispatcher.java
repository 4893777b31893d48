/*
 * Forwards a view click to one of three dialog handlers chosen by an integer code, so one listener
 * class serves the after-install danger, safe and scanning dialogs.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

// Routes a click to the dialog handler selected by kind.
public final class DialogClickDispatcher implements View.OnClickListener {
    /**
     * Code 0 calls the danger dialog's cancel handler and 1 the safe dialog's confirm handler; any
     * other value goes to the scanning dialog's do-not-show handler.
     */
    public final int kind;
    public final DialogCreatorFirstMode target;

    public DialogClickDispatcher(DialogCreatorFirstMode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((APActivityAppScanAfterInstallDangerResult.CustomAfterInstallScanDangerResultDialog) this.target).onCancelClicked(view);
                return;
            case 1:
                ((APActivityAppScanAfterInstallSafeResult.CustomAfterInstallScanSafeResultDialog) this.target).onConfirmClicked(view);
                return;
            default:
                APActivityAppScanAfterInstallScanning.CustomDialogFirstMode.onDoNotShowClick((APActivityAppScanAfterInstallScanning.CustomDialogFirstMode) this.target, view);
                return;
        }
    }
}
