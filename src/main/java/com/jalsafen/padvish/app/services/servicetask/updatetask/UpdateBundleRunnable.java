/*
 * Runs a malware database bundle update behind a progress notification, then logs the update.
 * scheduledUpdateBundleInNotification ensures channel "001" exists, posts a notification at 0%
 * under notificationScheduledUpdateBundleId, and starts StandaloneUpdateBundleProcess. It then
 * posts fixed progress steps under id 0 and cancels that id.
 */
package com.jalsafen.padvish.app.services.servicetask.updatetask;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.jalsafen.padvish.app.update.bundleupdate.StandaloneUpdateBundleProcess;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.core.app.NotificationCompat;

public class UpdateBundleRunnable implements Runnable {
    private final Context context;

    public UpdateBundleRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        scheduledUpdateBundleInNotification();
        // Runs only after the notification method has returned.
        Utilities.writeActivityLog(ActivityLogDetailsType.MALWARE_DATABASE_UPDATED,context);
    }

    public void scheduledUpdateBundleInNotification() {
        NotificationCompat.Builder notify = new NotificationCompat.Builder(context, "001");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_LOW;

        if (notificationManager.getNotificationChannel("001") == null) {
            NotificationChannel mChannel = new NotificationChannel("001", context.getString(context.getApplicationInfo().labelRes), importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        //notification starting view
        notify.setContentTitle(context.getString(R.string.txt_notif_title_update_malware_database_in_notificationmanager));
        notify.setColor(Color.parseColor("#6A1B9A"));
        notify.setSmallIcon(R.drawable.ic_notification_padvish);
        notify.setPriority(1);

        notify.setProgress(100, 0, false);
        notificationManager.notify(APNotificationManager.notificationScheduledUpdateBundleId, notify.build());

        StandaloneUpdateBundleProcess updateBundle=new StandaloneUpdateBundleProcess(context);
        // The progress steps below are posted only after startUpdateProcess returns, and they do
        // not read any progress from it.
        updateBundle.startUpdateProcess();

        // Posts six fixed steps (0, 20, 40, 60, 80 and 100) back to back.
        for (int i = 0; i <= 100; i += 20) {
            notify.setProgress(100, i, false);
            notificationManager.notify(0, notify.build());
        }

        // Cancels only id 0; the notification posted under notificationScheduledUpdateBundleId is
        // left as it is.
        notificationManager.cancel(0);

    }


}
