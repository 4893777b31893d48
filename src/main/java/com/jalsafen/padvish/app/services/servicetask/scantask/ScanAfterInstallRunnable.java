/*
 * Scans one installed app or file after installation and reports the outcome through
 * notifications, activity logs and a stored malware record. run posts a progress notification and
 * builds an RxJava chain. The chain emits the profile's PackageInfo or file path once and scans it
 * with APScaner. A result not found to be malware goes, when online and an APK, to the cloud
 * scanner, whose answers are mapped back to local paths through inCloudScannedApps. A detection at
 * either stage calls operationAfterMalwareDetection, which marks the status as dangerous and
 * inserts or updates a MalwareEntity, and the observer then uploads malwareList and replaces the
 * progress notification with a safe or malware one under the same NOTIFICATION_ID.
 */
package com.jalsafen.padvish.app.services.servicetask.scantask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.APActivityMalwaresList;
import com.jalsafen.padvish.app.scanner.afterinstall.GuardActionActivity;
import com.jalsafen.padvish.app.server.cloudscanner.RetrofitCloudScannerClient;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestDataModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseResultModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModelOnError;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.HeuristicData;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.receiver.DeleteFileAndIgnoreReceiver;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APCloudScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APScanResultProfile;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import androidx.core.app.NotificationCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Function;

public class ScanAfterInstallRunnable implements Runnable {

    /**
     * Extra key under which each action intent of the malware notification carries
     * NOTIFICATION_ID.
     */
    public static String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";

    private final APEntityProfile entityProfile;
    private final String packageName;
    /**
     * First scan stage: runs the on-device scanner on the APK of a PackageInfo or on a plain file
     * path and emits exactly one result profile. An exception thrown here, such as from a
     * non-numeric scanResult[2], reaches the observer's onError, since RxJava routes exceptions
     * from a mapper function there.
     */
    Function concatmapScanApp = new Function() {
        @Override
        public ObservableSource apply(Object object) {
            APScaner scaner = new APScaner(context);
            String file;
            if (object instanceof PackageInfo) {
                // sourceDir is the installed APK, so an app is scanned as its package file.
                file = ((PackageInfo) object).applicationInfo.sourceDir;
            } else {
                file = (String) object;
            }
            String[] scanResult = scaner.doFileScan(file);
            // File.length returns 0 for a missing path rather than throwing.
            long fileSize = new File(file).length();

            boolean isSafe = true;
            if (scanResult != null) {
                // The scanner result must have at least three entries. The third is parsed as a
                // decimal bit mask, and entries zero and one later become the threat type and
                // threat name. For example 64 (0x40) and 0 stay safe, while 65 (0x41) or 1 mark
                // malware.
                int task = Integer.parseInt(scanResult[2]);
                // any flag outside 0x40 marks the result as malware
                if ((task & 0x40) != task)
                    isSafe = false;
                // Every non-null scanner result is added here, including one judged safe, so it is
                // part of the list uploaded when the chain ends.
                malwareList.add(new ScanUtilities.malwareListModel(file, scanResult));
            }
            APScanResultProfile scanResultProfile;
            // isSafe ^ true equals !isSafe, which becomes the profile's malware flag.
            if (object instanceof PackageInfo)
                scanResultProfile = new APAppScanResultProfile(fileSize, (PackageInfo) object, isSafe ^ true);
            else
                scanResultProfile = new APFileScanResultProfile(fileSize, (String) object, isSafe ^ true);

            // A local detection is persisted right away on the scanning thread, before the chain
            // decides whether a cloud check follows.
            if (!isSafe)
                notifyMalwareDetected(ScanAfterInstallRunnable.this, scanResultProfile, scanResult);
            return Observable.just(scanResultProfile);
        }
    };
    /**
     * Scan records from both stages, each a path plus a keyword array. The observer uploads them
     * in onComplete and onError, and each run replaces the list with a new one.
     */
    ArrayList<ScanUtilities.malwareListModel> malwareList;
    /**
     * Second stage: a local malware result passes on unchanged, so only results the local scan
     * found clean reach cloudScanProfile.
     */
    Function concatmapCloudIfClean = new Function() {

        // Bridges the raw Function signature to the typed overload below. The cast fails if
        // anything other than a scan result profile arrives.
        @Override
        public Object apply(Object object) {
            return apply((APScanResultProfile) object);
        }

        public ObservableSource apply(APScanResultProfile scanResultProfile) {
            if (scanResultProfile.isMalware())
                return Observable.just(scanResultProfile);
            else
                return Observable.just(scanResultProfile).concatMap(concatmapCreateCloud);
        }

    };
    /**
     * Expands one cloud response into a stream of per-package results; see toCloudResults.
     */
    Function concatmapGetCloudResult = response -> toCloudResults((CloudScanClientResponseWrapperModel) response);
    /**
     * Maps package names sent to the cloud back to the scanned path and whether the scan came from
     * an app. cloudScanProfile fills it, handleCloudResult reads it, and each run resets it.
     */
    ArrayList<ModelInCloudScannedApp> inCloudScannedApps;
    /**
     * Turns each cloud result into a local scan profile and persists a detection.
     */
    Function concatmapParseCloudResult = result -> handleCloudResult((CloudScanClientResponseResultModel) result);
    /**
     * Sends a locally clean profile to the cloud, or passes it on when no cloud check applies.
     */
    Function concatmapCreateCloud = profile -> cloudScanProfile((APScanResultProfile) profile);
    /**
     * Random id from 0 to 99 shared by this instance's progress, safe and malware notifications,
     * so each later notify replaces the earlier one. Two instances that draw the same id replace
     * each other's notifications.
     */
    private final int NOTIFICATION_ID;
    /**
     * Stays null when the icon lookup in run fails, and the notifications then have no large icon.
     */
    private Bitmap appIcon = null;
    private final String appName;
    private NotificationManager notificationManager;
    /**
     * Used for the package manager, strings, preferences, the repository and pending intents
     * across all stages.
     */
    private Context context;
    /**
     * Subscription of the current run. It is disposed at the start of the next run and when the
     * chain ends.
     */
    private DisposableObserver scanProcessObserver;

    /**
     * Derives the names shown in notifications from the profile kind. An app supplies its package
     * and app name. A file gets an empty package name and a label of parent folder name plus file
     * name, so /sdcard/Download/a.apk gives Download/a.apk. requireNonNull throws when the path
     * has no parent folder.
     */
    public ScanAfterInstallRunnable(Context context, APEntityProfile entityProfile) {
        this.context = context;
        this.entityProfile = entityProfile;
        if (entityProfile instanceof APAppProfile) {
            packageName = ((APAppProfile) entityProfile).getPackageName();
            appName = ((APAppProfile) entityProfile).getAppName();
        } else if (entityProfile instanceof APFileProfile) {
            packageName = "";
            File file = new File(((APFileProfile) entityProfile).getFileAddress());

            appName = Objects.requireNonNull(file.getParentFile()).getName() + "/" + ((APFileProfile) entityProfile).getFileName();
        } else {
            packageName = "";
            appName = "";
        }
        // nextInt(100) yields 0 through 99.
        NOTIFICATION_ID = (new Random()).nextInt(100);
    }

    /**
     * Emits one item and completes, giving the chain a single-element source.
     */
    private static void emitData(Object data, ObservableEmitter emitter) {
        ObservableEmitter createEmitter = emitter;
        createEmitter.onNext(data);
        createEmitter.onComplete();
    }

    /**
     * Emits every result of a non-empty response. An empty or missing list yields exactly one
     * placeholder with zero severity, flag and heuristic. For the error wrapper substituted by
     * onErrorReturnItem, the placeholder keeps the package name, so handleCloudResult still finds
     * the path and reports it as safe.
     */
    public static ObservableSource toCloudResults(CloudScanClientResponseWrapperModel cloudScanClientResponseWrapperModel) {
        ArrayList<CloudScanClientResponseResultModel> resultModels = cloudScanClientResponseWrapperModel.getResult();
        if ((resultModels != null) && !resultModels.isEmpty())
            return Observable.fromIterable(resultModels);
        else {
            if (cloudScanClientResponseWrapperModel instanceof CloudScanClientResponseWrapperModelOnError) {
                ArrayList<CloudScanClientResponseResultModel> resultModelList = new ArrayList<>();
                String packageName = ((CloudScanClientResponseWrapperModelOnError) cloudScanClientResponseWrapperModel).getPackageName();
                resultModelList.add(new CloudScanClientResponseResultModel(packageName, "", "", "", "", 0, 0, 0));
                return Observable.fromIterable(resultModelList);
            } else {
                ArrayList<CloudScanClientResponseResultModel> resultModelList = new ArrayList<>();
                // Without an error wrapper there is no package name to carry, so the placeholder's
                // name fields are left empty.
                resultModelList.add(new CloudScanClientResponseResultModel("", "", "", "", "", 0, 0, 0));
                return Observable.fromIterable(resultModelList);
            }
        }
    }

    /**
     * Maps one cloud result back to a local profile. The first inCloudScannedApps entry with the
     * same package name supplies the path and kind. A null result, no match or an empty path
     * yields the blank APCloudScanResultProfile at the end instead.
     */
    private ObservableSource handleCloudResult(CloudScanClientResponseResultModel cloudScanClientResponseResultModel) {
        if (cloudScanClientResponseResultModel != null) {
            String packageName = cloudScanClientResponseResultModel.getPackageName();
            String app = "";
            boolean isApp = false;
            for (Iterator<ModelInCloudScannedApp> it = inCloudScannedApps.iterator(); it.hasNext(); ) {
                ModelInCloudScannedApp appElement = it.next();
                if (appElement.getPackageName() != null && appElement.getPackageName().equals(packageName)) {
                    app = appElement.getPath();
                    isApp = appElement.isApp;
                    break;
                }
            }

            // Only a non-empty path leads to a real profile. The archive lookup below adds
            // single-bit PackageManager flags, which is the same as OR-ing them.
            if ((app != null) && !app.isEmpty()) {
                    // getPackageArchiveInfo returns null for an archive it cannot parse, and that
                    // case is reported as a file profile for the scanned path.
                    PackageInfo app_info = context.getPackageManager().getPackageArchiveInfo(app, PackageManager.GET_PERMISSIONS + PackageManager.GET_ACTIVITIES + PackageManager.GET_SERVICES + PackageManager.GET_RECEIVERS);
                    {
                        // Pointing sourceDir at the scanned archive lets
                        // operationAfterMalwareDetection hash and name the file at this path.
                        if (app_info != null)
                            app_info.applicationInfo.sourceDir = app;

                        long mfileSize = new File(app).length();
                        // Only the value 1 in either field marks malware. Flag 1 with heuristic 0
                        // gives malware, while flag 2 with heuristic 0, or the zeroed placeholder,
                        // stays safe.
                        boolean isSafe = cloudScanClientResponseResultModel.getFlag() != 1 && cloudScanClientResponseResultModel.getHeuristic() != 1;

                        APScanResultProfile scanResultProfile;
                        // An app profile needs both an app origin and a parsable archive;
                        // otherwise the path is reported as a file.
                        if (isApp && app_info != null)
                            scanResultProfile = new APAppScanResultProfile(mfileSize, app_info, !isSafe);
                        else
                            scanResultProfile = new APFileScanResultProfile(mfileSize, app, !isSafe);

                        if (!isSafe){
                            String dbName = "";
                            // A missing or empty database name leaves dbName as the empty string
                            // it was initialised to.
                            if (cloudScanClientResponseResultModel.getDbName() != null && !cloudScanClientResponseResultModel.getDbName().isEmpty()) {
                                dbName = cloudScanClientResponseResultModel.getDbName();
                            }
                            // Same layout as a local scanner result: severity as threat type and
                            // database name as threat name, then two fixed entries.
                            String[] keywordArray = new String[]{Integer.toString(cloudScanClientResponseResultModel.getSeverity()), dbName, "80", "Cloud"};
                            malwareList.add(new ScanUtilities.malwareListModel(app, keywordArray));
                            operationAfterMalwareDetection(scanResultProfile, keywordArray);
                        }
                        // Each cloud-derived profile is emitted after a 100 ms delay.
                        return Observable.just(scanResultProfile).delay(100, TimeUnit.MILLISECONDS);
                    }

            }
        }
        // Fallback for a null result or an unmatched package; the observer then bases its
        // notification on this blank profile.
        return Observable.just(new APCloudScanResultProfile(0, "", false, null)).delay(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Final notification for a clean result on the progress channel; posted under the same id, it
     * replaces the progress notification. Priority 2 is NotificationCompat's maximum.
     */
    private Notification createSafeNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "guard_notif_channel");
        builder.setSmallIcon(
                R.drawable.ic_notification_scan);

        builder.setContentText(context.getString(R.string.txt_notif_content_scan_app_safe_in_notificationmanager, this.appName));
        builder.setLargeIcon(appIcon);
        builder.setPriority(2);
        return builder.build();
    }

    /**
     * First notification posted by run. Because the progress is indeterminate, the bar animates
     * and the 100 and 0 values are not shown as a percentage.
     */
    private Notification createProgressNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "guard_notif_channel");

        builder.setSmallIcon(

                R.drawable
                        .ic_notification_scan);

        builder.setContentText(context.getString(R.string.tv_txt_scan_in_progress) + ": " + packageName);
        builder.setProgress(100, 0, true);
        builder.setLargeIcon(appIcon);
        builder.setPriority(2);
        return builder.build();
    }

    /**
     * Builds the malware notification, with actions that depend on the profile kind. An app gets a
     * tap target opening the malware list, an uninstall button that starts GuardActionActivity and
     * an ignore broadcast. A file gets remove and ignore broadcasts to
     * DeleteFileAndIgnoreReceiver. Any other kind gets no actions and no tap target.
     */
    private Notification createMalwareActionNotification() {
        // android.resource URI built from the package name and the raw resource id; the malware
        // channel uses the same URI.
        Uri currentSoundUri = (new Uri.Builder())
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath(String.valueOf(R.raw
                        .alarmsynth)).build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "guard_notif_channel_malware");
        builder.setSmallIcon(R.drawable.ic_malware_detected);
        builder.setContentText(context.getString(R.string.txt_notif_content_app_scan_malware_in_notificationmanager, this.appName));
        builder.setLargeIcon(appIcon);
        builder.setVibrate(new long[]{0L, 200L, 10L, 200L});
        builder.setSound(currentSoundUri);
        builder.setColor(
                context.getColor(R.color.colorStartMalware));
        builder.setAutoCancel(true);
        builder.setColorized(true);
        // Ongoing keeps the notification from being swiped away.
        builder.setOngoing(true);
        builder.setPriority(2);
        NotificationCompat.Action uninstallAction = null, ignoreAction = null;
        Intent notifyIntent;
        if (entityProfile instanceof APAppProfile) {
            notifyIntent =
                    (new Intent(context, APActivityMalwaresList.class))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Fixed request code for the tap target; FLAG_IMMUTABLE stops the sender from filling
            // in the intent.
            PendingIntent notifyPendingIntent =
                    PendingIntent.getActivity(context, 111111, notifyIntent,
                            PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(notifyPendingIntent);

            // One random request code serves both PendingIntents below. They do not collide,
            // because one is an activity PendingIntent and the other a broadcast PendingIntent.
            int rnd = new Random().nextInt(100);
            // The package: data URI names the app to remove.
            notifyIntent = new Intent("ACTION_DELETE_PACKAGE")
                    .setData(Uri.fromParts("package", packageName, null))
                    .putExtra("EXTRA_ENTITY_PROFILE", entityProfile)
                    .putExtra(EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
                    .setClass(context.getApplicationContext(), GuardActionActivity.class);

            // FLAG_UPDATE_CURRENT puts this profile's extras into any existing matching
            // PendingIntent.
            notifyPendingIntent = PendingIntent.getActivity(
                    context, rnd, notifyIntent,
                    PendingIntent.FLAG_IMMUTABLE |
                            PendingIntent.FLAG_UPDATE_CURRENT);
            uninstallAction =
                    new NotificationCompat.Action(0,
                            context.getString(R.string.uninstall),
                            notifyPendingIntent);

            notifyIntent = new Intent("ACTION_IGNORE_FILE")
                    .putExtra("EXTRA_ENTITY_PROFILE", entityProfile)
                    .putExtra(EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
                    .setClass(context.getApplicationContext(), DeleteFileAndIgnoreReceiver.class);

            notifyPendingIntent = PendingIntent.getBroadcast(
                    context, rnd, notifyIntent,
                    PendingIntent.FLAG_IMMUTABLE |
                            PendingIntent.FLAG_UPDATE_CURRENT);
            ignoreAction =
                    new NotificationCompat.Action(0,
                            context.getString(R.string.ignore),
                            notifyPendingIntent);


        } else if (entityProfile instanceof APFileProfile) {
            // The remove and ignore broadcasts share this request code and target class but remain
            // separate PendingIntents because their actions differ.
            int rnd = new Random().nextInt(100);
            notifyIntent = new Intent("ACTION_REMOVE_FILE")
                    .putExtra("EXTRA_ENTITY_PROFILE", entityProfile)
                    .putExtra(EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
                    .setClass(context.getApplicationContext(), DeleteFileAndIgnoreReceiver.class);

            PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
                    context, rnd, notifyIntent,
                    PendingIntent.FLAG_IMMUTABLE |
                            PendingIntent.FLAG_UPDATE_CURRENT);
            uninstallAction =
                    new NotificationCompat.Action(0,
                            context.getString(R.string.remove),
                            notifyPendingIntent);


            notifyIntent = new Intent("ACTION_IGNORE_FILE")
                    .putExtra("EXTRA_ENTITY_PROFILE", entityProfile)
                    .putExtra(EXTRA_NOTIFICATION_ID, NOTIFICATION_ID)
                    .setClass(context.getApplicationContext(), DeleteFileAndIgnoreReceiver.class);


            notifyPendingIntent = PendingIntent.getBroadcast(
                    context, rnd, notifyIntent,
                    PendingIntent.FLAG_IMMUTABLE |
                            PendingIntent.FLAG_UPDATE_CURRENT);
            ignoreAction =
                    new NotificationCompat.Action(0,
                            context.getString(R.string.ignore),
                            notifyPendingIntent);


        }

        // Both actions stay null for a profile that is neither an app nor a file.
        if (uninstallAction != null)
            builder.addAction(uninstallAction);
        if (ignoreAction != null)
            builder.addAction(ignoreAction);

        return builder.build();
    }

    /**
     * The builders' channel ids must exist before notify, which is why run creates both channels
     * first. Re-creating an existing channel leaves its importance and sound as they were.
     */
    private void createProgressNotificationChannel() {
        String channelName = context.getString(R.string.txt_notif_channel_guard_progress);
        NotificationChannel notificationChannel = new NotificationChannel("guard_notif_channel", channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("");
        notificationManager.createNotificationChannel(notificationChannel);

    }

    /**
     * Channel with the same sound, vibration pattern and color as the malware notification; where
     * channels apply, these channel settings take effect.
     */
    private void createMalwareNotificationChannel() {
        Uri currentSoundUri = (new Uri.Builder())
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath(String.valueOf(R.raw
                        .alarmsynth)).build();
        String channelName = context.getString(R.string.txt_notif_channel_guard_malware);
        NotificationChannel notificationChannel = new NotificationChannel("guard_notif_channel_malware", channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("");
        notificationChannel.setVibrationPattern(new long[]{0L, 200L, 10L, 200L});
        notificationChannel.setSound(currentSoundUri,
                (new AudioAttributes.Builder()).setUsage
                        (AudioAttributes.USAGE_NOTIFICATION).setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).build());
        notificationChannel.setLightColor(context.getColor(R.color.colorStartMalware));
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Observer that ends the run on the main thread: it uploads the records, logs the outcome and
     * posts or cancels the notification.
     */
    private DisposableObserver getDisposableObserver() {
        return new DisposableObserver() {
            // Last profile received. When the cloud stage emits several results, only the final
            // one decides the outcome.
            APScanResultProfile scanResultProfile;

            @Override
            public void onComplete() {
                // If nothing was emitted, scanResultProfile is null and isMalware throws. The
                // catch then cancels the progress notification and shows no result.
                try {
                    // The collected records are uploaded, tagged AfterInstall, before the
                    // notification is chosen.
                    ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, "AfterInstall", context);
                    Notification notification;
                    if (!scanResultProfile.isMalware()) {
                        Utilities.writeActivityLog(
                                ActivityLogDetailsType.SCAN_AFTER_INSTALL_DETECTED_SAFE,
                                context.getApplicationContext(),
                                appName);
                        notification = createSafeNotification();
                    } else {
                        Utilities.writeActivityLog(
                                ActivityLogDetailsType.SCAN_AFTER_INSTALL_DETECTED_AS_MALWARE,
                                context.getApplicationContext(),
                                appName);
                        notification = createMalwareActionNotification();
                    }
                    // Same id as the progress notification, so this replaces it.
                    notificationManager.
                            notify(NOTIFICATION_ID, notification);
                    if (scanProcessObserver != null) {
                        scanProcessObserver.dispose();
                    }
                } catch (Exception ex) {
                    notificationManager.
                            cancel(NOTIFICATION_ID);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNext(Object object) {
                onNext((APScanResultProfile) object);
            }

            public void onNext(APScanResultProfile scanResultProfile) {
                try {
                    this.scanResultProfile = scanResultProfile;

                } catch (Exception ex) {
                    onError(ex);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the records gathered so far are still uploaded, and the progress
                // notification is removed without a result.
                ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, "AfterInstall", context);
                e.printStackTrace();
                notificationManager.
                        cancel(NOTIFICATION_ID);
                if (scanProcessObserver != null) {
                    scanProcessObserver.dispose();
                }
            }
        };
    }

    private Observable<Object> getObservableObjectDataForScan(APEntityProfile entityProfile) {
        // If the package lookup throws, the chain ends with that error instead of scanning.
        Object data = "";
        try {
            if (entityProfile instanceof APAppProfile) {
                data = context.getPackageManager().getPackageInfo(
                        ((APAppProfile) entityProfile).getPackageName(), 0);
            } else
                data = ((APFileProfile) entityProfile).getFileAddress();
        } catch (Exception ignored) {
            if (entityProfile instanceof APAppProfile)
                return Observable.error(ignored);
        }

        // Copied into a final local so the lambda can capture it. Emission happens only on
        // subscription, on the io scheduler.
        final Object scanData = data;
        return Observable.create(emitter -> emitData(scanData, emitter));
    }

    /**
     * Cloud stage for a locally clean result. Offline, or for a file that is not an APK, the local
     * result passes on unchanged. Otherwise the file is hashed and its manifest read. Package,
     * version, hashes and manifest components go with the device IMEI to the cloud scanner.
     */
    private ObservableSource cloudScanProfile(APScanResultProfile scanResultProfile) {
        if (NetworkUtilities.isInternetConnected(context)) {
            String path = scanResultProfile.getScannedObjectPath();
            boolean isApp = scanResultProfile instanceof APAppScanResultProfile;
            if (isApp || IOUtilities.isAPKFile(path)) {
                String sha1 = Utilities.getSHA1Hash(path).toString();
                String sha256 = Utilities.getSHA256Hash(path).toString();

                ManifestModel manifestModel = ScanUtilities.getManifestData(
                        path, context);
                // An unparsable manifest is recorded with ScanUtilities.strEvader, yet the request
                // is still sent.
                if (!manifestModel.isParsable()) {
                    malwareList.add(new ScanUtilities.malwareListModel(path, ScanUtilities.strEvader));
                }

                // Added before the request, since handleCloudResult looks the response's package
                // name up here.
                inCloudScannedApps.add(new ModelInCloudScannedApp(
                        manifestModel.getPackageName(), path, isApp));

                HeuristicData heuristicData = new HeuristicData(
                        manifestModel.getPermissions(),
                        manifestModel.getIntents(),
                        manifestModel.getActivities(),
                        manifestModel.getServices(),
                        manifestModel.getBroadcasts(), manifestModel.getContentProviders());
                ArrayList<CloudScanClientRequestDataModel> cloudDataList = new ArrayList<>();
                cloudDataList.add(new CloudScanClientRequestDataModel(
                        manifestModel.getPackageName(),
                        manifestModel.getVersionName(),
                        sha1, sha256, heuristicData));

                String imei = SecurityUtilities.getPhoneIMEI(context);
                CloudScanClientRequestWrapperModel cloudScanClientRequestWrapperModel =
                        new CloudScanClientRequestWrapperModel(imei, cloudDataList);

                Observable<CloudScanClientResponseWrapperModel> apiService = RetrofitCloudScannerClient.getInstance(context).cloudScan(cloudScanClientRequestWrapperModel);
                // A failed call is replaced by an error wrapper holding this package name.
                // toCloudResults then yields a zeroed result, so the path is reported safe instead
                // of the chain failing.
                CloudScanClientResponseWrapperModelOnError s = new CloudScanClientResponseWrapperModelOnError(manifestModel.getPackageName());
                return apiService.onErrorReturnItem(s).concatMap(this.concatmapGetCloudResult).concatMap(this.concatmapParseCloudResult);
            }
        }
        return Observable.just(scanResultProfile);
    }

    /**
     * Persists a detection. It writes 0 to the malware ignore-time preference, sets the status to
     * DANGER, and builds a MalwareEntity with hashes, type and the threat fields from
     * keywordArray. It then stores the displayed name as the last malware name and updates the
     * matching active record or inserts a new one.
     */
    private void operationAfterMalwareDetection(APScanResultProfile scanResultProfile, String[] keywordArray) {
        SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(context);
        preferences.edit().putLong(
                context.getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware), 0).apply();

        ChangeStatus.to(PadvishStatus.DANGER, context);

        MalwareEntity malwareEntity;
        String lvThreatType;
        String lvThreatName;
        String m = null;
        String sha1;

        // Local app results take their name from the app's label when one is declared, otherwise
        // from the package name.
        if (scanResultProfile instanceof APAppScanResultProfile) {
            APAppScanResultProfile appScanResultProfile = (APAppScanResultProfile) scanResultProfile;
            PackageInfo mPackageInfo = appScanResultProfile.getPackageInfo();
            String packageName = mPackageInfo.packageName;
            ApplicationInfo applicationInfo = mPackageInfo.applicationInfo;
            String fullPath = applicationInfo.sourceDir;
            // loadLabel falls back to the package name for an app without a label.
            String appName = applicationInfo.loadLabel(context.getPackageManager()).toString();

            String fileName = Utilities.getFileNameFromPath(fullPath);
            String md5 = Utilities.getMD5Hash(fullPath).toString();
            sha1 = Utilities.getSHA1Hash(fullPath).toString();
            String sha256 = Utilities.getSHA256Hash(fullPath).toString();
            m = EntityProfileType.APP.name();
            // keywordArray[0] becomes the threat type; keywordArray[1], converted by
            // getMalwareType, becomes the threat name.
            lvThreatType = keywordArray[0];
            lvThreatName = ScanUtilities.getMalwareType(keywordArray[1]);

            malwareEntity =
                    new MalwareEntity(System.currentTimeMillis(), true,
                            md5, sha1, sha256, m,
                            lvThreatType, lvThreatName,
                            appName,
                            packageName,
                            mPackageInfo.versionName,
                            fileName, fullPath);
            Utilities.getEncryptedSharedPreferences(context).edit().putString(
                    context.getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name), appName).apply();
        } else if (scanResultProfile instanceof APCloudScanResultProfile) {
            // Cloud profiles keep keywordArray[1] unconverted and name the entry from
            // ApplicationInfo.name, falling back to the package name.
            String path = scanResultProfile.getScannedObjectPath();
            String md5 = Utilities.getMD5Hash(path).toString();
            sha1 = Utilities.getSHA1Hash(path).toString();
            String sha256 = Utilities.getSHA256Hash(path).toString();

            APCloudScanResultProfile pkPrfScan = (APCloudScanResultProfile) scanResultProfile;
            PackageInfo mPackageInfo = pkPrfScan.getPackageInfo();
            String packageName = mPackageInfo.packageName;
            ApplicationInfo applicationInfo = mPackageInfo.applicationInfo;
            String fullPath = path;

            String appName;
            if ((applicationInfo.name != null) && !applicationInfo.name.isEmpty()) {
                appName = applicationInfo.name;
            } else {
                appName = mPackageInfo.packageName;
            }

            String fileName = Utilities.getFileNameFromPath(fullPath);

            m = EntityProfileType.APP.name();
            lvThreatType = keywordArray[0];
            lvThreatName = keywordArray[1];

            malwareEntity =
                    new MalwareEntity(System.currentTimeMillis(), true,
                            md5, sha1, sha256, m,
                            lvThreatType, lvThreatName,
                            appName,
                            packageName,
                            mPackageInfo.versionName,
                            fileName, fullPath);
            Utilities.getEncryptedSharedPreferences(context).edit().putString(
                    context.getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name), appName).apply();
        } else {
            // Plain files get no app name, package or version, and their file name is stored as
            // the last malware name.
            String fullPath = scanResultProfile.getScannedObjectPath();
            String fileName = Utilities.getFileNameFromPath(scanResultProfile.getScannedObjectPath());
            String md5 = Utilities.getMD5Hash(fullPath).toString();
            sha1 = Utilities.getSHA1Hash(fullPath).toString();
            String sha256 = Utilities.getSHA256Hash(fullPath).toString();
            m = EntityProfileType.FILE.name();
            lvThreatType = keywordArray[0];
            lvThreatName = ScanUtilities.getMalwareType(keywordArray[1]);

            malwareEntity =
                    new MalwareEntity(System.currentTimeMillis(), true,
                            md5, sha1, sha256, m,
                            lvThreatType, lvThreatName,
                            "",
                            "",
                            "",
                            fileName, fullPath);
            Utilities.getEncryptedSharedPreferences(context).edit().putString(
                    context.getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name), fileName).apply();
        }

        // indexOf matches through MalwareEntity.equals. A match reuses the existing record's key,
        // so update overwrites that row instead of adding a duplicate.
        MalwaresRepository malwaresRepository = new MalwaresRepository(context);
        List<MalwareEntity> malwareEntities = malwaresRepository.watchAllActiveMalwares();
        // A null list counts as empty, which leads to an insert.
        if (malwareEntities == null) malwareEntities = new ArrayList<>();

        int index = malwareEntities.indexOf(malwareEntity);
        if (index != -1) {
            malwareEntity.setKey(malwareEntities.get(index).getKey());
            malwaresRepository.update(malwareEntity);
        } else {

            malwaresRepository.insert(malwareEntity);
        }
    }

    @Override
    public void run() {
        try {
            // A failed lookup, for a name with no installed package, is ignored and appIcon stays
            // null.
            appIcon = Utilities.getBitmapIconOfDrawable(
                    context.getPackageManager().getApplicationIcon(packageName));
        } catch (Exception ex) {
        }
        notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels are created before the first notify so the builders' channel ids exist.
        createProgressNotificationChannel();
        createMalwareNotificationChannel();

        notificationManager.notify(NOTIFICATION_ID, createProgressNotification());

        try {
            // Stops an earlier run's chain before the shared lists below are replaced.
            if (scanProcessObserver != null)
                scanProcessObserver.dispose();

            inCloudScannedApps = new ArrayList<>();
            malwareList = new ArrayList<>();

            // Source, local scan and cloud request run on the io scheduler, and observer callbacks
            // run on the main thread.
            Observable scanProcess = getObservableObjectDataForScan(entityProfile)
                    .concatMap(concatmapScanApp).concatMap(concatmapCloudIfClean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());


            DisposableObserver observer = getDisposableObserver();
            scanProcess.subscribe(observer);
            // Stored after subscribe returns; the observer's own dispose calls use this field.
            scanProcessObserver = observer;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static entry point the local scan stage uses to persist a detection on the given instance.
     */
    public static void notifyMalwareDetected(ScanAfterInstallRunnable scanAfterInstallRunnable, APScanResultProfile scanResultProfile, String[] keywordArray) {
        scanAfterInstallRunnable.operationAfterMalwareDetection(scanResultProfile, keywordArray);
    }

    /**
     * Ties a package name sent to the cloud to the scanned path and to whether the scan began from
     * an app profile.
     */
    public static class ModelInCloudScannedApp {
        String packageName;
        String path;
        boolean isApp;

        public ModelInCloudScannedApp(String packageName, String path, boolean isApp) {
            this.packageName = packageName;
            this.path = path;
            this.isApp = isApp;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPath() {
            return path;
        }

        public boolean isApp() {
            return isApp;
        }
    }
}
