package com.jalsafen.padvish.utilities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.repositories.ActivityLogHistoriesRepository;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.BackgroundBrushStyle;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

import io.reactivex.Maybe;

/**
 * Helpers shared by the whole app.
 */
public class Utilities {

    private static final String ENCRYPTED_SHARED_PREFERENCES_FILE_NAME = "padvish_encrypted_shared_preferences";

    private static final Map<Context, SharedPreferences> ENCRYPTED_SHARED_PREFERENCES = new WeakHashMap<>();

    /**
     * The app's settings file, encrypted with the key from MasterKeys: one instance per
     * application, so a change listener registered on it hears every write. Returns null when
     * creation throws GeneralSecurityException or IOException.
     */
    public static synchronized SharedPreferences getEncryptedSharedPreferences(Context context) {
        SharedPreferences encryptedSharedPreferences = ENCRYPTED_SHARED_PREFERENCES.get(context.getApplicationContext());
        if (encryptedSharedPreferences != null) {
            return encryptedSharedPreferences;
        }
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            encryptedSharedPreferences = EncryptedSharedPreferences.create(
                    ENCRYPTED_SHARED_PREFERENCES_FILE_NAME,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            ENCRYPTED_SHARED_PREFERENCES.put(context.getApplicationContext(), encryptedSharedPreferences);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return encryptedSharedPreferences;
    }

    /**
     * Applies the language code ("en", "fa") to the context's resources. A null code leaves the
     * locale as it is.
     */
    public static void setAppLocale(String language, Context context) {
        if (language == null) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // region Activity log

    /**
     * Files one activity-log row under the detail's category, describing it by its string key.
     */
    public static void writeActivityLog(ActivityLogDetailsType detailsType, Context context) {
        writeActivityLog(detailsType, context, null);
    }

    /**
     * As above, with a detail (an app or malware name) that fills the description's %1$s.
     */
    public static void writeActivityLog(ActivityLogDetailsType detailsType, Context context, String detail) {
        new ActivityLogHistoriesRepository(context).insert(new ActivityLogHistoryEntity(
                detailsType.getActivityLogType(),
                writeLogToDatabaseNewFormat(detailsType.getDescriptionKey(), detail),
                new Date(System.currentTimeMillis())));
    }

    /**
     * The stored form of a log description: the string resource's name, then "|" and the detail
     * when there is one, so the text is made in the language shown when the log is read.
     */
    public static String writeLogToDatabaseNewFormat(String stringKey, String detail) {
        return detail == null ? stringKey : stringKey + "|" + detail;
    }

    /**
     * Text of a stored description. A key that names no string resource (an older row holding
     * plain text) is shown as stored.
     */
    public static String resolveStringFromKey(Context context, String explanation) {
        if (explanation == null) {
            return "";
        }
        String[] parts = explanation.split("\\|", 2);
        int id = context.getResources().getIdentifier(parts[0], "string", context.getPackageName());
        if (id == 0) {
            return explanation;
        }
        return parts.length > 1 ? context.getString(id, parts[1]) : context.getString(id);
    }

    // endregion

    // region Hashes and hex

    /**
     * Hex digest of a file's contents (isFile true) or of a string's UTF-8 bytes; empty when the
     * file cannot be read.
     */
    private static StringBuilder hash(String input, boolean isFile, String algorithm) {
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (isFile) {
                try (InputStream in = new FileInputStream(input)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        digest.update(buffer, 0, read);
                    }
                }
            } else {
                digest.update(input.getBytes(StandardCharsets.UTF_8));
            }
            result.append(byteArrayToHex(digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static StringBuilder getMD5Hash(String filePath) {
        return hash(filePath, true, "MD5");
    }

    public static StringBuilder getMD5Hash(String input, boolean isFile) {
        return hash(input, isFile, "MD5");
    }

    public static StringBuilder getSHA1Hash(String filePath) {
        return hash(filePath, true, "SHA-1");
    }

    public static StringBuilder getSHA256Hash(String filePath) {
        return hash(filePath, true, "SHA-256");
    }

    public static StringBuilder getSHA256Hash(String input, boolean isFile) {
        return hash(input, isFile, "SHA-256");
    }

    public static String getStringSHA1Hash(String text) {
        return hash(text, false, "SHA-1").toString();
    }

    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.ENGLISH, "%02x", b));
        }
        return hex.toString();
    }

    /**
     * Packs the bits, first bit highest, into bytes and gives their hex; null gives "".
     */
    public static String booleanArrayToHex(boolean[] bits) {
        if (bits == null) {
            return "";
        }
        byte[] bytes = new byte[(bits.length + 7) / 8];
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                bytes[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return byteArrayToHex(bytes);
    }

    public static String getThumbprint(X509Certificate cert, String algorithm) throws NoSuchAlgorithmException, CertificateEncodingException {
        return byteArrayToHex(MessageDigest.getInstance(algorithm).digest(cert.getEncoded()));
    }

    /**
     * Bits of the certificate's RSA modulus or EC field; 0 for other key kinds.
     */
    public static int getKeyLength(X509Certificate cert) {
        if (cert.getPublicKey() instanceof RSAPublicKey) {
            return ((RSAPublicKey) cert.getPublicKey()).getModulus().bitLength();
        }
        if (cert.getPublicKey() instanceof ECPublicKey) {
            return ((ECPublicKey) cert.getPublicKey()).getParams().getCurve().getField().getFieldSize();
        }
        return 0;
    }

    /**
     * SHA-1 of the first signing certificate of an APK file; "" when it has none or can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSignValue(String apkPath, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        Signature signature = info.signatures[0];
        try {
            return byteArrayToHex(MessageDigest.getInstance("SHA-1").digest(signature.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    // endregion

    // region Strings, dates and numbers

    public static String getListAsString(List<String> list) {
        return list == null ? "" : String.join(",", list);
    }

    /**
     * Cuts text longer than length to its first length characters and "...".
     */
    public static String shrinkString(String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        return text.substring(0, length) + "...";
    }

    /**
     * Midnight of today, the zero of the scan chronometer's clock.
     */
    public static Date getZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A bundle timestamp in milliseconds as a Date.
     */
    public static Date convertTimestampToDate(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * Compares dotted versions number by number; a missing part counts as 0. Negative, 0 or
     * positive as the first is older, equal or newer.
     */
    public static int versionCompare(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * An IPv4 address as a number, its first part lowest (the console's byte order).
     */
    public static Long ipToLongCustomizedForPadvishConsole(String ip) {
        String[] parts = ip.split("\\.");
        long result = 0;
        for (int i = parts.length - 1; i >= 0; i--) {
            result = (result << 8) | (Long.parseLong(parts[i]) & 0xFF);
        }
        return result;
    }

    /**
     * Offset of the default time zone from UTC now, in hours (3.5 for Tehran).
     */
    public static double getTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    public static String getTimeZonName() {
        return TimeZone.getDefault().getID();
    }

    // endregion

    // region Files and storage

    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }

    /**
     * Text after the last dot of the file name, "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileNameFromPath(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean isHiddenFile(File file) {
        return file.isHidden();
    }

    public static boolean isReadOnlyFile(File file) {
        return !file.canWrite();
    }

    /**
     * Created, modified and accessed times in ms.
     */
    public static long[] fileTimes(File file) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            return new long[]{attributes.creationTime().toMillis(), attributes.lastModifiedTime().toMillis(), attributes.lastAccessTime().toMillis()};
        } catch (IOException e) {
            return new long[]{0, file.lastModified(), 0};
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * True when the file exists and its MD5 is the given one.
     */
    public static boolean isFIleAvailable(String path, String md5) {
        return new File(path).isFile() && getMD5Hash(path).toString().equalsIgnoreCase(md5);
    }

    /**
     * Deletes everything inside the folder, keeping the folder.
     */
    public static void cleanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanFolder(file);
            }
            file.delete();
        }
    }

    /**
     * Paths of every file under the address (the address itself when it is a file).
     */
    public static List<String> getFileCountInAddress(String address) {
        List<String> paths = new ArrayList<>();
        File file = new File(address);
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }
        for (File child : children) {
            paths.addAll(getFileCountInAddress(child.getAbsolutePath()));
        }
        return paths;
    }

    public static String getInternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Roots of the removable storages (an SD card), from the app's external files folders.
     */
    public static String[] getExternalStorageDirectories(Context context) {
        List<String> roots = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int android = path.indexOf("/Android");
                roots.add(android < 0 ? path : path.substring(0, android));
            }
        }
        return roots.toArray(new String[0]);
    }

    public static boolean externalMemoryAvailable(Context context) {
        return getExternalStorageDirectories(context).length > 0;
    }

    /**
     * The shared storage root and every removable storage root.
     */
    public static List<File> internalAndExternalPath(Context context) {
        List<File> roots = new ArrayList<>();
        roots.add(new File(getInternalPath()));
        for (String root : getExternalStorageDirectories(context)) {
            roots.add(new File(root));
        }
        return roots;
    }

    /**
     * Total, free and used bytes of the shared storage and the used share in percent.
     */
    public static long[] getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        return new long[]{total, free, total - free, total == 0 ? 0 : (total - free) * 100 / total};
    }

    /**
     * The file path behind a content uri (its _data column), or "" when the provider has none.
     */
    public static String getPathFromURI(Uri uri, Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? "" : path;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Uri getFileUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    // endregion

    // region Packages, profiles and licence

    /**
     * Package names whose presence marks a paid edition. None is known to this build.
     */
    public static HashSet<String> getPaidPadvishCriterionPackageName() {
        return new HashSet<>();
    }

    /**
     * Package names of every edition of the app, which scans and cleaners leave alone.
     */
    public static HashSet<String> getAllCriterionPackageName() {
        HashSet<String> packageNames = getPaidPadvishCriterionPackageName();
        packageNames.add("com.padvish.antivirus");
        packageNames.add("com.jalsafen.padvish");
        return packageNames;
    }

    /**
     * Another installed edition of the app, if any.
     */
    public static Maybe<String> otherPadvishInstalledPackageName(Context context) {
        return Maybe.fromCallable(() -> {
            for (String packageName : getAllCriterionPackageName()) {
                if (!packageName.equals(context.getPackageName())) {
                    try {
                        context.getPackageManager().getPackageInfo(packageName, 0);
                        return packageName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
            return null;
        });
    }

    @SuppressWarnings("deprecation")
    public static String getInstallerSource(String packageName, Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(packageName);
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static List<PackageInfo> getPackageInfos(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * Size in bytes of the app's APK, as the first element.
     */
    public static long[] getAppSize(Context context, String packageName) {
        try {
            return new long[]{new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir).length()};
        } catch (PackageManager.NameNotFoundException e) {
            return new long[]{0};
        }
    }

    public static long getAppInstallDate(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Profile of an installed app with its APK's hashes, not yet judged.
     */
    public static APAppProfile makeAPAppProfile(Context context, PackageInfo packageInfo) {
        String apkPath = packageInfo.applicationInfo.sourceDir;
        return new APAppProfile(getMD5Hash(apkPath), getSHA1Hash(apkPath), getSHA256Hash(apkPath), false,
                EntityProfileType.APP, "", "",
                packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(),
                packageInfo.packageName, packageInfo.versionName, apkPath);
    }

    /**
     * Profile of a file with its hashes, not yet judged.
     */
    public static APFileProfile makeAPFileProfile(String filePath) {
        return new APFileProfile(getFileNameFromPath(filePath), filePath, getMD5Hash(filePath), getSHA1Hash(filePath),
                getSHA256Hash(filePath), false, EntityProfileType.FILE, "", "");
    }

    /**
     * Version name of an APK file, "" when its manifest cannot be read.
     */
    public static String checkIsNewVersion(String apkPath) {
        try {
            String versionName = ScanUtilities.getManifestData(apkPath, null).getVersionName();
            return versionName == null ? "" : versionName;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The trust list the app ships with, Base64 strings as the anti-phishing updater decodes them.
     * This build ships none.
     */
    public static String[] localTrustAntiPhishingUrls() {
        return new String[0];
    }

    /**
     * Whether a licence or the trial is active, read from the licence store the app set up at
     * start.
     */
    public static boolean isAppRegistered() {
        return LicenseUtilities.getInstance(null).hasAnyActiveLicense();
    }

    /**
     * Ms until the active licence or trial expires.
     */
    public static long remainedTimeOfRegistration() {
        return LicenseUtilities.getInstance(null).getLicenseInfoFromSharedPrefs().getLicenseExpirationDate() - System.currentTimeMillis();
    }

    /**
     * False once the update check has stored a version newer than this one.
     */
    public static boolean isAppUpToDate(Context context) {
        String lastVersion = getEncryptedSharedPreferences(context).getString(context.getString(R.string.last_app_upgrade_version), null);
        return lastVersion == null || lastVersion.isEmpty() || versionCompare(lastVersion, "3.22.3.1015") <= 0;
    }

    public static long getLastFullScanTime(Context context) {
        return getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_full_scan_application_time), 0);
    }

    public static long getLastBundleUpdateTime(Context context) {
        return getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_bundle_update_time), 0);
    }

    public static PadvishStatus getApplicationStatus(Context context) {
        return PadvishStatus.valueOf(getEncryptedSharedPreferences(context).getString(
                context.getString(R.string.sharedpreference_key_for_padvish_status), PadvishStatus.NOT_SCANNED.name()));
    }

    // endregion

    // region Device

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceSecure(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    /**
     * True when an su binary is on one of the usual paths.
     */
    public static boolean isPhoneRoot() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/su/bin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOSIn64BitMode() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean isTabletMode(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Total, free and used RAM in bytes and the used share in percent.
     */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        long total = memoryInfo.totalMem;
        long free = memoryInfo.availMem;
        return new long[]{total, free, total - free, total == 0 ? 0 : (total - free) * 100 / total};
    }

    /**
     * Busy share of the CPU in percent over 100 ms, from /proc/stat; 0 when it can't be read.
     */
    public static int getCpuUsage() {
        try {
            long[] first = readCpuTimes();
            Thread.sleep(100);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            return total <= 0 ? 0 : (int) ((total - (second[1] - first[1])) * 100 / total);
        } catch (IOException | InterruptedException | RuntimeException e) {
            return 0;
        }
    }

    private static long[] readCpuTimes() throws IOException {
        try (RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r")) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            return new long[]{total, Long.parseLong(fields[4])};
        }
    }

    @SuppressWarnings("deprecation")
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    // endregion

    // region Bitmaps and views

    public static Bitmap getDecodeFileToBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Turns a camera photo upright by its EXIF orientation.
     */
    public static Bitmap setCameraPhotoOrientation(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The largest power of two that keeps the decoded image at least width x height.
     */
    public static int calculateBitmapSampleSize(BitmapFactory.Options options, int width, int height) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap getBitmapIconOfDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The app's icon, or the drawable defaultResId (none for -1) when the app is not installed.
     */
    public static BitmapDrawable getAppIcon(Context context, String packageName, int defaultResId) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            if (defaultResId == -1) {
                return null;
            }
            icon = ContextCompat.getDrawable(context, defaultResId);
        }
        return icon == null ? null : new BitmapDrawable(context.getResources(), getBitmapIconOfDrawable(icon));
    }

    /**
     * Paints a header background in the app's primary colours.
     */
    public static void setTheme(Context context, View view, BackgroundBrushStyle style) {
        int start = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        int end = ContextCompat.getColor(context, R.color.colorPrimary);
        if (style == BackgroundBrushStyle.GRADIENT) {
            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end}));
        } else {
            view.setBackgroundColor(start);
        }
    }

    // endregion
}
