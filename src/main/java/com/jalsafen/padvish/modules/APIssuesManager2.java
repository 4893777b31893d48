/*
 * Builds the list of open issues shown to the user and keeps the app-wide protection status in
 * step with it. Each checked EventType has a build method that reads preferences, the malware
 * repository or Utilities on a background scheduler. It emits an Optional EventData, which is
 * empty when there is nothing to show. reviewEvent runs one check and moves the result to the main
 * thread, where applyReviewEvent stores it in the eventData map, tells the listener which sorted
 * position was inserted, changed or deleted, and then recomputes the status through
 * distingueshStatus. getEvents returns the map in the same sorted order those positions refer to.
 */
package com.jalsafen.padvish.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.EventData;
import com.jalsafen.padvish.utilities.enums.EventStatus;
import com.jalsafen.padvish.utilities.enums.EventType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class APIssuesManager2 {

    /**
     * Holds the application context rather than the caller's activity, so keeping this manager
     * does not keep a screen alive.
     */
    private final Context context;

    private final SharedPreferences sharedPreferences;
    private final Resources resources;
    /**
     * Current issue per EventType; an absent key means that type has no issue. It is written only
     * from applyReviewEvent on the main thread and read by getEvents and distingueshStatus.
     */
    private final Map<EventType, EventData> eventData = new ConcurrentHashMap<>();
    /**
     * Receives position-based insert, change and delete callbacks. While it is null, changes are
     * stored without notifying anyone.
     */
    private APIssuesManager.OnItemChangeListener listener;
    private final MalwaresRepository malwaresRepository;

    public APIssuesManager2(Activity activity) {
        // The cast selects the Context constructor, which replaces the activity with its
        // application context.
        this((Context) activity);
    }

    public APIssuesManager2(Context context) {
        final Context applicationContext = context.getApplicationContext();
        this.sharedPreferences = Utilities.getEncryptedSharedPreferences(applicationContext);
        this.resources = applicationContext.getResources();
        this.context = applicationContext;
        malwaresRepository = new MalwaresRepository(this.context);
    }

    /**
     * Subscribed on the I/O scheduler because it runs a repository query; the other checks use the
     * computation scheduler.
     */
    private Single<Optional<EventData>> checkMalwareIssues() {
        return Single.create(this::buildMalwareIssue)
                .subscribeOn(Schedulers.io());
    }

    private Single<Optional<EventData>> checkRegisterIssue() {
        return Single.create(this::buildRegisterIssue)
                .subscribeOn(Schedulers.computation());
    }

    private Single<Optional<EventData>> checkScanIssue() {
        return Single.create(this::buildScanIssue)
                .subscribeOn(Schedulers.computation());
    }

    private Single<Optional<EventData>> checkUpdateIssue() {
        return Single.create(this::buildUpdateIssue)
                .subscribeOn(Schedulers.computation());
    }

    private Single<Optional<EventData>> checkUpgradeIssue() {
        return Single.create(this::buildUpgradeIssue)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Emits a DANGER issue whose title starts with the active malware count, so 3 gives "3 "
     * followed by the title string. Zero malware, or an ignore time still in the future, emits
     * empty.
     */
    private void buildMalwareIssue(SingleEmitter<Optional<EventData>> emitter) {
        EventData eventData = null;
        // The ignore time is a wall-clock millisecond timestamp that suppresses the issue until it
        // passes. With the default 0 the issue is never suppressed; every build method follows
        // this pattern with its own key.
        long issueIgnoreTime = sharedPreferences.getLong(resources.getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware), 0);
        if (System.currentTimeMillis() > issueIgnoreTime) {
            int malwaresCount = malwaresRepository.countAllActiveMalwares();
            if (malwaresCount > 0) {
                eventData = new EventData(
                        EventStatus.DANGER,
                        EventType.MALWARE,
                        malwaresCount + " " + resources.getString(R.string.tv_txt_issue_item_malware_title),
                        resources.getString(R.string.tv_txt_issue_item_danger_malware_description),
                        resources.getString(R.string.btn_txt_issue_item_malware_action1),
                        ""
                );
            }
        }
        // Emits exactly once, empty or not, so the Single always succeeds and applyReviewEvent can
        // drop a stale entry.
        emitter.onSuccess(Optional.ofNullable(eventData));
    }

    /**
     * An unregistered app gives DANGER; a registered one gives WARNING only when less than five
     * days of registration remain.
     */
    private void buildRegisterIssue(SingleEmitter<Optional<EventData>> emitter) {
        EventData eventData = null;
        long issueIgnoreTime = sharedPreferences.getLong(resources.getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_register), 0);
        if (System.currentTimeMillis() > issueIgnoreTime) {
            if (!Utilities.isAppRegistered()) {
                eventData = new EventData(
                        EventStatus.DANGER,
                        EventType.REGISTER,
                        resources.getString(R.string.tv_txt_issue_item_danger_register_title),
                        resources.getString(R.string.tv_txt_issue_item_danger_register_description),
                        resources.getString(R.string.btn_txt_issue_item_danger_register_action1),
                        ""
                );
            } else {
                final long remainedTimeOfRegistration = Utilities.remainedTimeOfRegistration();

                // 5 days in milliseconds
                if (remainedTimeOfRegistration < 432000000L) {
                    // Whole days, rounded toward zero: 302,400,000 ms (3.5 days) becomes 3, and
                    // anything under one day becomes 0.
                    int remainedDays = (int) (remainedTimeOfRegistration / 86400000L);
                    eventData = new EventData(
                            EventStatus.WARNING,
                            EventType.REGISTER,
                            resources.getString(R.string.tv_txt_issue_item_warning_register_title),
                            String.format(resources.getString(R.string.tv_txt_issue_item_warning_register_description), remainedDays),
                            resources.getString(R.string.btn_txt_issue_item_warning_register_action1),
                            ""
                    );
                }
            }
        }
        emitter.onSuccess(Optional.ofNullable(eventData));
    }

    private void buildScanIssue(SingleEmitter<Optional<EventData>> emitter) {
        EventData eventData = null;
        long issueIgnoreTime = sharedPreferences.getLong(resources.getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_scan_full), 0);
        if (System.currentTimeMillis() > issueIgnoreTime) {
            long lastFullScanTime = Utilities.getLastFullScanTime(context);
            // The elapsed time picks the level. For example, 3 days since the last full scan is
            // under 432,000,000 but over 172,800,000, so it gives WARNING.
            long fullScanTimePassed = System.currentTimeMillis() - lastFullScanTime;
            // 5 days and 2 days in milliseconds
            if (fullScanTimePassed > 432000000L) {
                eventData = new EventData(
                        EventStatus.DANGER,
                        EventType.SCAN_FULL,
                        resources.getString(R.string.tv_txt_issue_item_scan_title),
                        resources.getString(R.string.tv_txt_issue_item_danger_scan_description),
                        resources.getString(R.string.btn_txt_issue_item_scan_action1),
                        ""
                );
            } else if (fullScanTimePassed > 172800000L) {
                eventData = new EventData(
                        EventStatus.WARNING,
                        EventType.SCAN_FULL,
                        resources.getString(R.string.tv_txt_issue_item_scan_title),
                        resources.getString(R.string.tv_txt_issue_item_warning_scan_description),
                        resources.getString(R.string.btn_txt_issue_item_scan_action1),
                        ""
                );
            }
        }
        emitter.onSuccess(Optional.ofNullable(eventData));
    }

    private void buildUpdateIssue(SingleEmitter<Optional<EventData>> emitter) {
        EventData eventData = null;
        long issueIgnoreTime = sharedPreferences.getLong(resources.getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_update_bundle), 0);
        if (System.currentTimeMillis() > issueIgnoreTime) {
            long lastBundleUpdateTime = Utilities.getLastBundleUpdateTime(context);
            // Uses the same scheme with 3-day and 1-day limits: 2 days since the last bundle
            // update gives WARNING, and 4 days gives DANGER.
            long bundleUpdateTimePassed = System.currentTimeMillis() - lastBundleUpdateTime;
            // 3 days and 1 day in milliseconds
            if (bundleUpdateTimePassed > 259200000L) {
                eventData = new EventData(
                        EventStatus.DANGER,
                        EventType.UPDATE,
                        resources.getString(R.string.tv_txt_issue_item_danger_update_title),
                        resources.getString(R.string.tv_txt_issue_item_danger_update_description),
                        resources.getString(R.string.btn_txt_issue_item_update_action1),
                        ""
                );
            } else if (bundleUpdateTimePassed > 86400000L) {
                eventData = new EventData(
                        EventStatus.WARNING,
                        EventType.UPDATE,
                        resources.getString(R.string.tv_txt_issue_item_warning_update_title),
                        resources.getString(R.string.tv_txt_issue_item_warning_update_description),
                        resources.getString(R.string.btn_txt_issue_item_update_action1),
                        ""
                );
            }
        }
        emitter.onSuccess(Optional.ofNullable(eventData));
    }

    private void buildUpgradeIssue(SingleEmitter<Optional<EventData>> emitter) {
        EventData eventData = null;
        long issueIgnoreTime = sharedPreferences.getLong(resources.getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_upgrade), 0);
        // The ignore time is tested first, so isAppUpToDate is not called while the issue is
        // suppressed.
        if (System.currentTimeMillis() > issueIgnoreTime && !Utilities.isAppUpToDate(context))
            eventData = new EventData(
                    EventStatus.WARNING,
                    EventType.UPGRADE,
                    resources.getString(R.string.tv_txt_issue_item_warning_upgrade_title),
                    resources.getString(R.string.tv_txt_issue_item_warning_upgrade_description),
                    resources.getString(R.string.btn_txt_issue_item_warning_upgrade_action1),
                    ""
            );
        emitter.onSuccess(Optional.ofNullable(eventData));
    }



    /**
     * Any DANGER sets DANGER outright. A WARNING only lowers SAFE to NOT_SCANNED and cannot
     * override DANGER, so the final value does not depend on the map's iteration order.
     */
    private static void updateStatusFor(AtomicReference<PadvishStatus> status, EventType eventType, EventData data) {
        if (data != null) {
            switch (data.getEventStatus()) {
                case WARNING:
                    status.compareAndSet(PadvishStatus.SAFE, PadvishStatus.NOT_SCANNED);
                    break;
                case DANGER:
                    status.set(PadvishStatus.DANGER);
                    break;
            }
        }
    }

    /**
     * Starts from SAFE, folds every stored issue into one status and hands it to ChangeStatus; an
     * empty map yields SAFE.
     */
    public void distingueshStatus() {
        AtomicReference<PadvishStatus> status = new AtomicReference<>(PadvishStatus.SAFE);
        eventData.forEach((eventType, data) -> updateStatusFor(status, eventType, data));
        ChangeStatus.to(status.get(), context);
    }

    /**
     * Sorts by EventType declaration order, which is the order applyReviewEvent uses for listener
     * positions, and returns a new list on each call.
     */
    public  LinkedList<EventData> getEvents() {

        return eventData.values()
                .stream()
                .sorted(Comparator.comparing(EventData::getEventType))
                .collect(
                        Collectors.toCollection(
                                (Supplier<LinkedList<EventData>>) LinkedList::new
                        )
                );

    }

    /**
     * Starts one asynchronous check per enum value. The checks finish in any order, and each
     * applies its own result when it is done.
     */
    public void refreshAllIssues() {
        for (EventType eventType : EventType.values())
            reviewEvent(eventType);
    }

    /**
     * Types without a case leave operator null and are skipped without touching the map.
     */
    public void reviewEvent(EventType eventType) {
        Single<Optional<EventData>> operator = null;
        switch (eventType) {
            case UPDATE:
                operator = checkUpdateIssue();
                break;
            case SCAN_FULL:
                operator = checkScanIssue();
                break;
            case REGISTER:
                operator = checkRegisterIssue();
                break;
            case UPGRADE:
                operator = checkUpgradeIssue();
                break;
            case MALWARE:
                operator = checkMalwareIssues();
        }
        if (operator == null)
            return;

        // Apply the check's result to the event list; failures go to logErrorDetails.
        Single<Optional<EventData>> observedOperator = operator.observeOn(AndroidSchedulers.mainThread());
        // Because observeOn comes before doOnSuccess, applyReviewEvent and the listener calls run
        // on the main thread.
        Single<Optional<EventData>> reviewedOperator = observedOperator.doOnSuccess(
                issueData -> applyReviewEvent(eventType, issueData));
        reviewedOperator.subscribe(ignored -> { }, t -> logErrorDetails(eventType, t));
    }

    private static void logErrorDetails(EventType eventType, Throwable t) {
        Log.e("APIssuesManager2", Objects.toString(eventType), t);
    }

    /**
     * Positions are taken from the sorted keys before the map changes, so they match the list the
     * listener last saw. An insert position counts the existing keys that sort lower: with keys A
     * and C stored, inserting B reports 1.
     */
    private void applyReviewEvent(EventType eventType, Optional<EventData> issueData) {
        EventData oldData = eventData.get(eventType);
        List<EventType> eventTypes = eventData.keySet().stream().sorted().collect(Collectors.toList());

        int onChangeIndex = eventTypes.indexOf(eventType);
        if (issueData.isPresent()) {
            if (oldData != null) {
                eventData.put(eventType, issueData.get());

                // A non-null old value means its key was in the snapshot, so -1 can only occur if
                // the map changed between the two reads.
                if (onChangeIndex == -1)
                    throw new IllegalStateException();

                if (listener != null)
                    listener.onItemChange(onChangeIndex);
            } else {
                eventData.put(eventType, issueData.get());
                if (listener != null)
                    listener.onItemInsert((int) eventTypes.stream().filter(t -> t.compareTo(eventType) < 0).count());
            }
        } else {
            // An empty result removes the entry, and a delete is reported only when an entry
            // existed.
            eventData.remove(eventType);
            if (oldData != null) {
                if (onChangeIndex == -1)
                    throw new IllegalStateException();
                if (listener != null)
                    listener.onItemDelete(onChangeIndex);
            }
        }
        // Recomputed after every result, including removals of a key that was never present.
        distingueshStatus();

    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnItemChangeListener(APIssuesManager.OnItemChangeListener listener) {
        this.listener = listener;
    }
}
