/*
 * Routes dialog dismissal to the matching anti-theft dialog's own dismiss handler, with one
 * integer kind per dialog type set at construction. The dialog is kept as the shared
 * DialogCreatorFirstMode type and downcast in onDismiss, so kind and mode must name the same
 * dialog class. The DialogInterface from the framework is passed through unchanged.
 */
package com.jalsafen.padvish.app.antitheft;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class AntiTheftDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final DialogCreatorFirstMode mode;

    public AntiTheftDismissListener(DialogCreatorFirstMode mode, int kind) {
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Kinds 0 to 5 map to the disable warning, login, password, permission, remove-password
        // and SMS keyword dialogs; any other value goes to the trusted-infos dialog, so a new
        // dialog needs a case of its own before default.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning.onDismissed(((APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning) mode), dialog);
                break;
            case 1:
                APActivityDialogAntiTheftLogin.AntiTheftLogin.onDismissed(((APActivityDialogAntiTheftLogin.AntiTheftLogin) mode), dialog);
                break;
            case 2:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.onDialogDismissed(((APActivityDialogAntiTheftPassword.APAntiTheftPassword) mode), dialog);
                break;
            case 3:
                APActivityDialogAntiTheftPermission.AntiTheftPermission.onDialogDismissed(((APActivityDialogAntiTheftPermission.AntiTheftPermission) mode), dialog);
                break;
            case 4:
                APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword.finishOnDismiss(((APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword) mode), dialog);
                break;
            case 5:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.finishOnDismiss(((APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword) mode), dialog);
                break;
            default:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.onDialogDismissed(((APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos) mode), dialog);
                break;
        }
    }
}
