/*
 * Adapts androidx lifecycle Observer updates to list handlers on the anti-theft main activity or
 * the trusted-infos dialog, using the raw Observer type so one class can watch lists of any
 * element type.
 */
package com.jalsafen.padvish.app.antitheft;

import androidx.lifecycle.Observer;

import java.util.List;

public final class AntiTheftListObserver implements Observer {

    public final int kind;
    public final Object target;

    public AntiTheftListObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object list) {

        // Kinds 0 to 2 all cast target to the main activity and differ only in which handler gets
        // the list; other values go to the trusted-infos dialog. The unchecked List cast expects
        // the observed value to be a list.
        switch (kind) {
            case 0:
                APActivityAntiTheftMain.onListChanged(((APActivityAntiTheftMain) target), (List) list);
                break;
            case 1:
                APActivityAntiTheftMain.onItemsChanged(((APActivityAntiTheftMain) target), (List) list);
                break;
            case 2:
                APActivityAntiTheftMain.onEntriesChanged(((APActivityAntiTheftMain) target), (List) list);
                break;
            default:
                APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos.onTrustedContactsLoaded(((APActivityDialogAntiTheftTrustedInfos.DialogAntiTheftTrustedInfos) target), (List) list);

                break;
        }
    }
}
