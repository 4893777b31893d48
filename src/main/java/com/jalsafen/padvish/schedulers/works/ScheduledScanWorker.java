/*
 * Background work whose doWork posts a scan notification stamped with the current date and time,
 * which opens APActivityMalwaresList, and then reports success.
 */
package com.jalsafen.padvish.schedulers.works;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalsafen.padvish.app.APActivityMalwaresList;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.padvish.antivirus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ScheduledScanWorker extends Worker
{

    private Context context = null;

    public ScheduledScanWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
        this.context = context;
    }

    private boolean doScan()
    {
        String dateFa = "";
        // The pattern gives weekday, day, month, year and 24-hour time, with names in the device's
        // default locale; the result is appended after a space to the notification text.
        SimpleDateFormat dataFormat = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        dateFa = dataFormat.format(calendar.getTime());

        APNotificationManager.createAppNotification(APNotificationManager.NotificationType.SCAN, R.drawable.ic_notification_scan, false, context.getString(R.string.txt_notif_title_scan_quick_in_notificationmanager), context.getString(R.string.txt_notif_content_scan_app_safe_in_notificationmanager) + ' ' + dateFa, context, APActivityMalwaresList.class);

        return true;
    }


    @org.jetbrains.annotations.NotNull
    @Override
    public Result doWork() {
        // doScan returns true on every path, so this always yields success and never schedules a
        // retry.
        if (doScan())
            return Result.success();
        else
            return Result.retry();
    }
}
