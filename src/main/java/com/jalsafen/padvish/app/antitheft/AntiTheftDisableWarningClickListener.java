/*
 * Sends clicks on the disable-module warning dialog to its disable or cancel handler, with kind
 * fixed per listener so each button gets its own instance.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftDisableWarningClickListener implements View.OnClickListener {

    public final int kind;
    public final APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning warning;

    public AntiTheftDisableWarningClickListener(APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning warning, int kind) {
        this.kind = kind;
        this.warning = warning;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 runs disable; all other values run cancel, so an unexpected kind falls to the
        // cancel action.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning.onDisableClicked(warning, view);
                break;
            default:
                APActivityDialogAntiTheftDisableModuleWarning.AntiTheftDisableWarning.onCancelClicked(warning, view);
                break;
        }
    }
}
