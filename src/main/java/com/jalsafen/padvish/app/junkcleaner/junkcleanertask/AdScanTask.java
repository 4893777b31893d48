/*
 * Looks for four kinds of clutter on the storage roots on a background thread: .log files and .tmp
 * or .temp files directly in each root, folders named .thumbnails directly in each root, and empty
 * directories at any depth under the roots. scan runs the three finders in order, and each appends
 * summary JunkInfo children to the shared mAdJunk group, giving the order log, temporary,
 * thumbnails, empty folders. Individual finds are posted to the main looper as onProgress calls.
 * The group is handed to onFinish only when its total size is above zero.
 */
package com.jalsafen.padvish.app.junkcleaner.junkcleanertask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;

import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.padvish.antivirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdScanTask {
    private final Context context;
    private final IScanCallback mCallback;
    /**
     * Parent group for all summary items; its mSize is the sum of the children's mSize values,
     * which mixes byte sizes with the empty-folder count.
     */
    private final JunkInfo mAdJunk = new JunkInfo();
    /**
     * Path lists and totals accumulate across the whole scan and are never reset, so each summary
     * item covers every root together.
     */
    private final StringBuilder logPath = new StringBuilder();
    private final StringBuilder tmpPath = new StringBuilder();
    private final StringBuilder thumbnailPath = new StringBuilder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private  long tempSize=0;
    private  long logSize=0;
    private  long thumbnailsSize=0;
    private  int logCount=0;
    private  int tmpCount=0;
    private  int thumbnailCount=0;

    public AdScanTask(Context context, IScanCallback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    /**
     * Scan ads
     */
    private void scan() {
        mainHandler.post(mCallback::onStart);
        this.findLogTmp();
        this.findThumbnailFolder();
        this.findEmptyFolder();

        ArrayList<JunkInfo> files = new ArrayList<>();
        // Example: with no logs, temporary files, thumbnails or empty folders, every summary is 0,
        // so onFinish gets an empty list.
        if (mAdJunk.mSize > 0) {
            files.add(mAdJunk);
        }

        mainHandler.post(() -> this.notifyFinish(files));
    }

    /**
     * Find empty folder
     */
    private void findEmptyFolder() {
        ArrayList<String> allEmptyFolders = new ArrayList<>();
        StringBuilder emptyFoldersStr = new StringBuilder();
        for (File file : Utilities.internalAndExternalPath(context)) {
            allEmptyFolders.addAll(findEmptyFolders(file));
        }
        for (String emptyFolder : allEmptyFolders) {
            emptyFoldersStr.append(emptyFolder);
            emptyFoldersStr.append(System.lineSeparator());
        }

        JunkInfo emptyItem = new JunkInfo();
        // mSize here is the number of empty folders, not bytes; e.g. three empty folders add 3 to
        // mAdJunk.mSize.
        emptyItem.mSize = allEmptyFolders.size();
        emptyItem.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_junk_empty_folders,
                context.getTheme());
        emptyItem.name = context.getString(R.string.ad_empty_folder);
        // All empty folder paths are joined into one string, each followed by a line separator.
        emptyItem.mPath = String.valueOf(emptyFoldersStr);
        emptyItem.mIsChild = false;
        emptyItem.mIsVisible = true;
        emptyItem.numberofAdsItem= allEmptyFolders.size();
        emptyItem.IS_CHECK=true;
        mAdJunk.mChildren.add(emptyItem);
        mAdJunk.mSize += emptyItem.mSize;
        // The empty-folder summary is added and reported even when no empty folders were found.
        mainHandler.post(() -> this.reportEmptyFolder(emptyItem));
    }

    /**
     * Find empty folders in given path
     */
    private List<String> findEmptyFolders(File path) {
        // Missing paths, plain files and unreadable directories contribute nothing.
        if (path == null || !path.exists() || !path.isDirectory()) {
            return new ArrayList<>();
        }

        File[] files = path.listFiles();
        if (files == null) {
            // Needs to check whether this is accessible or not
            return new ArrayList<>();
        }
        ArrayList<String> emptyFolders = new ArrayList<>();
        // A directory counts as empty only when it has no entries at all, so for root/a/b with b
        // empty only root/a/b is listed, because a still contains b; the recursion has no depth
        // limit.
        if (files.length == 0) {
            emptyFolders.add(path.getAbsolutePath());
        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    emptyFolders.addAll(findEmptyFolders(file));
                }
            }
    }
        return emptyFolders;
    }
    private void reportEmptyFolder(JunkInfo item) {
        mCallback.onProgress(item);
    }

    /**
     * Find temporary and logs file
     */
    private void findLogTmp() {
        JunkInfo item;
        for (File file : Utilities.internalAndExternalPath(context)) {
            // Only the direct children of each root are checked; subdirectories are not searched
            // for logs or temporary files.
            File[] files = file.listFiles();
            if (files == null) {
                continue;
            }
            for (File sFile : files) {
                if (sFile.isFile()) {
                    // Per-file items carry only their size and are posted to onProgress; the
                    // totals and path lists feed the two summary items built after the loop.
                    item = null;
                    String name = sFile.getName();
                    if (name.endsWith(".log")) {
                        item = new JunkInfo();
                        item.mSize = sFile.length();
                        logSize+=item.mSize;
                        logCount++;
                        this.logPath.append(sFile
                                .toString()).append(System.lineSeparator());

                    } else if (name.endsWith(".tmp") || name.endsWith(".temp")) {
                        item = new JunkInfo();
                        item.mSize = sFile.length();
                        tempSize+=item.mSize;
                        tmpCount++;
                        this.tmpPath.append(sFile
                                .toString()).append(System.lineSeparator());
                    }
                    if (item != null) {
                        JunkInfo finalItem = item;
                        mainHandler.post(() -> this.reportLog(finalItem));
                    }
                }
            }
        }

        // The log and temporary summaries are added even when their counts are zero.
        JunkInfo itemLog = new JunkInfo();
        itemLog.mSize = this.logSize;
        itemLog.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_junk_log_files,
                context.getTheme());
        itemLog.name = context.getString(R.string.ad_log_file);
        itemLog.mPath = String.valueOf(logPath);
        itemLog.numberofAdsItem= logCount;
        itemLog.mIsChild = false;
        itemLog.mIsVisible = true;
        itemLog.IS_CHECK=true;
        mAdJunk.mChildren.add(itemLog);
        mAdJunk.mSize += itemLog.mSize;

        JunkInfo itemTmp = new JunkInfo();
        itemTmp.mSize = this.tempSize;
        itemTmp.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_junk_temporary_files,
                context.getTheme());
        itemTmp.name = context.getString(R.string.ad_temp_file);
        itemTmp.mPath = String.valueOf(tmpPath);
        itemTmp.numberofAdsItem=tmpCount;
        itemTmp.mIsChild = false;
        itemTmp.mIsVisible = true;
        itemTmp.IS_CHECK=true;
        mAdJunk.mChildren.add(itemTmp);
        mAdJunk.mSize += itemTmp.mSize;
    }
    private void reportLog(JunkInfo i) {
        mCallback.onProgress(i);
    }

    /**
     * Find thumbnail folders
     */
    private void findThumbnailFolder() {
        JunkInfo item;
        for (File file : Utilities.internalAndExternalPath(context)) {
            File[] files = file.listFiles();
            if (files == null) {
                continue;
            }
            for (File sFile : files) {
                // The name match is exact and case-sensitive, and only at the top level of each
                // root; the folder's size is the recursive byte total from
                // DownloadScanTask.getFolderSize.
                if (sFile.isDirectory() && sFile.getName().equals(".thumbnails")) {
                    item = new JunkInfo();
                    item.mSize = DownloadScanTask.getFolderSize(sFile);
                    thumbnailsSize += item.mSize;
                    thumbnailCount++;
                    this.thumbnailPath.append(sFile).append(System.lineSeparator());
                    JunkInfo finalItem = item;
                    mainHandler.post(() -> this.reportThumbnail(finalItem));
                }
            }
        }

        JunkInfo itemThumbnail= new JunkInfo();
        itemThumbnail.mSize = this.thumbnailsSize;
        itemThumbnail.mIcon = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_junk_thumbnails,
                context.getTheme());
        itemThumbnail.name = context.getString(R.string.ad_thumbnails);
        itemThumbnail.mPath = String.valueOf(thumbnailPath);
        itemThumbnail.numberofAdsItem=thumbnailCount;
        itemThumbnail.mIsChild = false;
        itemThumbnail.mIsVisible = true;
        itemThumbnail.IS_CHECK=true;
        mAdJunk.mChildren.add(itemThumbnail);
        mAdJunk.mSize += itemThumbnail.mSize;
    }
    private void reportThumbnail(JunkInfo i) {
        mCallback.onProgress(i);
    }

    /**
     * Notify scan finish
     */
    private void notifyFinish(ArrayList<JunkInfo> files) {
        mCallback.onFinish(files);
    }

    /**
     * Execute task
     */
    public void execute() {
        // Each call creates its own single-thread executor; shutdown still lets the submitted scan
        // finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this::scan);
        executor.shutdown();
    }
}
