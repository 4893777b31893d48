/*
 * Forwards a button click to one of three before-install dialog handlers chosen by an integer code
 * and passes along an extra argument whose type depends on that code.
 */
package com.jalsafen.padvish.app.scanner.beforeinstall;

import android.app.Activity;
import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;

// Routes a click to the dialog handler selected by kind.
public final class InstallDialogClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final DialogCreatorFirstMode target;
    /**
     * Holds a profile for code 0 and an activity for every other code; it is cast without a check,
     * so a mismatch throws ClassCastException on click.
     */
    public final Object argument;

    public InstallDialogClickDispatcher(DialogCreatorFirstMode target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 removes the flagged entity and 1 installs from the danger dialog; any other value
        // installs from the safe dialog.
        switch (this.kind) {
            case 0:
                APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode.onRemoveFileClick((APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode) this.target, (APEntityProfile) this.argument, view);
                return;
            case 1:
                APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode.onInstallClick((APActivityAppScanBeforeInstallDangerResult.CustomDialogFirstMode) this.target, (Activity) this.argument, view);
                return;
            default:
                APActivityAppScanBeforeInstallSafeResult.CustomDialogFirstMode.onInstallClick((APActivityAppScanBeforeInstallSafeResult.CustomDialogFirstMode) this.target, (Activity) this.argument, view);
                return;
        }
    }
}
