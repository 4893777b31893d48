/*
 * Lets the user choose a daily or a weekly time for scheduled scans in a dialog hosted by an
 * activity that only exists to show it, saves the choice to encrypted shared preferences and
 * passes it to APAlarmsManagerBase.setAlarmForScheduledScan. onCreate builds the inner dialog,
 * whose constructor binds the views, reads the display language, calls initViews to restore the
 * stored hour, minute, weekday and daily flag, and only then attaches the listeners. The segmented
 * control, radio group and time picker all share the mutable label, time text and selected-day
 * fields, and each listener rebuilds the result text from them. Pressing Done writes the
 * preferences, reads them back, sets the alarm and dismisses the dialog, and dismissing the dialog
 * finishes the activity.
 */
package com.jalsafen.padvish.app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import androidx.core.content.res.ResourcesCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity whose onCreate sets no content view itself and only creates and shows the dialog. Its
 * lifetime is tied to that dialog in both directions: the dialog's dismiss listener finishes the
 * activity, and onDestroy dismisses the dialog.
 */
public class APActivityDialogScheduledScan extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the explicit finish then ends the host even if
        // the default handling does not.
        super.onBackPressed();
        finish();
    }

    /**
     * Created once in onCreate. onDestroy and the dialog's own onDoneClick both reach the dialog
     * through this field, so it must be assigned before either of them can run.
     */
    private CustomScheduledScanDialogFirstMode ScheduledScanDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor does all view binding, preference restoring and listener wiring, so the
        // dialog is fully prepared before showDialog is called.
        ScheduledScanDialog = new CustomScheduledScanDialogFirstMode(this);
        ScheduledScanDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before the field was assigned. Otherwise
        // this dismisses the dialog whenever the activity is torn down, whether or not onDismiss
        // started it.
        if (ScheduledScanDialog != null) {
            ScheduledScanDialog.dismissDialog();
        }
    }

    /**
     * Inner class, so it can reach the enclosing activity for preferences and finish(). Any change
     * to the day buttons, the mode or the time writes into the shared label, time and selectedDay
     * fields. Every refresh of the result text formats R.string.txt_result_time_schedule with the
     * label first and the time second.
     */
    public class CustomScheduledScanDialogFirstMode extends DialogCreatorFirstMode {
        private TimePicker timePicker;
        private TextView textViewResult;
        private Button btnDone;
        /**
         * Language code read once in the constructor, with "en" as the default. Only "fa" changes
         * the output, by passing the time through CleanUtil.ConvertNumberEngToPer. Every other
         * value, "en" included, takes identical formatting paths.
         */
        private String lang;
        /**
         * One radio button per weekday, inside rgDays. The checked one is coloured white and the
         * others black in weekly mode. All of them are disabled and coloured
         * R.color.colorIssueComment in daily mode.
         */
        private RadioButton chkSat, chkSun, chkMon, chkTue, chkWed, chkThu, chkFri;

        private RadioGroup rgDays;
        /**
         * Stored daily/weekly flag read in initViews, defaulting to true. It only chooses the
         * segmented position at start; later the live position decides what Done saves.
         */
        private boolean isDaily;
        /**
         * selectedDay holds the view id of the checked radio button, not a Calendar constant;
         * onDoneClick translates it. It stays 0 until onCheckedChange runs. scheduledHour,
         * scheduledMinutes and scheduledSelectedDay hold stored values, and scheduledSelectedDay
         * is a Calendar day constant. hour and minute are only set in onDoneClick.
         */
        private int hour, minute, selectedDay, scheduledMinutes, scheduledHour, scheduledSelectedDay;
        /**
         * Label shown before the time in the result text. It doubles as the mode marker: getType
         * and onPositionChanged compare it with R.string.setting_schedule_daily_set to tell
         * whether daily mode was last entered.
         */
        private String txtTimeScheduleUpdate;
        /**
         * Created in initViews and used by onDoneClick. Every put is followed by apply, so each
         * write is queued immediately rather than batched.
         */
        private SharedPreferences.Editor editor;
        private SegmentedButtonGroup segmentedButtonGroup;
        /**
         * Holds "12:30" and is never modified by this class. It seeds txtDisplayScheduleTime in the
         * constructor.
         */
        private StringBuilder defaultTime;
        /**
         * Time text in HH:mm form used in the result text and the toast. It is rebuilt from
         * scratch by getTime and initViews, never appended to.
         */
        private StringBuilder txtDisplayScheduleTime;

        /**
         * The lint suppression covers the String.format calls on R.string.txt_result_time_schedule
         * throughout this class. Each of those calls passes two arguments: the label, then the
         * time.
         */
        @SuppressLint("StringFormatInvalid")
        public CustomScheduledScanDialogFirstMode(Activity activity) {
            super(activity);
            // The layout must be set before the findViewById lookups below, or they would find no
            // views.
            setContentView(R.layout.layout_activity_dialog_scheduled_scan);
            segmentedButtonGroup = ((SegmentedButtonGroup) findViewById(R.id.sbg_schedule_timing_in_layout_activity_dialog_scheduled_scan));
            timePicker = findViewById(R.id.tp_select_time_in_layout_activity_dialog_scheduled_scan);
            textViewResult = findViewById(R.id.tv_schedule_result_time_in_layout_activity_dialog_scheduled_scan);
            btnDone = findViewById(R.id.btn_set_time_in_layout_activity_dialog_scheduled_scan);
            rgDays = findViewById(R.id.rg_select_day_in_layout_activity_dialog_scheduled_scan);
            chkSat = findViewById(R.id.rb_sat_in_layout_activity_dialog_scheduled_scan);
            chkSun = findViewById(R.id.rb_sun_in_layout_activity_dialog_scheduled_scan);
            chkMon = findViewById(R.id.rb_mon_in_layout_activity_dialog_scheduled_scan);
            chkTue = findViewById(R.id.rb_tue_in_layout_activity_dialog_scheduled_scan);
            chkWed = findViewById(R.id.rb_wed_in_layout_activity_dialog_scheduled_scan);
            chkThu = findViewById(R.id.rb_thu_in_layout_activity_dialog_scheduled_scan);
            chkFri = findViewById(R.id.rb_fri_in_layout_activity_dialog_scheduled_scan);

            SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this);
            // The key name itself comes from a string resource. Changing that resource changes
            // which stored preference is read.
            lang = preferences.getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            setDialogSize(0.9f, 0.9f, 0.12f);
            setDialogTitle(getString(R.string.schedule_scan));
            setCancelable(true);
            // Any dismissal finishes the host activity: cancelling, which setCancelable(true)
            // allows, as well as the dismiss after Done. The dialog therefore never outlives a
            // choice.
            getDialog().setOnDismissListener(this::onDismiss);
            defaultTime = new StringBuilder();
            defaultTime.append(12).append(":").append(30);
            // At this point both fields refer to the same StringBuilder. Each later update assigns
            // a new builder instead of appending, and that is what keeps defaultTime at 12:30.
            txtDisplayScheduleTime = defaultTime;
            // This is setting_schedule_daily, which differs from setting_schedule_daily_set, so
            // getType treats it as not daily. The block below replaces it when the restored
            // position is 0, or when a weekday is checked at position 1.
            txtTimeScheduleUpdate = getString(R.string.setting_schedule_daily);
            // Hours run from 0 to 23 here, matching the zero-padded HH:mm text that timeStyle
            // builds.
            timePicker.setIs24HourView(Boolean.TRUE);
            // Must run before the listeners below are attached. Its setHour, setMinute, setChecked
            // and setPosition calls therefore reach none of this class's handlers. As a result,
            // selectedDay stays 0 after a restored weekday check, and Done keeps the stored day
            // unless the user picks another one.
            initViews();
            rgDays.setOnCheckedChangeListener(this::onCheckedChange);
            timePicker.setOnTimeChangedListener(this::onTimeChanged);
            // The activity is captured so that onDoneClick can show its toast with it.
            btnDone.setOnClickListener(v -> onDoneClick(activity, v));

            // Attached last, so the position restored by initViews is handled by the block below
            // rather than by onPositionChanged.
            segmentedButtonGroup.setOnPositionChangedListener(this::onPositionChanged);

            // Applies the mode restored in initViews. Example: stored daily flag false and day
            // Calendar.TUESDAY (3) give position 1 with chkTue checked, and getColorChecked then
            // sets the Tuesday label. A position other than 0 or 1 leaves the views untouched.
            if (segmentedButtonGroup.getPosition() == 0) {
                // Entering daily mode sets the marker label that getType and onPositionChanged
                // test for.
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_daily_set);
                chkSat.setEnabled(false);
                chkSun.setEnabled(false);
                chkMon.setEnabled(false);
                chkTue.setEnabled(false);
                chkWed.setEnabled(false);
                chkThu.setEnabled(false);
                chkFri.setEnabled(false);
                // Disabled day buttons are greyed with colorIssueComment. Their checked state is
                // kept, so a weekday checked earlier stays checked while they are hidden from use.
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                // Only the Persian branch converts the time text. The "en" branch and the fallback
                // make the same call, so adding a language only needs a new case here and in the
                // other copies of this block.
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }

            } else if (segmentedButtonGroup.getPosition() == 1) {
                // Weekly mode lets the user change the day. The restored check from initViews is
                // already in place, so only the label and colours remain to be derived.
                chkSat.setEnabled(true);
                chkSun.setEnabled(true);
                chkMon.setEnabled(true);
                chkTue.setEnabled(true);
                chkWed.setEnabled(true);
                chkThu.setEnabled(true);
                chkFri.setEnabled(true);
                // Derives the weekday label and colours from whichever button initViews checked.
                // With none checked, the label stays at setting_schedule_daily.
                getColorChecked();
            }
        }

        /**
         * Tests the seven buttons in Saturday-to-Friday order, and for a checked one sets its
         * weekday label, refreshes the result text, colours it white and the others black. With at
         * most one button checked, at most one block takes effect. If none is checked, nothing
         * changes.
         */
        private void getColorChecked() {
            if (chkSat.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_sat);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                // The checked day is white and the rest are black, replacing the grey left by
                // daily mode.
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
            if (chkSun.isChecked()) {
                // Each weekday block differs only in the label resource and in which button turns
                // white. A change to the text or colours must be repeated in all seven blocks and
                // in the matching cases of onCheckedChange.
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_sun);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
            if (chkMon.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_mon);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
            if (chkTue.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_tue);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

            }
            if (chkWed.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_wed);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
            if (chkThu.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_thu);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
            if (chkFri.isChecked()) {
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_fri);
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            }
        }

        /**
         * Rebuilds the HH:mm text from picker values, zero-padding each part. Example: hour 7 and
         * minute 5 give "07:05", and 23 and 45 give "23:45". A new builder is assigned rather than
         * the old one changed, so defaultTime is never affected.
         */
        private void getTime(int hour, int minute) {
            txtDisplayScheduleTime = new StringBuilder().append(timeStyle(hour)).append(":").append(timeStyle(minute));
        }

        /**
         * Returns true only when the label is exactly the setting_schedule_daily_set text. A
         * weekday label, or the initial setting_schedule_daily text, returns false.
         */
        private boolean getType() {
            if (txtTimeScheduleUpdate.equals(getString(R.string.setting_schedule_daily_set))) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Restores the saved schedule into the views and prepares the editor that onDoneClick
         * writes through. The defaults are 12 for the hour, 30 for the minutes, 1 for the day
         * (Calendar.SUNDAY) and true for daily. Each read fetches the encrypted preferences again
         * through Utilities.
         */
        private void initViews() {
            // onDoneClick uses this editor without creating its own, so initViews must have run
            // before Done can be pressed. The constructor ensures this.
            editor = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).edit();
            scheduledHour = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour), 12);
            scheduledMinutes = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes), 30);
            // The stored day is a Calendar constant, not a view id. The default of 1 is
            // Calendar.SUNDAY, so a weekly schedule with no saved day shows Sunday.
            scheduledSelectedDay = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), 1);
            isDaily = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getBoolean(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), true);

            // In daily mode no day button is checked here, so getColorChecked later finds none,
            // and the label comes from the constructor's position-0 branch instead.
            if (isDaily) {
                segmentedButtonGroup.setPosition(0, false);
            } else {
                segmentedButtonGroup.setPosition(1, false);
                // Calendar numbers its days from SUNDAY (1) to SATURDAY (7), and every one of them
                // has a case. Example: stored 7 checks chkSat. A stored value outside 1 to 7
                // leaves no button checked.
                switch (scheduledSelectedDay) {
                    case Calendar.SATURDAY:
                        // The colour is set together with the check because no listener is
                        // attached yet to colour it. Only the restored button is changed; the
                        // others keep their layout colour.
                        chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkSat.setChecked(true);
                        break;

                    case Calendar.SUNDAY:
                        chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkSun.setChecked(true);
                        break;

                    case Calendar.MONDAY:
                        chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkMon.setChecked(true);
                        break;

                    case Calendar.TUESDAY:
                        chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkTue.setChecked(true);
                        break;

                    case Calendar.WEDNESDAY:
                        chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkWed.setChecked(true);
                        break;

                    case Calendar.THURSDAY:
                        chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkThu.setChecked(true);
                        break;

                    case Calendar.FRIDAY:
                        chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                        chkFri.setChecked(true);
                        break;
                }
            }
            // Restores the picker before its listener exists, so the result text is built right
            // below rather than by onTimeChanged.
            timePicker.setHour(scheduledHour);
            timePicker.setMinute(scheduledMinutes);
            // Example: stored hour 9 and minutes 5 give "09:05".
            txtDisplayScheduleTime = new StringBuilder().append(timeStyle(scheduledHour)).append(":").append(timeStyle(scheduledMinutes));
            if (lang.equals("fa")) {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(defaultTime))));
            } else {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
            }
        }


        /**
         * Any dismissal finishes the host activity, so cancelling and saving both close the whole
         * screen.
         */
        private void onDismiss(DialogInterface dialog) {
            APActivityDialogScheduledScan.this.finish();
        }

        /**
         * Handles a user pick or a programmatic check of a day. It records the checked button's
         * view id for onDoneClick, sets that weekday's label, refreshes the result text and
         * colours the checked button white and the others black.
         */
        private void onCheckedChange(RadioGroup group, int checkedId) {
            // The group is asked for its checked id instead of using checkedId. After a clearCheck
            // this yields -1, no case below matches and the label stays as it was, but selectedDay
            // becomes -1 and Done then writes no day.
            selectedDay = group.getCheckedRadioButtonId();
            // Case labels must be constant expressions, so this switch depends on the R.id fields
            // being compile-time constants.
            switch (selectedDay) {
                case R.id.rb_sat_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_sat);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    // White marks the chosen day and black the others. Because every button is
                    // set, the previous choice's white is always cleared.
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    // The button is already checked when this handler runs. CompoundButton ignores
                    // a setChecked that does not change the state, so this does not call the
                    // handler again.
                    chkSat.setChecked(true);
                    break;

                case R.id.rb_sun_in_layout_activity_dialog_scheduled_scan:
                    // The label resource chosen here is also what onPositionChanged later compares
                    // against setting_schedule_daily_set. Weekday labels must stay distinct from
                    // that text.
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_sun);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setChecked(true);
                    break;

                case R.id.rb_mon_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_mon);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setChecked(true);
                    break;

                case R.id.rb_tue_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_tue);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setChecked(true);
                    break;

                case R.id.rb_wed_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_wed);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setChecked(true);
                    break;

                case R.id.rb_thu_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_thu);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setChecked(true);
                    break;

                case R.id.rb_fri_in_layout_activity_dialog_scheduled_scan:
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_fri);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    chkFri.setChecked(true);
                    break;
            }
        }


        /**
         * Called for each hour or minute change in the picker. It rebuilds the time text first,
         * because the result text below reads it.
         */
        private void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
            getTime(hourOfDay, minuteOfHour);
            // The current label is reused, so the weekday or daily text shown before the time does
            // not change when only the time is edited.
            if (lang.equals("fa")) {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
            } else if (lang.equals("en")) {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
            } else {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
            }
        }


        /**
         * Saves the choice and schedules it. The picker's hour and minute, the weekday (only if
         * one was picked in this dialog) and the daily flag from the segmented position are
         * written. They are then read back, passed to
         * APAlarmsManagerBase.setAlarmForScheduledScan, and the dialog is dismissed.
         */
        private void onDoneClick(Activity activity, View v) {
            String dateFormat = "EEE, d MMM yyyy, HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            String currentDateAndTime = sdf.format(calendar.getTime());

            // The hour and minute come straight from the picker, not from the displayed text. The
            // two always agree, because onTimeChanged rebuilds the text on every picker change.
            editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour), timePicker.getHour());
            editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes), timePicker.getMinute());
            editor.apply();
            // Captured here so the same values can be written back to the picker after the day is
            // saved.
            hour = timePicker.getHour();
            minute = timePicker.getMinute();

            // Turns the recorded view id into a Calendar constant, e.g. rb_wed to
            // Calendar.WEDNESDAY (4). This runs in daily mode too, so a day picked before
            // switching to daily is still saved. With selectedDay 0 (no pick in this dialog) or
            // -1, no case matches and the stored day is kept.
            switch (selectedDay) {
                case R.id.rb_sat_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.SATURDAY);
                    editor.apply();
                    break;

                case R.id.rb_sun_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.SUNDAY);
                    editor.apply();
                    break;

                case R.id.rb_mon_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.MONDAY);
                    editor.apply();

                    break;

                case R.id.rb_tue_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.TUESDAY);
                    editor.apply();
                    break;

                case R.id.rb_wed_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.WEDNESDAY);
                    editor.apply();
                    break;

                case R.id.rb_thu_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.THURSDAY);
                    editor.apply();
                    break;

                case R.id.rb_fri_in_layout_activity_dialog_scheduled_scan:
                    editor.putInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.FRIDAY);
                    editor.apply();
                    break;
            }
            timePicker.setHour(hour);
            timePicker.setMinute(minute);

            // Saves the live mode, not the isDaily value read at start. A position other than 0 or
            // 1 leaves the stored flag unchanged.
            if (segmentedButtonGroup.getPosition() == 0) {
                segmentedButtonGroup.setPosition(0, false);
                editor.putBoolean(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), true);
                editor.apply();
            } else if (segmentedButtonGroup.getPosition() == 1) {
                segmentedButtonGroup.setPosition(1, false);
                editor.putBoolean(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly), false);
                editor.apply();
            }

            // The toast repeats the result text as label, space and time, using the same digit
            // conversion for "fa".
            if (lang.equals("fa")) {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                Toast.makeText(activity, txtTimeScheduleUpdate + " " + CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime)), Toast.LENGTH_SHORT).show();
            } else {
                textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                Toast.makeText(activity, txtTimeScheduleUpdate + " " + txtDisplayScheduleTime, Toast.LENGTH_SHORT).show();
            }
            // Reads back what was just applied. The hour and minutes were always written above, so
            // their defaults of 0 do not apply. The day default, Calendar.SATURDAY, applies only
            // when no day has ever been stored. Example: a first save in daily mode with no pick
            // passes Saturday, 14, 0 for a 14:00 choice.
            scheduledHour = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour), 0);
            scheduledMinutes = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes), 0);
            scheduledSelectedDay = Utilities.getEncryptedSharedPreferences(APActivityDialogScheduledScan.this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), Calendar.SATURDAY);
            // The daily flag is not passed to this call; it stays only in the preferences written
            // above. The call always receives a day, even in daily mode.
            APAlarmsManagerBase.setAlarmForScheduledScan(APActivityDialogScheduledScan.this, scheduledSelectedDay, scheduledHour, scheduledMinutes);
            // Reached through the activity's field. Once the dialog is dismissed, the dismiss
            // listener from the constructor finishes the activity, so nothing after this point can
            // use the views.
            ScheduledScanDialog.dismissDialog();
        }

        /**
         * Reacts to the user switching between daily (0) and weekly (1). Daily sets the marker
         * label and greys out and disables the days. Weekly enables them and, if daily was the
         * last mode, preselects Saturday. Any other position is ignored.
         */
        private void onPositionChanged(int position) {
            if (position == 0) {
                // Setting the marker label first means a later switch to weekly knows to preselect
                // a day.
                txtTimeScheduleUpdate = getString(R.string.setting_schedule_daily_set);
                boolean checkType = getType();
                // Disabling the buttons does not clear their check or selectedDay, so a later Done
                // still writes the last picked day along with the daily flag.
                chkSat.setEnabled(false);
                chkSun.setEnabled(false);
                chkMon.setEnabled(false);
                chkTue.setEnabled(false);
                chkWed.setEnabled(false);
                chkThu.setEnabled(false);
                chkFri.setEnabled(false);
                // Grey marks the days as unavailable. Switching back to weekly recolours them
                // through onCheckedChange, or only Saturday when it was already checked.
                chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkSun.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkMon.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkTue.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkWed.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkThu.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                chkFri.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueComment, null));
                // The time part is unchanged; only the label switches to the daily text.
                if (lang.equals("fa")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                } else if (lang.equals("en")) {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                } else {
                    textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                }
            } else if (position == 1) {
                boolean checkType = getType();
                // Re-enabling does not restore colours by itself. The branch below, or the
                // onCheckedChange that it triggers, does that.
                chkSat.setEnabled(true);
                chkSun.setEnabled(true);
                chkMon.setEnabled(true);
                chkTue.setEnabled(true);
                chkWed.setEnabled(true);
                chkThu.setEnabled(true);
                chkFri.setEnabled(true);

                // Coming from daily mode there is no weekday label yet, so Saturday is
                // preselected. setChecked here fires onCheckedChange, which records selectedDay
                // for Done. The lines after it then overwrite the result text with the Saturday
                // label and the current picker time.
                if (txtTimeScheduleUpdate.equals(getString(R.string.setting_schedule_daily_set))) {
                    chkSat.setChecked(true);
                    chkSat.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    txtTimeScheduleUpdate = getString(R.string.setting_schedule_weekly_sat);
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                } else {
                    // Weekly was re-selected while the label already named a weekday, so the day
                    // and its colours are kept and only the text is refreshed.
                    if (lang.equals("fa")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, CleanUtil.ConvertNumberEngToPer(String.valueOf(txtDisplayScheduleTime))));
                    } else if (lang.equals("en")) {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    } else {
                        textViewResult.setText(String.format(getResources().getString(R.string.txt_result_time_schedule), txtTimeScheduleUpdate, txtDisplayScheduleTime));
                    }
                }
            }
        }

        /**
         * Pads a single-digit value with a leading zero so hours and minutes always take two
         * characters. Example: 0 gives "00", 9 gives "09" and 10 gives "10". Values come from the
         * picker or stored preferences and fall between 0 and 59.
         */
        private String timeStyle(int value) {
            if (value >= 10) {
                return String.valueOf(value);
            } else {
                return "0" + value;
            }
        }


    }


}
