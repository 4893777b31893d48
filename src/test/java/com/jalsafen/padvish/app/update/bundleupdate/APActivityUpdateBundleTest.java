package com.jalsafen.padvish.app.update.bundleupdate;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.ScanJobs;
import com.padvish.antivirus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APActivityUpdateBundleTest {

    @Test
    public void screenShowsTheInstalledBundlesDate() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ScanJobs.startEngine(context); // the shipped bundle's timestamp is 1765900000 s

        try (ActivityScenario<APActivityUpdateBundle> scenario = ActivityScenario.launch(APActivityUpdateBundle.class)) {
            scenario.onActivity(a -> assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(1765900000000L)),
                    ((TextView) a.findViewById(R.id.txt_bundle_database_version_fill)).getText().toString()));
        }
    }
}
