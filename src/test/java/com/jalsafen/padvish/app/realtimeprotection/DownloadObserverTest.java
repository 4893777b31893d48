package com.jalsafen.padvish.app.realtimeprotection;

import static com.jalsafen.padvish.ScanJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalsafen.padvish.MediaStoreStandIn;
import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.receiver.RealTimeProtectionReceiver;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

public class DownloadObserverTest extends DatabaseTest {

    // Real-time protection: an APK that lands in Downloads is scanned when the observer's alarm fires.
    @Test
    public void anEicarApkInDownloadsRaisesTheMalwareNotification() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ServiceController<APService> service = ScanJobs.startService(app);
        File apk = ScanJobs.apk(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk"), true);
        ContentValues download = new ContentValues();
        download.put(MediaStore.MediaColumns.DATA, apk.getPath());
        app.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, download);

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = await(() -> shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> RealTimeProtectionReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null));
        shadowOf(alarms).fireAlarm(alarm);
        Notification alert = await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> "guard_notif_channel_malware".equals(n.getChannelId())).findFirst().orElse(null));
        assertEquals(app.getString(R.string.remove), alert.actions[0].title.toString());
        service.destroy();
    }
}
