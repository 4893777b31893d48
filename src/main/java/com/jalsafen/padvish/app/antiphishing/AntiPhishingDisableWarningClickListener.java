/*
 * Relays a click to the disable module warning, calling its confirm or cancel handler on the bound
 * warning according to the action code given at construction.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class AntiPhishingDisableWarningClickListener implements View.OnClickListener {
    public final int action;
    public final APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning warning;

    public AntiPhishingDisableWarningClickListener(APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning warning, int action) {
        this.action = action;

        this.warning = warning;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 confirms, so an unexpected code cancels.
        switch (action) {
            case 0:
                APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning.onConfirmClicked(this.warning, v);
                return;
            default:
                APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning.onCancelClicked(this.warning, v);
        }
    }
}
