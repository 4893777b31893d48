/*
 * Forwards each non-null broadcast intent to the Receiver callback given at construction, passing
 * the intent but not the Context.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class APCameraLockReceiver extends BroadcastReceiver {
    private Receiver receiver;
    public APCameraLockReceiver(Receiver receiver){
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            receiver.onReceive(intent);
        }
    }
}
