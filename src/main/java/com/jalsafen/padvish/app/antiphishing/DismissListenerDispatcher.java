/*
 * Dispatches dialog dismissals for the anti-phishing dialogs through one listener class. Kind
 * picks the handler and target is cast to that dialog's class. Kinds 0–6 map to accessibility
 * permission, battery optimizer, the two disable-module warnings, invalid gateway, report link and
 * valid gateway. Every other value, which is 7 where it is registered, goes to the
 * clear-transaction-history dialog. Because target is declared as DialogCreatorFirstMode, every
 * dialog passed here must be a subtype of it, including the JunkCleaner-based and SecondMode-based
 * ones.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DismissListenerDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final DialogCreatorFirstMode target;

    /**
     * The arguments run target first, then kind, the reverse of ClickListenerDispatcher's
     * constructor.
     */
    public DismissListenerDispatcher(DialogCreatorFirstMode target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A kind that does not match the target's class fails with ClassCastException only when
        // the dialog is dismissed, not when the listener is registered.
        switch (this.kind) {
            case 0:
                APActivityAntiPhishingAccessibilityPermission.AntiPhishingAccessibilityPermission.onDialogDismissed((APActivityAntiPhishingAccessibilityPermission.AntiPhishingAccessibilityPermission) this.target, dialogInterface);
                return;
            case 1:
                APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer.onDialogDismissed((APActivityAntiPhishingBatteryOptimizer.AntiPhishingBatteryOptimizer) this.target, dialogInterface);
                return;
            case 2:
                APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning.onDialogDismissed((APActivityAntiPhishingDisableModuleWarning.AntiPhishingDisableWarning) this.target, dialogInterface);
                return;
            case 3:
                ((APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning) this.target).onDismissed(dialogInterface);
                return;
            case 4:
                ((APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway) this.target).onDismissed(dialogInterface);
                return;
            case 5:
                ((APActivityAntiPhishingReportLink.AntiPhishingReportLink) this.target).onDismissed(dialogInterface);
                return;
            case 6:
                APActivityAntiPhishingValidGateway.AntiPhishingValidGateway.handleDismiss((APActivityAntiPhishingValidGateway.AntiPhishingValidGateway) this.target, dialogInterface);
                return;
            default:
                APActivityDialogAntiPhishingClearTransactionHistory.AntiPhishingClearTransactionHistory.handleDismiss((APActivityDialogAntiPhishingClearTransactionHistory.AntiPhishingClearTransactionHistory) this.target, dialogInterface);
                return;
        }
    }
}
