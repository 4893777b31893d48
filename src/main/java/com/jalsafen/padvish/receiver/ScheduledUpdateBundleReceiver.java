/*
 * Turns the scheduled update alarm into a foreground start of APService, with the update-bundle
 * extra set to 1 to flag the request.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;

public class ScheduledUpdateBundleReceiver extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, APService.class);
        i.putExtra("message_schedule_update_bundle_extra_key", 1);

        context.startForegroundService(i);

    }
}
