/*
 * Resets the invalid gateway dialog flags through static calls and holds no dialog reference.
 * Action 0 runs the retry reset, and any other value runs the plain reset.
 */
package com.jalsafen.padvish.app.antiphishing;

public final class AntiPhishingInvalidGatewayTask implements Runnable {
    public final int action;

    public AntiPhishingInvalidGatewayTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway.resetDialogFlagsForRetry();
                return;
            default:
                APActivityAntiPhishingInvalidGateway.AntiPhishingInvalidGateway.resetDialogFlags();
        }
    }
}
