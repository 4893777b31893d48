/*
 * Forwards a view click to the static button handler of one of three update dialogs, chosen by
 * dialogVariant: 0 for the APK download dialog, 1 for the update-available dialog, any other value
 * for the no-update dialog.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class ClickListener implements View.OnClickListener {
    public final DialogCreatorFirstMode dialog;
    public final int dialogVariant;

    public ClickListener(DialogCreatorFirstMode dialog, int dialogVariant) {
        this.dialogVariant = dialogVariant;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = dialogVariant;
        DialogCreatorFirstMode dialog = this.dialog;
        // The held dialog must be the class matching dialogVariant, or the cast throws
        // ClassCastException.
        switch (i) {
            case 0:
                APActivityDownloadUpdateAPKFile.CustomDialogDownloadUpdateAPKFileFirstMode.onButtonClicked((APActivityDownloadUpdateAPKFile.CustomDialogDownloadUpdateAPKFileFirstMode) dialog, view);
                return;
            case 1:
                APActivityUpdateAvailable.CustomDialogFirstMode.onButtonClicked((APActivityUpdateAvailable.CustomDialogFirstMode) dialog, view);
                return;
            default:
                APActivityUpdateNotAvailable.NoUpdateAvailable.onButtonClicked((APActivityUpdateNotAvailable.NoUpdateAvailable) dialog, view);
                return;
        }
    }
}
