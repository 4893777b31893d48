package com.jalsafen.padvish.app.update.applicationupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.app.APActivityMainTest;
import com.jalsafen.padvish.app.APMainApplication;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerImplTest {

    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    @Test
    public void drawerUpdateWithNoNewerReleaseShowsUpdateNotAvailable() throws Exception {
        // Started once Robolectric has installed its TLS provider, which the servers then use.
        StandIns.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putLong(app.getString(R.string.last_app_upgrade_time), System.currentTimeMillis())
                .commit();

        ActivityScenario<APActivityMain> scenario = APActivityMainTest.launchLoggedIn(app);
        scenario.onActivity(main -> main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nv_in_menu_drawer_apactivitymain))
                .getMenu().findItem(R.id.nav_item_app_update_in_menu_apactivitymain)));

        String shown = null;
        for (int i = 0; i < 200 && !APActivityUpdateNotAvailable.class.getName().equals(shown); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) shown = next.getComponent().getClassName();
        }
        assertEquals(APActivityUpdateNotAvailable.class.getName(), shown);
    }
}
