/*
 * Collects the cache size of each installed non-system app, apart from packages in
 * Utilities.getAllCriterionPackageName, using StorageStatsManager on a background thread.
 * doInBackground walks the installed apps and calls getPackageSizeInfo, which leaves its result in
 * the cacheSize field. It then builds one JunkInfo per app with its label and icon. Every app that
 * gets that far is posted to onProgress, but only those with a cache above zero go into the list
 * handed to onFinish, sorted and reversed.
 */
package com.jalsafen.padvish.app.junkcleaner.junkcleanertask;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SysCacheScanTask {
    private final IScanCallback mCallback;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written by getPackageSizeInfo and read right after it in doInBackground, so the two steps
     * must stay in that order for each package.
     */
    private long cacheSize;

    public SysCacheScanTask(Context context, IScanCallback callback) {
        this.mCallback = callback;
        this.context = context;
    }

    /**
     * Scan cache
     */
    private void doInBackground() {
        PackageManager pm = this.context.getPackageManager();
        List<ApplicationInfo> packageList = pm.getInstalledApplications(PackageManager.GET_GIDS);
        ArrayList<JunkInfo> files = new ArrayList<>();

        for (ApplicationInfo pInfo : packageList) {
            String pName = pInfo.packageName;
            if ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (Utilities.getAllCriterionPackageName().contains(pName)) {
                continue;
            }

            JunkInfo item = new JunkInfo();
            item.mIsChild = false;
            item.mIsVisible = true;
            item.mPackageName = pName;

            this.getPackageSizeInfo(pName, pInfo);
            // A failure to read the label or icon skips the app completely, so it is neither
            // reported nor listed.
            try {
                item.mSize = cacheSize;
                item.name = pm.getApplicationLabel(pInfo).toString();
                item.mIcon = pm.getApplicationIcon(pInfo);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            this.mainHandler.post(() -> this.reportProgress(item));

            // Apps with zero cache are still reported through onProgress above but left out of the
            // final list.
            if (item.mSize > 0) {
                files.add(item);
            }
        }
        Collections.sort(files);
        Collections.reverse(files);

        mainHandler.post(() -> this.notifyFinish(files));
    }

    /** Get package size information */
    private void getPackageSizeInfo(String pName, ApplicationInfo pInfo) {
        // Reset first so that a query failing on the first volume leaves 0 rather than the
        // previous package's value.
        cacheSize = 0;
        try {
            StorageStatsManager storageStatsManager =
                    (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            UserHandle uh = Process.myUserHandle();
            for (StorageVolume volume : volumes) {
                if ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                String uuid = volume.getUuid();
                StorageStats stats = storageStatsManager.queryStatsForPackage(
                        uuid == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuid),
                        pName,
                        uh);
                cacheSize = stats.getCacheBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Report progress */
    private void reportProgress(JunkInfo junkInfo) {
        this.mCallback.onProgress(junkInfo);
    }

    /** notify scan task finish */
    private void notifyFinish(ArrayList<JunkInfo> files) {
        this.mCallback.onFinish(files);
    }

    /** Execute task */
    public void execute() {
        this.mainHandler.post(this.mCallback::onStart);
        this.executor.execute(this::doInBackground);
        // The executor is shut down after one run, so each instance performs a single scan.
        this.executor.shutdown();
    }
}
