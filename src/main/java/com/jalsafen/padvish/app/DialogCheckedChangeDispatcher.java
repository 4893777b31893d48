/*
 * Forwards a checkbox change to one of two password-visibility handlers, picked by the index given
 * at construction. Index 0 goes to the login dialog, and any other index goes to the
 * remove-password dialog.
 */
package com.jalsafen.padvish.app;

import android.widget.CompoundButton;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

// Routes checkbox changes from the login dialogs to the handler selected by index
public final class DialogCheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final DialogCreatorFirstMode target;

    public DialogCheckedChangeDispatcher(DialogCreatorFirstMode dialogCreatorFirstMode, int n) {
        this.index = n;
        this.target = dialogCreatorFirstMode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        switch (this.index) {
            default: {
                // The cast goes through Object, so it compiles whatever the field's declared type.
                // At run time the target must really be a DialogRemoveLoginPasswordCorp, or a
                // ClassCastException is thrown.
                APActivityDialogRemoveLoginPasswordCorp.DialogRemoveLoginPasswordCorp.handlePasswordVisibilityToggle((APActivityDialogRemoveLoginPasswordCorp.DialogRemoveLoginPasswordCorp)((Object)this.target), compoundButton, bl);
                return;
            }
            case 0:
        }
        // The same run-time rule holds here: with index 0 the target must be a DialogLoginCorp.
        APActivityDialogLoginCorp.DialogLoginCorp.onPasswordShowChanged((APActivityDialogLoginCorp.DialogLoginCorp)((Object)this.target), compoundButton, bl);
    }
}
