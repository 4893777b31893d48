/*
 * Click listener that sends a press on a button of the GPS-check dialog to one of that dialog's
 * two static handlers, chosen by the action number given at construction.
 */
package com.jalsafen.padvish.app.dialogs;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalsafen.padvish.app.dialogs.APActivityDialogCheckGPS.AskDialogCheckGPS;

public final class AskDialogCheckGpsClickListener implements OnClickListener {
    public final int action;
    public final AskDialogCheckGPS dialog;

    public AskDialogCheckGpsClickListener(AskDialogCheckGPS askDialogCheckGPS, int i) {
        this.action = i;
        this.dialog = askDialogCheckGPS;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 means cancel; every other value, not only 1, goes to the confirm handler.
        switch (this.action) {
            case 0:
                AskDialogCheckGPS.onCancelClick(this.dialog, view);
                return;
            default:
                AskDialogCheckGPS.onConfirmClick(this.dialog, view);
                return;
        }
    }
}
