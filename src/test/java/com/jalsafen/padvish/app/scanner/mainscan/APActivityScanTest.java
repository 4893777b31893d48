package com.jalsafen.padvish.app.scanner.mainscan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.app.APActivityMalwaresList;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ScanType;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class APActivityScanTest extends DatabaseTest {

    // A file scan of a chosen folder, with the engine started as APService starts it and a bundle updated today.
    @Test
    public void fileScanFindsEicarAndOpensTheMalwareList() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_DELETE_PACKAGES, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the alarm sound plays
        APServiceBase.callStartEngine(Robolectric.buildService(APService.class).get());
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putLong(app.getString(R.string.last_bundle_update_time), System.currentTimeMillis()).commit();
        File folder = new File(app.getCacheDir(), "downloads");
        folder.mkdirs();
        File eicar = new File(folder, "eicar.com");
        Files.write(eicar.toPath(), ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")
                .getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(folder, "clean.txt").toPath(), "nothing to see".getBytes(StandardCharsets.US_ASCII));

        ArrayList<String> chosen = new ArrayList<>(List.of(folder.getPath()));
        ActivityScenario<APActivityScan> scan = ActivityScenario.launch(new Intent(app, APActivityScan.class)
                .putExtra("scan_type_intent_extra_key", ScanType.FILE)
                .putStringArrayListExtra("selected_path_for_scan_intent_extra_key", chosen));
        for (int i = 0; i < 250 && scan.getState() != Lifecycle.State.DESTROYED; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(APActivityMalwaresList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        List<MalwareEntity> found = afterWrites(new MalwaresRepository(app)::watchAllActiveMalwares);
        assertEquals(1, found.size());
        assertEquals(eicar.getPath(), found.get(0).getFileAddress());
    }
}
