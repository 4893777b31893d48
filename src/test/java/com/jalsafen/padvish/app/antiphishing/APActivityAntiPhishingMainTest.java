package com.jalsafen.padvish.app.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class APActivityAntiPhishingMainTest extends DatabaseTest {
    @Test
    public void switchingOnWithoutAccessibilityAsksForItAndItsButtonOpensTheSettings() {
        Intent[] next = new Intent[1];
        try (ActivityScenario<APActivityAntiPhishingMain> main = ActivityScenario.launch(APActivityAntiPhishingMain.class)) {
            main.onActivity(a -> {
                ((ViewGroup) a.findViewById(R.id.sbg_on_off_antiphishing_in_antiphishingmain)).getChildAt(0).performClick();
                next[0] = shadowOf(a).getNextStartedActivity();
            });
        }
        assertEquals(APActivityAntiPhishingAccessibilityPermission.class.getName(), next[0].getComponent().getClassName());
        try (ActivityScenario<Activity> permission = ActivityScenario.launch(next[0])) {
            permission.onActivity(a -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                dialog.findViewById(R.id.btn_enable_in_dialog_anti_phishing_permission).performClick();
                assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
            });
        }
    }
}
