package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class APActivityDialogLoginCorpTest {

    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void passwordSetInTheSetDialogIsTheOnlyOneLoginAccepts() {
        ActivityScenario<APActivityDialogSetPasswordLoginCorp> set = ActivityScenario.launchActivityForResult(APActivityDialogSetPasswordLoginCorp.class);
        set.onActivity(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog, R.id.et_new_password_in_set_password_corp, "4321");
            type(dialog, R.id.et_confirm_password_in_set_password_corp, "4321");
            dialog.findViewById(R.id.btn_submit_in_set_password_corp).performClick();
        });
        assertEquals(Activity.RESULT_OK, set.getResult().getResultCode());
        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(app);
        assertTrue(prefs.getBoolean(app.getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password), false));
        String stored = prefs.getString(app.getString(R.string.sharedpreferences_key_for_login_set_password_corp), "");
        assertFalse(stored.isEmpty() || stored.contains("4321"));

        ActivityScenario<APActivityDialogLoginCorp> login = ActivityScenario.launchActivityForResult(APActivityDialogLoginCorp.class);
        login.onActivity(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog, R.id.et_current_password_in_login_corp_login_password, "1234");
            dialog.findViewById(R.id.btn_login_in_login_password_corp).performClick();
            assertFalse(a.isFinishing());
            type(dialog, R.id.et_current_password_in_login_corp_login_password, "4321");
            dialog.findViewById(R.id.btn_login_in_login_password_corp).performClick();
        });
        assertEquals(Activity.RESULT_OK, login.getResult().getResultCode());
    }
}
