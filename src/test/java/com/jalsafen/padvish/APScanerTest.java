package com.jalsafen.padvish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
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
        APScaner scanner = ScanJobs.startEngine(context);

        File eicar = new File(context.getCacheDir(), "eicar.com");
        Files.write(eicar.toPath(), ScanJobs.EICAR.getBytes(StandardCharsets.US_ASCII));
        File clean = new File(context.getCacheDir(), "clean.txt");
        Files.write(clean.toPath(), "nothing to see".getBytes(StandardCharsets.US_ASCII));

        assertArrayEquals(new String[] {"malware", "EICAR-Test-File", "80", "Scanner"},
                scanner.doFileScan(eicar.getPath()));
        assertNull(scanner.doFileScan(clean.getPath()));
    }
}
