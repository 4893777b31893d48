package com.jalsafen.padvish.app.scanner.afterinstall;

import static com.jalsafen.padvish.ScanJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.appprotection.APActivityAppProtectionItemInfo;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

public class APActivityAppScanAfterInstallScanningTest extends DatabaseTest {

    private void scanAnEicarAppFromItsScreen() throws Exception {
        APServiceBase.callStartEngine(Robolectric.buildService(APService.class).get());
        ScanJobs.install(app, "com.example.game", ScanJobs.apk(new File(app.getCacheDir(), "game.apk"), true));
        try (ActivityScenario<APActivityAppProtectionItemInfo> info = ActivityScenario.launch(new Intent(app, APActivityAppProtectionItemInfo.class)
                .putExtra("com.jalsafen.padvish_APPS_PACKAGE_NAME_KEY", "com.example.game"))) {
            info.onActivity(screen -> screen.findViewById(R.id.fab_app_scan_in_app_protection_item_info).performClick());
        }
        try (ActivityScenario<APActivityAppScanAfterInstallScanning> scan = ActivityScenario.launch(shadowOf(app).getNextStartedActivity())) {
            await(() -> scan.getState() == Lifecycle.State.DESTROYED);
        }
    }

    // The on-demand scan of one app, from its screen in app protection.
    @Test
    public void scanOfAnEicarAppStoresTheMalwareNameAsItsDescription() throws Exception {
        scanAnEicarAppFromItsScreen();

        List<MalwareEntity> found = afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares);
        assertEquals("EICAR-Test-File", found.get(0).getDescription());
        assertEquals("malware", found.get(0).getSeverity());
    }

    @Test
    public void uninstallingTheFoundAppFromTheDangerDialogDeletesItsRecord() throws Exception {
        scanAnEicarAppFromItsScreen();
        assertEquals(1, afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares).size());

        try (ActivityScenario<APActivityAppScanAfterInstallDangerResult> danger = ActivityScenario.launch(shadowOf(app).getNextStartedActivity())) {
            danger.onActivity(screen -> {
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_uninstall_in_dialog_app_scan_after_install_danger_result).performClick();
                assertFalse(screen.isFinishing()); // it waits for the uninstaller's answer
                Intent uninstall = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
                assertTrue(uninstall.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
                shadowOf(app.getPackageManager()).removePackage("com.example.game");
                shadowOf(screen).receiveResult(uninstall, Activity.RESULT_OK, null);
                assertTrue(screen.isFinishing());
            });
        }
        assertTrue(afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares).isEmpty());
    }
}
