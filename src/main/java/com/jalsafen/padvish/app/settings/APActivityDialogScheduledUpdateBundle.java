/*
 * Hosts a dialog where the user picks when the automatic database update runs: daily or on one
 * weekday, at an hour and minute, with a Wi‑Fi checkbox. The activity builds the inner dialog in
 * onCreate and dismisses it in onDestroy, and the dialog's dismiss listener finishes the activity,
 * so closing either one closes both. On open the dialog loads the saved settings into its widgets,
 * and each later change of mode, weekday or time rebuilds a summary line through showSelectedTime.
 * Pressing Done writes every setting to shared preferences, shows the summary as a toast, sets the
 * alarm and dismisses the dialog.
 */
package com.jalsafen.padvish.app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.schedulers.alarms.APAlarmsManagerBase;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Has no layout of its own; everything the user sees is the dialog created in onCreate.
 */
public class APActivityDialogScheduledUpdateBundle extends AppCompatActivity {

    /**
     * Kept so onDestroy can dismiss the dialog and its window does not outlive the activity.
     */
    private CustomScheduledUpdateBundleDialogFirstMode mScheduledUpdateBundleDialog;

    @Override
    public void onBackPressed() {
        // Finishes after the default back handling so the activity is closed even if the dialog
        // did not close it.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog loads its saved state and registers its listeners in its constructor, so it
        // is ready before showDialog is called.
        mScheduledUpdateBundleDialog = new CustomScheduledUpdateBundleDialogFirstMode(this);
        mScheduledUpdateBundleDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onCreate never got as far as building the dialog.
        if (mScheduledUpdateBundleDialog != null) {
            mScheduledUpdateBundleDialog.dismissDialog();
        }
    }

    /**
     * Days are numbered 1 to 7 in this dialog, matching the strings sun to sat in
     * makeStringDaysInWeek, and radio child i stands for day i except child 0, which stands for
     * day 7.
     */
    public class CustomScheduledUpdateBundleDialogFirstMode extends DialogCreatorFirstMode {
        /**
         * Padded "HH:mm" text from the last showSelectedTime call; Done may switch it to Persian
         * digits before putting it in the toast.
         */
        private String time;
        /**
         * Read once when the dialog is built; Done uses this copy, while showSelectedTime reads
         * the preference again each time.
         */
        private String lang;
        private Button btnDone;
        private CheckBox checkBoxWiFi;
        private SegmentedButtonGroup segmentedButtonGroup;
        private TextView textViewResultUpdate;
        private RadioGroup rbgAllDays;
        private TextView tvScheduleDownloadUpdateViaWiFi;
        private TimePicker timePicker;
        /**
         * Set only when the mode switches to weekly, from the saved day rather than the radio
         * group.
         */
        private int selectedDay;
        /**
         * Weekday name from the last weekly summary, reused by the weekly toast on Done.
         */
        private String strDaysInWeek;

        public CustomScheduledUpdateBundleDialogFirstMode(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_scheduled_update_bundle);
            segmentedButtonGroup = (SegmentedButtonGroup) findViewById(R.id.sbg_schedule_timing_in_layout_activity_dialog_scheduled_update_bundle);
            timePicker = (TimePicker) findViewById(R.id.tp_select_time_in_layout_activity_dialog_scheduled_update_bundle);
            btnDone = (Button) findViewById(R.id.btn_set_time_in_layout_activity_dialog_scheduled_update_bundle);
            textViewResultUpdate = (TextView) findViewById(R.id.tv_schedule_result_time_in_layout_activity_dialog_scheduled_update_bundle);
            checkBoxWiFi = (CheckBox) findViewById(R.id.chk_schedule_wifi_mode_in_layout_activity_dialog_scheduled_update_bundle);
            rbgAllDays = (RadioGroup) findViewById(R.id.rg_select_day_in_layout_activity_dialog_scheduled_update_bundle);
            tvScheduleDownloadUpdateViaWiFi = (TextView) findViewById(R.id.tv_schedule_download_update_via_wifi_in_layout_activity_dialog_scheduled_update_bundle);
            // The language preference defaults to "en" when nothing is stored.
            SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this);
            lang = prefs.getString(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            setDialogSize(0.9f, 0.9f, 0.12f);
            setDialogTitle(APActivityDialogScheduledUpdateBundle.this.getString(R.string.txt_setting_auto_update_database));
            // Cancelling also triggers the dismiss listener below, which finishes the activity.
            setCancelable(true);
            getDialog().setOnDismissListener(new ScheduledDialogDismissListener(this, 1));
            // Forces 24‑hour input so the hour stored and passed to the alarm is always 0 to 23.
            timePicker.setIs24HourView(true);
            // Runs before any listener is registered, so loading saved values fires no callbacks
            // and initViews has to draw the summary itself.
            initViews();

            // Each of the three listeners below rebuilds the summary from the current widgets, so
            // it always matches what is on screen.
            timePicker.setOnTimeChangedListener(new ScheduledDialogTimeListener(this, 1));

            rbgAllDays.setOnCheckedChangeListener(new ScheduledDialogCheckedListener(this, 1));

            segmentedButtonGroup.setOnPositionChangedListener(new ScheduledDialogIntListener(1, this));

            // The checkbox value is read only when Done is pressed; toggling it changes nothing
            // else here.
            checkBoxWiFi.setOnCheckedChangeListener(new UpdateBundleCheckedListener());
            tvScheduleDownloadUpdateViaWiFi.setOnClickListener(new UpdateBundleClickListener());

            // Done is the only path that saves settings and sets the alarm; a plain dismiss saves
            // nothing.
            btnDone.setOnClickListener(new ScheduledDialogClickListener(this, activity, 1));
        }

        private void initViews() {
            boolean isDaily = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getBoolean(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_daily_weekly), true);
            boolean enableWifi = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getBoolean(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_force_wifi), false);
            // With no saved values the picker starts at 10:30, the default mode is daily and Wi‑Fi
            // is not forced.
            int hour = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_hour), 10);
            int minutes = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_minutes), 30);
            timePicker.setHour(hour);
            timePicker.setMinute(minutes);
            checkBoxWiFi.setChecked(enableWifi);
            // Stays 0 in daily mode, and the summary call below maps 0 to day 7.
            int indexOfNewDay = 0;
            if (isDaily) {
                segmentedButtonGroup.setPosition(0, false);
                // In daily mode the weekday buttons are disabled but keep whatever check they had.
                setDaysEnable(false);
            } else {
                segmentedButtonGroup.setPosition(1, false);
                // A local that shadows the field of the same name; a saved 7 or 0 both check child
                // 0, while 3, for example, checks child 3.
                int selectedDay = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), 7);
                setDaysEnable(true);
                // Day 7 is shown by the first radio button of the group
                ((RadioButton) rbgAllDays.getChildAt((selectedDay != 7) ? selectedDay : 0)).setChecked(true);

                indexOfNewDay = selectedDay;
            }

            // Example: weekly with saved day 0 gives indexOfNewDay 0, so the summary shows day 7,
            // the same as a saved 7.
            showSelectedTime(
                    (indexOfNewDay != 0) ? indexOfNewDay : 7,
                    hour, minutes);
        }

        /**
         * Fills the shared summary format with either the daily label or a weekday name, plus the
         * time; Persian gets Persian digits, and in daily mode only "en" and "fa" update the text.
         */
        private void showSelectedTime(int selectedDay, int hour, int minute) {

            SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this);
            String lang = prefs.getString(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            // Example: hour 9 and minute 5 give "09:05".
            time = timeStyle(hour) + ":" + timeStyle(minute);
            // The mode comes from the segmented control's current position, not from the caller;
            // in daily mode selectedDay is ignored.
            if (segmentedButtonGroup.getPosition() == 0) {
                if (lang != null) {
                    if (lang.equals("en"))
                        textViewResultUpdate.setText(String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule),
                                APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_daily_set), time));

                    else if (lang.equals("fa")) {
                        textViewResultUpdate.setText(String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_daily_set), CleanUtil.ConvertNumberEngToPer(String.valueOf(time))));

                    }

                }

            } else {
                // Stored in the field so the weekly toast on Done can reuse the same name.
                strDaysInWeek = makeStringDaysInWeek(selectedDay);
                if (lang.equals("fa")) {
                    textViewResultUpdate.setText(String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), strDaysInWeek, CleanUtil.ConvertNumberEngToPer(time)));
                } else if (lang.equals("en")) {
                    textViewResultUpdate.setText(String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), strDaysInWeek, time));

                } else {

                    // Languages other than "en" and "fa" get the same text as English.
                    textViewResultUpdate.setText(String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), strDaysInWeek, time));
                }
            }

        }

        /**
         * Pads values below 10 with a leading zero: 7 gives "07", 14 gives "14".
         */
        private String timeStyle(int time) {
            String str_time;
            if (time >= 10) {
                str_time = String.valueOf(time);
            } else {
                str_time = "0" + time;
            }
            return str_time;
        }

        /**
         * Returns an empty string for any number outside 1 to 7, such as the -1 used when no radio
         * button is checked.
         */
        private String makeStringDaysInWeek(int selectedDay) {
            String temp = "";
            switch (selectedDay) {
                case 1:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_sun);
                    break;
                case 2:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_mon);
                    break;
                case 3:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_tue);
                    break;
                case 4:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_wed);
                    break;
                case 5:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_thu);
                    break;
                case 6:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_fri);
                    break;
                case 7:
                    temp = APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_weekly_sat);
                    break;
            }
            return temp;
        }

        /**
         * Only RadioButton children are toggled, so any other views in the group are left as they
         * are.
         */
        private void setDaysEnable(boolean state) {
            for (int i = 0; i < rbgAllDays.getChildCount(); i++) {
                View view = rbgAllDays.getChildAt(i);
                if (view instanceof RadioButton) {
                    view.setEnabled(state);
                }
            }
        }

        private class UpdateBundleClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }

        private class UpdateBundleCheckedListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        }

        /**
         * Rebuilds the summary live as the picker moves, so the user sees the new time before
         * pressing Done.
         */
        private class ScheduledDialogTimeListener implements TimePicker.OnTimeChangedListener {
            int dialogNumber;

            ScheduledDialogTimeListener(CustomScheduledUpdateBundleDialogFirstMode customScheduledDialog, int dialogNumber) {
                this.dialogNumber = dialogNumber;
            }

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (segmentedButtonGroup.getPosition() == 0) {
                    // The 7 here has no effect, since daily mode ignores the day.
                    showSelectedTime(7, hourOfDay, minute);
                } else {
                    // Looks up the day from the radio group on screen, not from preferences.
                    int id = rbgAllDays.getCheckedRadioButtonId();
                    View radioButton = rbgAllDays.findViewById(id);
                    int extractIndexOfNewDay = rbgAllDays.indexOfChild(radioButton);
                    // With no button checked the index is -1, which passes through unchanged and
                    // leaves the weekday name empty.
                    showSelectedTime((extractIndexOfNewDay != 0) ? extractIndexOfNewDay : 7
                            , hourOfDay, minute);
                }
            }
        }

        private class ScheduledDialogCheckedListener implements RadioGroup.OnCheckedChangeListener {
            int dialogNumber;

            ScheduledDialogCheckedListener(CustomScheduledUpdateBundleDialogFirstMode customScheduledDialog, int dialogNumber) {
                this.dialogNumber = dialogNumber;
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // Example: checking child 0 shows day 7; checking child 4 shows day 4.
                int extractIndexOfNewDay = group.indexOfChild(radioButton);
                showSelectedTime(
                        (extractIndexOfNewDay == 0) ? 7 : extractIndexOfNewDay,
                        timePicker.getHour(), timePicker.getMinute());

            }
        }

        /**
         * Reacts to the daily/weekly switch: position 0 is daily, position 1 is weekly.
         */
        private class ScheduledDialogIntListener implements SegmentedButtonGroup.OnPositionChangedListener {
            int dialogNumber;

            ScheduledDialogIntListener(int dialogNumber, CustomScheduledUpdateBundleDialogFirstMode customScheduledDialog) {
                this.dialogNumber = dialogNumber;
            }

            @Override
            public void onPositionChanged(int position) {
                if (position == 0) {
                    setDaysEnable(false);
                    showSelectedTime(7, timePicker.getHour(), timePicker.getMinute());
                } else {
                    setDaysEnable(true);
                    // Switching to weekly restores the saved day, so a weekday picked before
                    // switching to daily and back is not kept.
                    selectedDay = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).getInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), 7);
                    ((RadioButton) rbgAllDays.getChildAt((selectedDay != 7) ? selectedDay : 0)).setChecked(true);

                    // Here selectedDay is the field, so a saved 0 is shown as day 7, like a saved
                    // 7.
                    showSelectedTime(
                            (selectedDay != 0) ? selectedDay : 7,
                            timePicker.getHour(), timePicker.getMinute());
                }
            }
        }

        private class ScheduledDialogDismissListener implements DialogInterface.OnDismissListener {
            int dialogNumber;

            ScheduledDialogDismissListener(CustomScheduledUpdateBundleDialogFirstMode customScheduledDialog, int dialogNumber) {
                this.dialogNumber = dialogNumber;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishes the host activity on every dismiss, whether from Done, cancel or
                // onDestroy.
                APActivityDialogScheduledUpdateBundle.this.finish();
            }
        }

        private class ScheduledDialogClickListener implements View.OnClickListener {
            int dialogNumber;
            Activity activity;

            ScheduledDialogClickListener(CustomScheduledUpdateBundleDialogFirstMode customScheduledDialog, Activity activity, int dialogNumber) {
                this.activity = activity;
                this.dialogNumber = dialogNumber;
            }

            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, and the lookup then
                // yields index -1.
                int id = rbgAllDays.getCheckedRadioButtonId();
                View radioButton = rbgAllDays.findViewById(id);
                int extractIndexOfNewDay = rbgAllDays.indexOfChild(radioButton);
                // Only -1 is replaced here; index 0 for the first button is saved as 0 and only
                // mapped to 7 for the alarm.
                if (extractIndexOfNewDay == -1) {
                    extractIndexOfNewDay = 7;
                }

                // Each setting is written with its own edit and apply, so they are saved one by
                // one and not as a single change.
                Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).edit().putInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), extractIndexOfNewDay).apply();

                // true means daily, matching how initViews reads the flag.
                Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).edit().putBoolean(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_daily_weekly), segmentedButtonGroup.getPosition() == 0).apply();
                Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).edit().putBoolean(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_force_wifi), checkBoxWiFi.isChecked()).apply();
                Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).edit().putInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_hour), timePicker.getHour()).apply();
                Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledUpdateBundle.this).edit().putInt(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_minutes), timePicker.getMinute()).apply();

                // Changes the field itself; the dialog is dismissed right after, so no later
                // summary reads it.
                if (lang.equals("fa")) {
                    time = CleanUtil.ConvertNumberEngToPer(time);
                }

                if (segmentedButtonGroup.getPosition() == 0) {
                    Toast.makeText(activity, String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), APActivityDialogScheduledUpdateBundle.this.getString(R.string.setting_schedule_daily_set), time), Toast.LENGTH_SHORT).show();
                } else if (segmentedButtonGroup.getPosition() == 1) {
                    // Relies on strDaysInWeek from the last weekly summary, which is set whenever
                    // weekly mode or a weekday is chosen.
                    Toast.makeText(activity, String.format(APActivityDialogScheduledUpdateBundle.this.getResources().getString(R.string.txt_result_time_schedule), strDaysInWeek, time), Toast.LENGTH_SHORT).show();
                }
                // Example: child 3 checked gives day 3; child 0 gives 0, passed as 7. In daily
                // mode the day still comes from the radio group, and the daily flag is only in the
                // preference written above.
                APAlarmsManagerBase.setAlarmForScheduledUpdateBundle(APActivityDialogScheduledUpdateBundle.this, (extractIndexOfNewDay != 0) ? extractIndexOfNewDay : 7, timePicker.getHour(),
                        timePicker.getMinute());
                // Dismissing also finishes the activity through the dismiss listener.
                dismissDialog();
            }
        }

    }

}
