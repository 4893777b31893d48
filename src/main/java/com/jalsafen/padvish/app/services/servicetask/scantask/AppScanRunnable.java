/*
 * Scans the installed app packages for malware while showing progress in a notification. run calls
 * scheduledScanAppInNotification, which ensures channel "001" exists and posts a starting
 * notification. It then walks a copy of the package list, updating a progress notification and
 * passing each APK source path to APScaner.doFileScan. A detection is reported through
 * ScanUtilities and sets the status to DANGER. After the loop the progress notification is
 * cancelled and a result notification shows the number of packages scanned; run then writes an
 * activity log entry.
 */
package com.jalsafen.padvish.app.services.servicetask.scantask;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class AppScanRunnable implements Runnable {
    private final Context context;
    /**
     * Both fields are overwritten on every scan: maxApp holds the installed-application count and
     * percent holds the last computed percentage.
     */
    int percent;
    int maxApp;

    public AppScanRunnable(Context context) {
        APLogger.trace("Service_ScheduledScan", "AppScanRunnable: constructing runnable start");
        this.context = context;
    }

    private APEntityProfile makeAPEntityProfile(PackageInfo pack) {
        return Utilities.makeAPAppProfile(context, pack);
    }

    @Override
    public void run() {

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: scan process start");
        scheduledScanAppInNotification();
        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: scan process finish");

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: write log start");
        Utilities.writeActivityLog(ActivityLogDetailsType.APP_SCAN_SCHEDULED, context);
        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: write log finish");

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: run finish");
    }

    public void scheduledScanAppInNotification() {

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: notify start");

        NotificationCompat.Builder notify = new NotificationCompat.Builder(context, "001");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_LOW;

        // Creates the low-importance channel, named after the app label, only when it does not
        // exist yet, so later scans reuse it.
        if (notificationManager.getNotificationChannel("001") == null) {
            NotificationChannel mChannel = new NotificationChannel("001", context.getString(context.getApplicationInfo().labelRes), importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        int mPercentageProgress = 0; //notification percentage
        int idNotifyProgress = 0;   //id for notification
        int mDetailsProgress = 0;  //number of app

        // This is a separate query from the package list iterated below, and it serves as the
        // denominator for the percentage.
        maxApp = context.getPackageManager().getInstalledApplications(0).size();

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: nmaxApp : " + maxApp);

        //notification starting view
        notify.setContentTitle(context.getString(R.string.txt_notif_title_scheduled_scan_in_notificationmanager));
        notify.setColor(Color.parseColor("#6A1B9A"));
        notify.setSmallIcon(R.drawable.ic_notification_padvish);
        notify.setPriority(1);
        notify.setProgress(100, mPercentageProgress, false);
        // The starting notification uses a 0–100 scale and is posted under the id
        // notificationScheduledScanId.
        notificationManager.notify(APNotificationManager.notificationScheduledScanId, notify.build());

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: notify created");
        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: scanner start");

        //scanner for app
        APScaner obj = new APScaner(context);

        List<PackageInfo> installedApps = Utilities.getPackageInfos(context);

        //foreach app
        for (PackageInfo packageInfo : new ArrayList<>(installedApps)) {

            APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: notify in loop");

            mDetailsProgress++;   //add app index
            APEntityProfile app = makeAPEntityProfile(packageInfo);  //obj for app model
            // Integer division truncates the result: with maxApp 40, the third app gives 3*100/40
            // = 7, shown as "7%".
            percent = (mDetailsProgress * 100 / maxApp);
            // The bar uses maxApp as its maximum and the app count as its progress, while the text
            // shows percent. These updates are posted under idNotifyProgress (0), not under the
            // starting notification's id.
            notify.setProgress(maxApp, mDetailsProgress, false);
            notify.setContentText(percent + "%");
            notificationManager.notify(idNotifyProgress, notify.build());

            APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: scanning obj");

            String path = packageInfo.applicationInfo.sourceDir;
            // A non-null result counts as a detection: the path and result are sent to the cloud
            // tagged "AutoScan" and the status is set to DANGER, once for each detected app.
            String[] s = obj.doFileScan(path);
            if (s != null) {
                ScanUtilities.insertMalwareInCloud(path, s, "AutoScan", context);
                ChangeStatus.to(PadvishStatus.DANGER, context);
            }
        }

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: before cancel old notify");

        // Removes the in-loop progress notification (id 0) before the summary is posted.
        notificationManager.cancel(idNotifyProgress);

        // Fills the finish text from its resource format with the number of packages iterated.
        String scanFinishInfo = String.format(context.getResources().getString(R.string.txt_notif_content_scheduled_scan_in_notificationmanager), String.valueOf(mDetailsProgress));

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: creating result notify");
        APNotificationManager.createAppNotification(
                APNotificationManager.NotificationType.SCHEDULED_APP_SCAN,
                R.drawable.ic_notification_scan,
                true,
                context.getString(R.string.txt_notif_title_scheduled_scan_finish_in_notificationmanager),
                scanFinishInfo,
                context,
                APActivityMain.class
        );

        APLogger.trace("Service_ScheduledScan", "AppScanRunnable:run: all notify finish");

    }

}
