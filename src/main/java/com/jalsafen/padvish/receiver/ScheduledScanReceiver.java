/*
 * Turns the scheduled-scan alarm into a foreground start of APService carrying the scan request
 * extra, logging each step under the Service_ScheduledScan tag.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.modules.logging.APLogger;

public class ScheduledScanReceiver extends BroadcastReceiver
{

	//region Overrides
	@Override
	public void onReceive(Context context, Intent intent)
	{
		APLogger.trace("Service_ScheduledScan","alarm received for scheduled scan.");

		APLogger.trace("Service_ScheduledScan","scan process started");

		Intent i = new Intent(context, APService.class);

		i.putExtra("message_schedule_app_scan_extra_key", 1);

		APLogger.trace("Service_ScheduledScan", "scan process started for os upper or equal than O");
		// startForegroundService needs API 26 or newer, and the platform expects the started
		// service to call startForeground soon after it starts.
		context.startForegroundService(i);

		APLogger.trace("Service_ScheduledScan","scan process started by start foreground service");
		APLogger.trace("Service_ScheduledScan","scan receiver finished");
	}
	//endregion
}
