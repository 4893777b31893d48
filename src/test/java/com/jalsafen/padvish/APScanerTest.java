package com.jalsafen.padvish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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

    @Test
    public void entryThatCannotBeReadDoesNotHideEicarInALaterEntry() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        APScaner scanner = ScanJobs.startEngine(context);

        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput("a stream that never ends".getBytes(StandardCharsets.US_ASCII));
        byte[] cut = new byte[64];
        cut = Arrays.copyOf(cut, deflater.deflate(cut, 0, cut.length, Deflater.SYNC_FLUSH));
        CRC32 crc = new CRC32();
        crc.update(cut);
        ZipEntry broken = new ZipEntry("assets/readme.txt");
        broken.setMethod(ZipEntry.STORED);
        broken.setSize(cut.length);
        broken.setCrc(crc.getValue());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(broken);
            zip.write(cut);
            zip.putNextEntry(new ZipEntry("assets/eicar.com"));
            zip.write(ScanJobs.EICAR.getBytes(StandardCharsets.US_ASCII));
        }
        byte[] apk = bytes.toByteArray();
        // the first entry's data is an unfinished deflate stream: mark it deflated in both headers
        apk[8] = ZipEntry.DEFLATED;
        for (int i = 0; ; i++)
            if (apk[i] == 'P' && apk[i + 1] == 'K' && apk[i + 2] == 1 && apk[i + 3] == 2) {
                apk[i + 10] = ZipEntry.DEFLATED;
                break;
            }
        File file = new File(context.getCacheDir(), "app.apk");
        Files.write(file.toPath(), apk);

        assertArrayEquals(new String[] {"malware", "EICAR-Test-File", "80", "Scanner"},
                scanner.doFileScan(file.getPath()));
    }
}
