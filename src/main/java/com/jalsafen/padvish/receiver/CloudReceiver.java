/*
 * Keeps a chain of one-shot alarms going. Each time the alarm fires, the service is asked to send
 * device info and crash logs, and the next alarm is set 15 minutes later.
 */
package com.jalsafen.padvish.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.services.APService;

import java.util.Calendar;

public class CloudReceiver extends BroadcastReceiver  {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intentService = new Intent(context, APService.class);
        intentService.putExtra("message_send_device_info_to_analyzer_cloud_data_server_extra_key", 1);
        intentService.putExtra("message_send_crash_log_to_server_key", 1);
        context.startForegroundService(intentService);
        setAlarm(context, false);
    }
    /**
     * Request code 0 and the same component-only intent produce the same PendingIntent on every
     * call, so setting the alarm again replaces any pending one rather than adding another.
     * AlarmManager.set is inexact from Android KitKat onward, so the broadcast may come later than
     * 15 minutes.
     */
    public void setAlarm(Context context, boolean force) {
        AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, CloudReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        if(am != null) {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.MINUTE, 15);
            // RTC_WAKEUP counts wall-clock time and wakes the device when the alarm is due.
            am.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
        }
    }
}
