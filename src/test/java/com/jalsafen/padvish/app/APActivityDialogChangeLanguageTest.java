package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.antitheft.APActivityAntiTheftControlPanel;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APActivityDialogChangeLanguageTest {

    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    @Test
    public void choosingFarsiStoresItAndTheNextScreenIsPersian() {
        try (ActivityScenario<APActivityDialogChangeLanguage> scenario = ActivityScenario.launch(APActivityDialogChangeLanguage.class)) {
            scenario.onActivity(a -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((RadioGroup) dialog.findViewById(R.id.rg_in_dialog_change_language)).check(R.id.rb_farsi_in_dialog_change_language);
                dialog.findViewById(R.id.btn_change_in_dialog_change_language).performClick();
            });
        }
        assertEquals("fa", Utilities.getEncryptedSharedPreferences(app)
                .getString(app.getString(R.string.sharedpreferences_for_settings_language_show_choose_language), null));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(APActivityMain.class.getName(), restart.getComponent().getClassName());

        // A later start of the app: the device's English settings, and the stored choice.
        RuntimeEnvironment.setQualifiers("en-rUS");
        try (ActivityScenario<APActivityAntiTheftControlPanel> next = ActivityScenario.launch(APActivityAntiTheftControlPanel.class)) {
            next.onActivity(a -> {
                assertEquals("fa", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
                assertTrue(a.getResources().getBoolean(R.bool.is_right_to_left));
                assertEquals(View.LAYOUT_DIRECTION_RTL, a.getWindow().getDecorView().getLayoutDirection());
                // A label the layout gives, and a message the code takes from strings.xml (lock with no number).
                assertEquals("آژیر", ((TextView) a.findViewById(R.id.tv_alarm_in_antitheftcontrolpanel)).getText().toString());
                a.findViewById(R.id.ib_lock_in_antitheftcontrolpanel).performClick();
                assertEquals("شماره تلفن و کلمه کلیدی را وارد کنید.", ShadowToast.getTextOfLatestToast());
            });
        }
    }
}
