/*
 * Lets the user pick which kinds of activity log entries to show and, optionally, a date range,
 * then opens the log history screen with those choices. Each checkbox handler recolours its row
 * and calls refreshView, which enables or disables the show-list button. The date range comes back
 * from a calendar activity through an activity-result launcher and is kept in two millisecond
 * fields that stay -1 until a range is returned. onShowListClick turns the checked boxes into a
 * list of integer type values and passes it, plus the range when both ends are set, as intent
 * extras.
 */
package com.jalsafen.padvish.app.activitylogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.app.dialogs.APActivityCalendar;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class APActivityActivityLogFilter extends AppCompatActivity {

    /**
     * Start of the chosen range in epoch milliseconds; -1 means no range has been returned yet,
     * and onShowListClick then sends no date extras.
     */
    private long startDateCalendar = -1;
    private long endDateCalendar = -1;

    /**
     * Checkboxes, one per activity type; their checked states are read by refreshView and
     * onShowListClick, and each has its own change handler wired in chkListener.
     */
    private Button btnShowList;
    private Button btnPickDateRange;
    private CheckBox cbUpdate;
    private CheckBox cbScan;
    private CheckBox cbJunkCleaner;
    private CheckBox cbOtherActivity;
    private CheckBox cbFirewall;
    private CheckBox cbAntiPhishing;
    private CheckBox cbAntiTheft;

    /**
     * Icons tinted together with their checkbox when it changes state; the "other activities" row
     * has no icon here.
     */
    private ImageView ivUpdate;
    private ImageView ivScan;
    private ImageView ivJunkCleaner;
    private ImageView ivFirewall;
    private ImageView ivAntiPhishing;
    private ImageView ivAntiTheft;

    /**
     * Labels recoloured with their checkboxes; the last four show the date-range hint and the
     * chosen start and end dates.
     */
    private TextView tvUpdate;
    private TextView tvScan;
    private TextView tvJunkCleaner;
    private TextView tvAntiTheft;
    private TextView tvAntiPhishing;
    private TextView tvFirewall;
    private TextView tvOtherActivities;
    private TextView tvExplainPickDate;
    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * Launches the calendar screen and delivers its result to onDateRangeResult; registered in
     * onCreate.
     */
    private ActivityResultLauncher<Intent> launcherRangeDateCalendar;

    /**
     * Line drawn between the start and end dates, hidden until a range is chosen.
     */
    private View vBetweenDates;

    /**
     * Background the checkbox handlers put back on the show-list button when a box is checked,
     * undoing the disabled background that refreshView sets when none are checked.
     */
    private Drawable drawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_activity_activity_log_filter);

        // Look up every view once; all later handlers use these fields, so this must run before
        // chkListener and refreshView.
        btnShowList = findViewById(R.id.btn_show_activities_in_layout_activity_apactivity_activity_log_filter);
        btnPickDateRange = findViewById(R.id.btn_pick_date_calendar_in_layout_activity_apactivity_activity_log_filter);
        cbUpdate = findViewById(R.id.cb_update_db_type_in_layout_activity_apactivity_activity_log_filter);
        cbScan = findViewById(R.id.cb_scan_type_in_layout_activity_apactivity_activity_log_filter);
        cbJunkCleaner = findViewById(R.id.cb_junk_cleaner_type_in_layout_activity_apactivity_activity_log_filter);
        cbFirewall = findViewById(R.id.cb_firewall_type_in_layout_activity_apactivity_activity_log_filter);
        cbAntiPhishing = findViewById(R.id.cb_antiphishing_type_in_layout_activity_apactivity_activity_log_filter);
        cbAntiTheft = findViewById(R.id.cb_antitheft_type_in_layout_activity_apactivity_activity_log_filter);
        cbOtherActivity = findViewById(R.id.cb_other_activities_type_in_layout_activity_apactivity_activity_log_filter);

        ivJunkCleaner = findViewById(R.id.iv_junk_cleaner_type_in_layout_activity_apactivity_activity_log_filter);
        ivUpdate = findViewById(R.id.iv_update_db_type_in_layout_activity_apactivity_activity_log_filter);
        ivScan = findViewById(R.id.iv_scan_type_in_layout_activity_apactivity_activity_log_filter);
        ivFirewall = findViewById(R.id.iv_firewall_type_in_layout_activity_apactivity_activity_log_filter);
        ivAntiPhishing = findViewById(R.id.iv_antiphishing_type_in_layout_activity_apactivity_activity_log_filter);
        ivAntiTheft = findViewById(R.id.iv_antitheft_type_in_layout_activity_apactivity_activity_log_filter);

        tvJunkCleaner = findViewById(R.id.tv_junk_cleaner_type_in_layout_activity_apactivity_activity_log_filter);
        tvUpdate = findViewById(R.id.tv_update_db_type_in_layout_activity_apactivity_activity_log_filter);
        tvScan = findViewById(R.id.tv_scan_type_in_layout_activity_apactivity_activity_log_filter);
        tvOtherActivities = findViewById(R.id.tv_other_activities_type_in_layout_activity_apactivity_activity_log_filter);
        tvFirewall = findViewById(R.id.tv_firewall_type_in_layout_activity_apactivity_activity_log_filter);
        tvAntiPhishing = findViewById(R.id.tv_antiphishing_type_in_layout_activity_apactivity_activity_log_filter);
        tvAntiTheft = findViewById(R.id.tv_antitheft_type_in_layout_activity_apactivity_activity_log_filter);

        tvExplainPickDate = findViewById(R.id.tv_pick_range_date_title_in_layout_activity_apactivity_activity_log_filter);
        tvStartDate = findViewById(R.id.tv_start_date_calendar_in_layout_activity_apactivity_activity_log_filter);
        tvEndDate = findViewById(R.id.tv_end_date_calendar_in_layout_activity_apactivity_activity_log_filter);
        vBetweenDates = findViewById(R.id.v_background_line_between_calendar_dates_in_layout_activity_apactivity_activity_log_filter);

        // The toolbar acts as the action bar with the title hidden and an up arrow; the arrow icon
        // is mirrored for right-to-left layouts and tapping it only closes this screen.
        Toolbar toolbar = findViewById(R.id.tb_main_toolbar_history_filter);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(this::onFinishClick);
        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_background_main_purple_button, null);
        // Attaching the listeners does not fire them, so rows keep their layout colours until the
        // user toggles a box.
        chkListener();

        // AndroidX requires result launchers to be registered before the activity is started,
        // which is why this happens in onCreate and not in the click handler.
        launcherRangeDateCalendar = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDateRangeResult);
        btnPickDateRange.setOnClickListener(this::onPickDateClick);
        btnShowList.setOnClickListener(this::onShowListClick);
        // Sets the initial enabled state of the show-list button from the checkboxes'
        // layout-defined states.
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Enables the show-list button only while at least one activity type is checked,
     * otherwise shows it with the disabled background.
     */
    public void refreshView() {
        // Any single checked box is enough to enable the button. In the enabled branch only the
        // drawable field is refreshed; the visible background is restored by the checkbox handler
        // that called this method.
        if (cbUpdate.isChecked() || cbScan.isChecked() || cbJunkCleaner.isChecked()
                || cbJunkCleaner.isChecked() || cbFirewall.isChecked()
                || cbAntiPhishing.isChecked() || cbAntiTheft.isChecked()
                || cbOtherActivity.isChecked()) {
            btnShowList.setEnabled(true);
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_background_main_purple_button, null);

        } else {
            // With nothing checked the button gets the disabled background and stops taking
            // clicks, so onShowListClick is not reachable from the button with an empty selection.
            btnShowList.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.shape_background_main_cancel_button_disable, null));
            btnShowList.setEnabled(false);
        }
    }

    /**
     * On check, restores the button background and tints this row with the action colour; on
     * uncheck, greys the row. Either way refreshView then re-evaluates the button. The other
     * checkbox handlers follow this same pattern for their own rows.
     */
    private void onScanCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivScan.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvScan.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivScan.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvScan.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    private void onFinishClick(View view) {
        finish();
    }

    /**
     * Ignores cancelled results and results without extras, leaving any previously chosen range in
     * place.
     */
    private void onDateRangeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Default start date is the first install time, or one year ago if it is unavailable
                    try {
                        // If the picker did not supply a start date, the app's first install time
                        // is used; if the package lookup fails, the start falls back to exactly
                        // one year before now.
                        long installTime = getPackageManager().getPackageInfo(getPackageName(),
                                PackageManager.GET_PERMISSIONS).firstInstallTime;
                        startDateCalendar = bundle.getLong("calendar_date_range_picker_start_date",
                                installTime);

                    } catch (PackageManager.NameNotFoundException e) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.YEAR, -1);
                        startDateCalendar = bundle.getLong("calendar_date_range_picker_start_date",
                                calendar.getTimeInMillis());
                    }
                    // A missing end date defaults to the current time. Both fields are always
                    // assigned together here, so they are either both -1 or both set.
                    endDateCalendar = bundle.getLong("calendar_date_range_picker_end_date",
                            System.currentTimeMillis());
                    // These copies only feed the displayed dates: start is moved to 00:01 and end
                    // to 23:59 of their days (e.g. a 14:30 pick shows the same day), while the
                    // stored fields keep the raw milliseconds that go into the intent.
                    Calendar cStart = Calendar.getInstance();
                    cStart.setTimeInMillis(startDateCalendar);
                    cStart.set(Calendar.HOUR_OF_DAY, 0);
                    cStart.set(Calendar.MINUTE, 1);

                    Calendar cEnd = Calendar.getInstance();
                    cEnd.setTimeInMillis(endDateCalendar);
                    cEnd.set(Calendar.HOUR_OF_DAY, 23);
                    cEnd.set(Calendar.MINUTE, 59);
                    // Switch from the "pick a range" hint to the two date labels and their
                    // connecting line, and relabel the button as "change".
                    btnPickDateRange.setText(getString(R.string.change));
                    tvExplainPickDate.setVisibility(View.INVISIBLE);
                    tvStartDate.setVisibility(View.VISIBLE);
                    tvEndDate.setVisibility(View.VISIBLE);
                    vBetweenDates.setVisibility(View.VISIBLE);
                    updateViews(cStart, cEnd);
                }
            }
        }
    }

    /**
     * Opens the calendar picker; its answer arrives in onDateRangeResult.
     */
    private void onPickDateClick(View view) {
        Intent i = new Intent(this, APActivityCalendar.class);
        launcherRangeDateCalendar.launch(i);
    }

    /**
     * Builds the filter by starting from every ActivityLogType and removing the unchecked ones.
     */
    private void onShowListClick(View view) {
        List<ActivityLogType> listActivityLogs = new ArrayList<>(Arrays.asList(ActivityLogType.values()));
        ArrayList<Integer> logTypesList = new ArrayList<>();
        if (!cbUpdate.isChecked()) {
            listActivityLogs.remove(ActivityLogType.UPDATE_DATABASE);
        }
        if (!cbScan.isChecked()) {
            listActivityLogs.remove(ActivityLogType.SCAN);
        }
        if (!cbJunkCleaner.isChecked()) {
            listActivityLogs.remove(ActivityLogType.JUNK_CLEANER);
        }
        if (!cbFirewall.isChecked()) {
            listActivityLogs.remove(ActivityLogType.FIREWALL);
        }
        if (!cbAntiPhishing.isChecked()) {
            listActivityLogs.remove(ActivityLogType.ANTI_PHISHING);

        }
        if (!cbAntiTheft.isChecked()) {
            listActivityLogs.remove(ActivityLogType.ANTI_THEFT);
        }
        // The "other" box has no single enum value: when it is unchecked, everything except the
        // six named types is dropped. Example: only Scan checked leaves [SCAN], so one integer is
        // sent; only Other checked leaves just the types outside those six.
        if (!cbOtherActivity.isChecked()) {
            listActivityLogs.retainAll(Arrays.asList(ActivityLogType.UPDATE_DATABASE, ActivityLogType.SCAN
                    , ActivityLogType.JUNK_CLEANER, ActivityLogType.FIREWALL, ActivityLogType.ANTI_PHISHING
                    , ActivityLogType.ANTI_THEFT));
        }

        // The history screen receives the types' integer values, not the enum constants, in enum
        // declaration order.
        for (ActivityLogType item : listActivityLogs) {
            logTypesList.add(item.getValue());
        }

        Intent intent = new Intent(this, APActivityActivityLogHistory.class);
        intent.putIntegerArrayListExtra(
                "Intent_Put_Extra_Key_For_LOG_TYPES_In_APActivityActivityLogFilter", logTypesList);
        // Dates travel only as a pair; with no range picked the history screen gets just the type
        // list.
        if (startDateCalendar != -1 && endDateCalendar != -1) {
            intent.putExtra("Intent_Put_Extra_Key_For_Calendar_Start_Date_In_APActivityActivityLogFilter",
                    startDateCalendar);
            intent.putExtra("Intent_Put_Extra_Key_For_Calendar_End_Date_In_APActivityActivityLogFilter",
                    endDateCalendar);
        }
        startActivity(intent);
    }

    /**
     * Same pattern as the scan handler, applied to the update row.
     */
    private void onUpdateCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivUpdate.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvUpdate.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivUpdate.setColorFilter(
                    ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvUpdate.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    /**
     * Same pattern as the scan handler, applied to the junk-cleaner row.
     */
    private void onJunkCleanerCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivJunkCleaner.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvJunkCleaner.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivJunkCleaner.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvJunkCleaner.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    /**
     * Like the other handlers but recolours only the checkbox and label, since this row has no
     * icon.
     */
    private void onOtherActivityCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvOtherActivities.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvOtherActivities.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    /**
     * Same pattern as the scan handler, applied to the anti-theft row.
     */
    private void onAntiTheftCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivAntiTheft.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvAntiTheft.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivAntiTheft.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvAntiTheft.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));

        }
        refreshView();
    }

    /**
     * Same pattern as the scan handler, applied to the anti-phishing row.
     */
    private void onAntiPhishingCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivAntiPhishing.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvAntiPhishing.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivAntiPhishing.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvAntiPhishing.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    /**
     * Same pattern as the scan handler, applied to the firewall row.
     */
    private void onFirewallCheckedChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            btnShowList.setBackground(drawable);
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            ivFirewall.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
            tvFirewall.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorIssueAction, null));
        }
        if (!isChecked) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            ivFirewall.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
            tvFirewall.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorActivityLogDisable, null));
        }
        refreshView();
    }

    /**
     * Formats the two dates as day plus month name in the language stored in settings, which
     * defaults to "en" when no language has been saved.
     */
    private void updateViews(Calendar cStart, Calendar cEnd) {
        String language = Utilities.getEncryptedSharedPreferences(this).
                getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (language != null) {
            // For "fa" the dates are converted to the Persian calendar and shown as day number and
            // Persian month name.
            if (language.equals("fa")) {
                PersianCalendar persianCalendarStart = new PersianCalendar();
                PersianCalendar persianCalendarEnd = new PersianCalendar();
                persianCalendarStart.setTimeInMillis(cStart.getTimeInMillis());
                persianCalendarEnd.setTimeInMillis(cEnd.getTimeInMillis());
                String sDate = String.format(Locale.getDefault(), "%d %s", persianCalendarStart.getPersianDay(), persianCalendarStart.getPersianMonthName());

                String eDate = String.format(Locale.getDefault(), "%d %s", persianCalendarEnd.getPersianDay(), persianCalendarEnd.getPersianMonthName());

                tvStartDate.setText(sDate);
                tvEndDate.setText(eDate);
            } else {
                // Any other language code becomes a locale tag; for "en" a date in March would
                // show as "05 March".
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", Locale.forLanguageTag(language));
                String startDate, endDate;
                startDate = sdf.format(cStart.getTime());
                endDate = sdf.format(cEnd.getTime());
                tvStartDate.setText(startDate);
                tvEndDate.setText(endDate);
            }
        }
    }

    /**
     * Connects each checkbox to its own handler; called once from onCreate after the views are
     * found.
     */
    public void chkListener() {
        cbUpdate.setOnCheckedChangeListener(this::onUpdateCheckedChange);
        cbScan.setOnCheckedChangeListener(this::onScanCheckedChange);
        cbJunkCleaner.setOnCheckedChangeListener(this::onJunkCleanerCheckedChange);
        cbFirewall.setOnCheckedChangeListener(this::onFirewallCheckedChange);
        cbAntiPhishing.setOnCheckedChangeListener(this::onAntiPhishingCheckedChange);
        cbAntiTheft.setOnCheckedChangeListener(this::onAntiTheftCheckedChange);
        cbOtherActivity.setOnCheckedChangeListener(this::onOtherActivityCheckedChange);
    }
}
