package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.jalsafen.padvish.app.APActivityMainTest;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import standins.StandIns;

public class SendClientCloudToAnalyzerCloudRunnableTest extends DatabaseTest {

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    /** What the analyzer stand-in received since the given time, all requests together. */
    private static String receivedSince(long since) throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = new File(StandIns.DIR, "analyzer").listFiles();
        for (File f : files == null ? new File[0] : files)
            if (f.lastModified() >= since) all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        return all.toString();
    }

    @Test
    public void firstRunSendsTheInstalledAppsToTheAnalyzerCloud() throws Exception {
        // Started once Robolectric's TLS provider is in place.
        StandIns.start();
        long since = System.currentTimeMillis() / 1000 * 1000;
        // An installed app with its APK, as aapt builds one.
        File manifest = new File(app.getCacheDir(), "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.notes\" android:versionCode=\"3\" android:versionName=\"1.3\"/>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(app.getCacheDir(), "notes.apk");
        assertEquals(0, new ProcessBuilder("/usr/bin/aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(notes);

        APActivityMainTest.launchLoggedIn(app);
        ClientCloudRepository table = new ClientCloudRepository(app);
        for (int i = 0; i < 250 && afterWrites(() -> table.getAppClientCloud("com.example.notes")) == null; i++) Thread.sleep(20);
        assertEquals(apk.getPath(), afterWrites(() -> table.getAppClientCloud("com.example.notes")).getFileAddress());

        UUID cloudWorker = WorkManager.getInstance(app).getWorkInfosForUniqueWork("CLOUD_WORKER").get().get(0).getId();
        shadowOf(app).clearStartedServices();
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(cloudWorker);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(APService.class.getName(), start.getComponent().getClassName());
        ServiceController<APService> service = Robolectric.buildService(APService.class, start).create();
        // The running service is what a bind to it reaches (the crash-log send binds).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APService.class), service.get().onBind(start));
        service.startCommand(0, 1);
        for (int i = 0; i < 250 && !receivedSince(since).contains(apk.getPath()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(receivedSince(since).contains(apk.getPath()));
    }
}
