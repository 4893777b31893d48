/*
 * Process-wide uncaught-exception handler that records a crash and then ends the process. It
 * renders the stack trace and stores it in the crash-log database, throttled by a stored
 * timestamp. It then appends a report with device and firmware details to a crash log file and
 * kills the process with exit status 10. getInstance creates a single instance lazily and keeps
 * the Context from the first call.
 */
package com.jalsafen.padvish.modules.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;
import com.jalsafen.padvish.databases.repositories.ClientCrashLogInfoRepository;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.Logger;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static ExceptionHandler instance = null;
    private final Context context;
    /**
     * Fixed "\n" whatever the platform separator.
     */
    private final String LINE_SEPARATOR = "\n";

    private ExceptionHandler(Context context) {
        this.context = context;
    }

    /**
     * Static, so callers can find the file without an instance. Returns null when the crash folder
     * is null or empty.
     */
    public static String getCrashLogFilePath(Context context) {
        String crashLogFolder = IOUtilities.getJalsafenPublicCrashLogFolder(context);
        if (TextUtils.isEmpty(crashLogFolder)) {
            return null;
        }
        return crashLogFolder
                + File.separator + "App_vendor_Crash_Log.txt";
    }

    /**
     * Later calls return the first instance and ignore their Context.
     */
    public static synchronized ExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ExceptionHandler(context);
        }

        return instance;
    }

    /**
     * Both times come from System.currentTimeMillis, so the threshold is 3600 ms. A crash 2000 ms
     * after the last insert is skipped and one 4000 ms after is stored. The default of 0 lets the
     * first crash always insert.
     */
    private void writeLastCrashLogToDatabase(String crashLogId) {
        SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(context.getApplicationContext());
        long last = preferences.getLong(context.getString(R.string.sharedpreferences_for_crash_log_write_to_database_time), 0L);
        long now = System.currentTimeMillis();
        if (now - last >= 3600) {
            ClientCrashLogInfoRepository clientCrashLogInfoRepository = new ClientCrashLogInfoRepository(context);
            clientCrashLogInfoRepository.insert(new ClientCrashLogInfoEntity(crashLogId, false, System.currentTimeMillis()));
            preferences = Utilities.getEncryptedSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(context.getString(R.string.sharedpreferences_for_crash_log_write_to_database_time), System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The trace is printed into a StringWriter so that the same text feeds both the database
        // row and the file report.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);

        writeLastCrashLogToDatabase(result.toString());

        final StringBuilder errorReport = new StringBuilder();
        errorReport.append("*********** CAUSE OF ERROR ***********");
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(result.toString());
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("************ DEVICE INFORMATION ***********");
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Brand: ");
        errorReport.append(Build.BRAND);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Device: ");
        errorReport.append(Build.DEVICE);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Model: ");
        errorReport.append(Build.MODEL);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Id: ");
        errorReport.append(Build.ID);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Product: ");
        errorReport.append(Build.PRODUCT);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("************ FIRMWARE ************");
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("SDK: ");
        errorReport.append(Build.VERSION.SDK_INT);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Release: ");
        errorReport.append(Build.VERSION.RELEASE);
        errorReport.append(LINE_SEPARATOR);
        errorReport.append("Incremental: ");
        errorReport.append(Build.VERSION.INCREMENTAL);
        errorReport.append(LINE_SEPARATOR);
        // With no crash folder the file report is skipped. A write failure is only logged through
        // java.util.logging.
        String crashLogFilePath = getCrashLogFilePath(context);
        if (crashLogFilePath != null) {
            File file = new File(crashLogFilePath);
            try {
                IOUtilities.simpleContentWriter(file, errorReport, true);
            } catch (IOException e) {
                Logger.getLogger("apLogger").info(e.toString());
            }
        }

        exception.printStackTrace();

        // No earlier handler is called; the process ends here, and exit status 10 follows if
        // killProcess has not already stopped it.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
