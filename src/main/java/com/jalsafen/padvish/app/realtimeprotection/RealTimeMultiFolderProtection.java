/*
 * Keeps one FileObserver per registered directory, each reacting only to files moved into that
 * directory. When a moved-in file ending in .apk still exists, it builds a file profile and runs
 * ScanAfterInstallRunnable directly on the observer's event thread. addDirectory only queues
 * observers, so startWatching must be called after the directories are added, and stopWatching
 * ends them together. Constructing an instance replaces the observedFiles list that
 * DownloadObserver also fills.
 */
package com.jalsafen.padvish.app.realtimeprotection;

import android.content.Context;
import android.os.FileObserver;

import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RealTimeMultiFolderProtection {
    private final List<FileObserver> observers = new ArrayList<>();
    /**
     * Shared with DownloadObserver. Whichever constructor runs last replaces it with a new empty
     * list and drops any recorded paths.
     */
    public static ArrayList<String> observedFiles;

    public RealTimeMultiFolderProtection() {
        observedFiles = new ArrayList<>();
    }

    public void addDirectory(String path, Context context) {
        FileObserver observer = new FileObserver(path, FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String file) {
                if (file != null && file.endsWith(".apk")) {
                    if (event == FileObserver.MOVED_TO) {
                        // The event gives only a name relative to the watched directory, so it is
                        // joined with the path captured from addDirectory.
                        File movedFile = new File(path, file);
                        if (movedFile.exists()) {
                            APFileProfile apFileProfile = Utilities.makeAPFileProfile(movedFile.getAbsolutePath());
                            ScanAfterInstallRunnable scanAfterInstallRunnable = new ScanAfterInstallRunnable(context, apFileProfile);
                            // run() is called in place, not on a new thread, so event delivery
                            // waits until the scan returns.
                            scanAfterInstallRunnable.run();
                        }
                    }
                }
            }
        };
        observers.add(observer);
    }

    public void startWatching() {
        for (FileObserver observer : observers) {
            observer.startWatching();
        }
    }

    public void stopWatching() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
    }
}
