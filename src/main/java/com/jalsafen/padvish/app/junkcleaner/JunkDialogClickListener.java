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
        final int i = this.actionIndex;
        final DialogCreatorFirstMode dialog = this.dialog;
        // Indices 0 and 1 expect a CustomJunkItemDialog, and any other index a
        // JunkCleanerWarningForCache. Pairing an index with the wrong dialog throws
        // ClassCastException on click.
        switch (i) {
            case 0:
                ((APDialogActivityJunkItems.CustomJunkItemDialog) dialog).handleCancelClick(v);
                break;
            case 1:
                ((APDialogActivityJunkItems.CustomJunkItemDialog) dialog).handleCleanClick(v);
                break;
            default:
                ((APActivityDialogJunkCleanerWarningForCache.JunkCleanerWarningForCache) dialog).handleOkClick(v);
                break;
        }
    }
}
