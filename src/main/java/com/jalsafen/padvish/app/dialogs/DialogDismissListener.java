/*
 * Dismiss listener shared by four dialog types, where the action number chosen at construction
 * selects which dialog's dismiss handler runs. Action 0 is DialogWarningIAB, 1 the license
 * agreement, 2 the server-inaccessible dialog, and any other value the calendar dialog.
 */
package com.jalsafen.padvish.app.dialogs;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.jalsafen.padvish.app.dialogs.APActivityCalendar.CalendarDialog;
import com.jalsafen.padvish.app.dialogs.APActivityDialogWarningIAB.DialogWarningIAB;
import com.jalsafen.padvish.app.dialogs.APActivityOnlyLicenseAgreement.LicenseAgreement;
import com.jalsafen.padvish.app.dialogs.APActivityServerInaccessible.ServerInaccessible;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DialogDismissListener implements OnDismissListener {
    public final int action;
    public final DialogCreatorFirstMode dialog;

    public DialogDismissListener(DialogCreatorFirstMode dialogCreatorFirstMode, int i) {
        this.action = i;
        this.dialog = dialogCreatorFirstMode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.action) {
            // Each case casts the stored dialog to the type its number stands for, so a mismatched
            // pair throws ClassCastException at dismiss time; every value above 2 reaches the
            // calendar dialog.
            case 0:
                ((DialogWarningIAB) this.dialog).onDismissDialog(dialogInterface);
                return;
            case 1:
                ((LicenseAgreement) this.dialog).onDialogDismissed(dialogInterface);
                return;
            case 2:
                ((ServerInaccessible) this.dialog).onDialogDismissed(dialogInterface);
                return;
            default:
                ((CalendarDialog) this.dialog).onDismissDialog(dialogInterface);
                return;
        }
    }
}
