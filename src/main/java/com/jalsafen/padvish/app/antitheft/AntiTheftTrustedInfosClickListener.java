/*
 * Sends clicks on the trusted-infos dialog to its confirm or close handler, chosen by the kind
 * stored at construction.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftTrustedInfosClickListener implements View.OnClickListener {

    public final int kind;
    public final APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos infos;

    public AntiTheftTrustedInfosClickListener(APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos infos, int kind) {

        this.kind = kind;
        this.infos = infos;
    }

    @Override
    public void onClick(View view) {

        // 0 confirms; all other kinds go to the close handler, so an unexpected kind never reaches
        // confirm.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.handleConfirmClick(infos, view);
                break;
            default:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.onCloseClick(infos, view);
                break;
        }
    }
}
