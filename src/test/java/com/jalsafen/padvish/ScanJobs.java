package com.jalsafen.padvish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the scan-job tests share: APKs with or without the EICAR test file, an app installed from
 * one, APService started as Android starts it, and a wait that runs the main looper.
 */
public final class ScanJobs {
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** As APServiceBase.startEngine: the shipped bundle becomes <dataDir>/apav_003.dat, then the engine starts. */
    public static APScaner startEngine(Context context) throws IOException {
        File dir = context.getFilesDir().getParentFile();
        try (InputStream in = context.getAssets().open("signatures.apbundle")) {
            Files.copy(in, new File(dir, "apav_003.dat").toPath());
        }
        APScaner scanner = new APScaner(context);
        scanner.applicationStart(dir + "/");
        return scanner;
    }

    /** Writes an APK (a zip) whose assets hold the EICAR file, or a harmless text when clean. */
    public static File apk(File file, boolean infected) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(infected ? "assets/eicar.com" : "assets/readme.txt"));
            zip.write((infected ? EICAR : "nothing to see").getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    /** Installs an app whose installed APK is the given file. */
    public static void install(Context context, String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.signatures = new Signature[]{new Signature("3082")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Creates APService, hands it the start its MainRunnable sends (guard and schedules per the
     * settings) and waits for the engine it starts on a first run.
     */
    public static ServiceController<APService> startService(Application app) {
        ServiceController<APService> service = Robolectric.buildService(APService.class).create();
        service.withIntent(await(() -> startedService(app, "message_guard_extra_key"))).startCommand(0, 1);
        await(() -> Utilities.getEncryptedSharedPreferences(app).getString(app.getString(R.string.signature_db_version), null));
        return service;
    }

    /** The next start of a service that carries the extra key; other starts are passed over. */
    public static Intent startedService(Application app, String key) {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; )
            if (next.hasExtra(key)) return next;
        return null;
    }

    /** Runs the main looper until the value is there (not null, not false), ten seconds at most. */
    public static <T> T await(Supplier<T> value) {
        T got = value.get();
        for (int wait = 0; wait < 500 && (got == null || Boolean.FALSE.equals(got)); wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            got = value.get();
        }
        return got;
    }
}
