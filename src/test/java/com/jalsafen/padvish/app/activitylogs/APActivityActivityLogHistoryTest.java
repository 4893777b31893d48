package com.jalsafen.padvish.app.activitylogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class APActivityActivityLogHistoryTest extends DatabaseTest {
    private static final long DAY = 24L * 3600 * 1000;

    /** The filter screen with only the scan type checked, and the range picked if given; returns what it starts. */
    private Intent showScanLogs(long[] range) {
        Intent[] started = new Intent[1];
        try (ActivityScenario<APActivityActivityLogFilter> filter = ActivityScenario.launch(APActivityActivityLogFilter.class)) {
            filter.onActivity(activity -> {
                for (int id : new int[] {R.id.cb_update_db_type_in_layout_activity_apactivity_activity_log_filter,
                        R.id.cb_junk_cleaner_type_in_layout_activity_apactivity_activity_log_filter,
                        R.id.cb_firewall_type_in_layout_activity_apactivity_activity_log_filter,
                        R.id.cb_antiphishing_type_in_layout_activity_apactivity_activity_log_filter,
                        R.id.cb_antitheft_type_in_layout_activity_apactivity_activity_log_filter,
                        R.id.cb_other_activities_type_in_layout_activity_apactivity_activity_log_filter})
                    ((CheckBox) activity.findViewById(id)).setChecked(false);
                ((CheckBox) activity.findViewById(R.id.cb_scan_type_in_layout_activity_apactivity_activity_log_filter)).setChecked(true);
                if (range != null) {
                    activity.findViewById(R.id.btn_pick_date_calendar_in_layout_activity_apactivity_activity_log_filter).performClick();
                    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                            new Intent().putExtra("calendar_date_range_picker_start_date", range[0])
                                    .putExtra("calendar_date_range_picker_end_date", range[1]));
                }
                activity.findViewById(R.id.btn_show_activities_in_layout_activity_apactivity_activity_log_filter).performClick();
                started[0] = shadowOf(activity).getNextStartedActivity();
            });
        }
        return started[0];
    }

    /** The rows the history screen shows once its query is in: a log row's text, "" for a day's header. */
    private List<String> rowsShown(Intent history) throws Exception {
        try (ActivityScenario<APActivityActivityLogHistory> scenario = ActivityScenario.launch(history)) {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 50 && rows.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                scenario.onActivity(activity -> {
                    RecyclerView list = activity.findViewById(R.id.rv_activity_logs_in_layout_activity_apactivity_activity_log);
                    for (int row = 0; row < list.getChildCount(); row++) {
                        TextView title = list.getChildAt(row).findViewById(R.id.tv_history_title);
                        rows.add(title == null ? "" : title.getText().toString());
                    }
                });
            }
            return rows;
        }
    }

    @Test
    public void historyListsTheCheckedTypesLogsInThePickedRange() throws Exception {
        Utilities.writeActivityLog(ActivityLogDetailsType.FIREWALL_TURN_ON, app);
        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, app, "Bad.App");
        afterWrites(() -> null);
        long now = System.currentTimeMillis();

        // the day's header and the scan row, in words with its detail
        assertEquals(Arrays.asList("", "Malware found: Bad.App"), rowsShown(showScanLogs(null)));
        assertEquals(2, rowsShown(showScanLogs(new long[] {now - DAY, now})).size());
        assertEquals(0, rowsShown(showScanLogs(new long[] {now - 30 * DAY, now - 20 * DAY})).size());
    }
}
