/*
 * Wraps a trusted-infos dialog refresh as a Runnable so it can be handed off and run later, with
 * kind choosing which refresh method runs.
 */
package com.jalsafen.padvish.app.antitheft;

public final class AntiTheftTrustedInfosRunnable implements Runnable {
    public final int kind;
    public final APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos infos;

    public AntiTheftTrustedInfosRunnable(APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos infos, int kind) {
        this.kind = kind;
        this.infos = infos;
    }

    @Override
    public void run() {
        // Kind 0 calls the UI-thread refresh; any other value calls triggerRefreshViews instead.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.refreshViewsOnUiThread(infos);
                break;
            default:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.triggerRefreshViews(infos);
                break;
        }
    }
}
