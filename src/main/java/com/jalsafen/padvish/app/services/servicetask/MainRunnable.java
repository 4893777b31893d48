/*
 * Starts the main APService as a foreground service with on/off flags taken from the stored
 * settings, then sets up the app's alarms. run builds a fresh Intent and stores it in a field.
 * initialStatus then adds one 0/1 extra per setting to that shared Intent before the service is
 * started. The cloud time-sync extra is always 1, and alarms are initialised only after the start
 * request has been made.
 */
package com.jalsafen.padvish.app.services.servicetask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.schedulers.alarms.APAlarmsManagerBase;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

public class MainRunnable implements Runnable {
    private final Context context;
    private Intent intentStartMainService;

    public MainRunnable(Context context) {
        this.context = context;
    }

    /**
     * Reads prefkey from the encrypted preferences and puts it on the Intent under receiver as 1
     * or 0. A key that was never saved reads as true, so a fresh install sends 1 for every
     * setting. This needs run to have set intentStartMainService first, or the field is still
     * null.
     */
    private void initialStatus(String receiver, final String prefkey) {
        SharedPreferences sharedPrefSettings = Utilities.getEncryptedSharedPreferences(context);
        boolean statusValue = sharedPrefSettings.getBoolean(prefkey, true);
        if (statusValue) {
            intentStartMainService.putExtra(receiver, 1);
        } else {
            intentStartMainService.putExtra(receiver, 0);
        }
    }

    @Override
    public void run() {
        Intent intentStartMainService = new Intent(context, APService.class);
        // The field must be set before the initialStatus calls below, because they write their
        // extras to it rather than to the local variable.
        this.intentStartMainService = intentStartMainService;
        initialStatus("message_guard_extra_key", context.getResources().getString(R.string.sharedpreferences_for_settings_show_guard_after_scan));

        initialStatus("message_anti_theft_extra_key", context.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_enable));
        initialStatus("message_schedule_app_scan_receiver_key", context.getResources().getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler));
        initialStatus("message_schedule_update_bundle_receiver_key", context.getResources().getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler));

        intentStartMainService.putExtra("message_syncing_time_with_cloud_manager_server_receiver_key", 1);
        context.startForegroundService(intentStartMainService);

        APAlarmsManagerBase.initNecessaryAlarms(context);
    }
}
