package com.jalsafen.padvish.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hashesOfKnownFileAndString() throws Exception {
        File file = folder.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        String path = file.getAbsolutePath();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utilities.getMD5Hash(path).toString());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utilities.getSHA1Hash(path).toString());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utilities.getSHA256Hash(path).toString());
        assertEquals(Utilities.getSHA256Hash(path).toString(), Utilities.getSHA256Hash("abc", false).toString());
        assertEquals("", Utilities.getMD5Hash(path + ".missing").toString());
    }

    @Test
    public void versionsCompareByNumber() {
        assertEquals(1, Integer.signum(Utilities.versionCompare("3.22.10.1", "3.22.3.1015")));
        assertEquals(0, Utilities.versionCompare("3.22.3.1015", "3.22.3.1015"));
        assertEquals(-1, Integer.signum(Utilities.versionCompare("3.22", "3.22.3.1015")));
    }
}
