/*
 * Maps each button of the locked-features dialog to one static handler of
 * CustomLockedFeaturesDialog, using an index fixed at construction and passing the target and
 * clicked view along. Indexes 0 to 5 have their own handlers, and case 0 leaves the switch and
 * runs onFinishClick.
 */
package com.jalsafen.padvish.app;

import android.view.View;

// Routes clicks in the locked-features dialog to the handler selected by index
public final class LockedFeaturesClickDispatcher implements View.OnClickListener {
    public final int index;
    public final APActivityDialogLockedFeatures.CustomLockedFeaturesDialog target;

    public LockedFeaturesClickDispatcher(APActivityDialogLockedFeatures.CustomLockedFeaturesDialog customLockedFeaturesDialog, int n) {
        this.index = n;
        this.target = customLockedFeaturesDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Every index outside 0 to 5, for example 6, opens the buy-license handler.
            default: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onBuyLicenseClick(this.target, view);
                return;
            }
            case 5: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onOkClick(this.target, view);
                return;
            }
            case 4: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onLicenseExpiredClick(this.target, view);
                return;
            }
            case 3: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onCloseClick(this.target, view);
                return;
            }
            case 2: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onCancelClick(this.target, view);
                return;
            }
            case 1: {
                APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onLicenseClick(this.target, view);
                return;
            }
            case 0:
        }
        APActivityDialogLockedFeatures.CustomLockedFeaturesDialog.onFinishClick(this.target, view);
    }
}
