/*
 * Click listener for dialog buttons whose handler needs one extra argument besides the view; the
 * argument is stored untyped and cast when clicked. Actions 0 and 1 treat the dialog as
 * DialogWarningIAB and the extra as an Intent for its buy-license and open-browser handlers. Any
 * other value treats them as the nested dialog of APActivityWarningOneButtonFirstTypeTemp and a
 * String.
 */
package com.jalsafen.padvish.app.dialogs;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityDialogWarningIAB.DialogWarningIAB;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstTypeTemp.WarningOneButtonFirstTypeDialog;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DialogExtraClickListener implements OnClickListener {
    public final int action;
    public final DialogCreatorFirstMode dialog;
    /**
     * Its runtime type must match the action, an Intent for 0 and 1 and a String otherwise, or the
     * cast in onClick throws ClassCastException.
     */
    public final Object extra;

    public DialogExtraClickListener(DialogCreatorFirstMode dialogCreatorFirstMode, Object obj, int i) {
        this.action = i;
        this.dialog = dialogCreatorFirstMode;
        this.extra = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DialogWarningIAB.onBuyLicenseClick((DialogWarningIAB) this.dialog, (Intent) this.extra, view);
                return;
            case 1:
                DialogWarningIAB.onOpenBrowserClick((DialogWarningIAB) this.dialog, (Intent) this.extra, view);
                return;
            default:
                WarningOneButtonFirstTypeDialog.handleButtonClick((WarningOneButtonFirstTypeDialog) this.dialog, (String) this.extra, view);
                return;
        }
    }
}
