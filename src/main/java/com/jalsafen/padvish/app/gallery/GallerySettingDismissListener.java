/*
 * Forwards dismissal of the three gallery-setting dialogs to the static onDismiss of the dialog
 * class picked by kind, passing along the DialogInterface. Unlike the confirm handler, it holds no
 * activity. The stored dialog is cast to the class for kind, so a mismatched pair fails with
 * ClassCastException when the dialog is dismissed.
 */
package com.jalsafen.padvish.app.gallery;

import android.content.DialogInterface;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class GallerySettingDismissListener implements DialogInterface.OnDismissListener {
    // Selects the dialog type: 0 attempts number, 1 email, otherwise max pictures
    public final int kind;
    public final  DialogCreatorFirstMode dialog;
    
    public GallerySettingDismissListener(DialogCreatorFirstMode dialog1, int kind1) {
        kind = kind1;
        dialog = dialog1;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // There is no error branch. Any kind other than 0 or 1 is treated as the max-pictures
        // dialog.
        switch (kind) {
            case 0:
                APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber.onDismiss((APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber) dialog, dialogInterface);
                break;
            case 1:
                APActivityDialogGallerySettingEmail.DialogGallerySettingEmail.onDismiss((APActivityDialogGallerySettingEmail.DialogGallerySettingEmail) dialog, dialogInterface);
                break;
            default:
                APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures.onDismiss((APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures) dialog, dialogInterface);
        }
    }
}
