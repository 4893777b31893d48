package com.jalsafen.padvish.processes.junkprocess.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

/**
 * A running app process read from /proc: its pid, its uid and the package named by its command
 * line (the part before a ':' process suffix).
 */
public class AndroidAppProcess {
    public final String name;
    public final int pid;
    public final int uid;

    public AndroidAppProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = ProcFile.readFile("/proc/" + pid + "/cmdline").replace('\0', ' ').trim();
        this.uid = Status.get(pid).getUid();
    }

    public String getPackageName() {
        return name.split(":")[0];
    }

    public Statm statm() throws IOException {
        return Statm.get(pid);
    }

    public PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(getPackageName(), flags);
    }
}
