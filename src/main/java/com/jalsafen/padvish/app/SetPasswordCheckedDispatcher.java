/*
 * Connects the set-password dialog's show-password checkboxes to the matching field: index 0 is
 * the current password, 1 the new password, and any other index the confirmation. The box and its
 * new checked state are passed on unchanged.
 */
package com.jalsafen.padvish.app;

import android.widget.CompoundButton;

// Routes checkbox changes in the set-password dialog to the handler selected by index
public final class SetPasswordCheckedDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp target;

    public SetPasswordCheckedDispatcher(APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp dialogSetPasswordLoginCorp, int n) {
        this.index = n;
        this.target = dialogSetPasswordLoginCorp;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        switch (this.index) {
            default: {
                APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp.toggleConfirmPasswordVisibility(this.target, compoundButton, bl);
                return;
            }
            case 1: {
                APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp.toggleNewPasswordVisibility(this.target, compoundButton, bl);
                return;
            }
            // Case 0 falls out of the switch to the current-password toggle.
            case 0:
        }
        APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp.toggleCurrentPasswordVisibility(this.target, compoundButton, bl);
    }
}
