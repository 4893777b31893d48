/*
 * Handles cancel-button clicks for the gallery-setting dialogs. onClick passes the clicked view to
 * the static onCancelClick of the class selected by kind. Like the dismiss listener it holds no
 * activity, and it casts the stored dialog to the class for kind, so both must be given
 * consistently.
 */
package com.jalsafen.padvish.app.gallery;

import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

public final class GallerySettingViewClickListener implements View.OnClickListener {
    // Selects the dialog type: 0 attempts number, 1 email, otherwise max pictures
    public final int kind;
    public final  DialogCreatorFirstMode dialog;
    
    public GallerySettingViewClickListener(DialogCreatorFirstMode dialog1, int kind1) {
        kind = kind1;
        dialog = dialog1;
    }
    
    @Override
    public final void onClick(View view) {
        // Same three-way split as the other two listeners, with the default branch covering every
        // kind except 0 and 1.
        switch (kind) {
            case 0:
                APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber.onCancelClick((APActivityDialogGallerySettingAttemptsNumber.DialogGallerySettingAttemptsNumber) dialog, view);
                break;
            case 1:
                APActivityDialogGallerySettingEmail.DialogGallerySettingEmail.onCancelClick((APActivityDialogGallerySettingEmail.DialogGallerySettingEmail) dialog, view);
                break;
            default:
                APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures.onCancelClick((APActivityDialogGallerySettingMaxPictures.DialogGallerySettingMaxPictures) dialog, view);
        }
    }
}
