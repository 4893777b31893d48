/*
 * Reacts to package install and removal broadcasts. An install starts a background thread that
 * parses the new APK's manifest, hashes and signature and stores an "Add" record through the
 * client cloud repository. Unless the user turned off scan-after-install, the install also sends
 * the package's profile to the service for a scan. A removal that is not part of an update starts
 * a thread that copies the stored record for that package into a new "Remove" record.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.padvish.antivirus.R;

import java.io.File;
import java.util.Objects;

public class APGuardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action skips all handling.
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

                // requireNonNull throws a NullPointerException if the broadcast has no data URI,
                // ending onReceive before any work starts. MATCH_UNINSTALLED_PACKAGES lets the
                // label lookup also see packages the system lists as uninstalled.
                String logMsg = context.getString(R.string.packageAdded)
                        + Objects.requireNonNull(intent.getData())
                        + getApplicationName(context, intent.getData().getSchemeSpecificPart(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                Uri packageUri = intent.getData();
                // Only "package:" URIs, compared case-insensitively, are handled; their
                // scheme-specific part is the package name, so "package:com.example.app" yields
                // "com.example.app".
                if (packageUri != null && packageUri.getScheme().equalsIgnoreCase("package")) {
                    String packageName = packageUri.getSchemeSpecificPart();
                    // Building the record reads and hashes the whole APK, so it runs on its own
                    // thread and does not hold up onReceive. It runs whatever the scan setting
                    // checked below says.
                    new Thread(() -> installEvent(packageName, true, context)).start();
                    try {
                        // The scan setting defaults to true when it was never stored, so a scan is
                        // requested unless the user explicitly turned it off.
                        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);
                        // Check just for "ShowGuardAfterScan" key for scan after install for realtime guard.
                        if (!sharedPreferences.getBoolean(
                                context.getResources().getString(R.string.sharedpreferences_for_settings_show_guard_after_scan),
                                true)) {
                            return; // when Guard after scan is disable
                        }
                        // Flags 0 ask only for basic package info. A NameNotFoundException, for
                        // example when the package was removed again before this line runs, is
                        // caught below and skips the scan.
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                        APAppProfile profile = Utilities.makeAPAppProfile(context, packageInfo);
                        // The profile is built before this check, but packages in the criterion
                        // list never reach the service for an after-install scan.
                        if (Utilities.getAllCriterionPackageName().contains(packageInfo.packageName)) {
                            return; // criterion package name
                        }
                        try {
                            // The integer extra set to 1, together with the profile extra, is what
                            // this request hands the service for scanning.
                            Intent intent1 = new Intent(context, APService.class);
                            intent1.putExtra("message_scan_after_install_extra_key", 1);
                            intent1.putExtra("sending_profile_data_to_after_install_scanning_extra_key", profile);
                            APLogger.trace("Service_ScheduledScan", "scan after install process started for os upper or equal than O");
                            // startForegroundService exists from Android O onward. Any exception
                            // here is caught and printed, so a failed start does not stop the
                            // receiver from returning.
                            context.startForegroundService(intent1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

                // The package is already gone when a removal broadcast arrives, so the label
                // lookup passes MATCH_UNINSTALLED_PACKAGES and otherwise falls back to
                // "(unknown)".
                String logMsg = context.getString(R.string.packageRemove)
                        + intent.getData().toString()
                        + getApplicationName(context, intent.getData().getSchemeSpecificPart(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                try {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // EXTRA_REPLACING is true when the removal is one step of an app update, so
                    // updates add no "Remove" record.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        new Thread(() -> installEvent(packageName, false, context)).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the label for package s, or "(unknown)" when the lookup throws
     * NameNotFoundException. In that case it switches logging on only long enough to record the
     * error.
     */
    private String getApplicationName(Context context, String s, int flags) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(s, flags);
        } catch (PackageManager.NameNotFoundException e) {
            APLogger.setLogActivation(true);
            APLogger.error("APEventReceiver : getApplicationName = " + s + "\n error :: NameNotFoundException \n Message :: " + e.getMessage());
            APLogger.setLogActivation(false);
            ai = null;
        }
        return ai != null ? String.valueOf(pm.getApplicationLabel(ai)) : "(unknown)";
    }

    /**
     * Builds one ClientCloudEntity and inserts it through a newly created repository. Any
     * exception from the lookup, manifest parsing, hashing or insert is caught and printed, so a
     * failed event leaves no record.
     */
    private void installEvent(String packageName, boolean isForInstallEvent, Context context) {
        try {
            if (isForInstallEvent) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // sourceDir is the APK's path on disk. That same file is parsed for manifest data,
                // measured with File.length and hashed three ways below.
                String filePath = packageInfo.applicationInfo.sourceDir;
                ManifestModel manifestModel = ScanUtilities.getManifestData(filePath, context);
                String appName = manifestModel.getAppName(context);
                String manifestPackageName = manifestModel.getPackageName();
                String installerSource = Utilities.getInstallerSource(manifestPackageName, context);
                String type = "File";
                String scanSource = "Event";
                String scanState = "Add";
                String versionName = manifestModel.getVersionName();
                // The version code is stored as text, for example 42 becomes "42".
                String versionCode = String.valueOf(manifestModel.getVersionCode());
                String permissions = Utilities.getListAsString(manifestModel.getPermissions());
                String intents = Utilities.getListAsString(manifestModel.getIntents());
                long fileSize = new File(filePath).length();
                String md5 = Utilities.getMD5Hash(filePath).toString();
                String sha1 = Utilities.getSHA1Hash(filePath).toString();
                String sha256 = Utilities.getSHA256Hash(filePath).toString();
                String signValue = Utilities.getSignValue(filePath, context);
                // The timestamp is taken when the record is built, in epoch milliseconds, not when
                // the package was installed.
                long date = System.currentTimeMillis();
                ClientCloudEntity clientCloudEntity =
                        new ClientCloudEntity(
                                appName,
                                manifestPackageName,
                                installerSource,
                                filePath,
                                type,
                                "",
                                scanSource,
                                scanState,
                                versionName,
                                versionCode,
                                permissions,
                                intents,
                                fileSize,
                                md5,
                                sha1,
                                sha256,
                                signValue,
                                "",
                                false,
                                false,
                                "",
                                "",
                                "",
                                date,
                                0);
                ClientCloudRepository clientCloudRepository = new ClientCloudRepository(context);
                clientCloudRepository.insert(clientCloudEntity);
            } else {
                // Removal starts from the last stored record for the package. If the lookup
                // returns null, the getter calls below throw, and the catch skips the insert.
                ClientCloudRepository clientCloudRepository = new ClientCloudRepository(context);
                ClientCloudEntity clientCloudEntity = clientCloudRepository.getAppClientCloud(packageName);
                // Copies name, package, installer, path, version, permission, intent, size, hash
                // and signature fields from the stored record, so the removal row describes the
                // same APK. It then sets source "Event", state "Remove" and a fresh timestamp.
                ClientCloudEntity removalCloudEntity = new ClientCloudEntity(
                        clientCloudEntity.getFileName(),
                        clientCloudEntity.getPackageName(),
                        clientCloudEntity.getInstaller(),
                        clientCloudEntity.getFileAddress(),
                        clientCloudEntity.getType(),
                        "",
                        "Event",
                        "Remove",
                        clientCloudEntity.getVersionName(),
                        clientCloudEntity.getVersionCode(),
                        clientCloudEntity.getPermissions(),
                        clientCloudEntity.getIntents(),
                        clientCloudEntity.getFileSize(),
                        clientCloudEntity.getMd5Hash(),
                        clientCloudEntity.getSha1Hash(),
                        clientCloudEntity.getSha256Hash(),
                        clientCloudEntity.getSignValue(),
                        "",
                        false,
                        false,
                        "",
                        "",
                        "",
                        System.currentTimeMillis(),
                        0
                );

                clientCloudRepository.insert(removalCloudEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
