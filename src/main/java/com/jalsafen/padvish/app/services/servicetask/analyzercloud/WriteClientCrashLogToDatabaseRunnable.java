/*
 * Runnable whose run calls calculateCrashLogInfoAndInsertToDatabase, a private method with an
 * empty body, so running it has no effect.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;

public class WriteClientCrashLogToDatabaseRunnable implements Runnable {
    private final Context context;


    public WriteClientCrashLogToDatabaseRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        calculateCrashLogInfoAndInsertToDatabase();
    }

    private void calculateCrashLogInfoAndInsertToDatabase() {
    }
}
