package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.jalsafen.padvish.app.introduction.APActivityIntroductionGreeting;
import com.jalsafen.padvish.app.user.LoginActivity;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APActivityMainTest {

    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    // As the launcher starts it. Like Android, the scenario skips onStart/onResume when onCreate
    // finishes the activity.
    private ActivityScenario<APActivityMain> launch() {
        return ActivityScenario.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private void introductionDone() {
        // As the wizard's onFinish stores it.
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.sharedpreference_key_for_show_introduction_wizard), false)
                .commit();
    }

    private void assertSentTo(ActivityScenario<APActivityMain> main, Class<?> next) {
        assertEquals(Lifecycle.State.DESTROYED, main.getState());
        assertEquals(next.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunGoesToTheIntroduction() {
        assertSentTo(launch(), APActivityIntroductionGreeting.class);
    }

    @Test
    public void introductionDoneWithNoUserGoesToLogin() {
        introductionDone();
        assertSentTo(launch(), LoginActivity.class);
    }

    @Test
    public void loggedInUserSeesTheHomeScreen() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        ShadowEnvironment.addExternalDir("sdcard"); // a device's shared storage, read by the all-files check
        introductionDone();
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis());

        ActivityScenario<APActivityMain> scenario = launch();
        assertEquals(Lifecycle.State.RESUMED, scenario.getState());
        scenario.onActivity(main -> {
            for (int id : new int[] {R.id.iv_junk_cleaner_in_apactivitymain, R.id.iv_scan_in_apactivitymain,
                    R.id.iv_app_protection_in_apactivitymain, R.id.iv_anti_phishing_in_apactivitymain,
                    R.id.iv_firewall_in_apactivitymain, R.id.iv_anti_theft_in_apactivitymain}) {
                View tile = main.findViewById(id);
                assertTrue(tile.isShown() && tile.hasOnClickListeners());
            }
        });
    }
}
