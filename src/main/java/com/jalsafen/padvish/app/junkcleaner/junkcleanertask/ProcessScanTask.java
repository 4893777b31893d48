/*
 * Collects running app processes on a background thread, turns each into a JunkInfo with its
 * label, icon and resident memory size, and reports them through the callback. onBegin fires
 * first. onProgress fires for each process whose size and package info could be read. onFinish
 * receives only the entries kept as reclaimable, in reverse of JunkInfo's natural order. The
 * APActivityJunkCleaner singleton supplies the package manager and resources, so it must exist
 * while the task runs.
 */
package com.jalsafen.padvish.app.junkcleaner.junkcleanertask;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.processes.junkprocess.ProcessManager;
import com.jalsafen.padvish.processes.junkprocess.models.AndroidAppProcess;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.padvish.antivirus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProcessScanTask extends AsyncTask<Void, Void, Void> {
    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Every callback is invoked on the worker thread that runs doInBackground, not on the UI
        // thread.
        mCallback.onBegin();

        List<AndroidAppProcess> runningAppProcessInfo = ProcessManager.getRunningAppProcesses();
        ArrayList<JunkInfo> result = new ArrayList<>();

        for (AndroidAppProcess androidAppProcess : runningAppProcessInfo) {
            JunkInfo junkInfo = new JunkInfo();
            junkInfo.mIsChild = false;
            junkInfo.mIsVisible = true;
            junkInfo.mPackageName = androidAppProcess.getPackageName();
            try {
                junkInfo.mSize = androidAppProcess.statm().getResidentSetSize();
            } catch (IOException e) {
                e.printStackTrace();
                // A process whose memory size cannot be read is dropped entirely, with no progress
                // report.
                continue;
            }

            try {
                PackageManager packageManager = APActivityJunkCleaner.getInstance().getPackageManager();
                PackageInfo packageInfo = androidAppProcess.getPackageInfo(APActivityJunkCleaner.getInstance(), 0);
                junkInfo.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                junkInfo.mIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                if(junkInfo.name.equals(APActivityJunkCleaner.getInstance().getResources().getString(R.string.app_name))){
                    // Only when this app is the sole running process is its entry relabeled as the
                    // memory-clean item with its own icon. With three running processes, for
                    // example, it keeps its normal label.
                    if(runningAppProcessInfo.size() == 1) {
                        junkInfo.name = APActivityJunkCleaner.getInstance().getResources().getString(R.string.process_clean);
                        junkInfo.mIcon = APActivityJunkCleaner.getInstance().getResources().getDrawable(R.drawable.ic_junk_free_up_memory);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            mCallback.onProgress(junkInfo);
            // Zero-size entries are still reported as progress but are never kept in the result.
            if (junkInfo.mSize > 0) {
                try {
                    PackageInfo packageInfo = androidAppProcess.getPackageInfo(APActivityJunkCleaner.getInstance(), 0);
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If this second package lookup fails, the system-app check is skipped and the
                    // entry can still be kept.
                    e.printStackTrace();
                }
                // Packages listed by Utilities.getAllCriterionPackageName are reported but
                // excluded from the result.
                if (Utilities.getAllCriterionPackageName().contains(androidAppProcess.getPackageName()))
                    continue;
                result.add(junkInfo);
            }
        }

        Collections.sort(result);
        Collections.reverse(result);
        mCallback.onFinish(result);
        return null;
    }
}
