/*
 * Routes the password dialog's submit and cancel clicks to their handlers, with kind fixed per
 * instance.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftPasswordClickListener implements View.OnClickListener {

    public final int kind;
    public final APActivityDialogAntiTheftPassword.APAntiTheftPassword password;

    public AntiTheftPasswordClickListener(APActivityDialogAntiTheftPassword.APAntiTheftPassword password, int kind) {
        this.kind = kind;
        this.password = password;
    }

    @Override
    public void onClick(View view) {
        // Only kind 0 submits; any other value, including an unexpected one, cancels instead.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.onSubmitClicked(password, view);
                break;
            default:
                APActivityDialogAntiTheftPassword.APAntiTheftPassword.onCancelClicked(password, view);
                break;
        }
    }
}
