package com.jalsafen.padvish.app.scanner.beforeinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class APActivityAppScanBeforeInstallScanningTest extends DatabaseTest {

    // Scan before install: an APK opened for viewing goes to the scanning screen the manifest names for it.
    @Test
    public void anEicarApkIsDangerousAndACleanOneSafe() throws Exception {
        APServiceBase.callStartEngine(Robolectric.buildService(APService.class).get());
        ShadowEnvironment.addExternalDir("sdcard"); // a device's shared storage, read by the all-files check
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE); // all-files access, as granted in the settings
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        assertEquals(APActivityAppScanBeforeInstallDangerResult.class.getName(), resultOfOpening(ScanJobs.apk(new File(downloads, "game.apk"), true)));
        assertEquals(APActivityAppScanBeforeInstallSafeResult.class.getName(), resultOfOpening(ScanJobs.apk(new File(downloads, "notes.apk"), false)));
    }

    @Test
    public void allFilesAccessGrantedInTheSettingsLetsTheScanRun() throws Exception {
        APServiceBase.callStartEngine(Robolectric.buildService(APService.class).get());
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT); // all-files access not granted yet
        File apk = ScanJobs.apk(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk"), true);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        try (ActivityScenario<APActivityAppScanBeforeInstallScanning> scan = ActivityScenario.launch(view.setClass(app, APActivityAppScanBeforeInstallScanning.class))) {
            scan.onActivity(activity -> {
                Intent settings = shadowOf(app).getNextStartedActivity();
                assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
                appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null); // the user pressed back in the settings
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent result = shadowOf(app).getNextStartedActivity();
            assertNotNull("no result screen started", result);
            assertEquals(APActivityAppScanBeforeInstallDangerResult.class.getName(), result.getComponent().getClassName());
        }
    }

    private String resultOfOpening(File apk) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        try (ActivityScenario<APActivityAppScanBeforeInstallScanning> scan = ActivityScenario.launch(view.setClassName(app, handler.activityInfo.name))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the result screen opens 6 s after the scan
            return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        }
    }
}
