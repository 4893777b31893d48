package com.jalsafen.padvish.app.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.databases.repositories.AntiTheftSettingsRepository;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

public class APActivityAntiTheftMainTest extends DatabaseTest {

    /** Lets the database, Rx and the main looper run until done is true. */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int wait = 0; wait < 250 && !done.call(); wait++) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks a button of the main screen and opens the dialog screen it starts. */
    private static ActivityScenario<Activity> open(ActivityScenario<APActivityAntiTheftMain> main, int button) {
        Intent[] next = new Intent[1];
        main.onActivity(a -> {
            a.findViewById(button).performClick();
            next[0] = shadowOf(a).getNextStartedActivity();
        });
        return ActivityScenario.launch(next[0]);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    // What SMSAnalyzer reads, off the main thread as it reads them.
    private List<AntiTheftSettingEntity> settings() throws Exception {
        return afterWrites(() -> new AntiTheftSettingsRepository(app).getCloneSettingsWithDelay());
    }

    private List<AntiTheftContactEntity> contacts() throws Exception {
        return afterWrites(() -> new AntiTheftContactsRepository(app).getCloneContactsWithDelay());
    }

    @Test
    public void keywordAndTrustedNumberSetHereAreWhatSmsAnalyzerReads() throws Exception {
        ActivityScenario<APActivityAntiTheftMain> main = ActivityScenario.launch(APActivityAntiTheftMain.class);
        String[] keyword = new String[1];
        until(() -> {
            main.onActivity(a -> keyword[0] = ((TextView) a.findViewById(R.id.tv_sms_keyword_in_antitheftmain)).getText().toString());
            return !keyword[0].isEmpty() && settings().size() == 1;
        });

        ActivityScenario<Activity> keywordDialog = open(main, R.id.btn_end_sms_keyword_in_antitheftmain);
        keywordDialog.onActivity(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog, R.id.et_current_keyword_in_layoutdialogantitheftsmskeyword, keyword[0]);
            type(dialog, R.id.et_new_keyword_in_layoutdialogantitheftsmskeyword, "secret");
            type(dialog, R.id.et_confirm_keyword_in_layoutdialogantitheftsmskeyword, "secret");
            dialog.findViewById(R.id.btn_change_in_layoutdialogantitheftsmskeyword).performClick();
        });
        until(() -> "secret".equals(settings().get(0).getKeyword()));
        assertEquals("secret", settings().get(0).getKeyword());

        ActivityScenario<Activity> trustedDialog = open(main, R.id.btn_end_trust_number_in_antitheftmain);
        trustedDialog.onActivity(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog, R.id.et_phone_number_in_layout_activity_dialog_in_apactivityantithefttrustedinfos, "09120000000");
            dialog.findViewById(R.id.iv_add_item_in_layout_activity_dialog_in_apactivityantithefttrustedinfos).performClick();
        });
        until(() -> !contacts().isEmpty());
        assertEquals("09120000000", contacts().get(0).getTrustedContact());
    }

    @Test
    public void openingTheScreenKeepsTheStoredWipeAndSimChangeOptions() throws Exception {
        new AntiTheftSettingsViewModel(app).insert(new AntiTheftSettingEntity("secret", true, true));
        afterWrites(() -> null);

        ActivityScenario<APActivityAntiTheftMain> main = ActivityScenario.launch(APActivityAntiTheftMain.class);
        boolean[] shown = new boolean[1];
        until(() -> {
            main.onActivity(a -> shown[0] = ((CheckBox) a.findViewById(R.id.cb_sim_change_alarm_in_antitheftmain)).isChecked());
            return shown[0];
        });
        int[] rounds = {0};
        until(() -> ++rounds[0] > 20); // lets any save the boxes started reach the table

        assertTrue(settings().get(0).isWipeStatus());
        assertTrue(settings().get(0).isSimChangeStatus());
        main.onActivity(a -> {
            for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; )
                assertNotEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next.getAction());
        });
    }

    @Test
    public void reopenedWhileOnTheRemoveButtonOpensTheRemovePasswordDialog() throws Exception {
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.sharedpreferences_key_for_anti_theft_enable), true)
                .putBoolean(app.getString(R.string.sharedpreferences_key_for_anti_theft_password_login_is_set), true).commit();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, APAdminReceiver.class));
        shadowOf(app).grantPermissions(PermissionUtil.getModulePermission(PermissionUtil.ModulePermissions.ANTI_THEFT).toArray(new String[0]));

        ActivityScenario<APActivityAntiTheftMain> main = ActivityScenario.launch(APActivityAntiTheftMain.class);
        main.onActivity(a -> {
            assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_status_value_disable_in_antitheftmain).getVisibility());
            while (shadowOf(a).getNextStartedActivity() != null) ; // screens the enabling path asks for (GPS)
        });
        open(main, R.id.btn_remove_password_in_antitheftmain)
                .onActivity(a -> assertTrue(a instanceof APActivityDialogAntiTheftRemovePassword));
    }
}
