/*
 * Scans a file for malware using a native scanning library and reports hits as a four-string
 * array: tag, name, flags and source. doAppScan is the entry point. A QUICK scan only goes on for
 * paths containing "data/app/". Other scans first match an APK's package name, version and first
 * signature against a rule list fetched from native code, which is cached until the native bundle
 * timestamp changes. Next, doScanBuffer asks native code to scan the path. If that finds nothing
 * and the file is an APK, it scans selected archive entries of up to 10 MB in memory, with a
 * custom parser as fallback when ZipFile throws ZipException.
 */
package com.jalsafen.padvish;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsafen.padvish.utilities.CustomizedApkParser;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.APScanDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APScaner {
    /**
     * Paired with AppSigsArray: both change together, and only after the rule list parses
     * successfully.
     */
    private long BundleTimeStamp = 0;
    private JSONArray AppSigsArray = null;
    String destination;
    Context context;

    static {
        // Runs once at class initialization; every native method below depends on it.
        System.loadLibrary("AndroidScanner");
    }

    private native String ScanBuffer(byte[] buffer, int length);

    private native String GetAppSigs();

    private native long getBundleTimeStamp();

    public long getNativeBundleTimeStamp() {
        // Scales the native timestamp by 1000, e.g. 1700 becomes 1700000.
        return getBundleTimeStamp() * 1000;
    }

    private native String getBundleInfo();

    private native void ApplicationStart(String scanFile);

    private native int OfflineUpdate(String file);

    private native String ScanFile(String file);

    public String getSignatureDBVersion() {
        return this.getBundleInfo();
    }

    public String[] doFileScan(String file, String ScanType) {
        return doAppScan(context, file, ScanType);
    }

    /**
     * Passing "" makes this a full (non-QUICK) scan.
     */
    public String[] doFileScan(String file) {
        return doAppScan(context, file, "");
    }

    public APScaner(Context ctx) {
        this.context = ctx;
        // Absolute path of the app's cache directory.
        destination = context.getCacheDir().getAbsolutePath();
    }

    private String[] doAppScan(Context context, String apkf, String ScanType) {
        boolean isApkFile = IOUtilities.isAPKFile(apkf);
        // QUICK skips rule matching, so a path such as /sdcard/x.apk returns null without being
        // scanned.
        if (ScanType.equals("QUICK")) {
            if (!apkf.contains("data/app/")) {
                return null;
            }
        } else {
            if (isApkFile) {
                try {
                    // Only signatures[0] is compared, as a char string.
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkf, PackageManager.GET_SIGNATURES);
                    if (packageInfo != null && packageInfo.signatures != null) {
                        String appResult = scanPKG(packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode, packageInfo.signatures[0].toCharsString());
                        // scanPKG returns "" when no rule matches.
                        if (!appResult.isEmpty()) {
                            // Fixed flags "80" and source "Guard" set rule hits apart from native
                            // scanner hits ("Scanner").
                            return new String[]{"malware", appResult, "80", "Guard"};
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Reached when QUICK accepts the path, no rule matched, or reading the package failed (the
        // exception is swallowed). isApkFile decides whether archive entries get scanned.
        return doScanBuffer(apkf, isApkFile, ScanType);
    }

    public int updateSigDB(String databasePath) {
        return OfflineUpdate(databasePath);
    }

    public void applicationStart(String threadId) {
        ApplicationStart(threadId);
    }

    private String[] scanBuffer(byte[] file)
    {
        // The whole array is passed, with its full length.
        return parseScanResult(ScanBuffer(file, file.length));
    }

    private String[] scanPath(String file)
    {
        return parseScanResult(ScanFile(file));
    }

    /**
     * Buffers the stream in memory and returns null as soon as the running total passes limit. A
     * limit+1-byte entry is rejected, but exactly limit bytes is accepted. It does not close the
     * stream; callers do.
     */
    private static byte[] readEntry(InputStream stream, long limit) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = stream.read(buf)) != -1) {
            total += n;
            if (total > limit) {
                return null;
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Expects JSON with result, malwareName and flags. Only result 2 produces an array. Malformed
     * JSON or a missing key yields null, the same as a clean result.
     */
    private String[] parseScanResult(String rawResult)
    {
        try {
            JSONObject jSONObject = new JSONObject(rawResult);
            int result = jSONObject.getInt("result");
            String malwareName = jSONObject.getString("malwareName");
            int flags = jSONObject.getInt("flags");
            if (result == 2) {
                return new String[]{"malware", malwareName, String.valueOf(flags), "Scanner"};
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void updateAppSigsIfNeed() {
        long newBundleTimeStamp = getBundleTimeStamp();
        // A failed parse leaves the old timestamp, so the next call retries the fetch.
        if (this.BundleTimeStamp != newBundleTimeStamp) {
            try {
                JSONObject AppSigsData = new JSONObject(GetAppSigs());
                // "AppSigs" holds the array as a JSON string that needs a second parse.
                AppSigsArray = new JSONArray(AppSigsData.getString("AppSigs"));
                BundleTimeStamp = newBundleTimeStamp;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the rules in order and returns the "n" of the first one whose filters all pass. The
     * filters use find(), so the regex "com.x" also matches "com.x.y". A null packageName skips
     * the "p" test, and a missing "p" defaults to "", which matches anything. Any exception, such
     * as a bad regex or missing "s", skips just that rule.
     */
    private String scanPKG(String packageName, String versionName, int versionCode, String signature) {
        String appName = "";
        updateAppSigsIfNeed();
        JSONObject appData;
        String regEx;
        for (int i = 0; i < AppSigsArray.length(); i++) {
            try {
                appData = AppSigsArray.getJSONObject(i);

                if (packageName != null) {
                    regEx = appData.optString("p", "");
                    if (!Pattern.compile(regEx).matcher(packageName).find()) {
                        continue;
                    }
                }

                // Version name is only checked when the rule has "vn" and the package reports one.
                if (appData.has("vn") && versionName != null) {
                    regEx = appData.getString("vn");
                    if (!Pattern.compile(regEx).matcher(versionName).find()) {
                        continue;
                    }
                }

                // A null signature rejects every rule.
                if (signature != null) {
                    regEx = appData.getString("s");
                    if (!Pattern.compile(regEx).matcher(signature).find()) {
                        continue;
                    }
                } else {
                    continue;
                }

                // "vc" is either a single version code, "*", or a "min-max" range
                if (!appData.has("vc")) {
                    appName = appData.getString("n");
                    return appName;
                } else {
                    // "*" matches any code, "42" matches only 42, and "10-20" is inclusive (15
                    // matches, 21 does not). "10-" splits to ["10"] and so acts as an exact 10.
                    // "-20" has an empty min and never matches. Two or more dashes give length 3+
                    // and never match.
                    String[] vcRange = appData.getString("vc").split("-");
                    if (vcRange.length == 1) {
                        String single = vcRange[0];
                        if (single.equals("*") || !single.isEmpty() && Integer.parseInt(single) == versionCode) {
                            appName = appData.getString("n");
                            return appName;
                        }

                    } else if (vcRange.length == 2) {
                        String min = vcRange[0];
                        String max = vcRange[1];
                        if (!min.isEmpty() && !max.isEmpty()) {
                            int min_i = Integer.parseInt(min);
                            int max_i = Integer.parseInt(max);
                            if (versionCode >= min_i && versionCode <= max_i) {
                                appName = appData.getString("n");
                                return appName;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "" here means no rule matched.
        return appName;
    }

    public String[] doScanBuffer(String filePath, boolean forceFileOnly, String ScanType) {
        // A null, empty, missing or unreadable path yields null before any native call.
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.canRead()) {
            return null;
        }

        String[] result = null;
        try {
            // A native exception counts as no detection, and scanning moves on to the archive
            // entries.
            result = scanPath(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        if (result != null) {
            return result;
        }
        // Callers pass whether the path is an APK, so only archives get entry-level scanning.
        if (forceFileOnly) {
            String regEx;
            // QUICK scans only classes.dex, classes2.dex and so on. Full scans also cover
            // top-level files under lib/ or assets/, but not lib/arm64/x.so, because [^/]+ forbids
            // a second slash.
            if (ScanType.equals("QUICK")) {
                regEx = "^classes\\d*\\.dex$";
            } else {
                regEx = "^(?:classes\\d*\\.dex|lib/[^/]+|assets/[^/]+)$";
            }
            Pattern patternClassesDexFile = Pattern.compile(regEx);

            try (final ZipFile zipFile = new ZipFile(file.getAbsolutePath())) {
                Enumeration<? extends ZipEntry> e = zipFile.entries();
                while (e.hasMoreElements()) {
                    ZipEntry zipEntry = e.nextElement();
                    // skip entries larger than 10 MB
                    if (zipEntry.getCompressedSize() > 10 * 1024 * 1024 || zipEntry.getSize() > 10 * 1024 * 1024) {
                        continue;
                    }
                    Matcher matcher = patternClassesDexFile.matcher(zipEntry.getName());
                    if (matcher.matches()) {
                        try {
                            InputStream stream = zipFile.getInputStream(zipEntry);
                            byte[] tmp = readEntry(stream, 10 * 1024 * 1024);
                            stream.close();
                            // Null means the entry grew past 10 MB while reading.
                            if (tmp == null) {
                                continue;
                            }
                            result = scanBuffer(tmp);
                            if (result != null) {
                                return result;
                            }
                        } catch (ZipException ze) {
                            // Rethrown so the outer catch can switch to the lenient parser. Other
                            // per-entry errors only skip that entry.
                            throw ze;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to a lenient parser for archives ZipFile rejects
                if (e instanceof ZipException) {
                    try {
                        // Uses the same entry pattern as the ZipFile path.
                        CustomizedApkParser apkParser = new CustomizedApkParser(file.getAbsolutePath(), regEx);
                        Map<String, CustomizedApkParser.EntryMetadata> targetsMap = apkParser.findTargetEntries();
                        for (Map.Entry<String, CustomizedApkParser.EntryMetadata> entry : targetsMap.entrySet()) {
                            // Only the compressed size is checked here; readEntry caps the
                            // uncompressed bytes.
                            if (entry.getValue().getCompressedSize() > 10 * 1024 * 1024) {
                                continue;
                            }
                            try {
                                InputStream stream = entry.getValue().getInputStream();
                                if (stream != null) {
                                    byte[] tmp = readEntry(stream, 10 * 1024 * 1024);
                                    stream.close();
                                    if (tmp == null) {
                                        continue;
                                    }
                                    result = scanBuffer(tmp);
                                    if (result != null) {
                                        return result;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps doAppScan's full-scan result. scanResult[2] holds the flags as text, e.g. "80" for
     * rule hits, and result 2 marks a detection. With no detection, or on any error, the default
     * APScanDetail is returned.
     */
    public APScanDetail newScanFile(String filePath) {
        APScanDetail threat = new APScanDetail();
        try {
            String[] scanResult = doAppScan(context, filePath, "");
            if (scanResult != null) {
                threat.setFlags(Integer.parseInt(scanResult[2]));
                threat.setResult(2);
                threat.setMalwareName(scanResult[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threat;
    }
}
