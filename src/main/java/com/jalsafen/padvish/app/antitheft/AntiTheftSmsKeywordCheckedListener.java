/*
 * Switches visibility of the SMS keyword dialog's keyword fields when a checked control changes,
 * with the kind given at construction choosing the field.
 */
package com.jalsafen.padvish.app.antitheft;

import android.widget.CompoundButton;

public final class AntiTheftSmsKeywordCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword keyword;

    public AntiTheftSmsKeywordCheckedListener(APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword keyword, int kind) {

        this.kind = kind;
        this.keyword = keyword;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the password listener, 0 here is the new keyword and 1 the current one; any other
        // kind goes to the confirmation field, so the numbering must not be copied between the two
        // classes.
        switch (kind) {
            case 0:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.toggleNewKeywordVisibility(keyword, buttonView, isChecked);
                break;
            case 1:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.toggleCurrentKeywordVisibility(keyword, buttonView, isChecked);
                break;
            default:
                APActivityDialogAntiTheftSMSKeyword.AntiTheftSMSKeyword.toggleConfirmKeywordVisibility(keyword, buttonView, isChecked);
                break;
        }
    }
}
