/*
 * Runnable that, when run, posts a short toast to the main thread and then reads device facts into
 * local variables of run: the Android release, the os.arch property, 64-bit mode, the model, the
 * brand, and the first IP address from NetworkUtilities converted to a Long.
 */
package com.jalsafen.padvish.app.services.servicetask.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.Utilities;

import java.util.List;

public class TimeSyncingWithCloudManagerServerRunnable implements Runnable {
    private final Context context;
    private final Bundle bundle;

    public TimeSyncingWithCloudManagerServerRunnable(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    private void showToast() {
        Toast.makeText(context, "Runnable Run!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void run() {
        // Post a task to the main thread using Handler
        new Handler(Looper.getMainLooper()).post(() -> showToast());

        String system_version = Build.VERSION.RELEASE;
        String system_architecture = System.getProperty("os.arch");
        Boolean is64bit = Utilities.isOSIn64BitMode();
        String model_name = Build.MODEL;
        String brand_name = Build.BRAND;

        String ip = "";
        List<String> ipAddress = NetworkUtilities.getIpAddressList(context, true, false);
        // Only the first address in the list is used; when the list is empty, ip keeps its initial
        // value and is still passed to the conversion.
        if (!ipAddress.isEmpty())
            ip = ipAddress.get(0);
        Long ipLong = Utilities.ipToLongCustomizedForPadvishConsole(ip);
    }
}
