/*
 * Handles confirm-button clicks for the three gallery-setting dialogs. It routes each click,
 * together with the held dialog and host activity, to the static onConfirmClick of the dialog
 * class chosen by kind. The dialog is cast to the class matching kind, so a dialog constructed
 * with the wrong kind throws ClassCastException at click time rather than at construction.
 */
package com.jalsafen.padvish.app.gallery;

import android.app.Activity;
import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class GallerySettingActivityClickListener implements View.OnClickListener {
    // Selects the dialog type: 0 attempts number, 1 email, otherwise max pictures
    public final int kind;
    public final  DialogCreatorFirstMode dialog;
    public final  Activity activity;
    
    public GallerySettingActivityClickListener(DialogCreatorFirstMode dialog1, Activity activity1, int kind1) {
        kind = kind1;
        dialog = dialog1;
        activity = activity1;
    }
    
    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched explicitly. Every other value, including negatives, goes to the
        // max-pictures handler, so an out-of-range kind fails only if the dialog's type differs.
        switch (kind) {
            case 0:
                APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber.onConfirmClick((APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber) dialog, activity, view);
                break;
            case 1:
                APActivityDialogGallerySettingEmail.DialogGallerySettingEmail.onConfirmClick((APActivityDialogGallerySettingEmail.DialogGallerySettingEmail) dialog, activity, view);
                break;
            default:
                APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures.onConfirmClick((APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures) dialog, activity, view);
        }
    }
}
