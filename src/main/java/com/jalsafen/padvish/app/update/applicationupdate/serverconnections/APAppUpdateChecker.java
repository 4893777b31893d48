/*
 * Base DownloadCallback that runs at most one DownloadTask at a time for a subclass that supplies
 * the result handlers. startDownload cancels any earlier task, starts a new one and sets the busy
 * flag. finishDownloading clears the flag and cancels the task, logging any failure.
 */
package com.jalsafen.padvish.app.update.applicationupdate.serverconnections;

import android.content.Context;

import com.jalsafen.padvish.modules.internet.download.DownloadCallback;
import com.jalsafen.padvish.modules.internet.download.DownloadTask;
import com.jalsafen.padvish.modules.logging.PadvishLogger;

public abstract class APAppUpdateChecker implements DownloadCallback {
    /**
     * Set only after execute returns and cleared only by finishDownloading, so the object counts
     * as busy until that is called.
     */
    private boolean mDownloading = false;
    private DownloadTask mDownloadTask;
    private final Context context;

    public APAppUpdateChecker(Context context) {
        this.context = context;
    }

    @Override
    public void finishDownloading() {
        try {
            mDownloading = false;
            if (mDownloadTask != null) {
                mDownloadTask.cancel();
            }
        }
        catch (Exception ex) {
            PadvishLogger.Exception("APAppUpdateChecker : finishDownloading", ex, context);
        }
    }

    public boolean startDownload(String url, String postData, int connectTimeout, int responseTimeout,
                                 String method, String contentType,
                                 DownloadTask.ProtocolType protocolType) {
        if (!mDownloading) {
            try {
                finishDownloading();
                mDownloadTask = new DownloadTask(this, context, connectTimeout, responseTimeout,
                        method, contentType, true, true, true, protocolType);
                mDownloadTask.execute(url, postData);
                mDownloading = true;
            }
            catch (Exception ex) {
            }
            // Returns true even when building or executing the task threw; the flag then stays
            // false, so a later call can retry.
            return true;
        }
        else {
            return false;
        }
    }
}
