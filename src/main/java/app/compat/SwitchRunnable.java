package app.compat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LongSparseArray;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import sparse.LongSparseHelper;
import sparse.PendingResult;
import app.ipc.Intrinsics;
import com.jalsafen.padvish.app.antitheft.APSender.APSendEmail;
import com.jalsafen.padvish.app.firewall.Rule;
import com.jalsafen.padvish.app.firewall.adapter.APAdapterFirewall;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.APKScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.AdScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.DownloadScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.SysCacheScanTask;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;
import com.jalsafen.padvish.databases.entities.FirewallAppEntity;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.databases.repositories.ClientCrashLogInfoRepository;
import com.jalsafen.padvish.databases.repositories.ClientDetectionInfoRepository;
import com.jalsafen.padvish.databases.repositories.FirewallAppsRepository;
import com.jalsafen.padvish.databases.repositories.IntruderPhotoRepository;
import com.jalsafen.padvish.modules.internet.download.DownloadTask;
import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import strictmode.PenaltyHandler;
import strictmode.PolicyViolationException;
import strictmode.StrictModeConfig;
import exceptions.WorkStoppedException;
import fonts.FontResultCallback;
import runtime.ListenableWorkFuture;
import runtime.StopToken;
import ui.SerialExecutor;
import listeners.Listener;
import profile.HandlerCompat;
import profile.ProfileInstallRunnable;
import tracking.ListenerNotifier;
import concurrent.ListenableFuture;
import invalidation.InvalidationConstants;
import invalidation.InvalidationHandler;
import invalidation.ObserverRegistry;
import invalidation.ObserverWrapper;
import invalidation.TableObserver;
import foreground.ForegroundUpdater;
import futures.CancellationMarker;
import futures.SettableFuture;
import codes.ErrorCodes;
import work.scheduler.TimeoutTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs one of several fixed actions chosen by taskId. target and payload must have the types cast
 * in that case, or run() throws ClassCastException.
 */
public final class SwitchRunnable implements Runnable {
    public final int taskId;

    public final Object target;
    public final Object payload;

    public SwitchRunnable(int taskId, Object target, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any id without its own case, including 4, negatives and values above 28, falls through
        // to the default DownloadTask branch.
        switch (this.taskId) {
            case 0:
                BackDispatchOwner owner = (BackDispatchOwner) this.target;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.payload;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(dispatcher, "$dispatcher");
                BackDispatchOwner._access$addObserverForBackInvoker(owner, dispatcher);
                return;
            case 1:
                SerialExecutor executor = (SerialExecutor) this.target;
                Runnable task = (Runnable) this.payload;
                // getClass() throws NullPointerException right away if executor is null, before
                // the task runs.
                executor.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 2:
                LongSparseHelper.setResultsFromLongSparse((PendingResult) this.target, (LongSparseArray) this.payload);
                return;
            case 3:
                ((FontResultCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 5:
                String violationMsg = (String) this.target;
                PolicyViolationException violation = (PolicyViolationException) this.payload;
                PenaltyHandler penaltyDeathHandler = StrictModeConfig.penaltyHandler;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                Intrinsics.logViolation(violationMsg, "Policy violation with PENALTY_DEATH in ");
                // The violation is thrown on whichever thread runs this. logViolation always runs
                // before the throw.
                throw violation;
            case 6:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.payload;
                initializer.getClass();
                // On API 28 and up the handler comes from HandlerCompat.createAsync; older
                // versions use a plain Handler. Both post to the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int LOAD_PROFILE_DELAY_MS = 5000;
                // nextInt(1000) returns 0 to 999, so the profile install runs 5000 to 5999 ms
                // after this.
                int jitter = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileInstallRunnable(context, 0), jitter + LOAD_PROFILE_DELAY_MS);
                return;
            case 7:
                InvalidationHandler invalidationHandler = (InvalidationHandler) this.target;
                String[] changedTables = (String[]) this.payload;
                int maxTables = InvalidationConstants.maxTables;
                Intrinsics.checkNotNullParameter(invalidationHandler, "this$0");
                Intrinsics.checkNotNullParameter(changedTables, "$tables");
                ObserverRegistry registry = invalidationHandler.registry;
                // Observers receive a copy, so changing it cannot alter changedTables.
                String[] tables = Arrays.copyOf(changedTables, changedTables.length);
                registry.getClass();
                Intrinsics.checkNotNullParameter(tables, "tables");
                // Iteration holds the observers lock, so registration changes cannot interleave
                // with the loop.
                synchronized (registry.observers) {
                    for (Map.Entry entry : registry.observers) {
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        TableObserver observer = (TableObserver) entry.getKey();
                        ObserverWrapper wrapper = (ObserverWrapper) entry.getValue();
                        // Remote observers are skipped and only local wrappers are notified.
                        if (!observer.isRemote()) {
                            wrapper.notifyTables(tables);
                        }
                    }
                }
                return;
            case 8:
                Runnable command = (Runnable) this.target;
                SerialExecutor commandExecutor = (SerialExecutor) this.payload;
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(commandExecutor, "this$0");
                // As in case 1, scheduleNext runs even if command throws.
                try {
                    command.run();
                    return;
                } finally {
                    commandExecutor.scheduleNext();
                }
            case 9:
                ListenableWorkFuture workWrapper = (ListenableWorkFuture) this.target;
                ListenableFuture futureToObserve = (ListenableFuture) this.payload;
                // The observed future is cancelled only if the wrapper was already cancelled.
                // Otherwise nothing happens.
                if (workWrapper.delegate.value instanceof CancellationMarker) {
                    futureToObserve.cancel(true);
                    return;
                }
                return;
            case 10:
                TimeoutTracker tracker = (TimeoutTracker) this.target;
                StopToken token = (StopToken) this.payload;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                Intrinsics.checkNotNullParameter(token, "$token");
                tracker.launcher.cancel(token, 3);
                return;
            case 11:
                List listenersList = (List) this.target;
                ListenerNotifier notifier = (ListenerNotifier) this.payload;
                Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(notifier, "this$0");
                // Every listener receives the same notifier.event, in list order.
                for (Listener listener : (List<Listener>) listenersList) {
                    listener.onChanged(notifier.event);
                }
                return;
            case 12:
                ForegroundUpdater updater = (ForegroundUpdater) this.target;
                SettableFuture updateNotificationFuture = (SettableFuture) this.payload;
                // A cancelled work future cancels the update future. Otherwise the update future
                // follows getForegroundInfoAsync().
                if (updater.workFuture.value instanceof CancellationMarker) {
                    updateNotificationFuture.cancel(true);
                    return;
                } else {
                    updateNotificationFuture.setFuture(updater.worker.getForegroundInfoAsync());
                    return;
                }
            case 13:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                ListenableFuture innerFuture = (ListenableFuture) this.payload;
                Intrinsics.checkNotNullParameter(worker, "this$0");
                Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // The check of worker.q and the setting of worker.r happen under one lock. When q
                // is set, r fails with WorkStoppedException instead of adopting innerFuture.
                synchronized (worker.p) {
                    if (worker.q) {
                        SettableFuture future = worker.r;
                        Intrinsics.checkNotNullExpressionValue(future, "future");
                        int errorCode = ErrorCodes.code;
                        future.setException(new WorkStoppedException());
                    } else {
                        worker.r.setFuture(innerFuture);
                    }
                }
                return;
            // Cases 14 to 28 pass target and payload to a static helper of the named class. The
            // casts fix which pair each id expects.
            case 14:
                APSendEmail.runSendInBackground((APSendEmail) this.target, (Context) this.payload);
                return;
            case 15:
                APAdapterFirewall.cacheAppIcon((APAdapterFirewall) this.target, (Rule) this.payload);
                return;
            case 16:
                APKScanTask.deliverResult((APKScanTask) this.target, (ArrayList) this.payload);
                return;
            case 17:
                AdScanTask.deliverResult((AdScanTask) this.target, (ArrayList) this.payload);
                return;
            case 18:
                DownloadScanTask.deliverResult((DownloadScanTask) this.target, (ArrayList) this.payload);
                return;
            case 19:
                DownloadScanTask.deliverProgress((DownloadScanTask) this.target, (JunkInfo) this.payload);
                return;
            case 20:
                SysCacheScanTask.deliverProgress((SysCacheScanTask) this.target, (JunkInfo) this.payload);
                return;
            case 21:
                SysCacheScanTask.deliverResult((SysCacheScanTask) this.target, (ArrayList) this.payload);
                return;
            case 22:
                AntiPhishingServerLinksRepository.runInsertTask((AntiPhishingServerLinksRepository) this.target, (AntiPhishingServerLinkEntity) this.payload);
                return;
            case 23:
                ClientCloudRepository.runInsertTask((ClientCloudRepository) this.target, (ClientCloudEntity) this.payload);
                return;
            case 24:
                ClientCloudRepository.runInsertListTask((ClientCloudRepository) this.target, (List) this.payload);
                return;
            case 25:
                ClientCrashLogInfoRepository.callInsert((ClientCrashLogInfoRepository) this.target, (ClientCrashLogInfoEntity) this.payload);
                return;
            case 26:
                ClientDetectionInfoRepository.callInsertList((ClientDetectionInfoRepository) this.target, (List) this.payload);
                return;
            case 27:
                FirewallAppsRepository.callInsert((FirewallAppsRepository) this.target, (FirewallAppEntity) this.payload);
                return;
            case 28:
                IntruderPhotoRepository.callDelete((IntruderPhotoRepository) this.target, (IntruderPhotoEntity) this.payload);
                return;
            default:
                DownloadTask.completeDownload((DownloadTask) this.target, (ConnectionResult) this.payload);
                return;
        }
    }
}
