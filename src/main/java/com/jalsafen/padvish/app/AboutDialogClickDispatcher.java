/*
 * Turns an index fixed at construction into one of the about dialog's static handlers, passing
 * each the same target and the clicked view. Indexes 0 to 7 each have a handler, and case 0 falls
 * out of the switch to the openTermsOfUse call at the end.
 */
package com.jalsafen.padvish.app;

import android.view.View;

// Routes clicks in the about dialog to the handler selected by index
public final class AboutDialogClickDispatcher implements View.OnClickListener {
    public final int index;
    public final APActivityDialogAbout.CustomAboutDialogFirstMode target;

    public AboutDialogClickDispatcher(APActivityDialogAbout.CustomAboutDialogFirstMode customAboutDialogFirstMode, int n) {
        this.index = n;
        this.target = customAboutDialogFirstMode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            // Any index outside 0 to 7, such as 8 or -1, lands here and calls deactivateDebugCode.
            default: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.deactivateDebugCode(this.target, view);
                return;
            }
            case 7: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.onVersionClicked(this.target, view);
                return;
            }
            case 6: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.openInstagram(this.target, view);
                return;
            }
            case 5: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.openTelegram(this.target, view);
                return;
            }
            case 4: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.openWebsite(this.target, view);
                return;
            }
            case 3: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.sendMail(this.target, view);
                return;
            }
            case 2: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.openProVersionLink(this.target, view);
                return;
            }
            case 1: {
                APActivityDialogAbout.CustomAboutDialogFirstMode.openLicenseAgreement(this.target, view);
                return;
            }
            // Case 0 has no body, so it leaves the switch and reaches the openTermsOfUse call
            // below; every other case returns first.
            case 0:
        }
        APActivityDialogAbout.CustomAboutDialogFirstMode.openTermsOfUse(this.target, view);
    }
}
