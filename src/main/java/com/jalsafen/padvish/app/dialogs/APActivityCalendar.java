/*
 * Hosts a date-range picker dialog in an otherwise bare activity and returns the chosen range to
 * the caller as epoch-millisecond extras. onCreate builds CalendarDialog, whose constructor looks
 * up both the Persian and the Gregorian calendar views, shows only the one matching the stored
 * language preference, and wires header month paging and the two buttons. Selecting a range builds
 * resultIntent and enables Confirm, and Confirm returns it with RESULT_OK. Cancel, back and any
 * dialog dismissal finish without setting a result here. Views and state live in outer-activity
 * fields that onResume also uses, so the dialog must be built in onCreate before onResume runs.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jalsafen.padvish.app.activitylogs.APActivityActivityLogFilter;
import com.jalsafen.padvish.customview.customcalendar.customviews.DateRangeCalendarView;
import com.jalsafen.padvish.customview.customcalendar.customviews.DateRangeCalendarView_BK;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.modules.dialog.DialogCreatorThirdMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class APActivityCalendar extends AppCompatActivity {

    //fa date
    private Context context;
    /**
     * Created in onCreate; onBackPressed and onDestroy check it for null before dismissing it.
     */
    private CalendarDialog calendarDialog;
    /**
     * Persian-calendar view, shown when the language preference is "fa"; both views are looked up
     * whatever the language, so onResume and Cancel can reset both.
     */
    private DateRangeCalendarView calendarView;
    /**
     * Set in initCalendarFa to the app's first-install time when package info is available; stays
     * null otherwise.
     */
    private PersianCalendar persianCalendar = null;

    //En date
    private Calendar calendar;
    /**
     * Gregorian-calendar view, shown for any language other than "fa".
     */
    private DateRangeCalendarView_BK calendarViewBk;

    //Other components
    private String lang;
    /**
     * Filled by whichever init method runs; stays null if the package lookup throws.
     */
    private PackageInfo packageInfo = null;
    /**
     * Built with the device default locale in the dialog constructor, giving day and full month
     * name, for example "05 March".
     */
    private SimpleDateFormat dateFormat;

    //Button
    private Button btnCancel, btnConfirm;

    //result intent
    private Intent resultIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the calendar listeners can show toasts against this activity.
        context = this;
        // The constructor also assigns calendarView, calendarViewBk and both buttons, which
        // onResume uses right after onCreate.
        calendarDialog = new CalendarDialog(this);
        calendarDialog.showDialog();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (calendarDialog != null) {
            calendarDialog.dismissDialog();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (calendarDialog != null) {
            calendarDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing any selection and disabling Confirm on every resume means Confirm works only
        // after a range is picked while visible, because only the range callbacks enable it again.
        calendarView.resetAllSelectedViews();
        calendarViewBk.resetAllSelectedViews();
        btnConfirm.setClickable(false);
        btnConfirm.setEnabled(false);
    }

    public class CalendarDialog extends DialogCreatorThirdMode {

        public CalendarDialog(Activity activity) {
            super(activity);
            // Content must be set before the findViewById calls below, which look up views inside
            // this layout.
            setContentView(R.layout.layout_dialog_calendar_in_apactivitycalendar);
            setDialogSize(0.9f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
            calendarView = findViewById(R.id.calendar_fa);
            calendarViewBk = findViewById(R.id.calendar_en);
            btnConfirm = findViewById(R.id.btn_confirm_in_dialog_calendar);
            btnCancel = findViewById(R.id.btn_cancel_in_dialog_calendar);

            // Reads the display language from encrypted preferences, falling back to "en" when it
            // is unset.
            lang = Utilities.getEncryptedSharedPreferences(APActivityCalendar.this).
                    getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            if (lang != null) {
                // Only the chosen view is made visible and initialised; the other keeps its layout
                // visibility and default setup.
                if (lang.equals("fa")) {
                    calendarView.setVisibility(View.VISIBLE);
                    initCalendarFa();
                } else {
                    calendarViewBk.setVisibility(View.VISIBLE);
                    initCalendarEn();
                }
            }

            // Dismissing the dialog by any route ends the activity, so the activity never stays
            // open without its dialog.
            getDialog().setOnDismissListener(dialog -> onDismissDialog(dialog));

            // "fa" pages the Persian view; every other value pages the Gregorian view, through two
            // handlers with identical bodies.
            if (lang.equals("fa")) {
                setOnItemClickListener(v -> onFaMonthButtonClick(v));
            } else if (lang.equals("en")) {
                setOnItemClickListener(v -> onEnMonthButtonClickAlt(v));
            } else {
                setOnItemClickListener(v -> onEnMonthButtonClick(v));
            }

            dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
            calendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {

                @Override
                public void onDateSelected(PersianCalendar date) {
                    Toast.makeText(context, "once click", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDateRangeSelected(PersianCalendar startDate,PersianCalendar endDate) {
                    btnConfirm.setBackground(getDrawable(R.drawable.shape_default_background_button_purple));
                    btnConfirm.setClickable(true);
                    // Each completed range replaces resultIntent; start and end are stored as
                    // milliseconds since the epoch under fixed extra keys.
                    resultIntent = new Intent(APActivityCalendar.this, APActivityActivityLogFilter.class);
                    resultIntent.putExtra("calendar_date_range_picker_start_date", startDate.getTimeInMillis());
                    resultIntent.putExtra("calendar_date_range_picker_end_date", endDate.getTimeInMillis());

                    btnConfirm.setClickable(true);
                    btnConfirm.setEnabled(true);
                    // Once a range is chosen the view moves from mode 2, set in initCalendarFa, to
                    // mode 3.
                    calendarView.setSelectionMode(3);
                }

                @Override
                public void onCancel() {

                }
            });

            calendarViewBk.setCalendarListener(new DateRangeCalendarView_BK.CalendarListener() {
                @Override
                public void onDateSelected(Calendar date) {
                    Toast.makeText(context, "once click", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                    btnConfirm.setBackground(getDrawable(R.drawable.shape_default_background_button_purple));
                    resultIntent = new Intent(APActivityCalendar.this, APActivityActivityLogFilter.class);
                    resultIntent.putExtra("calendar_date_range_picker_start_date", startDate.getTimeInMillis());
                    resultIntent.putExtra("calendar_date_range_picker_end_date", endDate.getTimeInMillis());

                    btnConfirm.setClickable(true);
                    btnConfirm.setEnabled(true);
                    calendarViewBk.setSelectionMode(3);
                }

                @Override
                public void onCancel() {

                }
            });


            btnConfirm.setOnClickListener(v -> onConfirmRangeClick(v));
            btnCancel.setOnClickListener(v -> onResetAndCloseClick(v));

        }


        private void initCalendarFa() {
            setDialogFirstTitle(calendarView.getTitle());
            calendarView.setSelectionMode(2);
            calendarView.setDisableDaysAgo(false);
            try {
                packageInfo = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                Date installation = new Date(packageInfo.firstInstallTime);
                persianCalendar = new PersianCalendar();
                persianCalendar.setTime(installation);
            }
            // Selectable days run from one month before now up to the view's current date.
            PersianCalendar minDate = new PersianCalendar();
            minDate.add(Calendar.MONTH, -1);
            calendarView.setMinDate(minDate);
            calendarView.setMaxDate(calendarView.getCurrentDate());
            calendarView.setCurrentDate(calendarView.getCurrentDate());
            calendarView.setShowGregorianDate(false);
        }

        private void initCalendarEn() {
            setDialogFirstTitle(calendarViewBk.getTitle());
            calendarViewBk.setSelectionMode(2);
            try {
                packageInfo = getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                Date installation = new Date(packageInfo.firstInstallTime);
                calendar = Calendar.getInstance();
                calendar.setTime(installation);
            }
            // Calendar.add clamps the day of month, so on 31 March the earliest selectable day
            // becomes 28 or 29 February; the latest is the view's current date.
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.MONTH, -1);
            calendarViewBk.setMinDate(minDate);
            calendarViewBk.setMaxDate(calendarViewBk.getCurrentDate());
            calendarViewBk.setCurrentDate(calendarViewBk.getCurrentDate());
            calendarViewBk.setDisableDaysAgo(false);
            calendarViewBk.setShowGregorianDate(false);
        }


        void onDismissDialog(DialogInterface dialog) {
            finish();
        }

        /**
         * Header back and forward buttons move the Persian view one month and then refresh the
         * dialog title to match; other clicked ids are ignored.
         */
        private void onFaMonthButtonClick(View v) {
            if (v.getId() == R.id.btn_back_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode) {
                calendarView.prevMonth();
                setDialogFirstTitle(calendarView.getTitle());
            } else if (v.getId() == R.id.btn_forward_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode) {
                calendarView.nextMonth();
                setDialogFirstTitle(calendarView.getTitle());
            }
        }

        /**
         * Same paging for the Gregorian view, used when the language is exactly "en".
         */
        private void onEnMonthButtonClickAlt(View v) {
            if (v.getId() == R.id.btn_back_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode)
            {
                calendarViewBk.prevMonth();
                setDialogFirstTitle(calendarViewBk.getTitle());
            } else if (v.getId() == R.id.btn_forward_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode)
            {
                calendarViewBk.nextMonth();
                setDialogFirstTitle(calendarViewBk.getTitle());
            }
        }


        /**
         * Used for languages other than "fa" and "en"; its body matches onEnMonthButtonClickAlt.
         */
        private void onEnMonthButtonClick(View v) {
            if (v.getId() == R.id.btn_back_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode)
            {
                calendarViewBk.prevMonth();
                setDialogFirstTitle(calendarViewBk.getTitle());
            } else if (v.getId() == R.id.btn_forward_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode)
            {
                calendarViewBk.nextMonth();
                setDialogFirstTitle(calendarViewBk.getTitle());
            }
        }

        /**
         * onResume disables this button and only the range callbacks enable it again, so
         * resultIntent holds the latest range when this runs.
         */
        private void onConfirmRangeClick(View v) {
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

        /**
         * Clears both views before finishing; no result is set, so the caller receives the default
         * RESULT_CANCELED.
         */
        private void onResetAndCloseClick(View v) {
            calendarView.resetAllSelectedViews();
            calendarViewBk.resetAllSelectedViews();
            finish();
        }
    }

}
