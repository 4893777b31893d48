package com.jalsafen.padvish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APScanerTest {

    @Test
    public void engineFindsEicarAndPassesACleanFile() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // as APServiceBase.startEngine: the asset becomes <dataDir>/apav_003.dat, then the engine starts
        File dir = context.getFilesDir().getParentFile();
        try (InputStream in = context.getAssets().open("signatures.apbundle")) {
            Files.copy(in, new File(dir, "apav_003.dat").toPath());
        }
        APScaner scanner = new APScaner(context);
        scanner.applicationStart(dir + "/");

        File eicar = new File(context.getCacheDir(), "eicar.com");
        Files.write(eicar.toPath(), ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")
                .getBytes(StandardCharsets.US_ASCII));
        File clean = new File(context.getCacheDir(), "clean.txt");
        Files.write(clean.toPath(), "nothing to see".getBytes(StandardCharsets.US_ASCII));

        assertArrayEquals(new String[] {"malware", "EICAR-Test-File", "80", "Scanner"},
                scanner.doFileScan(eicar.getPath()));
        assertNull(scanner.doFileScan(clean.getPath()));
    }
}
