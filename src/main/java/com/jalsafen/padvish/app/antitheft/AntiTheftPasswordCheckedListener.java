/*
 * Toggles visibility of one of three password fields in the password dialog when its show-password
 * control changes, with kind choosing the field.
 */
package com.jalsafen.padvish.app.antitheft;

import android.widget.CompoundButton;

public final class AntiTheftPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final APActivityDialogAntiTheftPassword.APAntiTheftPassword password;

    public AntiTheftPasswordCheckedListener(APActivityDialogAntiTheftPassword.APAntiTheftPassword password, int kind) {
        this.kind = kind;
        this.password = password;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 0 is the current password, 1 the new password, and any other kind the confirmation
        // field; each field needs its own listener, since kind never changes after construction.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.toggleCurrentPasswordVisibility(password, buttonView, isChecked);
                break;
            case 1:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.toggleNewPasswordVisibility(password, buttonView, isChecked);
                break;
            default:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.toggleConfirmPasswordVisibility(password, buttonView, isChecked);
                break;
        }
    }
}
