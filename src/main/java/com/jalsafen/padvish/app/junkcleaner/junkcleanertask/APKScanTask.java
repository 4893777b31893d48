/*
 * Walks the internal and external storage roots on a background thread, looking for .apk files up
 * to four directory levels below each root, and gathers each readable archive into a single parent
 * JunkInfo group. For every archive it parses the package, loads its icon and compares it with any
 * installed package of the same name to fill in the installed flag, version and date shown for it.
 * execute starts scan on a one-off worker thread. onStart and onFinish are posted to the main
 * looper, while onProgress is called straight from the worker for each file found.
 */
package com.jalsafen.padvish.app.junkcleaner.junkcleanertask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Search APK files on storage
 */
public class APKScanTask {
    /**
     * Parent group whose children are the found APKs and whose mSize is the sum of their byte
     * sizes; it is never cleared, so running execute again on the same instance adds to the
     * earlier results.
     */
    private final JunkInfo mApkInfo;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IScanCallback mCallback;
    // check installed app
    private PackageInfo pi;
    /**
     * Assigned inside travelPath before appInstalledOrNot reads it, so appInstalledOrNot must only
     * be called after travelPath has set it.
     */
    private PackageManager packageManager;
    private PackageInfo packageInfo;

    /**
     * These fields hold the results of the version checks in travelPath for the current APK and
     * are copied into its JunkInfo; they are overwritten for each file.
     */
    private String installedVersionName;

    private String versionStateDes;

    private String checkVersion;
    private String installDate;
    private boolean finalAppInstalled;


    public APKScanTask(Context context, IScanCallback callback) {
        this.context = context;
        this.mCallback = callback;
        mApkInfo = new JunkInfo();
    }

    /**
     * Scan path and find APK junk
     */
    private void scan() {
        mainHandler.post(mCallback::onStart);

        for (File file : Utilities.internalAndExternalPath(context)) {
            this.travelPath(file, 0);
        }

        ArrayList<JunkInfo> result = new ArrayList<>();
        // The group is reported only when at least one APK with a non-zero size was found;
        // otherwise onFinish receives an empty list.
        if (mApkInfo.mSize > 0) {
            // Sorts children by JunkInfo's own ordering and then reverses it, so the list ends up
            // in the opposite of that natural order.
            Collections.sort(mApkInfo.mChildren);
            Collections.reverse(mApkInfo.mChildren);
            result.add(mApkInfo);
        }

        mainHandler.post(() -> this.notifyFinish(result));
    }

    private boolean appInstalledOrNot(String packageName) {
        try {
            // Any successful lookup means installed; only NameNotFoundException is treated as not
            // installed, and other exceptions propagate to the catch in travelPath.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void travelPath(File path, int depth) {
        if (path == null || !path.exists()) {
            return;
        }
        // Roots start at depth 0, and together with the depth < 4 check below, directories down to
        // depth 4 are listed, so root/a/b/c/d/x.apk is found but an APK one level deeper is not.
        if (depth > 4) {
            return;
        }

        File[] files = path.listFiles();
        if (files == null) {
            // Needs to check whether this is accessible or not
            return;
        }

        for (File file : files) {
            if (file.isFile()) {
                String name = file.getName();
                if (name.endsWith(".apk")) {
                    String apkPath = file.getAbsolutePath();
                    Drawable icon = null;
                    // Reset per file so that an archive which cannot be parsed leaves pi null and
                    // is skipped when the item is built.
                    pi = null;
                    try {
                        packageManager = APActivityJunkCleaner.getInstance().getPackageManager();
                        pi = packageManager.getPackageArchiveInfo(apkPath,
                                PackageManager.GET_ACTIVITIES);
                        if (pi != null) {
                            ApplicationInfo app = pi.applicationInfo;
                            // Pointing both source paths at the archive lets loadIcon resolve the
                            // icon from this uninstalled file.
                            app.sourceDir = apkPath;
                            app.publicSourceDir = apkPath;
                            icon = app.loadIcon(packageManager);

                            boolean isInstalled = appInstalledOrNot(pi.packageName);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                            String defaultVersion = Utilities.checkIsNewVersion(file.toString());


                            try {
                                packageInfo = packageManager.getPackageInfo(pi.applicationInfo.packageName,
                                        PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
                                installedVersionName = packageInfo.versionName;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If either version string is missing, defaultVersion falls back to
                            // the installed one, which makes the equality test below pass for an
                            // installed package.
                            if (defaultVersion == null || installedVersionName == null) {
                                defaultVersion = installedVersionName;
                            }
                            // Three cases: not installed uses the file's modified date; installed
                            // with a matching version is marked installed and uses the first
                            // install time; installed with a different version, e.g. file 2.0
                            // against installed 1.5, is marked not installed with version 2.0 and
                            // the installed package's first install time.
                            if (!isInstalled) {
                                finalAppInstalled = false;
                                checkVersion = Utilities.checkIsNewVersion(file.toString());
                                installDate = dateFormat.format(new Date(file.lastModified()));
                                versionStateDes = null;
                            } else if (Objects.equals(defaultVersion, installedVersionName)) {
                                finalAppInstalled = true;
                                checkVersion = installedVersionName;
                                installDate = dateFormat.format(new Date(packageInfo.firstInstallTime));
                            } else {
                                finalAppInstalled = false;
                                checkVersion = defaultVersion;
                                installDate = dateFormat.format(new Date(packageInfo.firstInstallTime));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (pi != null) {
                        JunkInfo item = new JunkInfo();
                        item.mIcon = icon;
                        item.mSize = file.length();
                        item.name = name;
                        item.mPackageName = pi.packageName;
                        item.mPath = file.getAbsolutePath();
                        item.mIsChild = false;
                        item.mIsVisible = true;
                        item.isInstalledApk = finalAppInstalled;
                        item.versionApk = checkVersion;
                        item.installDateApk = installDate;
                        item.versionState = versionStateDes;
                        mApkInfo.mChildren.add(item);
                        mApkInfo.mSize += item.mSize;
                        mCallback.onProgress(item);
                    }
                }
            } else {
                if (depth < 4) {
                    travelPath(file, (depth + 1));
                }
            }
        }
    }

    /**
     * Notify scan task finish
     */
    private void notifyFinish(ArrayList<JunkInfo> files) {
        mCallback.onFinish(files);
    }

    /**
     * Execute task
     */
    public void execute() {
        // Each call creates its own single-thread executor; shutdown still lets the submitted scan
        // run to completion before the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this::scan);
        executor.shutdown();
    }
}
