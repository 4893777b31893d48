/*
 * Forwards each non-null broadcast intent to the callback given at construction and drops null
 * intents. The callback is called without a null check.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class APSyncReceiver extends BroadcastReceiver {

    private Receiver receiver;

    public APSyncReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            receiver.onReceive(intent);
        }

    }
}
