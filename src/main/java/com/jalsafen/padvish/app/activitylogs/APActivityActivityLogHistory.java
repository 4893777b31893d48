/*
 * Shows a scrolling history of activity log entries, filtered by the log types and date range
 * passed in the launching intent. onCreate builds the toolbar and list, works out the day-aligned
 * range, shows it in the header and loads matching entries from ActivityLogHistoriesViewModel on a
 * background thread. On the main thread the results go through bindHeader, which adds a date
 * header before each day's entries, and then into the shared logs list behind the adapter. The
 * trash button opens a confirmation activity, and a confirmed result deletes every listed entry
 * and empties the list.
 */
package com.jalsafen.padvish.app.activitylogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.activitylogs.adapter.APAdapterActivityLog;
import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.viewmodels.ActivityLogHistoriesViewModel;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class APActivityActivityLogHistory extends AppCompatActivity {

    /**
     * Backing list handed to the adapter at construction; every add or clear below is followed by
     * a matching adapter notify call, and initView reads its size to toggle the empty state.
     */
    private ArrayList<ActivityLogHistoryEntity> logs = new ArrayList<>();
    private APAdapterActivityLog mAdapter;
    private TextView tvStartDateValue;
    private TextView tvEndDateValue;
    private TextView tvEmptyLog;
    private ImageView ivEmptyLog;
    private RecyclerView rvActivityLogs;
    private FloatingActionButton fabDeleteHistory;
    /**
     * Registered in onCreate; its callback routes the confirmation activity's result to
     * onDeleteDialogResult.
     */
    private ActivityResultLauncher<Intent> launcherRemoveALLActivityLogs;
    /**
     * Holds the load subscription so onDestroy can cancel it.
     */
    private Disposable logsDisposable;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a load that is still running from calling onSuccess and touching views
        // after the activity is gone.
        if (logsDisposable != null)
            logsDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_app_bar_activity_activity_log);

        tvStartDateValue = findViewById(R.id.tv_start_date_value_in_cnsl_inner_in_crvl_header_front_in_layout_activity_apactivity_activity_log);
        tvEndDateValue = findViewById(R.id.tv_end_date_value_in_cnsl_inner_in_crvl_header_front_in_layout_activity_apactivity_activity_log);
        tvEmptyLog = findViewById(R.id.tv_empty_log_in_layout_activity_apactivity_activity_log);
        ivEmptyLog = findViewById(R.id.iv_icon_empty_log_in_layout_activity_apactivity_activity_log);
        rvActivityLogs = findViewById(R.id.rv_activity_logs_in_layout_activity_apactivity_activity_log);
        fabDeleteHistory = findViewById(R.id.fab_app_trash_in_activity_log);

        Toolbar tb_main = findViewById(R.id.tb_main_in_layout_app_bar_activity_activity_log);
        setSupportActionBar(tb_main);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Right-to-left layouts get a mirrored back arrow.
        if (getResources().getBoolean(R.bool.is_right_to_left))
            tb_main.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            tb_main.setNavigationIcon(R.drawable.ic_back_button);

        tb_main.setNavigationOnClickListener(v -> finish());

        ActivityLogHistoriesViewModel mViewModel = new ViewModelProvider(this).get(ActivityLogHistoriesViewModel.class);

        mAdapter = new APAdapterActivityLog(APActivityActivityLogHistory.this, logs);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvActivityLogs.setLayoutManager(mLayoutManager);
        rvActivityLogs.setAdapter(mAdapter);

        // The RecyclerView's own size does not depend on its contents, so item changes need not
        // trigger a full relayout.
        rvActivityLogs.setHasFixedSize(true);

        Calendar[] rangeTime = getRangeTime();
        ArrayList<ActivityLogType> listOfLogTypes = getListOfLogTypes();
        // The date labels are filled before any data arrives, and initView then shows the empty
        // indicators because logs is still empty.
        refreshViews(rangeTime[0], rangeTime[1]);

        initView();

        // The query runs on the io scheduler and results come back on the main thread, so the
        // adapter and views are only changed from the UI thread.
        logsDisposable = mViewModel.getCloneAllLogHistories(listOfLogTypes, rangeTime[0].getTime(), rangeTime[1].getTime()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableMaybeObserver<List<ActivityLogHistoryEntity>>() {
            @Override
            public void onSuccess(List<ActivityLogHistoryEntity> value) {
                // An empty or null result leaves the list and the empty indicators as they are;
                // returning here also keeps bindHeader, which reads element 0, from receiving an
                // empty list.
                if (value == null || value.isEmpty())
                    return;

                // The count is taken before clearing so the removal notice covers every old row,
                // for example notifyItemRangeRemoved(0, 5) for five previous rows.
                int previous_list_number = logs.size();
                logs.clear();
                mAdapter.notifyItemRangeRemoved(0, previous_list_number);

                for (ActivityLogHistoryEntity entity : value) {
                    entity.getOccurrenceTime().getTime();
                    entity.getActivityLogType().name();
                }
                ArrayList<ActivityLogHistoryEntity> list=bindHeader(value);
                for (ActivityLogHistoryEntity entity : list) {
                    logs.add(entity);
                    mAdapter.notifyItemInserted(logs.size() - 1);
                    initView();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // Activity result launchers have to be registered while the activity is being created,
        // before it reaches STARTED, which is why this happens in onCreate.
        launcherRemoveALLActivityLogs = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                onDeleteDialogResult(result);
            }
        });
        fabDeleteHistory.setOnClickListener(v -> onDeleteButtonClick(v));
    }

    private void onDeleteDialogResult(ActivityResult result) {
        // 2 is the number sent as btn2_value together with the confirm label, so any other result,
        // including 3 for cancel, deletes nothing.
        if (result.getResultCode() == 2)
            deleteALLActivityLogs();
    }

    private void onDeleteButtonClick(View v) {
        // With nothing listed, a toast is shown and no confirmation is opened.
        if (logs.size() > 0) {
            Intent intent_to_warning = new Intent(this, APActivityWarningTwoButtonFirstType.class);
            intent_to_warning.putExtra("content_value", getString(R.string.txt_dialog_content_for_delete_all_activity_log));
            intent_to_warning.putExtra("title_value", getString(R.string.txt_activity_log));
            intent_to_warning.putExtra("cancelable_value", false);
            intent_to_warning.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
            intent_to_warning.putExtra("btn2_value", 2);
            intent_to_warning.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
            intent_to_warning.putExtra("btn1_value", 3);
            intent_to_warning.putExtra("header_height_value", 0.2f);
            launcherRemoveALLActivityLogs.launch(intent_to_warning);
        } else
            Toast.makeText(this, getResources().getString(R.string.txt_empty_trusted_list_in_activity_log_history), Toast.LENGTH_SHORT).show();
    }

    /**
     * Without extras, the start is the install time, or one year before now if package info can't
     * be read, and the end is now. The start moves to the beginning of its day and the end to the
     * last millisecond of its day. For example, a start of 14:37:22 becomes 00:00:00.000 on the
     * same day, and an end of 09:05:10 becomes 23:59:59.999.
     */
    private Calendar[] getRangeTime() {

        Intent intent = getIntent();
        long start;
        try {
            // The default is computed before getLongExtra runs, so a NameNotFoundException from
            // getPackageInfo happens even when the extra is present; the catch block therefore
            // reads the same extra again with the one-year-back default.
            start = intent.getLongExtra("Intent_Put_Extra_Key_For_Calendar_Start_Date_In_APActivityActivityLogFilter",
                    getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.YEAR, -1);
            start = intent.getLongExtra("Intent_Put_Extra_Key_For_Calendar_Start_Date_In_APActivityActivityLogFilter",
                    date.getTimeInMillis());
        }
        long end = intent.getLongExtra("Intent_Put_Extra_Key_For_Calendar_End_Date_In_APActivityActivityLogFilter", System.currentTimeMillis());

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(start);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(end);
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.SECOND, 59);
        c2.set(Calendar.MILLISECOND, 999);

        // Index 0 is the start and index 1 the end, the order onCreate relies on when it reads
        // rangeTime.
        return new Calendar[]{c1, c2};
    }

    private ArrayList<ActivityLogType> getListOfLogTypes() {

        ArrayList<ActivityLogType> result = new ArrayList<>();

        Intent intent = getIntent();
        // Each integer is mapped through ActivityLogType.fromValue; when the extra is absent an
        // empty list is returned instead of null.
        ArrayList<Integer> filterList = intent.getIntegerArrayListExtra("Intent_Put_Extra_Key_For_LOG_TYPES_In_APActivityActivityLogFilter");

        if (filterList == null)
            return result;

        for (int item : filterList)
            result.add(ActivityLogType.fromValue(item));

        return result;
    }

    private void refreshViews(Calendar startDate, Calendar endDate) {
        SimpleDateFormat fd = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // The language comes from encrypted shared preferences and falls back to "en", so only a
        // stored value of "fa" switches to Persian calendar dates.
        String lang= Utilities.getEncryptedSharedPreferences(this)
                .getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),"en");
        if (lang != null) {
            if (lang.equals("fa")) {
                PersianCalendar perStartDate = new PersianCalendar();
                PersianCalendar perEndDate = new PersianCalendar();
                perStartDate.setTimeInMillis(startDate.getTimeInMillis());
                perEndDate.setTimeInMillis(endDate.getTimeInMillis());
                String str_perStartDate = CleanUtil.ConvertNumberEngToPer(perStartDate.getPersianShortDate());
                String str_perEndDate = CleanUtil.ConvertNumberEngToPer(perEndDate.getPersianShortDate());
                tvStartDateValue.setText(CleanUtil.ConvertNumberEngToPer(str_perStartDate));
                tvEndDateValue.setText(CleanUtil.ConvertNumberEngToPer(str_perEndDate));
            } else {
                // Other languages show yyyy/MM/dd in the default locale, for example 2024/03/05,
                // passed through CleanUtil.ConvertNumberPerToEng.
                String f = fd.format(startDate.getTime());
                String f2 = fd.format(endDate.getTime());
                tvStartDateValue.setText(CleanUtil.ConvertNumberPerToEng(f));
                tvEndDateValue.setText(CleanUtil.ConvertNumberPerToEng(f2));
            }

        }

    }

    private void initView() {
        // INVISIBLE keeps the empty-state icon and text in the layout while they are hidden, so
        // the layout does not shift when entries appear.
        if (logs.size() == 0) {
            ivEmptyLog.setVisibility(View.VISIBLE);
            tvEmptyLog.setVisibility(View.VISIBLE);
        } else {
            ivEmptyLog.setVisibility(View.INVISIBLE);
            tvEmptyLog.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same activity-scoped ViewModel instance that onCreate used, since ViewModelProvider
     * returns one instance per owner.
     */
    private void deleteALLActivityLogs() {
        ActivityLogHistoriesViewModel mViewModel = new ViewModelProvider(this).get(ActivityLogHistoriesViewModel.class);

        // Every entry in logs is passed to delete, including the header entries that bindHeader
        // added.
        logs.forEach(log -> mViewModel.delete(log));
        // The size is read before clear, as in onSuccess, so the removal notice matches the rows
        // actually shown.
        int previous_list_number = logs.size();
        logs.clear();
        mAdapter.notifyItemRangeRemoved(0, previous_list_number);
        initView();
    }

    // Inserts an UNKNOWN-type header entry at the start and wherever the day changes between consecutive entries.
    private ArrayList<ActivityLogHistoryEntity> bindHeader(List<ActivityLogHistoryEntity> values) {
        ArrayList<ActivityLogHistoryEntity> result = new ArrayList<>();
        // The first header uses the first entry's time, so the list always opens with a header
        // even when there is only one entry.
        result.add(new ActivityLogHistoryEntity(ActivityLogType.UNKNOWN, "", values.get(0).getOccurrenceTime()));
        // The loop stops one short of the end so that each entry can be compared with the next
        // one; the last entry is appended after the loop.
        for (int i = 0; i < values.size() - 1; i++) {
            result.add(values.get(i));
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(values.get(i).getOccurrenceTime());
            int currentDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);
            Calendar nextDate = Calendar.getInstance();
            nextDate.setTime(values.get(i + 1).getOccurrenceTime());
            int nextDayOfYear = nextDate.get(Calendar.DAY_OF_YEAR);
            // A header is added only when the next entry falls on an earlier day of the year or in
            // an earlier year, so newest-first input gets one header per day. For example, entries
            // at Mar 5 10:00, Mar 5 08:00 and Mar 4 22:00 become header(Mar 5), Mar 5 10:00, Mar 5
            // 08:00, header(Mar 4 22:00), Mar 4 22:00.
            if (currentDayOfYear > nextDayOfYear || currentDate.get(Calendar.YEAR) > nextDate.get(Calendar.YEAR)) {
                result.add(new ActivityLogHistoryEntity(ActivityLogType.UNKNOWN, "", values.get(i + 1).getOccurrenceTime()));
            }
        }
        result.add(values.get(values.size() - 1));
        for (ActivityLogHistoryEntity entity : result){
            entity.getOccurrenceTime().getTime();
            entity.getActivityLogType().name();

        }
        return result;
    }
}
