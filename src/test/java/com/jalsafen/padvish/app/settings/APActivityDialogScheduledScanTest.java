package com.jalsafen.padvish.app.settings;

import static com.jalsafen.padvish.ScanJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.ScanJobs;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.viewmodels.ActivityLogHistoriesViewModel;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class APActivityDialogScheduledScanTest extends DatabaseTest {

    // Scheduled scan: a weekly time set in the dialog arms the alarm, and its firing scans the apps.
    @Test
    public void aWeeklyScheduleArmsTheAlarmThatRunsTheAppScan() throws Exception {
        try (ActivityScenario<APActivityDialogScheduledScan> scenario = ActivityScenario.launch(APActivityDialogScheduledScan.class)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((ViewGroup) dialog.findViewById(R.id.sbg_schedule_timing_in_layout_activity_dialog_scheduled_scan)).getChildAt(1).performClick(); // weekly
            dialog.findViewById(R.id.rb_mon_in_layout_activity_dialog_scheduled_scan).performClick();
            TimePicker time = dialog.findViewById(R.id.tp_select_time_in_layout_activity_dialog_scheduled_scan);
            time.setHour(9);
            time.setMinute(15);
            dialog.findViewById(R.id.btn_set_time_in_layout_activity_dialog_scheduled_scan).performClick();
        }
        SharedPreferences settings = Utilities.getEncryptedSharedPreferences(app);
        assertFalse(settings.getBoolean(app.getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), true));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Arrays.asList(Calendar.MONDAY, 9, 15, DateUtils.WEEK_IN_MILLIS),
                Arrays.asList(first.get(Calendar.DAY_OF_WEEK), first.get(Calendar.HOUR_OF_DAY), first.get(Calendar.MINUTE), alarm.interval));

        shadowOf(alarms).fireAlarm(alarm);
        ServiceController<APService> service = Robolectric.buildService(APService.class,
                await(() -> ScanJobs.startedService(app, "message_schedule_app_scan_extra_key"))).create().startCommand(0, 1);
        String finished = app.getString(R.string.txt_notif_title_scheduled_scan_finish_in_notificationmanager);
        Notification result = await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(n -> finished.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null));
        assertNotNull(result);
        ActivityLogHistoryEntity log = await(this::firstScanLog);
        assertEquals(ActivityLogDetailsType.APP_SCAN_SCHEDULED.getDescriptionKey(), log.getExplanation());
        service.destroy();
    }

    private ActivityLogHistoryEntity firstScanLog() {
        try {
            return afterWrites(() -> new ActivityLogHistoriesViewModel(app).getCloneAllLogHistories(List.of(ActivityLogType.SCAN),
                    new Date(0), new Date(System.currentTimeMillis() + 1000)).blockingGet(List.of())).stream().findFirst().orElse(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
