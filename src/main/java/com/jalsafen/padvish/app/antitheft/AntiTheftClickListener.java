/*
 * Dispatches a click to one of three unrelated handlers by kind, holding the target as a plain
 * Object and casting it only when the click arrives.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public AntiTheftClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 expects a login dialog, 1 a remove-password dialog, and any other value the help
        // activity; the target's type is not checked until this cast.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftLogin.AntiTheftLogin.onOpenMainClicked(((APActivityDialogAntiTheftLogin.AntiTheftLogin) target), view);
                break;
            case 1:
                APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword.cancelClick(((APActivityDialogAntiTheftRemovePassword.AntiTheftRemovePassword) target), view);
                break;
            default:
                APActivityAntiTheftHelp.onNavigateUpClicked(((APActivityAntiTheftHelp) target), view);
                break;
        }
    }
}
