package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftContactsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An incoming SMS handed to APService as APSMSReceiver does, through SMSAnalyzer to LockCommand.
 */
public class SMSAnalyzerTest extends DatabaseTest {
    @Test
    public void lockOnlyWithTheKeywordFromATrustedNumber() throws Exception {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, APAdminReceiver.class));
        new AntiTheftContactsViewModel(app).insert(new AntiTheftContactEntity("09120000000", 0));
        new AntiTheftSettingsViewModel(app).insert(new AntiTheftSettingEntity("secret", false, false));
        afterWrites(() -> null);
        APService service = Robolectric.buildService(APService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APService.class), service.onBind(null));

        assertFalse(smsLocks(service, "09350000000", "secret lock"));
        assertFalse(smsLocks(service, "09120000000", "wrong lock"));
        assertTrue(smsLocks(service, "+98 912 000 0000", "Secret LOCK"));
    }

    @Test
    public void aTrustedSmsWhoseSecondWordIsNoCommandIsIgnoredAndUnbinds() throws Exception {
        new AntiTheftContactsViewModel(app).insert(new AntiTheftContactEntity("09120000000", 0));
        new AntiTheftSettingsViewModel(app).insert(new AntiTheftSettingEntity("secret", false, false));
        afterWrites(() -> null);
        APService service = Robolectric.buildService(APService.class).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APService.class), service.onBind(null));
        int unbound = shadowOf(app).getUnboundServiceConnections().size();

        assertFalse(smsLocks(service, "09120000000", "secret please lock"));
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /**
     * Starts the service with the receiver's intent, runs the main looper until SMSAnalyzer unbinds,
     * then gives a command it sent time to run.
     */
    private boolean smsLocks(APService service, String sender, String body) throws InterruptedException {
        Intent sms = new Intent(app, APService.class)
                .putExtra("message_anti_theft_sms_body_extra_key", body)
                .putExtra("message_anti_theft_sms_sender_number_extra_key", sender)
                .putExtra("message_anti_theft_sms_received_extra_key", 1);
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        service.onStartCommand(sms, 0, 1);
        for (int wait = 0; wait < 250 && shadowOf(app).getUnboundServiceConnections().size() == unbound; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        for (int wait = 0; wait < 25 && !keyguard.isKeyguardLocked(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return keyguard.isKeyguardLocked();
    }
}
