/*
 * Watches a content URI for changes and, when a changed entry resolves to an .apk file path,
 * records that path in the list shared through RealTimeMultiFolderProtection.observedFiles. It
 * then schedules a broadcast to RealTimeProtectionReceiver five seconds later. One instance is
 * kept for the process, and creating it resets the shared list. Each qualifying change reschedules
 * the same alarm, so a burst of downloads is handed over in one later broadcast.
 */
package com.jalsafen.padvish.app.realtimeprotection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.receiver.RealTimeProtectionReceiver;
import com.jalsafen.padvish.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class DownloadObserver extends ContentObserver {
    private final APServiceBase context;
    private static volatile DownloadObserver instance;

    /**
     * Double-checked locking on the volatile field means only the first call's handler and service
     * are used; arguments passed on later calls are ignored.
     */
    public static DownloadObserver getInstance(Handler handler, APServiceBase context) {
        if (instance == null) {
            synchronized (DownloadObserver.class) {
                if (instance == null) {
                    instance = new DownloadObserver(handler, context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until the two-argument overload has run once.
     */
    public static DownloadObserver getInstance() {
        return instance;
    }

    private DownloadObserver(Handler handler, APServiceBase context) {
        super(handler);
        this.context = context;
        RealTimeMultiFolderProtection.observedFiles = new ArrayList<>();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        super.onChange(selfChange, uri, flags);
        if (uri != null) {
            String path = "";
            // Only the content and file schemes give a path. Any other scheme leaves the empty
            // path, whose name never ends in .apk, so the change is ignored.
            if ("content".equalsIgnoreCase(uri.getScheme()))
                path = Utilities.getPathFromURI(uri, context);
            else if ("file".equalsIgnoreCase(uri.getScheme()))
                path = uri.getPath();

            // A content URI the lookup cannot resolve gives null here and is skipped.
            if (path != null) {
                File file = new File(path);
                // For example, x.apk is recorded but .pending-x.apk is skipped, as are names
                // without the .apk suffix.
                if (file.getName().endsWith(".apk") && !file.getName().startsWith(".pending")) {
                    RealTimeMultiFolderProtection.observedFiles.add(path);
                    setAlarm(context);
                }
            }
        }
    }

    public void setAlarm(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(ctx, RealTimeProtectionReceiver.class);
        // Request code 150 with the same explicit intent gives an equal PendingIntent on every
        // call, and AlarmManager.set replaces an alarm already set for it. The broadcast therefore
        // fires five seconds after the latest qualifying change.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(ctx, 150, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        if (am != null) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.SECOND, 5);
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPendingIntent);
        }
    }
}
