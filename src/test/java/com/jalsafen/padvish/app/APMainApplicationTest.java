package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.modules.logging.ExceptionHandler;
import com.jalsafen.padvish.utilities.LicenseUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APMainApplicationTest {

    @Test
    public void processStartRunsTheManifestApplication() {
        // Robolectric starts the process from the manifest, as Android does.
        APMainApplication app = ApplicationProvider.getApplicationContext();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertNotNull(app.userRepository);
        assertNotNull(app.networkStateRepository);
        // No user yet: no trial.
        assertEquals(0, LicenseUtilities.isTrialLicenseActive(app));

        // A user who logged in two days ago; the next start of the process begins the trial.
        long loginTime = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", loginTime);
        app.onCreate();
        assertEquals(loginTime, LicenseUtilities.getTrialLicenseInfo(app)[0]);
        assertEquals(18, LicenseUtilities.isTrialLicenseActive(app));
    }
}
