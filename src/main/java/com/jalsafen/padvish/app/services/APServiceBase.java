/*
 * Runs the app's long-lived foreground service, which turns start Intents and bound-client
 * messages into background tasks. onStartCommand reads integer extras from each incoming Intent. A
 * flag of 1 or 0 registers or unregisters a dynamic broadcast receiver; other extras make it post
 * coded Messages to the service's own Messenger. IncomingMessagesHandler receives those Messages,
 * and any from bound clients, and maps each what code to a Runnable that it submits to one shared
 * ThreadPoolExecutor. onCreate shows the foreground notification, queues the startup task, and
 * copies and loads the signature bundle on a separate thread. onDestroy shuts the executor down
 * and unregisters whatever the per-receiver flags say is registered, while the stored SMS sender
 * number and those flags are instance state shared by all these paths.
 */
package com.jalsafen.padvish.app.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.app.realtimeprotection.DownloadObserver;
import com.jalsafen.padvish.app.services.servicetask.MainRunnable;
import com.jalsafen.padvish.app.services.servicetask.RealTimeProtectionService;
import com.jalsafen.padvish.app.services.servicetask.SpecialTask;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.SendClientCloudToAnalyzerCloudRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.SendClientCrashLogToAnalyzerCloudRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.SendClientDetectionInfoToAnalyzerCloudRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.SendClientSoftwareInfoToAnalyzerCloudRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.WriteClientCrashLogToDatabaseRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.WriteClientDetectionInfoToDatabaseRunnable;
import com.jalsafen.padvish.app.services.servicetask.analyzercloud.WriteClientSoftwareInfoToDatabaseRunnable;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.AlarmCommand;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.FindCommand;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.LockCommand;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.LockPCommand;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.OKCommand;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.SMSAnalyzer;
import com.jalsafen.padvish.app.services.servicetask.antithefttask.WipeCommand;
import com.jalsafen.padvish.app.services.servicetask.cloud.TimeSyncingWithCloudManagerServerRunnable;
import com.jalsafen.padvish.app.services.servicetask.scantask.AppScanRunnable;
import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.app.services.servicetask.servertask.GetServerStatus;
import com.jalsafen.padvish.app.services.servicetask.servertask.SendCrashLogToServer;
import com.jalsafen.padvish.app.services.servicetask.updatetask.UpdateBundleRunnable;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.receiver.APGuardReceiver;
import com.jalsafen.padvish.receiver.APInstallationModeReceiver;
import com.jalsafen.padvish.receiver.APSMSReceiver;
import com.jalsafen.padvish.receiver.BootReceiver;
import com.jalsafen.padvish.receiver.ScheduledCrashLogReceiver;
import com.jalsafen.padvish.receiver.ScheduledScanReceiver;
import com.jalsafen.padvish.receiver.ScheduledUpdateBundleReceiver;
import com.jalsafen.padvish.receiver.SyncingTimeWithCloudManagerServerReceiver;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.padvish.antivirus.R;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Main background service. <p/>
 * Communication with the clients of the main service is managed by this class.
 */
public abstract class APServiceBase extends Service {

    /**
     * Set to true in onCreate and onStartCommand and back to false in onDestroy. It is static so
     * that isRunning() can be queried without holding a reference to a service instance.
     */
    private static boolean isRunning = false;
    /**
     * Read once per instance and used only to size the executor below. It is declared before the
     * executor because field initializers run in textual order, so the core count is already known
     * when the executor is built.
     */
    final private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * Unit for the 1000 keep-alive value below, so an idle thread above the core size ends after
     * one second.
     */
    private final static TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Shared by every task the handler starts. The core size is the core count minus one and the
     * maximum is the core count. The LinkedBlockingDeque has no capacity bound, so extra work is
     * queued instead of starting threads past the core size: on 8 cores, 7 tasks run at once and
     * the rest wait. On a single-core device the core size is 0, and the executor still starts one
     * worker whenever none is alive.
     */
    private final ThreadPoolExecutor threadPoolExecutorTasks = new ThreadPoolExecutor(
            //MAIN ThreadPoolExecutor IS STARTED HERE.
            NUMBER_OF_CORES - 1,
            NUMBER_OF_CORES,
            1000,
            KEEP_ALIVE_TIME_UNIT,
            new LinkedBlockingDeque<>()
    );
    /**
     * Body and sender of the latest anti-theft SMS, stored by onStartCommand before it posts code
     * 10. The handler reads smsSenderNumber when building the lock, wipe, find, alarm, LockP and
     * OK commands, so those commands see the sender stored last, or null if no SMS has arrived
     * since the service was created.
     */
    private String smsContent;
    private String smsSenderNumber;
    /**
     * Dynamically registered receivers. Each is created when its start flag arrives and is paired
     * with an is...Registered flag further down, which decides whether a stop request or onDestroy
     * unregisters it.
     */
    private APSMSReceiver smsReceiver;
    private APGuardReceiver guardReceiver;
    private ScheduledScanReceiver scheduledScanReceiver;
    private ScheduledUpdateBundleReceiver scheduledUpdateBundleReceiver;
    private ScheduledCrashLogReceiver crashLogReceiver;
    private APAdminReceiver cameraReceiver;
    private APInstallationModeReceiver apInstallationModeReceiver;
    private SyncingTimeWithCloudManagerServerReceiver syncingTimeWithCloudManagerServerReceiver;
    /**
     * Created and registered in onCreate for ACTION_BOOT_COMPLETED, and unregistered in onDestroy
     * whenever the field is non-null.
     */
    private BroadcastReceiver bootCompleteReceiver;
    /**
     * Re-posts the service notification when an Intent with action DISMISSED_ACTION reaches it.
     * onCreate registers it only on API 33 and higher, and onDestroy unregisters it under the same
     * version check.
     */
    private BroadcastReceiver onNotificationDismissedReceiver;
    // Keeps track of all current registered clients.
    private final ArrayList<Messenger> mAPServiceClientsList = new ArrayList<>();
    /**
     * Handler of incoming messages from clients (mainly implemented by main activity class).
     * Each message is dispatched to a task that runs on the thread pool.
     */
    public final class IncomingMessagesHandler extends Handler {
        /**
         * The executor that receives every task. The service passes its own
         * threadPoolExecutorTasks, so the shutdown in onDestroy also makes later submissions from
         * this handler fail.
         */
        final ThreadPoolExecutor threadPoolExecutor;
        /**
         * The implicit Handler() super call binds the handler to the Looper of the thread that
         * creates it, which is the thread that instantiates the service. Messages are therefore
         * handled one at a time on that thread.
         */
        public IncomingMessagesHandler(ThreadPoolExecutor threadPoolExecutor) {
            this.threadPoolExecutor = threadPoolExecutor;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case only builds a task and hands it to the executor; the work itself happens
            // on pool threads. The Bundle is fetched up front because cases 4, 6 and 18 pass it on
            // to their tasks.
            Bundle bundle = msg.getData();
            APLogger.debug("Service_AntiTheft","message is : " + msg.what);
            try {
                // Dispatches on the message code. Codes 1 and 2 manage the client list, and codes
                // 3, 15 and 17 start nothing. Each other listed code starts one fixed task, and
                // any unlisted code goes to SpecialTask.
                switch (msg.what) {
                    // Register a client
                    case 1:
                        // Stores the sender's reply Messenger. ArrayList allows duplicates, so
                        // registering twice adds two entries, and a message without replyTo adds
                        // null.
                        mAPServiceClientsList.add(msg.replyTo);
                        break;
                    // Unregister a client
                    case 2:
                        // Removes only the first matching entry. A client registered twice
                        // therefore stays listed once after a single unregister, and an unknown
                        // replyTo leaves the list unchanged.
                        mAPServiceClientsList.remove(msg.replyTo);
                        break;
                    // Code 3 is accepted and ignored; no task is started.
                    case 3:
                        break;
                    case 4:
                        // Anti-theft commands 4 to 9 all get the sender number last stored by
                        // onStartCommand, not a value carried in this Message. Only the lock and
                        // find commands also receive this message's Bundle.
                        LockCommand lockCommand = new LockCommand(APServiceBase.this, bundle, smsSenderNumber);
                        threadPoolExecutor.execute(lockCommand);
                        break;
                    case 10:
                        // Code 10 is posted by onStartCommand after an anti-theft SMS arrives. The
                        // analyzer gets the Message itself, whose Bundle holds the body and sender
                        // number under the same keys the Intent used.
                        SMSAnalyzer smsAnalyzer = new SMSAnalyzer(APServiceBase.this.getApplicationContext(), msg, getApplication());
                        threadPoolExecutor.execute(smsAnalyzer);
                        APLogger.debug("Service_AntiTheft","onStartCommand:threadPoolExecutor--Running the SMS Analyzer thread");
                        break;
                    case 5:
                        // The wipe, alarm, LockP and OK commands take no Bundle; they receive only
                        // the service and the stored sender number.
                        WipeCommand wipeCommand = new WipeCommand(APServiceBase.this, smsSenderNumber);
                        threadPoolExecutor.execute(wipeCommand);
                        break;
                    case 6:
                        APLogger.debug("Service_AntiTheft","onStartCommand:threadPoolExecutor--findCommand ");
                        FindCommand findCommand = new FindCommand(APServiceBase.this, bundle, smsSenderNumber);
                        threadPoolExecutor.execute(findCommand);
                        APLogger.debug("Service_AntiTheft","Message received!");
                        break;
                    case 7:
                        AlarmCommand alarmCommand = new AlarmCommand(APServiceBase.this, smsSenderNumber);
                        threadPoolExecutor.execute(alarmCommand);
                        break;
                    case 8:
                        LockPCommand lockPCommand = new LockPCommand(APServiceBase.this, smsSenderNumber);
                        threadPoolExecutor.execute(lockPCommand);
                        break;
                    case 9:
                        OKCommand okCommand = new OKCommand(APServiceBase.this, smsSenderNumber);
                        threadPoolExecutor.execute(okCommand);
                        break;
                    case 11:
                        // Logging is switched on just for these two trace lines and forced off
                        // again right after. The scan itself runs later on a pool thread, outside
                        // this window.
                        APLogger.setLogActivation(true);
                        APLogger.trace("Service_ScheduledScan","IncomingMessagesHandler: take message for schedule scan");
                        AppScanRunnable appScanRunnable = new AppScanRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(appScanRunnable);
                        APLogger.trace("Service_ScheduledScan","IncomingMessagesHandler: runnable execute for schedule scan");
                        APLogger.setLogActivation(false);
                        break;
                    case 31:
                        // Code 31 carries the APEntityProfile that onStartCommand stored under the
                        // key entityProfile. A Message without that entry yields null here, and
                        // the runnable receives the null as is.
                        APEntityProfile entityProfile = (APEntityProfile) msg.getData().getSerializable("entityProfile");
                        ScanAfterInstallRunnable scanAfterInstallRunnable = new ScanAfterInstallRunnable(APServiceBase.this.getApplicationContext(), entityProfile);
                        threadPoolExecutor.execute(scanAfterInstallRunnable);
                        break;
                    case 16:
                        // Code 16 is posted by onCreate, so MainRunnable is the first task the
                        // service queues for itself.
                        MainRunnable mainThread = new MainRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(mainThread);
                        break;
                    case 12:
                        // Code 12 comes from the scheduled update bundle extra handled in
                        // onStartCommand.
                        UpdateBundleRunnable updateBundleRunnable = new UpdateBundleRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(updateBundleRunnable);
                        break;
                    case 14:
                        // Code 14 comes from the send-crash-log extra, and code 13 below comes
                        // from the crash status request extra.
                        SendCrashLogToServer sendCrashLogToServer = new SendCrashLogToServer(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(sendCrashLogToServer);
                        break;
                    case 13:
                        GetServerStatus getServerStatus = new GetServerStatus(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(getServerStatus);
                        break;
                    // onStartCommand posts 15 for the junk cleaner extra. That code, like 17, is
                    // accepted here without starting any task.
                    case 15:
                    case 17:
                        break;
                    case 18:
                        APLogger.trace("Service_CloudConnecting","IncomingMessagesHandler : Took message for syncing time with cloud manager server thread");
                        // The Bundle passed on here holds the user and pass strings that
                        // onStartCommand copied from its Intent.
                        TimeSyncingWithCloudManagerServerRunnable timeSyncingWithCloudManagerServerRunnable = new TimeSyncingWithCloudManagerServerRunnable(APServiceBase.this.getApplicationContext(), bundle);
                        threadPoolExecutor.execute(timeSyncingWithCloudManagerServerRunnable);
                        APLogger.trace("Service_CloudConnecting","IncomingMessagesHandler: runnable execute for syncing time with cloud manager server!");
                        break;
                    case 100:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for sending client device info to analyzer cloud data server");
                        // Codes 100 to 103 send device, software, detection and crash log data,
                        // and codes 104 to 106 write software, detection and crash log info. Each
                        // code is posted by its own extra in onStartCommand, and each task gets
                        // only the application context.
                        SendClientCloudToAnalyzerCloudRunnable sendClientCloudToAnalyzerCloudRunnable = new SendClientCloudToAnalyzerCloudRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(sendClientCloudToAnalyzerCloudRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for sending client device info to analyzer cloud data server!");
                        break;

                    case 101:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for sending client software info to analyzer cloud data server");
                        SendClientSoftwareInfoToAnalyzerCloudRunnable sendClientSoftwareInfoToAnalyzerCloudRunnable = new SendClientSoftwareInfoToAnalyzerCloudRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(sendClientSoftwareInfoToAnalyzerCloudRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for sending client software info to analyzer cloud data server!");
                        break;

                    case 102:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for sending client detection info to analyzer cloud data server");
                        SendClientDetectionInfoToAnalyzerCloudRunnable sendClientDetectionInfoToAnalyzerCloudRunnable = new SendClientDetectionInfoToAnalyzerCloudRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(sendClientDetectionInfoToAnalyzerCloudRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for sending client detection info to analyzer cloud data server!");
                        break;

                    case 103:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for sending client crash log to analyzer cloud data server");
                        SendClientCrashLogToAnalyzerCloudRunnable sendClientCrashLogToAnalyzerCloudRunnable = new SendClientCrashLogToAnalyzerCloudRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(sendClientCrashLogToAnalyzerCloudRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for sending client crash log to analyzer cloud data server!");
                        break;

                    case 104:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for write client software info to analyzer cloud data server");
                        WriteClientSoftwareInfoToDatabaseRunnable writeClientSoftwareInfoToDatabaseRunnable = new WriteClientSoftwareInfoToDatabaseRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(writeClientSoftwareInfoToDatabaseRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for write client software info to analyzer cloud data server!");
                        break;

                    case 105:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for write client detection info to analyzer cloud data server");
                        WriteClientDetectionInfoToDatabaseRunnable writeClientDetectionInfoToDatabaseRunnable = new WriteClientDetectionInfoToDatabaseRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(writeClientDetectionInfoToDatabaseRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for write client detection info to analyzer cloud data server!");
                        break;

                    case 106:
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: Took message for write client CrashLog info to analyzer cloud data server");
                        WriteClientCrashLogToDatabaseRunnable writeClientCrashLogToDatabaseRunnable = new WriteClientCrashLogToDatabaseRunnable(APServiceBase.this.getApplicationContext());
                        threadPoolExecutor.execute(writeClientCrashLogToDatabaseRunnable);
                        APLogger.trace("Analyzer_cloud_Connecting","IncomingMessagesHandler: runnable execute for write client CrashLog info to analyzer cloud data server!");
                        break;

                    default:
                        // Unlisted codes, including 19, which onStartCommand posts for the
                        // send-data-to-cloud extra, go to a new SpecialTask. When doTask returns
                        // false, the message falls through to the base Handler implementation,
                        // which does nothing with it.
                        if (!(new SpecialTask().doTask(msg.what, threadPoolExecutor, APServiceBase.this.getApplicationContext())))
                            super.handleMessage(msg);
                        break;
                }
            } catch (RejectedExecutionException rej) {
                // execute throws RejectedExecutionException once onDestroy has shut the executor
                // down. The exception is logged and the message dropped, so the Looper thread
                // keeps running.
                rej.printStackTrace();
                // The logger is enabled only around the exception record so that the record is
                // written, then forced off again whatever its earlier state.
                APLogger.setLogActivation(true);
                APLogger.exception("APService : handleMessage : run execute", rej);
                APLogger.setLogActivation(false);
            } catch (NullPointerException np) {
                // A NullPointerException thrown while building or submitting a task is logged the
                // same way, and that message is dropped.
                np.printStackTrace();
                APLogger.setLogActivation(true);
                APLogger.exception("APService : handleMessage : run execute", np);
                APLogger.setLogActivation(false);
            }
        } // End of HandleMessage.
    } // End of IncomingMessagesHandler class.

    /**
     * Wraps the handler in a Messenger whose binder onBind returns and onStartCommand reuses to
     * post messages to itself. It is declared after threadPoolExecutorTasks so that the executor
     * already exists when this initializer runs.
     */
    protected final Messenger mAPServiceMessenger = new Messenger(new IncomingMessagesHandler(threadPoolExecutorTasks));

    /**
     * Each flag is set right after registerReceiver and cleared right after unregisterReceiver.
     * Stop requests and onDestroy check the flag before unregistering.
     */
    private boolean isGuardReceiverRegistered = false;
    private boolean isAntiTheftReceiverRegistered = false;
    private boolean isScheduledScanReceiverRegistered = false;
    private boolean isScheduledUpdateBundleReceiverRegistered = false;
    private boolean isCrashLogReceiverRegistered = false;
    private boolean isCameraReceiverRegistered = false;
    private boolean isSyncingTimeWithCloudManagerServerReceiverRegistered =false;
    private boolean isInstallationModeReceiverRegistered = false;

    /**
     * Streams the asset in 4096-byte chunks until read returns -1. If every read fills the buffer,
     * a 10,000-byte asset is written as 4096, 4096 and 1808 bytes before a fourth read returns -1.
     * Neither stream is closed here, because the caller's try-with-resources owns both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Static entry point that the background thread started in onCreate uses to run the private
     * startEngine on a given instance.
     */
    public static void callStartEngine(APServiceBase service) {
        service.startEngine();
    }

    /**
     * Returns the live client list itself, not a copy, so callers see registrations and removals
     * the handler makes later.
     */
    public static ArrayList<Messenger> getServiceClientsList(APServiceBase service) {
        return service.mAPServiceClientsList;
    }

    /**
     * Reports the static flag set by the lifecycle methods. It does not tell whether startEngine
     * has finished.
     */
    public static boolean isRunning() {
        return APServiceBase.isRunning;
    }

    /**
     * Rebuilds the same notification that onCreate passes to startForeground and posts it under
     * the same id, 98. The re-posted notification replaces the dismissed one instead of adding a
     * second.
     */
    @SuppressLint("MissingPermission")
    private void showNotification() {

        Notification notification = APNotificationManager.prepareNotification(
                com.padvish.antivirus.R.drawable.ic_notification_padvish,
                true,
                this.getResources().getString(R.string.txt_padvish_running),
                null,
                this.getApplicationContext(),
                APActivityMain.class,
                false);

        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(APServiceBase.this);
        notificationHelper.notify(98, notification);
    }

    /**
     * Start engine.
     * creates an instance of {@link com.jalsafen.padvish.APScaner}, call its method applicationStart
     * to start ap core.
     */
    private void startEngine() {
        String apavbundle;
        // The bundle file lives in the parent of the files directory. The same path plus a
        // trailing slash is handed to APScaner below.
        File bundledir = getFilesDir().getParentFile();

        // Every preference write in this method goes through this one editor, and all of them are
        // committed together by the apply at the end.
        SharedPreferences mSP = Utilities.getEncryptedSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor spEditor = mSP.edit();

        long currentTime;
        // isFirstRUN defaults to true, so a fresh install, or a run where an earlier copy failed,
        // takes the copy branch.
        boolean firstRUN = Utilities.getEncryptedSharedPreferences(getApplicationContext()).getBoolean("isFirstRUN", true);
        if (firstRUN) {
            currentTime = System.currentTimeMillis();
            // The last update time is recorded even when the copy below fails.
            spEditor.putLong("Update.LastUpdate", currentTime);
            apavbundle = "/apav_003.dat";
            // try-with-resources closes both the output file and the asset stream, including when
            // copyFile throws.
            try (FileOutputStream out = new FileOutputStream(bundledir + apavbundle);
                 InputStream in = getAssets().open("signatures.apbundle")) {
                copyFile(in, out);
                // Cleared only after a complete copy. An IOException leaves isFirstRUN true, so
                // the next start tries the copy again.
                spEditor.putBoolean("isFirstRUN", false);
            } catch (IOException e) {
                APLogger.exception("APService : startEngine : copy bundle", e);
            }
        }
        // The scanner is started on every run, not only the first, using the directory that holds
        // the copied bundle.
        APScaner apScaner = new APScaner(this);
        apScaner.applicationStart(bundledir + "/");

        // The version and timestamp reported by the loaded bundle are stored in preferences under
        // keys taken from string resources.
        String signatureDBVersion = apScaner.getSignatureDBVersion();
        long NativeBundleTimeStamp = apScaner.getNativeBundleTimeStamp();

        spEditor.putString(this.getApplicationContext().getString(R.string.signature_db_version), signatureDBVersion);
        spEditor.putLong(this.getApplicationContext().getString(R.string.signature_db_timestamp), NativeBundleTimeStamp);

        // apply writes asynchronously. Until the write lands, reads of isFirstRUN and the other
        // values may still return the old state.
        spEditor.apply();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same Messenger binder, so bound clients and onStartCommand all
        // feed one handler and one executor.
        return mAPServiceMessenger.getBinder();
    }


    /**
     * Called when service is first created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = APNotificationManager.prepareNotification(
                com.padvish.antivirus.R.drawable.ic_notification_padvish,
                true,
                this.getResources().getString(R.string.txt_padvish_running),
                null,
                this.getApplicationContext(),
                APActivityMain.class,
                false);

        // Binds the service to notification id 98. showNotification reuses that id, so a re-posted
        // notification replaces this one.
        startForeground(98, notification);

        // Shows the notification again when it is dismissed
        onNotificationDismissedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The action is compared again here, and only DISMISSED_ACTION triggers a re-post.
                if ("DISMISSED_ACTION".equals(intent.getAction())) {
                    showNotification();
                }
            }
        };
        IntentFilter filter = new IntentFilter("DISMISSED_ACTION");
        // Registration with RECEIVER_NOT_EXPORTED happens only on API 33 and later, matching the
        // version check onDestroy uses before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(onNotificationDismissedReceiver, filter,RECEIVER_NOT_EXPORTED);
        }

        //Check pro status
        LicenseUtilities.getInstance(this.getApplicationContext()).hasAnyActiveLicense();

        //Listen for boot completion
        bootCompleteReceiver = new BootReceiver();
        // Dynamic registration for ACTION_BOOT_COMPLETED. onDestroy unregisters it whenever the
        // field is non-null.
        IntentFilter filterBootComplete = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(  bootCompleteReceiver,filterBootComplete);

        // Marked running before the startup task is queued.
        isRunning = true;
        // Posts code 16 to the service's own handler. The Messenger queues the message on the
        // handler's Looper, so MainRunnable is submitted after onCreate returns, not during it.
        Message msg = Message.obtain(null, 16, 0, 0);
        try {
            mAPServiceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            APLogger.error("APService"  ,e.getMessage());
        }
        // The firewall status defaults to 1 when unset. Only a stored 0 starts ServiceSinkhole;
        // any other value stops it, and both calls use the same reason string.
        final int firewallStatus = Utilities.getEncryptedSharedPreferences(this).getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain),1);
        if (firewallStatus == 0){
            ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APServiceBase.this);
        }else{
            ServiceSinkhole.stop(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall) , APServiceBase.this,false);
        }

        // startEngine copies files and loads the scanner, so it runs on its own plain thread,
        // outside both the main thread and the task pool. onCreate does not wait for it to finish.
        Runnable taskRunnable = () -> callStartEngine(this);
        Thread taskThread = new Thread(taskRunnable);
        taskThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so that isRunning() reports false while cleanup proceeds.
        isRunning = false;
        // shutdown lets tasks already queued finish but rejects new ones. The handler catches
        // those rejections as RejectedExecutionException.
        threadPoolExecutorTasks.shutdown();

        // Each unregister sits in its own try block. A failure in one, such as a receiver that was
        // never registered, therefore does not skip the remaining cleanup.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                if (null != onNotificationDismissedReceiver)
                    unregisterReceiver(onNotificationDismissedReceiver);
        }catch (Exception e){
        }
        try {
            if (null != bootCompleteReceiver)
                unregisterReceiver(bootCompleteReceiver);
        }catch (Exception e){
        }

        try {
            // Undoes guard activation the same way as the stop branch of onStartCommand. A live
            // DownloadObserver is taken to mean the API 29+ content-observer path was used;
            // otherwise RealTimeProtectionService is stopped.
            if (isGuardReceiverRegistered) {
                if(DownloadObserver.getInstance() != null){
                    this.getContentResolver().unregisterContentObserver(DownloadObserver.getInstance());

                }
                else {
                    stopService(new Intent(getBaseContext(),RealTimeProtectionService.class));
                }
                // The guard receiver is unregistered on both paths, and its flag is cleared only
                // after unregisterReceiver returns normally.
                unregisterReceiver(guardReceiver);
                isGuardReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        // The remaining blocks unregister each receiver only when its flag says it is registered,
        // then clear the flag.
        try {
            if (isAntiTheftReceiverRegistered) {
                unregisterReceiver(smsReceiver);
                isAntiTheftReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        try {
            if (isScheduledScanReceiverRegistered) {
                unregisterReceiver(scheduledScanReceiver);
                isScheduledScanReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        try {
            if (isScheduledUpdateBundleReceiverRegistered) {
                unregisterReceiver(scheduledUpdateBundleReceiver);
                isScheduledUpdateBundleReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        try {
            if (isCrashLogReceiverRegistered) {
                unregisterReceiver(crashLogReceiver);
                isCrashLogReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        try {
            if (isCameraReceiverRegistered) {
                unregisterReceiver(cameraReceiver);
                isCameraReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }
        try {
            if (isSyncingTimeWithCloudManagerServerReceiverRegistered) {
                unregisterReceiver(syncingTimeWithCloudManagerServerReceiver);
                isSyncingTimeWithCloudManagerServerReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }
        try {
            if (isInstallationModeReceiverRegistered) {
                unregisterReceiver(apInstallationModeReceiver);
                isInstallationModeReceiverRegistered = false;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //获取启动的sharedPreference语言
        isRunning = true;
        // Applies the language saved in settings on every start command. A null saved value is
        // passed to setAppLocale as is.
        String language = Utilities.getEncryptedSharedPreferences(getApplicationContext()).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), null);
        Utilities.setAppLocale(language,APServiceBase.this);

        // Every extra below is read with -1 as the default. A null Intent, which START_STICKY
        // restarts can deliver, leaves every state at -1, so no branch acts beyond the locale
        // step.
        int smsReceivingMessageState;
        /*
         * Anti theft sms receiving message
         */
        if (intent!= null)
            smsReceivingMessageState = intent.getIntExtra("message_anti_theft_sms_received_extra_key", -1);
        else
            smsReceivingMessageState = -1;
        // The SMS fields are stored on the service before code 10 is posted, because the
        // anti-theft commands later read smsSenderNumber from the field rather than from the
        // message.
        if (smsReceivingMessageState == 1) {
            // A new Messenger over the service's own binder posts to the same
            // IncomingMessagesHandler. Every message sent below uses this pattern.
            Messenger tempMSngr = new Messenger(mAPServiceMessenger.getBinder());
            Message msg = Message.obtain(null, 10, 0, 0);
            smsContent = intent.getStringExtra("message_anti_theft_sms_body_extra_key");
            smsSenderNumber = intent.getStringExtra("message_anti_theft_sms_sender_number_extra_key");
            Bundle bundle = new Bundle();
            bundle.putString("message_anti_theft_sms_body_extra_key", smsContent);
            bundle.putString("message_anti_theft_sms_sender_number_extra_key", smsSenderNumber);
            msg.setData(bundle);
            try {
                tempMSngr.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        /*
         * Activating or Stopping the Guard Receiver.
         */
        int guardActivationState = -1;
        if (intent != null)
            guardActivationState = intent.getIntExtra("message_guard_extra_key", -1);
        // Guard state 1 activates only when the guard is not already registered, and state 0
        // deactivates only when it is. Any other value is ignored.
        if (guardActivationState != -1) {
            if (guardActivationState == 1 && !isGuardReceiverRegistered) {
                // From API 29, downloads are watched through a MediaStore content observer on the
                // external Downloads URI, with descendants included. Older versions start
                // RealTimeProtectionService instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

                    DownloadObserver downloadObserver = DownloadObserver.getInstance(new Handler(),this);
                    this.getContentResolver().registerContentObserver(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, true, downloadObserver);
                }
                else startService(new Intent(getBaseContext(), RealTimeProtectionService.class));
                // The guard receiver hears package installs and removals. The package data scheme
                // is required because those broadcasts carry a package URI as their data.
                IntentFilter apGuardReceiverFilter = new IntentFilter();
                apGuardReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                apGuardReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                apGuardReceiverFilter.addDataScheme("package");
                guardReceiver = new APGuardReceiver();
                registerReceiver(guardReceiver, apGuardReceiverFilter);
                isGuardReceiverRegistered = true;
            } else if (guardActivationState == 0) {
                if (isGuardReceiverRegistered) {
                    // A non-null DownloadObserver instance is taken to mean the content-observer
                    // path was used at activation.
                    if(DownloadObserver.getInstance() != null){
                        this.getContentResolver().unregisterContentObserver(DownloadObserver.getInstance());
                    }
                    else {
                        stopService(new Intent(getBaseContext(),RealTimeProtectionService.class));
                    }
                // A set flag with a null receiver is reported by throwing IllegalStateException
                // before unregisterReceiver is reached. The later stop branches follow the same
                // pattern.
                if (guardReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(guardReceiver);
                isGuardReceiverRegistered = false;
                }
            }
        }
        /*
         * Activating or Stopping the Anti Theft Receiver.
         */
        int antiTheftActivationState = -1;
        if (intent != null)
            antiTheftActivationState = intent.getIntExtra("message_anti_theft_extra_key", -1);
        if (antiTheftActivationState != -1) {
            // The flag keeps a second state 1 from registering another SMS receiver. The receiver
            // is registered with a filter to which no actions are added here.
            if (antiTheftActivationState == 1 && !isAntiTheftReceiverRegistered) {
                IntentFilter smsFilter = new IntentFilter();
                smsReceiver = new APSMSReceiver();
                registerReceiver(smsReceiver,smsFilter);
                isAntiTheftReceiverRegistered = true;
            } else if (antiTheftActivationState == 0) {
                if (isAntiTheftReceiverRegistered) {
                    if (smsReceiver == null)
                        throw new IllegalStateException();
                    unregisterReceiver(smsReceiver);
                    isAntiTheftReceiverRegistered = false;
                }
            }
        }
        /*
         * Activating or Stopping the Scheduled Scan Receiver.
         */
        int scheduledScanReceiverActivationState = -1;
        if (intent != null)
            scheduledScanReceiverActivationState = intent.getIntExtra("message_schedule_app_scan_receiver_key", -1);
        // Same register-once and unregister-if-registered pattern as the SMS receiver, applied to
        // the scheduled scan receiver.
        if (scheduledScanReceiverActivationState == 1 && !isScheduledScanReceiverRegistered) {
            IntentFilter apScheduledAppScanReceiverFilter = new IntentFilter();
            scheduledScanReceiver = new ScheduledScanReceiver();
            registerReceiver(scheduledScanReceiver, apScheduledAppScanReceiverFilter);
            isScheduledScanReceiverRegistered = true;
        } else if (scheduledScanReceiverActivationState == 0) {
            if (isScheduledScanReceiverRegistered) {
                if (scheduledScanReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(scheduledScanReceiver);
                isScheduledScanReceiverRegistered = false;
            }
        }


        /*
         * Activating Scheduled Scan Message
         */
        int scheduledScanReceivingMessageState;
        if (intent!= null){
            scheduledScanReceivingMessageState = intent.getIntExtra("message_schedule_app_scan_extra_key", -1);
            // A value of 1 posts code 11, which the handler turns into an AppScanRunnable. Logging
            // is enabled just for the traces in this block.
            if (scheduledScanReceivingMessageState == 1) {
                APLogger.setLogActivation(true);
                APLogger.trace("Service_ScheduledScan","onStartCommand:scheduledScanMessage called by receiver!");
                        Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                        Message msg = Message.obtain(null, 11, 0, 0);
                        try {
                            APLogger.trace("Service_ScheduledScan","onStartCommand: Sending message for scheduled Scan to main service");
                            tempMessenger.send(msg);
                            APLogger.trace("Service_ScheduledScan","onStartCommand: message sent to main service for scheduled scan");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                APLogger.trace("Service_ScheduledScan","onStartCommand: end if for sending scheduled Scan Message");
                APLogger.setLogActivation(false);
            }
        }

        /*
         * Activating Scan After Install Message
         */
        int scanAfterInstallMessage;
        if (intent!= null){
            scanAfterInstallMessage = intent.getIntExtra("message_scan_after_install_extra_key", -1);
            // Moves the serialized profile from the Intent into a Bundle under the key
            // entityProfile, which case 31 of the handler reads.
            if (scanAfterInstallMessage == 1) {
                APEntityProfile entityProfile;
                entityProfile = (APEntityProfile) intent.getSerializableExtra("sending_profile_data_to_after_install_scanning_extra_key");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 31, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entityProfile",entityProfile);
                msg.setData(bundle);
                try {
                    APLogger.trace("Service_ScheduledScan","onStartCommand: Sending message for AfterInstall Scan to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Service_ScheduledScan","onStartCommand: message sent to main service for AfterInstall scan");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /*
         * Activating or Stopping the Scheduled Update Bundle Receiver.
         */
        int scheduledUpdateBundleReceiverActivationState = -1;
        if (intent != null)
            scheduledUpdateBundleReceiverActivationState = intent.getIntExtra("message_schedule_update_bundle_receiver_key", -1);
        // Same register-once pattern, applied to the scheduled update bundle receiver.
        if (scheduledUpdateBundleReceiverActivationState == 1 && !isScheduledUpdateBundleReceiverRegistered) {
            IntentFilter apScheduledUpdateBundleReceiverFilter = new IntentFilter();
            scheduledUpdateBundleReceiver = new ScheduledUpdateBundleReceiver();
            registerReceiver(scheduledUpdateBundleReceiver, apScheduledUpdateBundleReceiverFilter);
            isScheduledUpdateBundleReceiverRegistered = true;
        } else if (scheduledUpdateBundleReceiverActivationState == 0) {
            if (isScheduledUpdateBundleReceiverRegistered) {
                if (scheduledUpdateBundleReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(scheduledUpdateBundleReceiver);
                isScheduledUpdateBundleReceiverRegistered = false;
            }
        }

        /*
         * Activating Scheduled Update Bundle Message
         */
        int scheduledUpdateBundleReceivingMessageState;
        if (intent!= null) {
            scheduledUpdateBundleReceivingMessageState = intent.getIntExtra("message_schedule_update_bundle_extra_key", -1);
            // Posts code 12, which starts UpdateBundleRunnable.
            if (scheduledUpdateBundleReceivingMessageState == 1) {
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 12, 0, 0);
                try {
                    tempMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /*
         * Activating Junk Cleaner Cache Message
         */
        int junkCleanerCacheReceivingMessageState;
        if (intent!= null){
            junkCleanerCacheReceivingMessageState = intent.getIntExtra("message_junk_cleaner_cache_extra_key", -1);
            // Posts code 15, which the handler accepts without starting a task.
            if (junkCleanerCacheReceivingMessageState == 1) {
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 15, 0, 0);
                try {
                    tempMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }


        /*
         * Activating crash log status request to server Message
         */
        int requestCrashStatusToServerMessageState;
        if (intent!= null){
            requestCrashStatusToServerMessageState = intent.getIntExtra("message_crash_log_send_request_key",-1);
            // Posts code 13 for GetServerStatus and marks the request in preferences. The flag is
            // set even when send throws.
            if(requestCrashStatusToServerMessageState==1){
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 13,0,0);
                try {
                    tempMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor spEditor = Utilities.getEncryptedSharedPreferences(this).edit();
                spEditor.putBoolean(this.getResources().getString(R.string.sharedpreferences_for_request_crash_log_to_server),true);
                spEditor.apply();
            }
        }
        /*
         * Activating or Stopping the Crash Log Receiver.
         */
        int crashLogReceiverActivationState = -1;
        if (intent != null)
            crashLogReceiverActivationState = intent.getIntExtra("message_crash_log_receiver_key", -1);
        // State 1 registers a new ScheduledCrashLogReceiver and sets its flag. State 0 unregisters
        // whichever instance the field holds at that time.
        if (crashLogReceiverActivationState == 1) {
            IntentFilter apCrashLogReceiverFilter = new IntentFilter();
            crashLogReceiver = new ScheduledCrashLogReceiver();
            registerReceiver(crashLogReceiver, apCrashLogReceiverFilter);
            isCrashLogReceiverRegistered = true;
        } else if (crashLogReceiverActivationState == 0) {
            if (isCrashLogReceiverRegistered) {
                if (crashLogReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(crashLogReceiver);
                isCrashLogReceiverRegistered = false;
            }
        }

        /*
         * Activating Crash Log Receiver Message
         */
        int crashLogReceivingMessageState;
        if (intent!= null){
            crashLogReceivingMessageState = intent.getIntExtra("message_send_crash_log_to_server_key", -1);
            // Posts code 14, which starts SendCrashLogToServer.
            if (crashLogReceivingMessageState == 1) {
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 14, 0, 0);
                try {
                    tempMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /*
         * Activating or Stopping the Take Photo by Camera Receiver.
         */
        int camera_unlock_attemptsActivationState = -1;
        if (intent != null)
            camera_unlock_attemptsActivationState = intent.getIntExtra("message_camera_take_photo_extra_key", -1);
        if (camera_unlock_attemptsActivationState != -1) {
            // State 1 registers APAdminReceiver for ACTION_USER_PRESENT, the broadcast sent when
            // the user gets past the keyguard.
            if (camera_unlock_attemptsActivationState == 1) {
                IntentFilter cameraReceiverFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
                cameraReceiver = new APAdminReceiver();
                registerReceiver(cameraReceiver, cameraReceiverFilter);
                isCameraReceiverRegistered = true;
            } else if (camera_unlock_attemptsActivationState == 0) {
                if (isCameraReceiverRegistered) {
                    if (cameraReceiver == null)
                        throw new IllegalStateException();
                    unregisterReceiver(cameraReceiver);
                    isCameraReceiverRegistered = false;
                }
            }
        }

        /*
         * Activating or Stopping the Syncing Time With Cloud Manager Server Receiver.
         */
        int syncingTimeWithCloudManagerServerReceiverActivationState = -1;
        if (intent != null){
            APLogger.trace("Service_CloudConnecting","onStartCommand:syncingTimeWithCloudManagerServerReceiver : intent != null ");
            syncingTimeWithCloudManagerServerReceiverActivationState = intent.getIntExtra("message_syncing_time_with_cloud_manager_server_receiver_key", -1);}

        // State 1 registers a new time-sync receiver and sets its flag. State 0 unregisters it
        // only when the flag is set.
        if (syncingTimeWithCloudManagerServerReceiverActivationState == 1) {
            IntentFilter syncingTimeWithCloudManagerServerReceiverFilter = new IntentFilter();
            syncingTimeWithCloudManagerServerReceiver = new SyncingTimeWithCloudManagerServerReceiver();
            registerReceiver(syncingTimeWithCloudManagerServerReceiver, syncingTimeWithCloudManagerServerReceiverFilter);
            isSyncingTimeWithCloudManagerServerReceiverRegistered = true;
            APLogger.trace("Service_CloudConnecting","onStartCommand:syncingTimeWithCloudManagerServerReceiver : Registered ");
        } else if (syncingTimeWithCloudManagerServerReceiverActivationState == 0) {
            if (isSyncingTimeWithCloudManagerServerReceiverRegistered) {
                if (syncingTimeWithCloudManagerServerReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(syncingTimeWithCloudManagerServerReceiver);
                isSyncingTimeWithCloudManagerServerReceiverRegistered = false;
                APLogger.trace("Service_CloudConnecting","onStartCommand:syncingTimeWithCloudManagerServerReceiver : Unregistered");
            }
        }

        /*
         * Activating Syncing Time With Cloud Manager Server Message
         */
        int syncingTimeWithCloudManagerServerMessageState ;
        if (intent!= null){
            APLogger.trace("Service_CloudConnecting","onStartCommand:syncingTimeWithCloudManagerServerMessage : intent != null ");
            syncingTimeWithCloudManagerServerMessageState = intent.getIntExtra("message_syncing_time_with_cloud_server_extra_key", -1);
            // Copies the user and pass extras into the Bundle for code 18. Either value is null if
            // the Intent lacks it, and the handler passes the Bundle on to
            // TimeSyncingWithCloudManagerServerRunnable.
            if (syncingTimeWithCloudManagerServerMessageState == 1) {
                String user = intent.getStringExtra("user");
                String pass = intent.getStringExtra("pass");
                APLogger.trace("Service_CloudConnecting","onStartCommand:syncingTimeWithCloudManagerServerMessage called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 18, 0, 0);
                Bundle bundle = new Bundle();
                bundle.putString("user",user);
                bundle.putString("pass",pass);
                msg.setData(bundle);
                try {
                    APLogger.trace("Service_CloudConnecting","onStartCommand:Sending message for syncing time with cloud manager server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Service_CloudConnecting","onStartCommand:message sent to main service for syncing time with cloud manager server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Service_CloudConnecting",e.getMessage());
                }
                APLogger.trace("Service_CloudConnecting","onStartCommand:Syncing time with cloud manager server message : sent");
            }
        }

        /*
         * Activating Sending data to cloud server Message
         */
        int sendingDataToCloudServerMessageState ;
        if (intent!= null){
            APLogger.trace("Service_CloudConnecting","onStartCommand:sendingDataToCloudServerMessageState : intent != null ");
            sendingDataToCloudServerMessageState = intent.getIntExtra("message_send_data_to_cloud_server_extra_key", -1);
            if (sendingDataToCloudServerMessageState == 1) {
                APLogger.trace("Service_CloudConnecting","onStartCommand:sendingDataToCloudServerMessage called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                // Code 19 has no case in the handler's switch, so it reaches the default branch
                // and SpecialTask.
                Message msg = Message.obtain(null, 19, 0, 0);
                try {
                    APLogger.trace("Service_CloudConnecting","onStartCommand:Sending message for sending command data to the cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Service_CloudConnecting","onStartCommand:message sent to main service for sending command data to the cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Service_CloudConnecting",e.getMessage());
                }
                APLogger.trace("Service_CloudConnecting","onStartCommand:Sending command data to the cloud server message : sent");
            }
        }
        /*
         * Activating or Stopping write software info to database receiver.
         */
        int writeSoftwareInfoToDatabaseReceiverActivationState = -1;
        if (intent != null)
            writeSoftwareInfoToDatabaseReceiverActivationState = intent.getIntExtra("message_write_software_info_to_database_receiver_key", -1);
        // The installation mode receiver listens for package added and removed broadcasts, using
        // the same filter shape as the guard receiver.
        if (writeSoftwareInfoToDatabaseReceiverActivationState == 1) {
            IntentFilter writeSoftwareInfoToDatabaseReceiverFilter = new IntentFilter();
            writeSoftwareInfoToDatabaseReceiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            writeSoftwareInfoToDatabaseReceiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            writeSoftwareInfoToDatabaseReceiverFilter.addDataScheme("package");
            apInstallationModeReceiver = new APInstallationModeReceiver();
            registerReceiver(apInstallationModeReceiver, writeSoftwareInfoToDatabaseReceiverFilter);
            isInstallationModeReceiverRegistered = true;
        } else if (writeSoftwareInfoToDatabaseReceiverActivationState == 0) {
            if (isInstallationModeReceiverRegistered) {
                if (apInstallationModeReceiver == null)
                    throw new IllegalStateException();
                unregisterReceiver(apInstallationModeReceiver);
                isInstallationModeReceiverRegistered = false;
            }
        }


        /*
         * Activating writing client software info to the analyzer cloud server Message
         */
        int writingClientSoftwareInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            writingClientSoftwareInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_write_software_info_to_database_extra_key", -1);
            // Posts code 104, which starts WriteClientSoftwareInfoToDatabaseRunnable. The two
            // blocks after it post 105 and 106 for detection and crash log info in the same way.
            if (writingClientSoftwareInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writingClientSoftwareInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 104, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing message for writing client software info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for writing client software info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing client software info to the analyzer cloud server message : sent");
            }
        }



        /*
         * Activating writing client detection info to the analyzer cloud server Message
         */
        int writingClientDetectionInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            writingClientDetectionInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_write_detection_info_to_database_extra_key", -1);
            if (writingClientDetectionInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writingClientDetectionInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 105, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing message for writing client Detection info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for writing client Detection info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing client Detection info to the analyzer cloud server message : sent");
            }
        }

        /*
         * Activating writing client CrashLog info to the analyzer cloud server Message
         */
        int writingClientCrashLogInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            writingClientCrashLogInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_write_crash_log_info_to_database_extra_key", -1);
            if (writingClientCrashLogInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writingClientCrashLogInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 106, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing message for writing client CrashLog info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for writing client CrashLog info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:writing client CrashLog info to the analyzer cloud server message : sent");
            }
        }


        /*
         * Activating Sending client device info to the analyzer cloud server Message
         */
        int sendingClientDeviceInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientDeviceInfoToAnalyzerCloudServerMessageState : intent != null ");
            sendingClientDeviceInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_send_device_info_to_analyzer_cloud_data_server_extra_key", -1);
            // Posts code 100 for device info. The three blocks after it post 101, 102 and 103 for
            // software info, detection info and crash log in the same way.
            if (sendingClientDeviceInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientDeviceInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 100, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:Sending message for sending client device info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for sending client device info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sending client device info to the analyzer cloud server message : sent");
            }
        }

        /*
         * Activating Sending client software info to the analyzer cloud server Message
         */
        int sendingClientSoftwareInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientSoftwareInfoToAnalyzerCloudServerMessageState : intent != null ");
            sendingClientSoftwareInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_send_software_info_to_analyzer_cloud_data_server_extra_key", -1);
            if (sendingClientSoftwareInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientSoftwareInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 101, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:Sending message for sending client software info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for sending client software info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sending client software info to the analyzer cloud server message : sent");
            }
        }

        /*
         * Activating Sending client detection info to the analyzer cloud server Message
         */
        int sendingClientDetectionInfoToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientDetectionInfoToAnalyzerCloudServerMessageState : intent != null ");
            sendingClientDetectionInfoToAnalyzerCloudServerMessageState = intent.getIntExtra("message_send_detection_info_to_analyzer_cloud_data_server_extra_key", -1);
            if (sendingClientDetectionInfoToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientDetectionInfoToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 102, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:Sending message for sending client detection info to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for sending client detection info to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sending client detection info to the analyzer cloud server message : sent");
            }
        }


        /*
         * Activating Sending client crash log to the analyzer cloud server Message
         */
        int sendingClientCrashLogToAnalyzerCloudServerMessageState ;
        if (intent!= null){
            APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientCrashLogToAnalyzerCloudServerMessageState : intent != null ");
            sendingClientCrashLogToAnalyzerCloudServerMessageState = intent.getIntExtra("message_send_crash_log_to_analyzer_cloud_data_server_extra_key", -1);
            if (sendingClientCrashLogToAnalyzerCloudServerMessageState == 1) {
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sendingClientCrashLogToAnalyzerCloudServerMessageState called by receiver!");
                Messenger tempMessenger = new Messenger(mAPServiceMessenger.getBinder());
                Message msg = Message.obtain(null, 103, 0, 0);
                try {
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:Sending message for sending client crash log to the analyzer cloud server to main service");
                    tempMessenger.send(msg);
                    APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:message sent to main service for sending client crash log to the analyzer cloud server");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    APLogger.trace("Analyzer_cloud_Connecting",e.getMessage());
                }
                APLogger.trace("Analyzer_cloud_Connecting","onStartCommand:sending client crash log to the analyzer cloud server message : sent");
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null Intent. Every block above handles that case
        // by checking the Intent for null.
        return START_STICKY;
    }
}
