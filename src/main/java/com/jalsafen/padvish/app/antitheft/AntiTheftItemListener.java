package com.jalsafen.padvish.app.antitheft;

import android.view.View;

import com.jalsafen.padvish.app.antitheft.adapter.AntiTheftUserTrustedInfosAdapter;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

/**
 * Kind picks the branch in b; target must match the type that branch casts to, or a
 * ClassCastException follows.
 */
public final class AntiTheftItemListener
        implements
        d.c_2,
        AntiTheftUserTrustedInfosAdapter.OnItemClickListener {

    public final int kind;
    public final Object target;

    public AntiTheftItemListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void b(Object result) {
        switch (kind) {
            case 0:
                APActivityAntiTheftControlPanel.onContactPicked(((APActivityAntiTheftControlPanel) target), (d.b_2) result);
                break;
            // Any kind other than 0 lands here.
            default:
                APActivityAntiTheftControlPanel.onPermissionDialogResult(((APActivityAntiTheftControlPanel) target), (d.b_2) result);
                break;
        }
    }

    /**
     * Ignores kind; target must be a DialogAntiTheftTrustedInfos.
     */
    @Override
    public void onItemClick(View view, AntiTheftContactEntity data) {
        APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.onDeleteItem(((APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos) target), view, data);
    }
}
