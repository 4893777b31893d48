/*
 * Started (not bound) service that watches the public Downloads folder with a
 * RealTimeMultiFolderProtection: onStartCommand creates the watcher, adds the folder and starts
 * it, and onDestroy stops it.
 */
package com.jalsafen.padvish.app.services.servicetask;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.jalsafen.padvish.app.realtimeprotection.RealTimeMultiFolderProtection;

public class RealTimeProtectionService extends Service {


    private RealTimeMultiFolderProtection realTimeMultiFolderProtection;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null when the service is destroyed before any start command has built a
        // watcher.
        if (realTimeMultiFolderProtection != null) {
            realTimeMultiFolderProtection.stopWatching();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downloadDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
        ).getAbsolutePath();
        realTimeMultiFolderProtection = new RealTimeMultiFolderProtection();
        realTimeMultiFolderProtection.addDirectory(downloadDirectory, getBaseContext());
        realTimeMultiFolderProtection.startWatching();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which builds a new watcher.
        return START_STICKY;
    }
}
