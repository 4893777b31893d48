/*
 * Forwards the SMS keyword dialog's change and cancel button clicks to their handlers by a kind
 * fixed at construction.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftSmsKeywordClickListener implements View.OnClickListener {

    public final int kind;
    public final APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword keyword;

    public AntiTheftSmsKeywordClickListener(APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword keyword, int kind) {
        this.kind = kind;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 triggers the change action; every other value cancels.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.changeClick(keyword, view);
                break;
            default:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.cancelClick(keyword, view);
                break;
        }
    }
}
