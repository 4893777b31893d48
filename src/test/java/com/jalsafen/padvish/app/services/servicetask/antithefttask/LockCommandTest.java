package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@RunWith(RobolectricTestRunner.class)
public class LockCommandTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final ShadowDevicePolicyManager policy = shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE));

    @Before
    public void newProcess() throws ReflectiveOperationException {
        DatabaseTest.newProcess(app);
    }

    @Test
    public void lockCommandLocksOnlyWithDeviceAdmin() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        new LockCommand(app, null, "09120000000").run();
        assertFalse(keyguard.isKeyguardLocked());

        policy.setActiveAdmin(new ComponentName(app, APAdminReceiver.class));
        new LockCommand(app, null, "09120000000").run();
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void findStartsTheLocationFinderForTheSender() {
        new FindCommand(app, null, "09120000000").run();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.jalsafen.padvish.app.antitheft.location.APNewLocationService", started.getComponent().getClassName());
        assertEquals("09120000000", started.getStringExtra("sendernum"));
    }

    @Test
    public void senderNumbersAndCommandWords() {
        assertEquals(AntiTheftUtilities.getPureNumber("09121234567"), AntiTheftUtilities.getPureNumber("+98 912 123 4567"));
        assertTrue(AntiTheftUtilities.smsPotentiallyHasCommand("secret Lock"));
        assertFalse(AntiTheftUtilities.smsPotentiallyHasCommand("see you at the locker"));
    }
}
