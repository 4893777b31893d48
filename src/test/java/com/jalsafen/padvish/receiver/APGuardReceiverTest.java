package com.jalsafen.padvish.receiver;

import static com.jalsafen.padvish.ScanJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class APGuardReceiverTest extends DatabaseTest {

    // Scan on install: the guard APService registers hears the install and APService scans the app.
    @Test
    public void installedEicarAppIsReportedAndIgnoreKeepsIt() throws Exception {
        ServiceController<APService> service = ScanJobs.startService(app);
        ScanJobs.install(app, "com.example.game", ScanJobs.apk(new File(app.getCacheDir(), "game.apk"), true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        service.withIntent(await(() -> ScanJobs.startedService(app, "message_scan_after_install_extra_key"))).startCommand(0, 2);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = await(() -> shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "guard_notif_channel_malware".equals(n.getChannelId())).findFirst().orElse(null));
        assertNotNull(alert);
        List<MalwareEntity> found = afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares);
        assertEquals("com.example.game", found.get(0).getPackageName());
        assertEquals("EICAR-Test-File", found.get(0).getDescription());

        alert.actions[1].actionIntent.send(); // Ignore
        assertTrue(await(() -> shadowOf(notifications).getAllNotifications().stream()
                .noneMatch(n -> "guard_notif_channel_malware".equals(n.getChannelId()))));
        assertNotNull(app.getPackageManager().getPackageInfo("com.example.game", 0));
        service.destroy();
    }

    @Test
    public void appRemovedBeforeItsScanIsNotReportedSafe() throws Exception {
        ServiceController<APService> service = ScanJobs.startService(app);
        ScanJobs.install(app, "com.example.game", ScanJobs.apk(new File(app.getCacheDir(), "game.apk"), false));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        Intent scan = await(() -> ScanJobs.startedService(app, "message_scan_after_install_extra_key"));
        shadowOf(app.getPackageManager()).removePackage("com.example.game");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Supplier<List<Notification>> guard = () -> shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "guard_notif_channel".equals(n.getChannelId())).collect(Collectors.toList());
        service.withIntent(scan).startCommand(0, 2);
        // The progress shows first; its outcome waits for the main looper.
        for (int wait = 0; wait < 500 && guard.get().isEmpty(); wait++) Thread.sleep(20);
        await(() -> guard.get().stream().noneMatch(n -> n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)));
        assertEquals(List.of(), guard.get());
        service.destroy();
    }

    @Test
    public void installingAnAppWithAStyledLabelStartsItsScan() throws Exception {
        ServiceController<APService> service = ScanJobs.startService(app);
        ScanJobs.install(app, "com.example.game", ScanJobs.apk(new File(app.getCacheDir(), "game.apk"), false));
        SpannableString label = new SpannableString("Game");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.game").applicationInfo.nonLocalizedLabel = label;

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        assertNotNull(await(() -> ScanJobs.startedService(app, "message_scan_after_install_extra_key")));
        service.destroy();
    }
}
