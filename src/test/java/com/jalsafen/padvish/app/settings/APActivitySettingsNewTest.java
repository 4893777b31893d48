package com.jalsafen.padvish.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.widget.Checkable;

import androidx.test.core.app.ActivityScenario;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class APActivitySettingsNewTest extends DatabaseTest {

    /**
     * Turns a schedule on from its row (laid out, so the user can reach it), checks its switch
     * follows, then opens its schedule dialog and picks weekly on Monday.
     */
    private static void scheduleWeeklyOnMonday(ActivityScenario<APActivitySettingsNew> settings, int switchRow, int switchId,
                                               int scheduleRow, int segments, int monday, int done) {
        Intent[] next = new Intent[1];
        settings.onActivity(a -> {
            assertTrue(a.findViewById(switchRow).getHeight() > 0);
            a.findViewById(switchRow).performClick();
            assertTrue(((Checkable) a.findViewById(switchId)).isChecked());
            a.findViewById(scheduleRow).performClick();
            next[0] = shadowOf(a).getNextStartedActivity();
        });
        try (ActivityScenario<Activity> dialog = ActivityScenario.launch(next[0])) {
            dialog.onActivity(a -> {
                Dialog d = ShadowDialog.getLatestDialog();
                ((SegmentedButtonGroup) d.findViewById(segments)).getChildAt(1).performClick();
                d.findViewById(monday).performClick();
                d.findViewById(done).performClick();
            });
        }
    }

    @Test
    public void weeklyScanAndUpdateSchedulesAreStoredAndTheirAlarmsSet() {
        ShadowEnvironment.addExternalDir("sdcard"); // a device's shared storage, read by the all-files check
        try (ActivityScenario<APActivitySettingsNew> settings = ActivityScenario.launch(APActivitySettingsNew.class)) {
            scheduleWeeklyOnMonday(settings, R.id.cnsl_auto_scan_switch_in_settings, R.id.sw_material_auto_scan_in_settings,
                    R.id.cnsl_auto_scan_field_in_settings, R.id.sbg_schedule_timing_in_layout_activity_dialog_scheduled_scan,
                    R.id.rb_mon_in_layout_activity_dialog_scheduled_scan, R.id.btn_set_time_in_layout_activity_dialog_scheduled_scan);
            scheduleWeeklyOnMonday(settings, R.id.cnsl_auto_update_switch_in_settings, R.id.sw_material_auto_update_in_settings,
                    R.id.cnsl_auto_update_field_in_settings, R.id.sbg_schedule_timing_in_layout_activity_dialog_scheduled_update_bundle,
                    R.id.rb_mon_in_layout_activity_dialog_scheduled_update_bundle, R.id.btn_set_time_in_layout_activity_dialog_scheduled_update_bundle);
        }

        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(app);
        assertEquals(false, prefs.getBoolean(app.getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), true));
        assertEquals(Calendar.MONDAY, prefs.getInt(app.getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), 0));
        assertEquals(false, prefs.getBoolean(app.getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_daily_weekly), true));
        assertEquals(Calendar.MONDAY, prefs.getInt(app.getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), 0));

        Set<String> alarms = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(DateUtils.WEEK_IN_MILLIS, alarm.getIntervalMs());
            assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(Set.of("com.jalsafen.padvish.receiver.ScheduledScanReceiver",
                "com.jalsafen.padvish.receiver.ScheduledUpdateBundleReceiver"), alarms);
    }
}
