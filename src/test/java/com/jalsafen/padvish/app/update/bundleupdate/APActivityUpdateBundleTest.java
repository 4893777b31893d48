package com.jalsafen.padvish.app.update.bundleupdate;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.APScaner;
import com.padvish.antivirus.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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
        // as APServiceBase.startEngine: the shipped bundle (timestamp 1765900000 s) becomes <dataDir>/apav_003.dat
        File dir = context.getFilesDir().getParentFile();
        try (InputStream in = context.getAssets().open("signatures.apbundle")) {
            Files.copy(in, new File(dir, "apav_003.dat").toPath());
        }
        new APScaner(context).applicationStart(dir + "/");

        try (ActivityScenario<APActivityUpdateBundle> scenario = ActivityScenario.launch(APActivityUpdateBundle.class)) {
            scenario.onActivity(a -> assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(1765900000000L)),
                    ((TextView) a.findViewById(R.id.txt_bundle_database_version_fill)).getText().toString()));
        }
    }
}
