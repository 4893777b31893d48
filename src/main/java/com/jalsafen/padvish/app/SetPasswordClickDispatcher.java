/*
 * Routes set-password dialog clicks: index 0 runs onSubmitClicked after the switch, and every
 * other index runs onCancelClicked, so only 0 submits.
 */
package com.jalsafen.padvish.app;

import android.view.View;

// Routes clicks in the set-password dialog to the handler selected by index
public final class SetPasswordClickDispatcher implements View.OnClickListener {
    public final int index;
    public final APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp target;

    public SetPasswordClickDispatcher(APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp dialogSetPasswordLoginCorp, int n) {
        this.index = n;
        this.target = dialogSetPasswordLoginCorp;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp.onCancelClicked(this.target, view);
                return;
            }
            case 0:
        }
        APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp.onSubmitClicked(this.target, view);
    }
}
