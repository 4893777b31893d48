/*
 * One click listener class serves both junk dialogs, with an integer index that picks the handler.
 * Index 0 calls handleCancelClick and index 1 calls handleCleanClick on a CustomJunkItemDialog;
 * any other value calls handleOkClick on a JunkCleanerWarningForCache.
 */
package com.jalsafen.padvish.app.junkcleaner;

import android.view.View;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;

// Routes a button click to the dialog action selected by actionIndex.
public final class JunkDialogClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final DialogCreatorFirstMode dialog;

    public JunkDialogClickListener(DialogCreatorFirstMode dialog, int i) {
        this.actionIndex = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // The dialog's class must match the index; for example, a JunkCleanerWarningForCache given
        // index 0 throws ClassCastException on click.
        switch (this.actionIndex) {
            case 0:
                ((APDialogActivityJunkItems.CustomJunkItemDialog) this.dialog).handleCancelClick(v);
                break;
            case 1:
                ((APDialogActivityJunkItems.CustomJunkItemDialog) this.dialog).handleCleanClick(v);
                break;
            default:
                ((APActivityDialogJunkCleanerWarningForCache.JunkCleanerWarningForCache) this.dialog).handleOkClick(v);
                break;
        }
    }
}
