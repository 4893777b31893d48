package com.jalsafen.padvish.app.update.bundleupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;


import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StandaloneUpdateBundleProcessTest {

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    @Test
    public void newerBundleIsDownloadedAndTheEngineReportsIt() throws Exception {
        // Started once Robolectric has installed its TLS provider, which the servers then use.
        StandIns.start();
        Context context = ApplicationProvider.getApplicationContext();
        APScaner scanner = ScanJobs.startEngine(context); // the shipped bundle is 1.0.1

        new StandaloneUpdateBundleProcess(context).startUpdateProcess();
        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(context);
        String updated = context.getString(R.string.last_bundle_update_time);
        for (int i = 0; i < 200 && prefs.getLong(updated, 0) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.0.2", scanner.getSignatureDBVersion());
        assertEquals(1766000000000L, scanner.getNativeBundleTimeStamp());
    }
}
