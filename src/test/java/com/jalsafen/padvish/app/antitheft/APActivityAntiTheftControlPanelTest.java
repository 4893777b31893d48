package com.jalsafen.padvish.app.antitheft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APActivityAntiTheftControlPanelTest {
    @Test
    public void lockOpensAnSmsToTheNumberWithKeywordAndCommand() {
        try (ActivityScenario<APActivityAntiTheftControlPanel> scenario = ActivityScenario.launch(APActivityAntiTheftControlPanel.class)) {
            scenario.onActivity(panel -> {
                ((EditText) panel.findViewById(R.id.et_keyword_in_antitheftcontrolpanel)).setText("secret");
                ((EditText) panel.findViewById(R.id.et_phone_number_in_antitheftcontrolpanel)).setText("09120000000");
                panel.findViewById(R.id.ib_lock_in_antitheftcontrolpanel).performClick();

                Intent sms = shadowOf(panel).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, sms.getAction());
                assertEquals("smsto:09120000000", sms.getDataString());
                assertEquals("secret lock", sms.getStringExtra("sms_body"));
            });
        }
    }
}
