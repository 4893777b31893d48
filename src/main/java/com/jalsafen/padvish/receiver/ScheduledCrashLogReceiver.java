/*
 * Turns a crash-log alarm into a foreground start of APService, with one extra set to 1 asking it
 * to send the crash log and a request extra set to 0.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;

public class ScheduledCrashLogReceiver extends BroadcastReceiver
{
	//region Overrides
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent i = new Intent(context, APService.class);

		i.putExtra("message_send_crash_log_to_server_key", 1);
		i.putExtra("message_crash_log_send_request_key", 0);

		context.startForegroundService(i);

		i.toString();
		i.toString();
	}
	//endregion
}
