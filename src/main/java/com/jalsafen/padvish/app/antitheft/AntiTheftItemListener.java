/*
 * Serves as both an activity-result callback and a trusted-contacts item click listener, so one
 * class can be registered with either API. Results are routed to the control panel activity, while
 * item clicks always go to the trusted-infos dialog's delete handler.
 */
package com.jalsafen.padvish.app.antitheft;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.jalsafen.padvish.app.antitheft.adapter.AntiTheftUserTrustedInfosAdapter;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

/**
 * Kind picks the branch in onActivityResult; target must match the type that branch casts to, or a
 * ClassCastException follows.
 */
public final class AntiTheftItemListener
        implements
        ActivityResultCallback<ActivityResult>,
        AntiTheftUserTrustedInfosAdapter.OnItemClickListener {

    public final int kind;
    public final Object target;

    public AntiTheftItemListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Kind 0 handles a picked contact; every other kind is treated as the permission dialog's
        // result.
        switch (kind) {
            case 0:
                APActivityAntiTheftControlPanel.onContactPicked(((APActivityAntiTheftControlPanel) target), result);
                break;
            default:
                APActivityAntiTheftControlPanel.onPermissionDialogResult(((APActivityAntiTheftControlPanel) target), result);
                break;
        }
    }

    /**
     * Kind is ignored here: whenever this instance is used as an item listener, target must be a
     * trusted-infos dialog, whatever kind was given.
     */
    @Override
    public void onItemClick(View view, AntiTheftContactEntity data) {
        APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.onDeleteItem(((APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos) target), view, data);
    }
}
