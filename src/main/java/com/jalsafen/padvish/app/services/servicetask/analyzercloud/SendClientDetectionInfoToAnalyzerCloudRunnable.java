/*
 * Runnable that keeps the Context passed to its constructor; its run method returns at once
 * without doing any work.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;

public class SendClientDetectionInfoToAnalyzerCloudRunnable implements Runnable {

    private final Context context;

    public SendClientDetectionInfoToAnalyzerCloudRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }
}
