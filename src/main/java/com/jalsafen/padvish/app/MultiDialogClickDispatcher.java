/*
 * Serves click listeners for several unrelated dialogs, so the target is an Object whose real type
 * depends on the index: 0 is the language dialog, 1 the remove-password dialog, 2 the upload
 * dialog and 3 a WebView; any other index means the user agreement dialog. A mismatched pair
 * throws ClassCastException on click.
 */
package com.jalsafen.padvish.app;

import android.view.View;
import android.webkit.WebView;

// Routes clicks from several dialogs to the handler selected by index
public final class MultiDialogClickDispatcher implements View.OnClickListener {
    public final int index;
    public final Object target;

    public MultiDialogClickDispatcher(int n, Object object) {
        this.index = n;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                // APActivityUserAgreement passes 4 for its accept button, which reaches this
                // default.
                APActivityUserAgreement.CustomUserAgreementDialog.onAcceptClicked((APActivityUserAgreement.CustomUserAgreementDialog)this.target, view);
                return;
            }
            case 3: {
                APActivityUserAgreement.CustomUserAgreementDialog.toggleLicenseView((WebView)this.target, view);
                return;
            }
            case 2: {
                APActivityMalwaresList.CustomDialogUploadFile.forwardOkClick((APActivityMalwaresList.CustomDialogUploadFile)this.target, view);
                return;
            }
            case 1: {
                ((APActivityDialogRemoveLoginPasswordCorp.DialogRemoveLoginPasswordCorp)this.target).onCancelClicked(view);
                return;
            }
            case 0:
        }
        ((APActivityDialogChangeLanguage.ChangeLanguage)this.target).onCancelClicked(view);
    }
}
