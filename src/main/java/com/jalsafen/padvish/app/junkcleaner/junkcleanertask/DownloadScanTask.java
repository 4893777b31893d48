/*
 * Lists every entry of each folder named Download, in any letter case, that sits directly in a
 * storage root, and reports each entry as a JunkInfo with its size and an icon. execute posts
 * onStart to the main looper and runs doInBackground on the task's single-thread executor. That
 * run fills the mDownloadFolder group, posts onProgress for each entry and finally posts onFinish
 * with the sorted group. getFolderSize is also used by AdScanTask to size thumbnail folders.
 */
package com.jalsafen.padvish.app.junkcleaner.junkcleanertask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;

import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.padvish.antivirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadScanTask {

    private final Context context;
    private final IScanCallback mCallback;
    private final JunkInfo mDownloadFolder;
    /**
     * Shut down by execute, so one instance runs only one scan; a later submission to a shut-down
     * executor is rejected.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadScanTask(Context context, IScanCallback callback) {
        this.context = context;
        this.mCallback = callback;
        mDownloadFolder = new JunkInfo();
    }

    /**
     * Scan Download folder
     */
    private void doInBackground() {
        scanDownloadFolder();
        ArrayList<JunkInfo> output = new ArrayList<>();
        // Sizes only ever add non-negative lengths, so the group reaches onFinish even when no
        // entries were found, with size 0.
        if (mDownloadFolder.mSize >= 0) {
            Collections.sort(mDownloadFolder.mChildren);
            Collections.reverse(mDownloadFolder.mChildren);
            output.add(mDownloadFolder);
        }
        mainHandler.post(() -> this.notifyFinish(output));
    }

    /**
     * Calculate folder size (recursive)
     *
     * @param folder folder
     * @return total size
     */
    static long getFolderSize(File folder) {
        // Sums file lengths recursively with no depth limit; a missing folder, or one whose
        // listing fails, counts as 0.
        long total = 0;
        if (folder.exists()) {
            final File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files)
                    total += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return total;
    }

    /**
     * Notify scan finish
     */
    private void notifyFinish(ArrayList<JunkInfo> files) {
        this.mCallback.onFinish(files);
    }

    /**
     * Report progress
     */
    private void reportProgress(JunkInfo item) {
        this.mCallback.onProgress(item);
    }

    /**
     * Scan Download folder
     */
    private void scanDownloadFolder() {
        for (File file : Utilities.internalAndExternalPath(context)) {
            File[] files = file.listFiles();
            if (files == null) {
                continue;
            }
            for (File sFile : files) {
                if (sFile.isDirectory()) {
                    // Entries of the Download folder are not recursed into as separate items; each
                    // subfolder becomes one item sized by getFolderSize.
                    if (sFile.getName().equalsIgnoreCase("Download")) {
                        File downloadFolder = sFile;
                        File[] items = downloadFolder.listFiles();
                        if (items != null) {
                            for (File item : items) {
                                String name = item.getName();
                                JunkInfo junkItem = new JunkInfo();
                                try {
                                    PackageManager pm = context.getPackageManager();
                                    // Parsed for every entry, directories included; the result is
                                    // used only when the name ends in .apk.
                                    PackageInfo packageInfo = pm.getPackageArchiveInfo(item.getAbsolutePath(), 0);
                                    if (item.isDirectory()) {
                                        junkItem.mSize = getFolderSize(item);
                                        // An empty subfolder, or one whose contents cannot be
                                        // listed, falls back to the length File reports for the
                                        // directory itself.
                                        if (junkItem.mSize == 0) {
                                            junkItem.mSize = item.length();
                                        }
                                        junkItem.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                                                R.drawable.ic_junk_empty_folders,
                                                null);
                                    } else {
                                        junkItem.mSize = item.length();
                                        junkItem.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                                                R.drawable.ic_junk_download_folders_new,
                                                null);
                                    }
                                    // A parseable APK shows its own app icon instead of the
                                    // generic file icon.
                                    if ((name.endsWith(".apk")) && packageInfo != null) {
                                        junkItem.mIcon = packageInfo.applicationInfo.loadIcon(pm);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An entry that throws is skipped entirely: it is not added,
                                    // not counted in the total and not reported.
                                    continue;
                                }
                                junkItem.name = name;
                                junkItem.mPath = item.getAbsolutePath();
                                junkItem.mIsChild = false;
                                junkItem.mIsVisible = true;
                                mDownloadFolder.mChildren.add(junkItem);
                                mDownloadFolder.mSize += junkItem.mSize;
                                mainHandler.post(() -> this.reportProgress(junkItem));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Execute task
     */
    public void execute() {
        this.mainHandler.post(this.mCallback::onStart);
        this.executor.execute(this::doInBackground);
        this.executor.shutdown();
    }
}
