/*
 * Drains the file paths collected by real-time folder watching and scans each one that still
 * exists on a background thread, running the after-install scan synchronously for one file after
 * another.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.realtimeprotection.RealTimeMultiFolderProtection;
import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealTimeProtectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Copying into a HashSet drops duplicate paths, so a file reported three times is scanned
        // once; the list copy gives the thread its own snapshot.
        Set<String> uniqueObservedFiles = new HashSet<>(RealTimeMultiFolderProtection.observedFiles);
        List<String> fileAddresses = new ArrayList<>(uniqueObservedFiles);

        // The hashing and scans run on a worker thread, not on the main thread that delivers
        // broadcasts.
        new Thread(() -> {
            for (String file : fileAddresses) {
                File f = new File(file);
                if (f.exists()) {
                    APFileProfile apFileProfile = Utilities.makeAPFileProfile(file);
                    new ScanAfterInstallRunnable(context, apFileProfile).run();
                }
            }
        }).start();
        // Clearing the shared collection here lets the next broadcast start from paths recorded
        // afterwards, while the thread keeps working on its snapshot.
        RealTimeMultiFolderProtection.observedFiles.clear();
    }
}
