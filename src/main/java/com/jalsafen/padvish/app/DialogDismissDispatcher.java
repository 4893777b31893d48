/*
 * Forwards a dialog's dismiss event to one of nine dialog types. The index given at construction
 * decides both the handler and the type the Object target is cast to. Index 0 falls out of the
 * switch to the about dialog's handler, 1 to 7 each have a case, and any other index goes to the
 * user agreement dialog.
 */
package com.jalsafen.padvish.app;

import android.content.DialogInterface;

// Routes a dismiss event to the dialog handler selected by index
public final class DialogDismissDispatcher implements DialogInterface.OnDismissListener {
    public final int index;
    /**
     * Declared as Object because these dialogs share no type here. Each index must be paired with
     * the matching dialog, or the cast throws ClassCastException.
     */
    public final Object target;

    public DialogDismissDispatcher(int n, Object object) {
        this.index = n;
        this.target = object;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.index) {
            // APActivityUserAgreement passes index 8, which has no case, so it arrives here.
            default: {
                APActivityUserAgreement.CustomUserAgreementDialog.onDialogDismissed((APActivityUserAgreement.CustomUserAgreementDialog)this.target, dialogInterface);
                return;
            }
            case 7: {
                APActivityMalwaresList.CustomDialogUploadFile.forwardDismissEvent((APActivityMalwaresList.CustomDialogUploadFile)this.target, dialogInterface);
                return;
            }
            case 6: {
                ((APActivityDialogSetPasswordLoginCorp.DialogSetPasswordLoginCorp)this.target).finishActivity(dialogInterface);
                return;
            }
            case 5: {
                ((APActivityDialogRemoveLoginPasswordCorp.DialogRemoveLoginPasswordCorp)this.target).onDialogDismissed(dialogInterface);
                return;
            }
            case 4: {
                ((APActivityDialogLoginCorp.DialogLoginCorp)this.target).finishActivity(dialogInterface);
                return;
            }
            case 3: {
                ((APActivityDialogLockedFeatures.CustomLockedFeaturesDialog)this.target).closeActivityOnDismiss(dialogInterface);
                return;
            }
            case 2: {
                ((APActivityDialogInternetDisconnect.NoInternet)this.target).finishOnDismiss(dialogInterface);
                return;
            }
            case 1: {
                ((APActivityDialogChangeLanguage.ChangeLanguage)this.target).finishOnDismiss(dialogInterface);
                return;
            }
            case 0:
        }
        ((APActivityDialogAbout.CustomAboutDialogFirstMode)this.target).closeActivityOnDismiss(dialogInterface);
    }
}
