/*
 * Forwards clicks from the check-location dialog to its cancel or OK handler, choosing by a kind
 * set once in the constructor, so one class serves both buttons.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

public final class AntiTheftCheckLocationClickListener implements View.OnClickListener {

    public final int kind;
    public final APActivityDialogCheckLocationAllTheTime.DialogCheckLocationAllTheTime time;

    public AntiTheftCheckLocationClickListener(APActivityDialogCheckLocationAllTheTime.DialogCheckLocationAllTheTime time, int kind) {
        this.kind = kind;
        this.time = time;
    }

    @Override
    public void onClick(View view) {
        // Only 0 means cancel; every other kind, not just 1, falls through to the OK handler.
        switch (kind) {
            case 0:
                APActivityDialogCheckLocationAllTheTime.DialogCheckLocationAllTheTime.onCancelClick(time, view);
                break;
            default:
                APActivityDialogCheckLocationAllTheTime.DialogCheckLocationAllTheTime.onOkClick(time, view);
                break;
        }
    }
}
