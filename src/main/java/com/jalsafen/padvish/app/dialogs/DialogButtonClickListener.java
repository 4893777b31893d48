/*
 * One click listener class shared by three dialog types: the action number picks which dialog's
 * static confirm handler runs, and the stored dialog is cast to that type. Action 0 is the license
 * agreement, 1 the server-inaccessible dialog, and any other value the nested one-button warning
 * dialog of APActivityWarningOneButtonFirstType.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityOnlyLicenseAgreement.LicenseAgreement;
import com.jalsafen.padvish.app.dialogs.APActivityServerInaccessible.ServerInaccessible;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType.WarningOneButtonFirstTypeDialog;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DialogButtonClickListener implements OnClickListener {
    public final int action;
    public final DialogCreatorFirstMode dialog;

    public DialogButtonClickListener(DialogCreatorFirstMode dialogCreatorFirstMode, int i) {
        this.action = i;
        this.dialog = dialogCreatorFirstMode;
    }

    @Override
    public final void onClick(View view) {
        // The action must match the dialog passed in, or the cast throws ClassCastException when
        // the button is clicked.
        switch (this.action) {
            case 0:
                LicenseAgreement.handleConfirmClick((LicenseAgreement) this.dialog, view);
                return;
            case 1:
                ServerInaccessible.handleConfirmClick((ServerInaccessible) this.dialog, view);
                return;
            default:
                WarningOneButtonFirstTypeDialog.handleButtonClick((WarningOneButtonFirstTypeDialog) this.dialog, view);
                return;
        }
    }
}
