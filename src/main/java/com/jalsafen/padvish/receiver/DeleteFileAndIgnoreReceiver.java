/*
 * Handles the two actions attached to a detected-file notification. For remove, it resolves the
 * profiled file to a content URI, deletes it through the ContentResolver, dismisses the
 * notification, and marks the matching malware record inactive once a row was deleted. For ignore,
 * it only dismisses the notification. The notification id and the file profile arrive as Intent
 * extras.
 */
package com.jalsafen.padvish.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;

public class DeleteFileAndIgnoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("ACTION_REMOVE_FILE")) {
            //delete file
            int notificationId = intent.getIntExtra(ScanAfterInstallRunnable.EXTRA_NOTIFICATION_ID, -1);
            APFileProfile apFileProfile = (APFileProfile) intent.getSerializableExtra("EXTRA_ENTITY_PROFILE");

            if (apFileProfile != null) {
                Uri uri = Utilities.getFileUri(context, apFileProfile.getFileAddress());
                // With no URI nothing is deleted and the notification stays visible.
                if (uri != null) {
                    int i = context.getContentResolver().delete(uri, null, null);
                    //cancel notification
                    NotificationManager mNotificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(notificationId);

                    // delete returns the number of rows removed; a result of 1 deactivates the
                    // record keyed by the file's SHA-256, stamped with the current time, while 0
                    // leaves it active.
                    if (i > 0) {
                        //unregister virus
                        MalwaresRepository malwaresRepository = new MalwaresRepository(context);
                        malwaresRepository.deactivateMalwareBySHA256(
                                apFileProfile.getSha256().toString(),
                                System.currentTimeMillis());
                    }
                }
            }
        }
        else if (action.equals("ACTION_IGNORE_FILE")) {
            //ignore file
            int notificationId = intent.getIntExtra(ScanAfterInstallRunnable.EXTRA_NOTIFICATION_ID, -1);
            //cancel notification
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);
        }
    }
}
