/*
 * Turns scan detections into cloud event records and extracts manifest metadata from APK files.
 * InsertMultipleMalwareNameInCloud groups detections by file path, and each group goes through
 * insertMalwareInCloud. That method gathers app metadata, file hashes and the signature, joins the
 * detection names and stores one ClientCloudEntity through ClientCloudRepository. Manifest data
 * comes from getManifestData. The APK's binary AndroidManifest.xml is pulled out by
 * getManifestBytes and walked by CompressedXmlParser, whose per-tag callback handleManifestTag
 * fills the lists of one shared ManifestModel. Only when that parse is not reported parsable does
 * getManifestData fall back to PackageManager's archive info.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.fr.xgouchet.axml.customized.Attribute;
import com.jalsafen.padvish.utilities.fr.xgouchet.axml.customized.CompressedXmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public abstract class ScanUtilities {
    /**
     * A ready-made detection result in the four-slot layout that insertMalwareInCloud reads: slot
     * 1 is the detection name joined into the malware list and slot 3 is the module name; its
     * other slots are not read by this class.
     */
    public static String[] strEvader = {"3","Evader.Android.Manifest","80","Cloud"};


    /**
     * Overload for a single detection: it wraps the one result array in a list, so one or many
     * detections for a file go through the same record-building path.
     */
    public static void insertMalwareInCloud(String malwarePath, String[] result, String scanType, Context context){
        ArrayList<String[]> malwareResult = new ArrayList<String[]>();
        malwareResult.add(result);
        insertMalwareInCloud(malwarePath,malwareResult, scanType,context);
    }

    /**
     * Builds and stores one cloud record for one file from all detections on it, and stores
     * nothing when result is null or empty. Each result array needs a value at index 1, and the
     * first one also at index 3, or the indexing below throws.
     */
    private static void insertMalwareInCloud(String malwarePath, List<String[]> result, String scanType, Context context){
        if(result != null && !result.isEmpty()){
            String appName = "";
            String packageName = "";
            String versionName = "";
            String versionCode = "";
            String strTotalPermissions = "";
            String strTotalIntents = "";
            // APK files get their identity and manifest lists from getManifestData. If anything
            // there throws, fields assigned before the failure keep their values and the rest stay
            // empty strings, so the record is still written.
            if (IOUtilities.isAPKFile(malwarePath)) {
                try {
                    ManifestModel manifest = ScanUtilities.getManifestData(malwarePath, context);
                    appName = manifest.getAppName(context);
                    packageName = manifest.getPackageName();
                    versionName = manifest.getVersionName();
                    versionCode = manifest.getVersionCode();
                    strTotalPermissions = Utilities.getListAsString(manifest.getPermissions());
                    strTotalIntents = Utilities.getListAsString(manifest.getIntents());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Non-APK files have no package metadata, so only the last path segment is
                    // recorded as the app name and the package, version and list fields stay
                    // empty.
                    appName = new File(malwarePath).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Joins slot 1 of every detection with commas and no trailing comma; for example, two
            // detections named A.x and B.y give "A.x,B.y", and a single one gives just "A.x".
            StringBuilder strMalwareList = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                strMalwareList.append(result.get(i)[1]);
                if (i != result.size() - 1)
                    strMalwareList.append(",");
            }
            // The module name is taken from the first detection only, even when several detections
            // are grouped for the file.
            String moduleName = result.get(0)[3];

            // Size and the MD5, SHA-1 and SHA-256 hashes are read from the file at malwarePath at
            // this moment. The installer source is looked up by package name, which is empty for
            // non-APK files.
            ClientCloudEntity clientCloudEntity = new ClientCloudEntity(
                    appName,
                    packageName,
                    Utilities.getInstallerSource(packageName,context),
                    malwarePath,"File",moduleName,"Event",
                    "Scan",
                    versionName,
                    versionCode,
                    strTotalPermissions,
                    strTotalIntents,
                    new File(malwarePath).length(),
                    Utilities.getMD5Hash(malwarePath).toString(),
                    Utilities.getSHA1Hash(malwarePath).toString(),
                    Utilities.getSHA256Hash(malwarePath).toString(),
                    Utilities.getSignValue(malwarePath,context),
                    "",
                    false,
                    true,
                    strMalwareList.toString(),
                    "OnDemand",
                    scanType,
                    System.currentTimeMillis(),
                    0);

            // A new repository is created for each record, and the insert itself is left to
            // ClientCloudRepository.
            new ClientCloudRepository(context).insert(clientCloudEntity);

        }
    }

    /**
     * Groups detections by file path so each file yields one record carrying all its detection
     * names, rather than one record per detection. Null or empty input does nothing. Because a
     * HashMap is used, the records are inserted in no particular order.
     */
    public static void InsertMultipleMalwareNameInCloud(List<malwareListModel> malwareResult, String scanType,Context context){
        if(malwareResult != null && !malwareResult.isEmpty()){
            Map<String, List<String[]>> map = new HashMap<>();
            for(malwareListModel model:malwareResult){
                String key = model.getMalware_path();
                String[] value = model.getResult();

                // putIfAbsent creates the list the first time a path is seen; later detections for
                // the same path append to it and keep their input order.
                map.putIfAbsent(key, new ArrayList<>());
                List currentList = map.get(key);
                Objects.requireNonNull(currentList);
                currentList.add(value);
            }

            for(Map.Entry<String,List<String[]>> entry : map.entrySet()){
                insertMalwareInCloud(entry.getKey(),entry.getValue(), scanType,context);
            }
        }
    }

    /**
     * Pairs a file path with one detection result array; a list of these is the input to
     * InsertMultipleMalwareNameInCloud.
     */
    public static class malwareListModel{
        String malware_path;
        String[] result;
        public malwareListModel(String malwarePath, String[] result) {
            this.result = result;
            this.malware_path = malwarePath;
        }

        public String getMalware_path() {
            return malware_path;
        }

        public String[] getResult() {
            return result;
        }
    }

    /**
     * Returns the text before the first dot of a detection name; for example, "Trojan.Android.X"
     * gives "Trojan" and a name without dots is returned whole. Null or empty input returns "". A
     * leading dot also yields "", and so does a name made only of dots, because split then returns
     * an empty array.
     */
    public static String getMalwareType(String result) {
        String m_Type = "";
        if (TextUtils.isEmpty(result)) {
            return m_Type;
        }
        String[] replaces = result.split("\\.");
        if (replaces.length > 0) {
            m_Type = replaces[0];
        }
        return m_Type;
    }

    /**
     * Builds a model from PackageManager archive info with only version, package and requested
     * permissions. The intent list is empty, and activities, services, receivers and providers are
     * left unset. Permissions keep their original case, unlike the lowercased XML route, and the
     * list is read-only.
     */
    private static ManifestModel getManifestByPackageInfo(PackageInfo packageInfo){
        ManifestModel manifestModel = new ManifestModel();
        manifestModel.setVersionName(packageInfo.versionName);
        manifestModel.setVersionCode(String.valueOf(packageInfo.versionCode));
        manifestModel.setPackageName(packageInfo.packageName);

        List<String> permissions = new ArrayList<>();
        if (packageInfo.requestedPermissions != null) {
            for(String p : packageInfo.requestedPermissions){
                Objects.requireNonNull(p);
                permissions.add(p);
            }
        }

        manifestModel.setPermissions(Collections.unmodifiableList(permissions));
        manifestModel.setIntents(new ArrayList<>());
        return manifestModel;
    }

    /**
     * Reads the raw binary manifest and lets CompressedXmlParser call handleManifestTag for each
     * tag, which fills the local lists and the model's package and version fields. The parser's
     * return value becomes the parsable flag. A missing manifest or any exception leaves the flag
     * false, and when the manifest is missing the lists are not set at all.
     */
    private static ManifestModel getManifestByXML(String apkPath){
        ManifestModel manifestModel = new ManifestModel();
        boolean parsable = false;
        try {
            byte[] manifest = getManifestBytes(new File(apkPath));
            if (manifest != null) {
                List<String> permissions = new ArrayList<String>();
                List<String> intents = new ArrayList<>();
                List<String> activites = new ArrayList<>();
                List<String> services = new ArrayList<>();
                List<String> broadcasts = new ArrayList<>();
                List<String> contentProviders = new ArrayList<>();
                parsable = new CompressedXmlParser().parse(manifest,
                        (tagName, attributes) -> handleManifestTag(permissions, intents, manifestModel, activites, services, broadcasts, contentProviders, tagName, attributes));

                manifestModel.setPermissions(permissions);
                manifestModel.setIntents(intents);
                manifestModel.setActivities(activites);
                manifestModel.setServices(services);
                manifestModel.setBroadcasts(broadcasts);
                manifestModel.setContentProviders(contentProviders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        manifestModel.setParsable(parsable);
        return manifestModel;
    }

    /**
     * Returns the bytes of the archive entry named exactly AndroidManifest.xml, or null when there
     * is none or reading fails. matches() needs the whole entry name, so a file of that name
     * inside a folder is skipped.
     */
    public static byte[] getManifestBytes(File apk) {
        byte[] manifest = null;
        try {
            try (ZipFile zip = new ZipFile(apk.getAbsolutePath())) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (Pattern.compile("AndroidManifest\\.xml").matcher(entry.getName()).matches()) {
                        InputStream zis = zip.getInputStream(entry);
                        manifest = Utilities.toByteArray(zis);
                        zis.close();
                        break;
                    }
                }
            } catch (IOException e) {
                // Only a ZipException, an archive ZipFile cannot parse, goes on to the fallback;
                // any other I/O failure returns null at once.
                if (!(e instanceof ZipException)) {
                    return null;
                }
                manifest = null;
                // Fall back to the customized parser for archives that ZipFile cannot open
                try {
                    CustomizedApkParser apkParser = new CustomizedApkParser(apk.getAbsolutePath(), "AndroidManifest\\.xml");
                    // The first located entry whose stream is non-null supplies the manifest.
                    // Failures in this fallback are swallowed and leave the result null.
                    for (Map.Entry<String, CustomizedApkParser.EntryMetadata> entry : apkParser.findTargetEntries().entrySet()) {
                        InputStream zis = entry.getValue().getInputStream();
                        if (zis != null) {
                            byte[] bytes = Utilities.toByteArray(zis);
                            zis.close();
                            manifest = bytes;
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manifest;
    }

    /**
     * Tries the binary XML first and uses PackageManager only when that parse is not parsable. The
     * fallback model is marked unparsable too, so callers can still tell that the XML route
     * failed. If PackageManager also returns null, the XML model is returned as it is.
     */
    public static ManifestModel getManifestData(String apkPath, Context context){
        ManifestModel manifestModel = getManifestByXML(apkPath);
        if(!manifestModel.isParsable()){
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_PERMISSIONS);
            if(packageInfo != null){
                manifestModel = getManifestByPackageInfo(packageInfo);
                manifestModel.setParsable(false);
            }
        }
        return manifestModel;
    }

    /**
     * Callback run for each tag reported by CompressedXmlParser. For the permission and component
     * tags, it stores the first attribute called name, or with an empty name, lowercased into the
     * matching list, then stops looking. Tags not listed are ignored, and repeated tags add
     * repeated entries because plain lists are used.
     */
    private static void handleManifestTag(List<String> permissions,
                                          List<String> intents,
                                          ManifestModel manifest,
                                          List<String> activites,
                                          List<String> services,
                                          List<String> broadcasts,
                                          List<String> contentProviders,
                                          String tagName,
                                          Attribute[] attributes) {

        switch (tagName) {
            case "uses-permission":
            case "permission":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            permissions.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            // Action and category values from intent filters both go into the one intents list, so
            // they cannot be told apart afterwards.
            case "action":
            case "category":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            intents.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            case "activity":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            activites.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            case "service":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            services.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            case "receiver":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            broadcasts.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            case "provider":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute.getName().equals("name") || attribute.getName().isEmpty()) {
                            contentProviders.add(attribute.getValue().toLowerCase());
                            break;
                        }
                    }
                }
                break;
            // The root tag sets package, versionName and versionCode as written, without
            // lowercasing; null attributes and null names are skipped here.
            case "manifest":
                if (attributes != null) {
                    for (Attribute attribute : attributes) {
                        if (attribute != null && attribute.getName() != null) {
                            switch (attribute.getName()) {
                                case "package":
                                    manifest.setPackageName(attribute.getValue());
                                    break;
                                case "versionName":
                                    manifest.setVersionName(attribute.getValue());
                                    break;
                                case "versionCode":
                                    manifest.setVersionCode(attribute.getValue());
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
