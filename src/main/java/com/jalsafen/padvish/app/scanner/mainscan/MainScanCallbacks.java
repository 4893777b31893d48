/*
 * One object serving three callback interfaces, casting target to the type each method needs.
 * Activity results go to APActivityChoosingScanType.handleDirectoryResult. Directory item clicks
 * and the item-click callback go to DialogChooseFileScanDirectory. Each instance must only receive
 * calls matching its target's type, or the cast throws ClassCastException.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.view.View;

import com.jalsafen.padvish.app.scanner.mainscan.adapter.ScanDirectoriesAdapter;
import com.jalsafen.padvish.modules.dialog.DialogCreatorThirdMode;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MainScanCallbacks implements DialogCreatorThirdMode.OnItemClickListener, ScanDirectoriesAdapter.OnItemClickListener, ActivityResultCallback<ActivityResult> {
    // the activity or dialog the callbacks are forwarded to
    public final Object target;

    public MainScanCallbacks(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        ((APActivityChoosingScanType) this.target).handleDirectoryResult(obj);
    }

    public final void onDirectoryItemClick(View view, int i) {
        ((APActivityChooseFileScanDirectory.DialogChooseFileScanDirectory) this.target).onDirectoryItemClick(view, i);
    }

    /**
     * The item click is forwarded as a back action to handleBackClick.
     */
    @Override // com.jalsafen.padvish.modules.dialog.DialogCreatorThirdMode.OnItemClickListener
    public final void onItemClick(View view) {
        ((APActivityChooseFileScanDirectory.DialogChooseFileScanDirectory) this.target).handleBackClick(view);
    }
}
