/*
 * Forwards a dialog dismissal to the before-install danger or safe dialog, chosen by an integer
 * code; both handlers finish their activity.
 */
package com.jalsafen.padvish.app.scanner.beforeinstall;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

// Routes a dismiss event to the dialog handler selected by kind.
public final class InstallDialogDismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final DialogCreatorFirstMode target;

    public InstallDialogDismissDispatcher(DialogCreatorFirstMode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Code 0 is the danger dialog; every other value, such as the 1 the safe dialog uses, is
        // cast to the safe dialog type, so a wrong target throws ClassCastException.
        switch (this.kind) {
            case 0:
                APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode.onDialogDismissed((APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode) this.target, dialogInterface);
                return;
            default:
                APActivityAppScanBeforeInstallSafeResult.CustomDialogFirstMode.onDialogDismissed((APActivityAppScanBeforeInstallSafeResult.CustomDialogFirstMode) this.target, dialogInterface);
                return;
        }
    }
}
