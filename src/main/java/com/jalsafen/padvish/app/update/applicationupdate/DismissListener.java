/*
 * Forwards a dialog dismissal to the dismiss handler of the held dialog, cast by dialogVariant: 0
 * the APK download dialog, 1 the update-available dialog, any other value the no-update dialog.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogCreatorFirstMode dialog;
    public final int dialogVariant;

    public DismissListener(DialogCreatorFirstMode dialog, int dialogVariant) {
        this.dialogVariant = dialogVariant;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A dialog that does not match its variant makes the cast throw ClassCastException inside
        // onDismiss.
        switch (dialogVariant) {
            case 0:
                ((APActivityDownloadUpdateAPKFile.CustomDialogDownloadUpdateAPKFileFirstMode) this.dialog).onDownloadDialogDismissed(dialogInterface);
                return;
            case 1:
                ((APActivityUpdateAvailable.CustomDialogFirstMode) this.dialog).onDialogDismissed(dialogInterface);
                return;
            default:
                ((APActivityUpdateNotAvailable.NoUpdateAvailable) this.dialog).onDialogDismissed(dialogInterface);
                return;
        }
    }
}
