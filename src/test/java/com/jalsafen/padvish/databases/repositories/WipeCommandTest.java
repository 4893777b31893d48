package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.jalsafen.padvish.app.services.servicetask.antithefttask.WipeCommand;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDevicePolicyManager;

public class WipeCommandTest extends DatabaseTest {
    @Test
    public void wipeOnlyWhenTheWipeOptionIsOn() throws Exception {
        ShadowDevicePolicyManager policy = shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE));
        policy.setActiveAdmin(new ComponentName(app, APAdminReceiver.class));
        AntiTheftSettingsViewModel settings = new AntiTheftSettingsViewModel(app);
        settings.insert(new AntiTheftSettingEntity("secret", false, false));
        afterWrites(() -> {
            new WipeCommand(app, "09120000000").run();
            return null;
        });
        assertEquals(0, policy.getWipeCalledTimes());

        AntiTheftSettingEntity setting = afterWrites(() -> settings.getCloneAllSettings().blockingGet()).get(0);
        setting.setWipeStatus(true);
        settings.update(setting);
        afterWrites(() -> {
            new WipeCommand(app, "09120000000").run();
            return null;
        });
        assertEquals(1, policy.getWipeCalledTimes());
    }
}
