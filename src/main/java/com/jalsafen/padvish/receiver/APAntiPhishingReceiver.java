/*
 * Broadcast receiver that forwards each non-null intent to an optional callback. On screen-on or
 * user-present broadcasts it also starts the background service in foreground mode if the service
 * is not running. Exceptions raised while checking or starting the service are caught and printed,
 * so they do not escape onReceive.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;

@SuppressWarnings("ALL")
public class APAntiPhishingReceiver extends BroadcastReceiver {
    private Receiver receiver;

    public APAntiPhishingReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Leaves the callback null, so onReceive skips forwarding and only does the service check.
     */
    public APAntiPhishingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && receiver != null) {
            receiver.onReceive(intent);
        }
        try {
            boolean isServiceRunning = Utilities.isServiceRunning(APService.class,context);
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            }
            // Only these two actions cause any work; other actions, or a null intent, fall through
            // without starting anything.
            if (action != null && (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(Intent.ACTION_SCREEN_ON))) {
                if (!isServiceRunning) {
                    Intent serviceIntent = new Intent(context, APService.class);
                    serviceIntent.setAction("ACTION_START_FOREGROUND");
                    context.startService(serviceIntent);
                } else {
                    // When the service is already running, accessibility settings are queried
                    // instead of starting the service again.
                    PermissionUtil.isAccessibilitySettingsOn(context);// return value is ignored
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
