/*
 * Turns the time-sync alarm into a foreground start of APService with the cloud time-sync extra
 * set to 1, tracing the hand-off under the Service_CloudConnecting tag.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.modules.logging.APLogger;

public class SyncingTimeWithCloudManagerServerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        APLogger.trace("Service_CloudConnecting","Alarm received for syncing time with load balancer of cloud manager server.");
        Intent i = new Intent(context, APService.class);

        i.putExtra("message_syncing_time_with_cloud_server_extra_key", 1);

        APLogger.trace("Service_CloudConnecting","Syncing time start with start service.");
        APLogger.trace("Service_CloudConnecting","Syncing time process started for os upper or equal than O");
        // The receiver does no syncing itself; it returns right after handing the request to the
        // service, which keeps the broadcast callback short.
        context.startForegroundService(i);

        APLogger.trace("Service_CloudConnecting", "Syncing time process started by start foreground service.");
        APLogger.trace("Service_CloudConnecting","Start service done!");
    }
}
