package com.jalsafen.padvish.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.utilities.datastructure.ManifestModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanUtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void manifestOfApkBuiltByAapt() throws Exception {
        File manifest = folder.newFile("AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.sample\" android:versionCode=\"7\" android:versionName=\"1.2\">"
                + "<uses-permission android:name=\"android.permission.SEND_SMS\"/>"
                + "<application><activity android:name=\".Main\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/>"
                + "<category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(folder.getRoot(), "sample.apk");
        Process aapt = new ProcessBuilder("/usr/bin/aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());

        ManifestModel model = ScanUtilities.getManifestData(apk.getPath(), ApplicationProvider.getApplicationContext());
        assertTrue(model.isParsable());
        assertEquals("com.example.sample", model.getPackageName());
        assertEquals("1.2", model.getVersionName());
        assertEquals("7", model.getVersionCode());
        assertEquals("android.permission.send_sms", Utilities.getListAsString(model.getPermissions()));
        assertEquals("android.intent.action.main,android.intent.category.launcher", Utilities.getListAsString(model.getIntents()));
    }

    @Test
    public void notAnApkIsNotParsable() throws Exception {
        File notApk = folder.newFile("notes.txt");
        Files.write(notApk.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        assertFalse(ScanUtilities.getManifestData(notApk.getPath(), ApplicationProvider.getApplicationContext()).isParsable());
    }

    @Test
    public void installedAppThatAsksForNoPermissionHasNone() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = folder.newFile("notes.apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(notes);

        ManifestModel model = ScanUtilities.getManifestData(notes.applicationInfo.sourceDir, app);
        assertFalse(model.isParsable());
        assertEquals("com.example.notes", model.getPackageName());
        assertEquals(Collections.emptyList(), model.getPermissions());
    }
}
