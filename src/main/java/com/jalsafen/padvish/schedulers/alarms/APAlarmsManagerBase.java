/*
 * Schedules and cancels repeating wake-up alarms that fire ScheduledScanReceiver and
 * ScheduledUpdateBundleReceiver. Each public method first starts APService with a receiver flag, 1
 * when setting and 0 when cancelling. It then builds the same broadcast PendingIntent (request
 * code 0, FLAG_UPDATE_CURRENT), so a cancel matches the alarm set earlier. A settings preference,
 * defaulting to daily, picks between a daily repeat and a weekly repeat on a chosen weekday.
 */
package com.jalsafen.padvish.schedulers.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.receiver.ScheduledScanReceiver;
import com.jalsafen.padvish.receiver.ScheduledUpdateBundleReceiver;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.Calendar;

public abstract class APAlarmsManagerBase
{
	public static void initNecessaryAlarms(Context context)
	{
	}

	/**
	 * Rebuilds the PendingIntent with the same receiver class, request code and flags that
	 * setAlarm uses, because AlarmManager.cancel removes only alarms whose PendingIntent matches.
	 * Returns false only when either the PendingIntent or the AlarmManager is null.
	 */
	private static boolean cancelAlarm(Context context, Class<? extends BroadcastReceiver> receiver, int id, int flag)
	{
		context.getClass().toString();

		AlarmManager alarmADB = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, receiver);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			flag|= PendingIntent.FLAG_MUTABLE;
		}
		PendingIntent pi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_MUTABLE|flag);
		}
		else
		{
			pi = PendingIntent.getBroadcast(context, id, intent, flag);
		}

		if (pi != null && alarmADB != null)
		{
			alarmADB.cancel(pi);
			return true;
		}

		return false;
	}

	/**
	 * dayOfWeek takes a Calendar DAY_OF_WEEK value, or -1 for a daily alarm; hour and minute set
	 * HOUR_OF_DAY and MINUTE of the first trigger in the default time zone.
	 */
	private static boolean setAlarm(Context context, Class<? extends BroadcastReceiver> receiver, int id, int flag, int dayOfWeek, int hour, int minute)
	{

		context.getClass().toString();

		AlarmManager alarmADB = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, receiver);
		PendingIntent pi;
		// On Android 12 and newer a PendingIntent must declare its mutability, so FLAG_MUTABLE is
		// added there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_MUTABLE|flag);
		}
		else
		{
			pi = PendingIntent.getBroadcast(context, id, intent, flag);
		}

		// Seconds and milliseconds keep their current values, so the trigger lands somewhere
		// within the minute that starts at hour:minute.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		if(dayOfWeek != -1)
		{
			calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		}
		// A first trigger less than three minutes ahead is pushed one period forward. At 10:00
		// with hour 10 and minute 2, 10:02 is earlier than 10:03, so a daily alarm starts tomorrow
		// at 10:02 and a weekly one seven days later.
		if(calendar.getTimeInMillis() < (System.currentTimeMillis() + (3*(60*1000))))
		{
			if(dayOfWeek == -1)
			{
				calendar.add(Calendar.DAY_OF_WEEK, 1);
			}
			else
			{
				calendar.add(Calendar.DAY_OF_WEEK, 7);
			}
		}
		calendar.getTime().toString();
		if (pi != null && alarmADB != null)
		{
			if(dayOfWeek == -1)
			{
				// setRepeating takes the first trigger and the period; RTC_WAKEUP wakes the device
				// at that wall-clock time.
				alarmADB.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						DateUtils.DAY_IN_MILLIS,
						pi);
			}
			else
			{
				alarmADB.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						DateUtils.WEEK_IN_MILLIS,
						pi);
			}
			return true;
		}

		return false;
	}

	//region Scheduled Scan Alarm

	public static boolean cancelAlarmForScheduledScan(Context context)
	{
		Intent itemService = new Intent(context, APService.class);
		itemService.putExtra("message_schedule_app_scan_receiver_key", 0);
		context.startForegroundService(itemService);
		return cancelAlarm(context.getApplicationContext(), ScheduledScanReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	//endregion

	//region Scheduled Update Bundle Alarm
	public static boolean cancelAlarmForScheduledUpdateBundle(Context context)
	{
		Intent itemService = new Intent(context, APService.class);
		itemService.putExtra("message_schedule_update_bundle_receiver_key", 0);
		context.startForegroundService(itemService);
		return cancelAlarm(context.getApplicationContext(), ScheduledUpdateBundleReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	//region Scheduled Scan Alarm

	public static boolean setAlarmForScheduledScan(Context context, int dayOfWeek, int hour, int minute)
	{
		Intent itemService = new Intent(context, APService.class);
		itemService.putExtra("message_schedule_app_scan_receiver_key", 1);
		context.startForegroundService(itemService);
		// The preference defaults to true, meaning daily, and dayOfWeek is ignored in that case.
		if(Utilities.getEncryptedSharedPreferences(context).getBoolean(context.getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), true))
		{
			//schedule daily
			return setAlarm(context.getApplicationContext(), ScheduledScanReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT, -1, hour, minute);
		}
		//schedule weekly
		return setAlarm(context.getApplicationContext(), ScheduledScanReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT, dayOfWeek, hour, minute);
	}

	//region Scheduled Update Bundle Alarm

	public static boolean setAlarmForScheduledUpdateBundle(Context context, int dayOfWeek, int hour, int minute)
	{
		Intent itemService = new Intent(context, APService.class);
		itemService.putExtra("message_schedule_update_bundle_receiver_key", 1);
		context.startForegroundService(itemService);
		if(Utilities.getEncryptedSharedPreferences(context).getBoolean(context.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_daily_weekly), true))
		{
			//schedule daily
			return setAlarm(context.getApplicationContext(), ScheduledUpdateBundleReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT, -1, hour, minute);
		}
		//schedule weekly
		return setAlarm(context.getApplicationContext(), ScheduledUpdateBundleReceiver.class, 0, PendingIntent.FLAG_UPDATE_CURRENT, dayOfWeek, hour, minute);
	}
	//endregion
}
