package com.jalsafen.padvish.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.APMainApplication;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.enums.LicenseStatus;
import com.jalsafen.padvish.utilities.enums.LicenseType;
import com.padvish.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseUtilitiesTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    @Before
    public void newProcess() throws ReflectiveOperationException {
        DatabaseTest.newProcess(app);
    }

    private void loggedInDaysAgo(int days) {
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis() - days * DAY);
        LicenseUtilities.initializeTrialLicenseTiming(app);
    }

    @Test
    public void freshInstallHasNoLicence() {
        assertEquals(0, LicenseUtilities.isTrialLicenseActive(app));
        assertFalse(LicenseUtilities.isLegacyEditionLicenseActive(app));
        assertFalse(LicenseUtilities.getInstance(app).hasAnyActiveLicense());
        assertEquals(LicenseStatus.INACTIVE, LicenseUtilities.getInstance(app).getLicenseInfoFromSharedPrefs().getLicenseStatus());
    }

    @Test
    public void trialBegunTwentyOneDaysAgoHasExpired() {
        loggedInDaysAgo(21);
        assertEquals(-1, LicenseUtilities.isTrialLicenseActive(app));
        assertFalse(LicenseUtilities.getInstance(app).hasAnyActiveLicense());
        assertEquals(LicenseType.BAZAAR_HOME_ORDINARY_EDITION_TRIAL, LicenseUtilities.getInstance(app).getLicenseInfoFromSharedPrefs().getLicenseType());
        assertEquals(LicenseStatus.EXPIRED, LicenseUtilities.getInstance(app).getLicenseInfoFromSharedPrefs().getLicenseStatus());
    }

    @Test
    public void clockSetBackBeforeTheLastCheckpointIsRefused() {
        loggedInDaysAgo(5);
        LicenseUtilities.getInstance(app).setCheckpoint();
        // The last checkpoint lies two days after the clock's time now: the clock was set back.
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putLong(app.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_1),
                        System.currentTimeMillis() + 2 * DAY)
                .commit();
        assertEquals(-3, LicenseUtilities.isTrialLicenseActive(app));
        assertFalse(LicenseUtilities.getInstance(app).hasAnyActiveLicense());
    }
}
