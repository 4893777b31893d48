/*
 * Relays a checked-state change to a password-visibility handler, picking the login dialog or the
 * remove-password dialog by kind and casting the stored mode to that dialog's class.
 */
package com.jalsafen.padvish.app.antitheft;

import android.widget.CompoundButton;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class AntiTheftCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final DialogCreatorFirstMode mode;

    public AntiTheftCheckedListener(DialogCreatorFirstMode mode, int kind) {
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 casts to the login dialog and any other value to the remove-password dialog, so a
        // login dialog paired with kind 1 throws ClassCastException on the first toggle.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftLogin.AntiTheftLogin.onPasswordVisibilityChanged(((APActivityDialogAntiTheftLogin.AntiTheftLogin) mode), buttonView, isChecked);
                break;
            default:
                APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword.togglePasswordVisibility(((APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword) mode), buttonView, isChecked);
                break;
        }
    }
}
