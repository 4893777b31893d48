/*
 * Callback for a download's outcome: progress codes with a percentage, then either a result
 * followed by a finish signal or a cancellation with its result.
 */
package com.jalsafen.padvish.modules.internet.download;

import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;

public interface DownloadCallback {
    void updateFromDownload(ConnectionResult result);
    void finishDownloading();
    void onProgressUpdate(int progressCode, int percentComplete);
    void downloadCanceled(ConnectionResult result);
}
