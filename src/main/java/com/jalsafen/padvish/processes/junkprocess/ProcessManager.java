package com.jalsafen.padvish.processes.junkprocess;

import android.os.Process;

import com.jalsafen.padvish.processes.junkprocess.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists running app processes from /proc.
 */
public class ProcessManager {

    /**
     * Every process in /proc with an app uid and a command line; processes that end or cannot be
     * read while listing are left out.
     */
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (!file.isDirectory() || !file.getName().matches("\\d+")) {
                continue;
            }
            try {
                AndroidAppProcess process = new AndroidAppProcess(Integer.parseInt(file.getName()));
                if (process.uid >= Process.FIRST_APPLICATION_UID && process.uid <= Process.LAST_APPLICATION_UID
                        && !process.name.isEmpty()) {
                    processes.add(process);
                }
            } catch (IOException e) {
                AndroidProcesses.log("Error reading from /proc/%s", file.getName());
            }
        }
        return processes;
    }
}
