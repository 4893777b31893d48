/*
 * Static helpers that post and cancel the app's notifications on a single channel and in a single
 * group. Each NotificationType maps to a fixed id, so posting a type again replaces its earlier
 * notification, and createAppNotification also reposts a group summary under SUMMARY_ID. The
 * prepareNotification overloads build the Notification objects and create the channel on first
 * use, caching the system NotificationManager in a static field. A show-notification preference
 * gates all posting, and cancelling with CANCEL_ALL clears everything and turns that preference
 * off.
 */
package com.jalsafen.padvish.modules;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public abstract class APNotificationManager {
    /**
     * Selects the fixed id a notification is posted or cancelled under. CANCEL_ALL acts only in
     * cancelAppNotification.
     */
    public enum NotificationType {
        APP_UPDATE_AVAILABLE,
        BUNDLE_UPDATE_AVAILABLE,
        FEEDBACK,
        LICENSE,
        ANTI_PHISHING_MAIN_STATE,
        FIREWALL,
        JUNK_CLEANER,
        SCAN,
        SETTING,
        APP_PROTECTION,
        ANTI_THEFT,
        MAIN,
        CANCEL_ALL,
        ANTI_PHISHING_PAYMENT_STATE,
        ANTI_PHISHING_PAYMENT_ADD_TO_LIST,
        ANTI_PHISHING_PAYMENT_IGNORED,
        ANTI_PHISHING_DISABLED,
        CAMERA,
        SCHEDULED_APP_SCAN
    }

    /**
     * These ids must differ from each other and from SUMMARY_ID, because posting under an id
     * already in use replaces that notification.
     */
    private static int MAIN_ID = 1;
    private static int SCAN_ID = 2;
    private static int APP_PROTECTION_ID = 3;
    private static int JUNK_CLEANER_ID = 4;
    private static int ANTI_PHISHING_MAIN_STATE_ID = 5;
    private static int FIREWALL_ID = 6;
    private static int ANTI_THEFT_ID = 7;
    private static int APP_UPDATE_AVAILABLE_ID = 8;
    private static int BUNDLE_UPDATE_AVAILABLE_ID = 9;
    private static int LICENSE_ID = 10;
    private static int SETTING_ID = 11;
    private static int FEEDBACK_ID = 12;
    private static int ANTI_PHISHING_PAYMENT_STATE_ID = 13;
    private static int ANTI_PHISHING_PAYMENT_ADD_TO_LIST_ID = 14;
    private static int ANTI_PHISHING_PAYMENT_IGNORED_ID = 15;
    private static int CAMERA_ID = 16;
    private static int SCHEDULED_APP_SCAN_ID = 17;
    private static int ANTI_PHISHING_DISABLED_ID = 96;
    /**
     * Filled lazily by whichever prepareNotification overload runs first, then shared by all of
     * them.
     */
    private static NotificationManager notifyManager;
    /**
     * A single summary id for the whole group, so there is at most one summary at a time.
     */
    public static int SUMMARY_ID = 111;

    /**
     * Passes flag 0, so the content PendingIntent gets no extra flags beyond FLAG_MUTABLE on
     * Android 12 and later.
     */
    public static void createAppNotification(NotificationType type, final int icon, final boolean isOnGoing, String title, String disc, final Context context, final Class<?> goClass) {
        createAppNotification(type, icon, isOnGoing, title, disc, context, goClass, 0);
    }

    /**
     * Overload for callers that already hold a PendingIntent. It sets no delete intent, and for
     * ordinary notifications it does not call setOngoing.
     */
    public static Notification prepareNotification(final int icon, boolean isOnGoing, String title, String disc, Context context, PendingIntent contentIntent, boolean isSummery) {
        if (notifyManager == null)
            notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created only once. Whichever overload creates "001" first fixes its
        // settings: HIGH importance with the title as its name here, or LOW importance with the
        // app label in the other overload. Android keeps a channel's importance after creation.
        if (notifyManager.getNotificationChannel("001") == null) {
            NotificationChannel channel = new NotificationChannel("001", title, NotificationManager.IMPORTANCE_HIGH);
            notifyManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "001");
        builder.setContentTitle(title);
        builder.setContentText(disc);
        builder.setSmallIcon(icon);
        builder.setColor(Color.parseColor("#6A1B9A"));
        // The value 1 is NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1);
        // Every notification shares this group key so that the summary bundles them together.
        builder.setGroup(context.getPackageName() + "_NOTIF_KEY");
        builder.setContentIntent(contentIntent);

        Notification notification;

        // Summary mode forces a persistent group summary with no timestamp, the app icon and the
        // app title, whatever isOnGoing says.
        if (isSummery) {
            builder.setOngoing(true);
            builder.setShowWhen(false);
            builder.setAutoCancel(false);
            builder.setGroupSummary(true);
            builder.setSmallIcon(R.drawable.ic_notification_padvish);

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(context.getString(R.string.Padvish));

            builder.setStyle(style);

            notification = builder.build();
        } else {
            builder.setAutoCancel(isOnGoing);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Returns without posting when the show-notification preference is false. It defaults to true,
     * and CANCEL_ALL sets it to false.
     */
    public static void createAppNotification(NotificationType type, final int icon, final boolean isOnGoing, String title, String disc, final Context context, final Class<?> goClass, int flag) {

        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);

        if (!sharedPreferences.getBoolean(context.getResources().getString(R.string.sharedpreferences_for_settings_show_notification), true))
            return;

        NotificationManagerCompat notification = NotificationManagerCompat.from(context);

        // The item and the summary are both rebuilt on each call, so the summary's title, text and
        // tap action follow the latest caller.
        Notification notify = prepareNotification(icon, isOnGoing, title, disc, context, goClass, false, flag);
        Notification summary = prepareNotification(icon, isOnGoing, title, disc, context, goClass, true, flag);

        // Types without a case here, such as CANCEL_ALL, post only the summary.
        switch (type) {
            case MAIN:
                notification.notify(MAIN_ID, notify);
                break;
            case SCAN:
                notification.notify(SCAN_ID, notify);
                break;
            case APP_PROTECTION:
                notification.notify(APP_PROTECTION_ID, notify);
                break;
            case JUNK_CLEANER:
                notification.notify(JUNK_CLEANER_ID, notify);
                break;
            case ANTI_PHISHING_MAIN_STATE:
                notification.notify(ANTI_PHISHING_MAIN_STATE_ID, notify);
                break;
            case FIREWALL:
                notification.notify(FIREWALL_ID, notify);
                break;
            case ANTI_THEFT:
                notification.notify(ANTI_THEFT_ID, notify);
                break;
            case APP_UPDATE_AVAILABLE:
                notification.notify(APP_UPDATE_AVAILABLE_ID, notify);
                break;
            case BUNDLE_UPDATE_AVAILABLE:
                notification.notify(BUNDLE_UPDATE_AVAILABLE_ID, notify);
                break;
            case LICENSE:
                notification.notify(LICENSE_ID, notify);
                break;
            case SETTING:
                notification.notify(SETTING_ID, notify);
                break;
            case FEEDBACK:
                notification.notify(FEEDBACK_ID, notify);
                break;
            case ANTI_PHISHING_PAYMENT_STATE:
                notification.notify(ANTI_PHISHING_PAYMENT_STATE_ID, notify);
                break;
            case ANTI_PHISHING_PAYMENT_ADD_TO_LIST:
                notification.notify(ANTI_PHISHING_PAYMENT_ADD_TO_LIST_ID, notify);
                break;
            case ANTI_PHISHING_PAYMENT_IGNORED:
                notification.notify(ANTI_PHISHING_PAYMENT_IGNORED_ID, notify);
                break;
            case CAMERA:
                notification.notify(CAMERA_ID, notify);
                break;
            case SCHEDULED_APP_SCAN:
                notification.notify(SCHEDULED_APP_SCAN_ID, notify);
                break;
            case ANTI_PHISHING_DISABLED:
                notification.notify(ANTI_PHISHING_DISABLED_ID, notify);
                break;
        }
        // Posted after the item, so the group has its summary whenever an item is shown.
        notification.notify(SUMMARY_ID, summary);
    }

    /**
     * Convenience overload that passes flag 0.
     */
    public static Notification prepareNotification(final int icon, boolean isOnGoing, String title, String disc, Context context, Class<?> goClass, boolean isSummery) {
        return prepareNotification(icon, isOnGoing, title, disc, context, goClass, isSummery, 0);
    }

    /**
     * flag goes straight to PendingIntent.getActivity; for example, FLAG_UPDATE_CURRENT refreshes
     * the extras of an existing matching intent.
     */
    public static Notification prepareNotification(final int icon, boolean isOnGoing, String title, String disc, Context context, Class<?> goClass, boolean isSummery, int flag) {
        int importance;

        if (notifyManager == null)
            notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notifyManager.getNotificationChannel("001") == null) {
            importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel("001", context.getString(context.getApplicationInfo().labelRes), importance);
            notifyManager.createNotificationChannel(channel);
        }

        PendingIntent resultPendingIntent = null;

        // A null goClass gives a notification that does nothing when tapped.
        if (goClass != null) {
            Intent resultIntent = new Intent(context, goClass);
            // NEW_TASK allows an activity to start from a non-activity context, and CLEAR_TASK
            // makes goClass the only activity in its task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final int SDK_INT = Build.VERSION.SDK_INT;

            // With request code 0, equal intents for the same class resolve to one shared
            // PendingIntent, so flag decides how an existing one is treated.
            final int requestCode = 0;
            if (SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and above requires an explicit mutability flag.
                resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, flag | PendingIntent.FLAG_MUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, flag);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "001");

        Intent dismissIntent = new Intent("DISMISSED_ACTION");

        // Dismissing the notification sends the DISMISSED_ACTION broadcast. FLAG_CANCEL_CURRENT
        // replaces any earlier delete intent, and the intent is immutable, as Android 12 and later
        // require one mutability flag.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(title);
        builder.setContentText(disc);
        builder.setSmallIcon(icon);
        builder.setColor(Color.parseColor("#6A1B9A"));
        builder.setPriority(1);
        // An ongoing notification is also cancelled automatically when tapped.
        builder.setAutoCancel(isOnGoing);
        builder.setOngoing(isOnGoing);
        builder.setGroup(context.getPackageName() + "_NOTIF_KEY");
        builder.setDeleteIntent(deleteIntent);
        if (resultPendingIntent != null)
            builder.setContentIntent(resultPendingIntent);

        Notification notification;


        // For the group summary, these calls override the ongoing and auto-cancel values set
        // above.
        if (isSummery) {

            builder.setOngoing(true);
            builder.setShowWhen(false);
            builder.setAutoCancel(false);
            builder.setGroupSummary(true);
            builder.setSmallIcon(R.drawable.ic_notification_padvish);

            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(context.getString(R.string.Padvish));

            builder.setStyle(style);

            notification = builder.build();
        } else {
            builder.setAutoCancel(isOnGoing);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Removes the notification posted under the type's id. CANCEL_ALL removes all of the app's
     * notifications and also disables later posting through the preference.
     */
    public static void cancelAppNotification(NotificationType type, Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        switch (type) {
            case MAIN:
                notification.cancel(MAIN_ID);
                break;
            case SCAN:
                notification.cancel(SCAN_ID);
                break;
            case APP_PROTECTION:
                notification.cancel(APP_PROTECTION_ID);
                break;
            case JUNK_CLEANER:
                notification.cancel(JUNK_CLEANER_ID);
                break;
            case ANTI_PHISHING_MAIN_STATE:
                notification.cancel(ANTI_PHISHING_MAIN_STATE_ID);
                break;
            case FIREWALL:
                notification.cancel(FIREWALL_ID);
                break;
            case ANTI_THEFT:
                notification.cancel(ANTI_THEFT_ID);
                break;
            case APP_UPDATE_AVAILABLE:
                notification.cancel(APP_UPDATE_AVAILABLE_ID);
                break;
            case BUNDLE_UPDATE_AVAILABLE:
                notification.cancel(BUNDLE_UPDATE_AVAILABLE_ID);
                break;
            case LICENSE:
                notification.cancel(LICENSE_ID);
                break;
            case SETTING:
                notification.cancel(SETTING_ID);
                break;
            case FEEDBACK:
                notification.cancel(FEEDBACK_ID);
                break;
            case ANTI_PHISHING_PAYMENT_STATE:
                notification.cancel(ANTI_PHISHING_PAYMENT_STATE_ID);
                break;
            case ANTI_PHISHING_PAYMENT_ADD_TO_LIST:
                notification.cancel(ANTI_PHISHING_PAYMENT_ADD_TO_LIST_ID);
                break;
            case ANTI_PHISHING_PAYMENT_IGNORED:
                notification.cancel(ANTI_PHISHING_PAYMENT_IGNORED_ID);
                break;
            case CAMERA:
                notification.cancel(CAMERA_ID);
                break;
            case SCHEDULED_APP_SCAN:
                notification.cancel(SCHEDULED_APP_SCAN_ID);
                break;
            case ANTI_PHISHING_DISABLED:
                notification.cancel(ANTI_PHISHING_DISABLED_ID);
                break;
            case CANCEL_ALL:
                notification.cancelAll();
                SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);
                // apply saves asynchronously. createAppNotification reads this key before each
                // post, so nothing is shown until the preference is true again.
                sharedPreferences.edit().putBoolean(context.getResources().getString(R.string.sharedpreferences_for_settings_show_notification), false).apply();
                break;
        }
    }

    public enum NotificationProgressType {
        SCHEDULED_APP_SCAN,
        SCHEDULED_BUNDLE_UPDATE
    }

    public static int notificationScheduledScanId = 0;
    public static int notificationScheduledUpdateBundleId = 0;
}
