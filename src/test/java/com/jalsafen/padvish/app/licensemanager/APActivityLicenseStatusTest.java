package com.jalsafen.padvish.app.licensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.APMainApplication;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.padvish.antivirus.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class APActivityLicenseStatusTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    @Before
    public void device() throws Exception {
        // Started once Robolectric has installed its TLS provider, which the servers then use.
        StandIns.start();
        // A device always has an id (the licence key is its MD5), and grants these at install.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(app).grantPermissions(PermissionUtil.getListOfNecessaryPermissions().toArray(new String[0]));
    }

    @After
    public void processEnds() throws ReflectiveOperationException {
        // The singleton must not outlive this test's process.
        Field instance = LicenseUtilities.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserSeesTheTrialWithItsRemainingDays() {
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis() - 2 * DAY);
        Robolectric.buildActivity(APActivityLicenseStatus.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(app.getString(R.string.txt_license_manager_trial),
                text(dialog, R.id.tv_license_type_in_licensestatusdialog_in_apactivitylicenseStatus));
        assertEquals(app.getString(R.string.txt_license_manager_padvish_active),
                text(dialog, R.id.tv_lisence_status_in_licensestatusdialog_in_apactivitylicenseStatus));
        assertEquals(String.format(app.getString(R.string.txt_remain_day), "18"),
                text(dialog, R.id.tv_license_remaining_days_in_licensestatusdialog_in_apactivitylicenseStatus));
    }

    @Test
    public void wellFormedSerialIsRefusedByTheServerAndNothingIsStored() throws Exception {
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis());
        Robolectric.buildActivity(APActivityLicenseEnterSerialNumber.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_enter_license_serial_number_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber))
                .setText("AB12C-34DEF-5GH67-IJ89K-LMN01");
        dialog.findViewById(R.id.btn_activate_license_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber)
                .performClick();

        int id = R.id.tv_warning_message_for_authorizing_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber;
        String waiting = app.getString(R.string.txt_license_manager_serial_number_wait_for_authorize);
        for (int i = 0; i < 200 && waiting.equals(text(dialog, id)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.txt_license_manager_entered_serial_number_is_invalid), text(dialog, id));
        assertEquals("", LicenseUtilities.getLicenseInfo(app)[2]); // no serial stored
        assertFalse(LicenseUtilities.isLegacyEditionLicenseActive(app));
    }
}
