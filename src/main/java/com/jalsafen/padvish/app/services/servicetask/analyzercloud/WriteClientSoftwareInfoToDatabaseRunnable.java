/*
 * Runnable that keeps the Context passed to its constructor; its run method returns at once
 * without doing any work.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;

public class WriteClientSoftwareInfoToDatabaseRunnable implements Runnable {
    private final Context context;

    public WriteClientSoftwareInfoToDatabaseRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }
}
