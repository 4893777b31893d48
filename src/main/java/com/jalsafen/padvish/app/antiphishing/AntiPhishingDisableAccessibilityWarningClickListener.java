/*
 * Relays a click to the warning shown before the module is disabled through accessibility
 * settings, choosing disable or cancel by an action code. Each instance stays bound to one warning
 * object and one action for its whole life.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class AntiPhishingDisableAccessibilityWarningClickListener implements View.OnClickListener {
    public final int action;
    public final APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning warning;

    public AntiPhishingDisableAccessibilityWarningClickListener(APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning warning, int action) {
        this.action = action;

        this.warning = warning;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 runs the disable handler, and any other value is treated as cancel.
        switch (action) {
            case 0:
                APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning.onDisableClick(this.warning, v);
                return;
            default:
                APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning.onCancelClick(this.warning, v);
        }
    }
}
