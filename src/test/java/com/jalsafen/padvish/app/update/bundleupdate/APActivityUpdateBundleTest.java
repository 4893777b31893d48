package com.jalsafen.padvish.app.update.bundleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.padvish.antivirus.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Test;

import standins.StandIns;

public class APActivityUpdateBundleTest extends DatabaseTest {

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    @Test
    public void screenShowsTheInstalledBundlesDate() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ScanJobs.startEngine(context); // the shipped bundle's timestamp is 1765900000 s

        try (ActivityScenario<APActivityUpdateBundle> scenario = ActivityScenario.launch(APActivityUpdateBundle.class)) {
            scenario.onActivity(a -> assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(1765900000000L)),
                    ((TextView) a.findViewById(R.id.txt_bundle_database_version_fill)).getText().toString()));
        }
    }

    @Test
    public void anUpdateThatEndsWhileTheAppIsInTheBackgroundShowsItsResultOnReturn() throws Exception {
        StandIns.start();
        ScanJobs.startEngine(app);
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis()); // signed in: the trial runs
        LicenseUtilities.initializeTrialLicenseTiming(app);

        try (ActivityScenario<APActivityUpdateBundle> scenario = ActivityScenario.launch(APActivityUpdateBundle.class)) {
            scenario.onActivity(a -> a.findViewById(R.id.btn_update_bundle_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle).performClick());
            scenario.moveToState(Lifecycle.State.CREATED); // the user goes home while it downloads
            for (int second = 0; second < 25; second++) { // the bar takes 15 to 20 s, then a 2 s pause
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }
            scenario.moveToState(Lifecycle.State.RESUMED);
            scenario.onActivity(a -> assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fr_layout) instanceof APFragmentResultUpdateBundle));
        }
    }
}
