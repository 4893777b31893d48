/*
 * Keeps an ordered list of issue entries (malware, upgrade, registration, root, bundle update and
 * full-scan age) and tells a listener, by list index, when entries are removed or appended. For
 * each issue type, reviewEvent skips the check while a stored ignore-until time is still ahead,
 * removes any old entry of that type, rebuilds it through makeEvent when its condition holds, then
 * calls distingueshStatus to derive one overall status from the list. The malware count is read on
 * a worker thread by the nested task and posted back to the main looper, where its entry is
 * appended later. refreshAllIssues empties the list and reviews every type in enum order.
 */
package com.jalsafen.padvish.modules;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jalsafen.padvish.databases.viewmodels.MalwaresViewModel;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.EventData;
import com.jalsafen.padvish.utilities.enums.EventStatus;
import com.jalsafen.padvish.utilities.enums.EventType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class APIssuesManager {

    private final Activity mActivity;
    /**
     * Entries in the order shown; positions passed to the listener are indexes into this list, so
     * every add and remove must be matched by the right listener call.
     */
    private final LinkedList<EventData> mEventData = new LinkedList<>();
    /**
     * May stay null; every notification checks for null first.
     */
    private OnItemChangeListener listener;

    //region ------- MalwareViewModel

    private final MalwaresViewModel mMalwaresViewModel;

    //endregion

    //region ------- Constructor

    public APIssuesManager(Activity activity) {
        this.mActivity = activity;

        // Built from the application rather than the activity; used only by the malware count
        // task.
        mMalwaresViewModel = new MalwaresViewModel(mActivity.getApplication());
    }

    //endregion


    public void distingueshStatus() {
        // Reduces the list to one status: any DANGER entry wins at once, otherwise any WARNING
        // gives NOT_SCANNED, and an empty list stays SAFE. Example: [WARNING, DANGER] gives
        // DANGER, [WARNING] gives NOT_SCANNED.
        PadvishStatus status = PadvishStatus.SAFE;
        for (EventData eventData : mEventData) {
            if (eventData.getEventStatus().equals(EventStatus.DANGER)) {
                status = PadvishStatus.DANGER;
                break;
            } else if (eventData.getEventStatus().equals(EventStatus.WARNING))
                status = PadvishStatus.NOT_SCANNED;
        }

        // Runs on every call, even when the status has not changed.
        ChangeStatus.to(status, mActivity);

    }

    //region ------- Refresh All IssueList

    public void refreshAllIssues() {
        // The listener gets no delete calls for the cleared entries.
        mEventData.clear();
        for (EventType eventType : EventType.values()) {
            reviewEvent(eventType);
        }
    }

    //endregion

    //region ------- Review all Events

    public void reviewEvent(EventType eventType) {
        // Each branch reads its own ignore-until timestamp; the default 0 lies in the past, so a
        // type with nothing stored is always reviewed.
        if (Objects.requireNonNull(eventType) == EventType.MALWARE) {
            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware), 0);
            // While the current time is at or before the stored time, the type is skipped and any
            // existing entry is left untouched.
            if (System.currentTimeMillis() > time) {
                // Removing first keeps at most one entry per type from these branches and reports
                // the old position before anything new is appended.
                int index = deleteEvent(EventType.MALWARE);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }
                // the malware event is added asynchronously by CountOfActiveMalwaresAsyncTask
                makeEvent(EventType.MALWARE, null);
            }
        } else if (eventType == EventType.UPGRADE) {
            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_upgrade), 0);
            if (System.currentTimeMillis() > time) {
                int index = deleteEvent(EventType.UPGRADE);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }

                // Entries are appended at the end, so the inserted index is the new size minus
                // one.
                if (!Utilities.isAppUpToDate(mActivity)) {
                    EventData eventData = makeEvent(EventType.UPGRADE, null);
                    mEventData.add(eventData);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                }
                // Recomputed after the remove and any insert so the overall status matches the
                // list.
                distingueshStatus();
            }
        } else if (eventType == EventType.REGISTER) {
            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_register), 0);
            if (System.currentTimeMillis() > time) {
                int index = deleteEvent(EventType.REGISTER);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }

                // A registered app gets an entry only when less than 432000000 ms (five days)
                // remain; an unregistered app always gets a DANGER entry.
                if (Utilities.isAppRegistered()) {
                    if (Utilities.remainedTimeOfRegistration() < 432000000L) {
                        EventData data = makeEvent(EventType.REGISTER, EventStatus.WARNING);
                        mEventData.add(data);
                        if (listener != null)
                            listener.onItemInsert(mEventData.size() - 1);
                    }
                } else {
                    EventData data = makeEvent(EventType.REGISTER, EventStatus.DANGER);
                    mEventData.add(data);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                }
                distingueshStatus();
            }
        } else if (eventType == EventType.ROOT) {

            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_root), 0);
            if (System.currentTimeMillis() > time) {
                int index = deleteEvent(EventType.ROOT);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }

                if (Utilities.isPhoneRoot()) {
                    EventData eventData = makeEvent(EventType.ROOT, null);
                    mEventData.add(eventData);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                }
                distingueshStatus();
            }
        } else if (eventType == EventType.UPDATE) {
            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_update_bundle), 0);
            if (System.currentTimeMillis() > time) {
                int index = deleteEvent(EventType.UPDATE);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }

                // Age of the last bundle update in milliseconds; example: 2 days old is 172800000,
                // above 86400000 but not above 259200000, so a WARNING entry is added.
                long delayOfUpdate = System.currentTimeMillis() - Utilities.getLastBundleUpdateTime(mActivity);
                if (delayOfUpdate > 259200000L) {//3 roz
                    EventData eventData = makeEvent(EventType.UPDATE, EventStatus.DANGER);
                    mEventData.add(eventData);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                } else if (delayOfUpdate > 86400000L) {//1 roz
                    EventData eventData = makeEvent(EventType.UPDATE, EventStatus.WARNING);
                    mEventData.add(eventData);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                }
                distingueshStatus();
            }
        } else if (eventType == EventType.SCAN_FULL) {
            long time = Utilities.getEncryptedSharedPreferences(mActivity).getLong(mActivity.getResources()
                    .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_scan_full), 0);
            if (System.currentTimeMillis() > time) {
                int index = deleteEvent(EventType.SCAN_FULL);
                if (index != -1 && listener != null) {
                    listener.onItemDelete(index);
                }

                // Despite its name this holds the time since the last full scan; example: 3 days
                // gives 259200000, above 172800000 but not above 432000000, so WARNING; 6 days
                // gives DANGER.
                long lastFullScanTime = System.currentTimeMillis() - Utilities.getLastFullScanTime(mActivity);
                if (lastFullScanTime > 432000000L) {//5 roz
                    EventData data = makeEvent(EventType.SCAN_FULL, EventStatus.DANGER);
                    mEventData.add(data);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                } else if (lastFullScanTime > 172800000L) {//2 roz
                    EventData data = makeEvent(EventType.SCAN_FULL, EventStatus.WARNING);
                    mEventData.add(data);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                }
                distingueshStatus();
            }
        } else if (eventType == EventType.SCAN_CUSTOM) {
            // Custom scans are only cleared here; no entry is ever added, and the status is not
            // recomputed.
            int index = deleteEvent(EventType.SCAN_CUSTOM);
            if (index != -1 && listener != null) {
                listener.onItemDelete(index);
            }
        }
    }

    //endregion

    //region ------- Delete Event

    @SuppressWarnings("UnusedReturnValue")
    private int deleteEvent(EventType eventType) {
        // Removes just the first entry of the given type and returns its former index, or -1 when
        // none matched.
        for (int index = 0; index < mEventData.size(); index++) {
            {
                if (mEventData.get(index).getEventType().equals(eventType)) {
                    EventData eventData = null;
                    try {
                        eventData = mEventData.remove(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -1;
                    }

                    // A non-null removed entry means the index is valid for the listener.
                    if (eventData != null)
                        return index;
                    return -1;
                }

            }
        }

        return -1;
    }

    //endregion

    //region ------- Make Event

    private EventData makeEvent(EventType eventType, EventStatus eventStatus) {
        // Builds the display entry for a type; eventStatus selects the variant for REGISTER,
        // UPDATE and SCAN_FULL, and those cases dereference it, so callers pass a non-null status
        // for them.
        switch (eventType) {
            case UPGRADE:
                return new EventData(EventStatus.WARNING,
                        EventType.UPGRADE,
                        mActivity.getString(R.string.tv_txt_issue_item_warning_upgrade_title),
                        mActivity.getString(R.string.tv_txt_issue_item_warning_upgrade_description),
                        mActivity.getString(R.string.btn_txt_issue_item_warning_upgrade_action1),
                        "");
            case REGISTER:
                // The description is filled with whole days left, truncated by integer division;
                // example: 4.5 days remaining shows 4.
                if (eventStatus.equals(EventStatus.WARNING)) {
                    return new EventData(EventStatus.WARNING,
                            EventType.REGISTER,
                            mActivity.getString(R.string.tv_txt_issue_item_warning_register_title),
                            String.format(mActivity.getString(R.string.tv_txt_issue_item_warning_register_description),
                                    (int) (Utilities.remainedTimeOfRegistration() / 86400000L)),
                            mActivity.getString(R.string.btn_txt_issue_item_warning_register_action1),
                            "");
                } else if (eventStatus.equals(EventStatus.DANGER))
                    return new EventData(EventStatus.DANGER,
                            EventType.REGISTER,
                            mActivity.getString(R.string.tv_txt_issue_item_danger_register_title),
                            mActivity.getString(R.string.tv_txt_issue_item_danger_register_description),
                            mActivity.getString(R.string.btn_txt_issue_item_danger_register_action1),
                            "");
                break;
            case MALWARE:
                // Returns no entry; the task appends the malware entry itself once the count
                // arrives on the main thread.
                new CountOfActiveMalwaresAsyncTask(mMalwaresViewModel).execute();
                break;
            case UPDATE:
                if (eventStatus.equals(EventStatus.WARNING)) {
                    return new EventData(EventStatus.WARNING,
                            EventType.UPDATE,
                            mActivity.getString(R.string.tv_txt_issue_item_warning_update_title),
                            mActivity.getString(R.string.tv_txt_issue_item_warning_update_description),
                            mActivity.getString(R.string.btn_txt_issue_item_update_action1),
                            "");
                } else if (eventStatus.equals(EventStatus.DANGER)) {
                    return new EventData(EventStatus.DANGER,
                            EventType.UPDATE,
                            mActivity.getString(R.string.tv_txt_issue_item_danger_update_title),
                            mActivity.getString(R.string.tv_txt_issue_item_danger_update_description),
                            mActivity.getString(R.string.btn_txt_issue_item_update_action1),
                            "");
                }
                break;
            case ROOT:
                // Root entries are always DANGER and carry an empty action label.
                return new EventData(EventStatus.DANGER,
                        EventType.ROOT,
                        mActivity.getString(R.string.tv_txt_issue_item_danger_root_title),
                        mActivity.getString(R.string.tv_txt_issue_item_danger_root_description),
                        "",
                        "");
            case SCAN_FULL:
                if (eventStatus.equals(EventStatus.WARNING)) {
                    return new EventData(EventStatus.WARNING,
                            EventType.SCAN_FULL,
                            mActivity.getString(R.string.tv_txt_issue_item_scan_title),
                            mActivity.getString(R.string.tv_txt_issue_item_warning_scan_description),
                            mActivity.getString(R.string.btn_txt_issue_item_scan_action1),
                            "");
                } else if (eventStatus.equals(EventStatus.DANGER)) {
                    return new EventData(EventStatus.DANGER,
                            EventType.SCAN_FULL,
                            mActivity.getString(R.string.tv_txt_issue_item_scan_title),
                            mActivity.getString(R.string.tv_txt_issue_item_danger_scan_description),
                            mActivity.getString(R.string.btn_txt_issue_item_scan_action1),
                            "");
                }
                break;
        }
        // Reached for MALWARE and for a status other than WARNING or DANGER in the status-based
        // cases.
        return null;
    }

    //endregion

    //region ------- Events Listener Interface

    public interface OnItemChangeListener {
        /**
         * Called with the position in the issue list after the entry was appended.
         */
        void onItemInsert(int index);

        /**
         * Called with the position the entry held before removal.
         */
        void onItemDelete(int index);

        void onItemChange(int index);
    }

    //endregion

    //region ------- Count Active Malwares Async Task

    public class CountOfActiveMalwaresAsyncTask {
        /**
         * Each instance owns its own single-thread executor, so every malware review starts a
         * fresh worker.
         */
        private MalwaresViewModel mvm;
        private ExecutorService executor = Executors.newSingleThreadExecutor();
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        public CountOfActiveMalwaresAsyncTask(MalwaresViewModel mvm) {
            this.mvm = mvm;
        }

        /**
         * The handler is bound to the main looper, so onPostExecute and its changes to the shared
         * list and listener run on the main thread.
         */
        private void postCountOnMain(final int count) {
            // post result on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(count);
                }
            });
        }

        private void countActiveMalwares() {
            // Runs on the executor thread, keeping the database count off the main thread.
            final int count = mvm.countAllActiveMalwares();
            postCountOnMain(count);
        }

        private void onPostExecute(int count) {

            // No active malware means no entry is added and the status is recomputed.
            if (count <= 0) {
                distingueshStatus();
                return;
            }

            EventData data = null;
            // The saved display language picks how the count is written; "en" is the fallback when
            // nothing is stored.
            String language = Utilities.getEncryptedSharedPreferences(mActivity).getString(mActivity.getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            if (language.equals("en")) {
                data = new EventData(EventStatus.DANGER, EventType.MALWARE, count + " " + mActivity.getString(R.string.tv_txt_issue_item_malware_title), mActivity.getString(R.string.tv_txt_issue_item_danger_malware_description), mActivity.getString(R.string.btn_txt_issue_item_malware_action1), "");
            } else if (language.equals("fa")) {
                // The count digits are passed through CleanUtil before being joined to the title;
                // for a language other than "en" or "fa" no entry is built.
                data = new EventData(EventStatus.DANGER, EventType.MALWARE, CleanUtil.ConvertNumberEngToPer(String.valueOf(count)) + " " + mActivity.getString(R.string.tv_txt_issue_item_malware_title), mActivity.getString(R.string.tv_txt_issue_item_danger_malware_description), mActivity.getString(R.string.btn_txt_issue_item_malware_action1), "");
            }

            if (data != null) {
                // Skips adding when an equal entry is already present, as judged by EventData's
                // equals.
                if (!mEventData.contains(data)) {
                    mEventData.add(data);
                    if (listener != null)
                        listener.onItemInsert(mEventData.size() - 1);
                    distingueshStatus();
                }
            }
        }

        public void execute() {
            // Only the count runs on the worker; the result returns through postCountOnMain.
            executor.execute(this::countActiveMalwares);
            // Shutdown still lets the already submitted count finish but refuses new work, so an
            // instance can run only once.
            executor.shutdown();
        }
    }

    //endregion

}
