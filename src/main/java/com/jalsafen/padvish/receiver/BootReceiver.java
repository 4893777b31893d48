/*
 * On boot completed, or the quick-boot power-on action, starts the main service in the foreground
 * and then starts or stops the firewall service according to a stored activation flag. Finally it
 * schedules the first cloud-report alarm through CloudReceiver. Other actions are ignored.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.ServiceSinkhole;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

/**
 * This class use from receive for reboot manager
 */

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {
            SharedPreferences sharePreference = Utilities.getEncryptedSharedPreferences(context);

            //start service
            Intent serviceIntent = new Intent(context, APService.class);
            context.startForegroundService(serviceIntent);
            boolean isAutoScanEnable = sharePreference.getBoolean(context.getResources().getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler), false);
            boolean isAutoUpdateEnable = sharePreference.getBoolean(context.getResources().getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler), false);
            // A stored value of 0 starts the firewall. Any other value, including the default 1
            // when nothing is stored, stops it.
            if (sharePreference.getInt(context.getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain),1)
                    ==0) {

                ServiceSinkhole.start(context.getString(R.string.txt_firewall_service_call_reason_ui_in_firewall),context);
            } else {
                ServiceSinkhole.stop(context.getString(R.string.txt_firewall_service_call_reason_ui_in_firewall),context,false);
            }

            // Alarms set with AlarmManager do not survive a reboot. This call sets the first one
            // 15 minutes ahead, and CloudReceiver sets each later one when it fires, which
            // restarts the chain after every boot.
            CloudReceiver cloudReceiver = new CloudReceiver();
            cloudReceiver.setAlarm(context, false);
        }


    }

}
