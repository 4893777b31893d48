/*
 * Routes a button click to one of three anti-theft dialog handlers, chosen by an integer kind
 * fixed at construction, and passes along the stored dialog object and activity. The dialog is
 * held as DialogCreatorFirstMode and cast only when clicked, so each kind must be paired with a
 * matching dialog object.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class AntiTheftActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogCreatorFirstMode mode;
    public final Activity activity;

    public AntiTheftActivityClickListener(DialogCreatorFirstMode mode, Activity activity, int kind) {
        this.kind = kind;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 goes to login, 1 to permission, and any other value to the remove-password
        // confirm; a mismatched mode throws ClassCastException at click time, not at construction.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftLogin.AntiTheftLogin.onLoginClicked(((APActivityDialogAntiTheftLogin.AntiTheftLogin) mode), activity, view);
                break;
            case 1:
                APActivityDialogAntiTheftPermission.AntiTheftPermission.onEnableClicked(((APActivityDialogAntiTheftPermission.AntiTheftPermission) mode), activity, view);
                break;
            default:
                APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword.confirmClick(((APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword) mode), activity, view);
                break;
        }

    }
}
