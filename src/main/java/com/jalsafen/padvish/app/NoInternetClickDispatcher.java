/*
 * Routes the no-internet dialog's two buttons: index 0 goes to dismissOnClick and any other index
 * to confirmAndDismiss, each receiving the target and the clicked view.
 */
package com.jalsafen.padvish.app;

import android.view.View;

// Routes clicks in the no-internet dialog to the handler selected by index
public final class NoInternetClickDispatcher implements View.OnClickListener {
    public final int index;
    public final APActivityDialogInternetDisconnect.NoInternet target;

    public NoInternetClickDispatcher(APActivityDialogInternetDisconnect.NoInternet noInternet, int n) {
        this.index = n;
        this.target = noInternet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                APActivityDialogInternetDisconnect.NoInternet.confirmAndDismiss(this.target, view);
                return;
            }
            case 0:
        }
        APActivityDialogInternetDisconnect.NoInternet.dismissOnClick(this.target, view);
    }
}
