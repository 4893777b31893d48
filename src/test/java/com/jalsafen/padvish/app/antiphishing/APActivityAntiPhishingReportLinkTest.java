package com.jalsafen.padvish.app.antiphishing;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import androidx.test.core.app.ActivityScenario;

import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APActivityAntiPhishingReportLinkTest {
    @Test
    public void submitRejectsAnEmptyOrMalformedUrlAndAcceptsAWebUrl() {
        try (ActivityScenario<APActivityAntiPhishingReportLink> scenario = ActivityScenario.launch(APActivityAntiPhishingReportLink.class)) {
            scenario.onActivity(activity -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                EditText url = dialog.findViewById(R.id.et_field_url_in_layout_dialog_anti_phishing);
                Runnable submit = () -> dialog.findViewById(R.id.btn_submit_report_in_layout_dialog_anti_phishing).performClick();

                submit.run();
                assertEquals(activity.getString(R.string.txt_empty_et_in_anti_phishing_link), ShadowToast.getTextOfLatestToast());
                url.setText("not a link");
                submit.run();
                assertEquals(activity.getString(R.string.txt_valid_et_in_anti_phishing_link), ShadowToast.getTextOfLatestToast());
                url.setText("https://pay.example.com/gateway");
                submit.run();
                assertEquals(2, ShadowToast.shownToastCount()); // nothing is sent, and no toast
            });
        }
    }
}
