package com.jalsafen.padvish.app.scanner.afterinstall;

import static com.jalsafen.padvish.ScanJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.File;
import java.util.List;

public class APActivityAppScanAfterInstallScanningTest extends DatabaseTest {

    // The on-demand scan of one app, from its screen in app protection.
    @Test
    public void scanOfAnEicarAppStoresTheMalwareNameAsItsDescription() throws Exception {
        APServiceBase.callStartEngine(Robolectric.buildService(APService.class).get());
        ScanJobs.install(app, "com.example.game", ScanJobs.apk(new File(app.getCacheDir(), "game.apk"), true));
        try (ActivityScenario<APActivityAppProtectionItemInfo> info = ActivityScenario.launch(new Intent(app, APActivityAppProtectionItemInfo.class)
                .putExtra("com.jalsafen.padvish_APPS_PACKAGE_NAME_KEY", "com.example.game"))) {
            info.onActivity(screen -> screen.findViewById(R.id.fab_app_scan_in_app_protection_item_info).performClick());
        }
        try (ActivityScenario<APActivityAppScanAfterInstallScanning> scan = ActivityScenario.launch(shadowOf(app).getNextStartedActivity())) {
            await(() -> scan.getState() == Lifecycle.State.DESTROYED);
        }

        List<MalwareEntity> found = afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares);
        assertEquals("EICAR-Test-File", found.get(0).getDescription());
        assertEquals("malware", found.get(0).getSeverity());
    }
}
