/*
 * Runs an application update check each time this receiver fires. The result comes back through a
 * callback, and only an UpdateAvailable result posts a notification whose tap opens the main
 * activity.
 */
package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateChecker;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateCheckerImpl;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.padvish.antivirus.R;

public class APAppUpdateCheckerReceiver extends BroadcastReceiver {

    /**
     * Returns null as a Void so it fits the callback's function type expected by checkAppUpdate.
     * Any result other than UpdateAvailable, including null, posts nothing.
     */
    private static Void handleUpdateResult(Context context, AppUpdateChecker.UpdateResult result) {

        if (result instanceof AppUpdateChecker.UpdateAvailable) {

            APNotificationManager.createAppNotification(
                    APNotificationManager.NotificationType.APP_UPDATE_AVAILABLE,
                    R.drawable.ic_upgrade_main_menu_v1_1_1,
                    true,
                    context.getString(R.string.txt_notif_title_upgrade_in_notificationmanager),
                    context.getString(R.string.txt_notif_content_upgrade_in_notificationmanager),
                    context,
                    APActivityMain.class);
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new checker is created per broadcast; the lambda captures the context so the callback
        // can build localized notification text.
        new AppUpdateCheckerImpl().checkAppUpdate(
                context,
                result -> handleUpdateResult(context, result)
        );
    }

    public void setAlarm(Context context) {
    }
}
