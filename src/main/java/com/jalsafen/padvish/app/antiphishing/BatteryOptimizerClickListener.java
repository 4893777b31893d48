/*
 * Routes a click on the battery optimizer dialog to one of its static handlers according to kind.
 * Kind 0 calls onDisableClicked, and every other value, not only 1, calls onCancelClicked. Both
 * handlers receive the stored dialog and the clicked view.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class BatteryOptimizerClickListener implements View.OnClickListener {
    public final int kind;
    public final APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer optimizer;

    public BatteryOptimizerClickListener(APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer batteryOptimizer, int kind) {
        this.kind = kind;
        this.optimizer = batteryOptimizer;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer antiPhishingBatteryOptimizer = this.optimizer;
        // The default branch catches every value other than 0, so a mistyped kind silently becomes
        // a cancel.
        switch (i) {
            case 0:
                APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer.onDisableClicked(antiPhishingBatteryOptimizer, view);
                return;
            default:
                APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer.onCancelClicked(antiPhishingBatteryOptimizer, view);
                return;
        }
    }
}
