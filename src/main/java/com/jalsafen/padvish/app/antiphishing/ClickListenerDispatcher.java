/*
 * A single OnClickListener shared by several anti-phishing screens. Kind picks the handler, and
 * target is cast to that handler's type. Kind 0 enables accessibility permission, 1 ignores an
 * invalid gateway, 2 submits a reported link, 3 is the valid-gateway OK, and any other value goes
 * back from the main screen. A kind that does not match the target's type throws
 * ClassCastException at click time.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

public final class ClickListenerDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The arguments run kind first, then target, the reverse of DismissListenerDispatcher's
     * constructor.
     */
    public ClickListenerDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // For example, the valid-gateway dialog registers (3, this), so its OK button reaches
        // handleOkClick with that dialog.
        switch (this.kind) {
            case 0:
                APActivityAntiPhishingAccessibilityPermission.AntiPhishingAccessibilityPermission.onEnableClicked((APActivityAntiPhishingAccessibilityPermission.AntiPhishingAccessibilityPermission) this.target, view);
                return;
            case 1:
                ((APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway) this.target).onIgnoreClick(view);
                return;
            case 2:
                ((APActivityAntiPhishingReportLink.AntiPhishingReportLink) this.target).onSubmitClick(view);
                return;
            case 3:
                APActivityAntiPhishingValidGateway.AntiPhishingValidGateway.handleOkClick((APActivityAntiPhishingValidGateway.AntiPhishingValidGateway) this.target, view);
                return;
            default:
                ((APActivityAntiPhishingMain) this.target).onBackClicked(view);
                return;
        }
    }
}
