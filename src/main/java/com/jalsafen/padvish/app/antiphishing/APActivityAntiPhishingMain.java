/*
 * Shows the anti-phishing screen. It has an on/off switch for the anti-phishing accessibility
 * service, a ring chart with counters over a chosen date range, and links to other screens. In
 * onResume, checkAntiphishingServicesState lines the switch up with the real service state and
 * then calls updateViews. updateViews reads the stored range, re-subscribes to the transactions
 * LiveData, and each emission redraws the chart in updateStatisticsChart. Moving the switch goes
 * through onOnOffPositionChanged, which starts the service, opens the permission screen, or asks
 * for confirmation before stopping it. The calendar result stores a new range in encrypted
 * preferences and refreshes through updateViews.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.animationlib.decoviewlib.DecoView;
import com.jalsafen.padvish.animationlib.decoviewlib.charts.SeriesItem;
import com.jalsafen.padvish.animationlib.decoviewlib.events.DecoEvent;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.app.dialogs.APActivityCalendar;
import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements View.OnClickListener so that the single onClick below serves every date, link and
 * details view registered in onCreate.
 */
public class APActivityAntiPhishingMain extends AppCompatActivity implements View.OnClickListener {
    private String lang;
    /**
     * Starts true, so the first state check after creation never moves the switch to "on" by
     * itself. onDisableModuleResult sets it again, so the check right after a confirmed stop
     * cannot move the switch back on while the service is still running.
     * checkAntiphishingServicesState clears it after each call.
     */
    private boolean forceDisableModule = true;


    private TextView tvCheckedLinks, tvStartDateReportValue, tvEndDateReportValue, tvPercentageOfChart;
    private TextView tvChartTitle, tvBlockLinks, tvVisitedGateways, tvBlockedGateways;
    private TextView tvStartDateTitle, tvEndDateTitle, tvTrustedLinks, tvBlackLinks, tvReportPhishingLink, tvMoreDetail, tvExplainAvailableStatistics;
    private TextView tvTrustedLinksValue, tvBlackLinksValue;
    private ImageView ivStartDateReport, ivEndDateReport;
    private ImageView ivMoreDetails;
    private View viewLine4;
    private SegmentedButtonGroup sbgOnOff;

    private DecoView dvStatisticChart;
    private boolean forceShowingDisableDialogForUnderM = false;

    public ActivityResultLauncher<Intent> confirmationForDisablngModule;
    private ActivityResultLauncher<Intent> confirmationDisablingAccessibilityDisableMoudle;
    /**
     * Registered in onCreate and launched from onClick for any of the six date views; its result
     * goes to handleCalendarRangeResult.
     */
    private ActivityResultLauncher<Intent> antiphishingMainSelectedRangeDateCalender;

    /**
     * Range bounds in epoch milliseconds, recomputed on every updateViews call from preferences or
     * from defaults.
     */
    private long timestampStartDate;
    private long timestampEndDate;
    /**
     * Built in onCreate as "dd MMMM" for the chosen language, with no year. It is used only when
     * the stored range is shown in the enabled state.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Kept so the previous range's source can be unobserved before a new range is subscribed.
     * Without it, old and new ranges would both redraw the chart.
     */
    private LiveData<List<AntiPhishingTransactionEntity>> transactionsLiveData;
    /**
     * Set only from the calendar result extras. The same-named locals inside updateViews shadow
     * these and leave them unchanged.
     */
    private String strStartDate, strEndDate;

    //Key for finding calendar is set or not
    private boolean calendarIsSet;

    /**
     * Reconciles the switch with the accessibility setting and the running service. Position 0
     * means enabled and position 1 means disabled, matching the boolean written to the enable
     * preference. If either the setting or the service is off, the switch is forced to 1. If both
     * are on and no forced disable is pending, the switch is forced to 0. When nothing changes,
     * only the views are refreshed.
     */
    private void checkAntiphishingServicesState() {
        boolean isAccessibilitySettingsOn = PermissionUtil.isAccessibilitySettingsOn(getApplicationContext());
        boolean isAccessibilityServiceRunning = Utilities.isServiceRunning(APServiceAccessibilityAntiPhishing.class, getApplicationContext());

        // Both conditions matter: the setting can be on while the service process is not running,
        // and that still counts as disabled.
        if (!isAccessibilitySettingsOn || !isAccessibilityServiceRunning) {
            // When the switch has to move, only the position and the preference are updated here.
            // Unlike the other branches, updateViews is not called directly.
            if (sbgOnOff.getPosition() == 0) {
                sbgOnOff.setPosition(1, false);
                Utilities.getEncryptedSharedPreferences(getApplicationContext()).edit().putBoolean(getString(R.string.sharedpreferences_key_for_anti_phishing_enable), false).apply();
            } else {
                updateViews();
            }
        } else if (!forceDisableModule) {
            if (sbgOnOff.getPosition() == 1) {
                sbgOnOff.setPosition(0, false);
                Utilities.getEncryptedSharedPreferences(getApplicationContext()).edit().putBoolean(getString(R.string.sharedpreferences_key_for_anti_phishing_enable), true).apply();
            } else {
                updateViews();
            }
        } else {
            updateViews();
        }
        // Cleared after every check, so the guard lasts for exactly one call.
        forceDisableModule = false;
    }

    /**
     * Bound to the toolbar navigation icon in onCreate; it closes this screen.
     */
    void onBackClicked(View view) {
        finish();
    }

    /**
     * Handles both switch positions. For 0 (on): without accessibility permission, the permission
     * screen opens. With permission but no running service, the service is started as a foreground
     * service and the state is checked again. Otherwise the views are just refreshed. For any
     * other position: a confirmation screen is shown only when permission is granted and the
     * service is running. Otherwise the views are refreshed, since there is nothing to stop.
     */
    private void onOnOffPositionChanged(int position) {
        if (position == 0) {
            boolean hasAccessibilityPermission = PermissionUtil.isAccessibilitySettingsOn(getApplicationContext());

            if (hasAccessibilityPermission) {
                boolean isServiceRunning = Utilities.isServiceRunning(APServiceAccessibilityAntiPhishing.class, getApplicationContext());
                if (!isServiceRunning) {
                    startForegroundService(new Intent(getApplicationContext(), APServiceAccessibilityAntiPhishing.class));
                    // Re-checks right after the start request; if the service is not yet reported
                    // as running, this check moves the switch back to 1.
                    checkAntiphishingServicesState();
                } else {
                    updateViews();
                }
            } else {
                // The switch stays at 0 here. The next onResume check moves it back to 1 if the
                // user returns without granting access.
                Intent intent = new Intent(this, APActivityAntiPhishingAccessibilityPermission.class);
                startActivity(intent);
            }

        } else {
            boolean hasAccessibilityPermission = PermissionUtil.isAccessibilitySettingsOn(getApplicationContext());
            // The explicit position == 1 test keeps any other position out of the confirmation
            // path.
            if (hasAccessibilityPermission
                    && Utilities.isServiceRunning(APServiceAccessibilityAntiPhishing.class, getApplicationContext())
                    && (position == 1)) {
                Intent intent = new Intent(this, APActivityAntiPhishingDisableModuleWarning.class);
                // The warning screen receives this fixed request value; its reply comes back to
                // onDisableModuleResult.
                intent.putExtra("CONFIRMATION_FOR_DISABLING_MODULE", 200);
                confirmationForDisablngModule.launch(intent);
            } else {
                updateViews();
            }
        }
    }

    /**
     * Recreated on every onResume that needs it and in onDisableModuleResult, so it refers only to
     * the latest instance.
     */
    private ExplainAppOverlayPermissionManuallyDialog explainAppOverlayPermissionManuallyDialog;

    /**
     * RESULT_OK stops the service, arms forceDisableModule for the next state check, and writes an
     * activity-log entry. RESULT_CANCELED puts the switch back to 0 because the user kept the
     * module on. Any other result code leaves everything as it is.
     */
    private void onDisableModuleResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent(getApplicationContext(), APServiceAccessibilityAntiPhishing.class);
            // The stop is sent as an action to the service itself through startService, rather
            // than through stopService.
            intent.setAction("ACTION_STOP_FORGROUND_SERVICE");
            startService(intent);
            forceDisableModule = true;
            Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_TURN_OFF,getApplication());

            explainAppOverlayPermissionManuallyDialog = new ExplainAppOverlayPermissionManuallyDialog(this);
            explainAppOverlayPermissionManuallyDialog.dismissDialog();
        } else if (result.getResultCode() == RESULT_CANCELED) {
            sbgOnOff.setPosition(0, false);
        }
    }

    private void onEnableAccessibilityResult(ActivityResult result) {
        checkAntiphishingServicesState();
    }


    /**
     * On RESULT_OK, copies both range timestamps into preferences, sets the "calendarIsSet" flag,
     * and rebuilds the screen through updateViews. On RESULT_CANCELED, only shows a toast asking
     * for a range.
     */
    private void handleCalendarRangeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // The epoch bounds and the display strings come from separate extras. The strings are
            // shown at once, but updateViews then overwrites them with text formatted from the
            // stored bounds.
            long startDate = data.getExtras().getLong("calendar_date_range_picker_start_date");
            long endDate = data.getExtras().getLong("calendar_date_range_picker_end_date");
            strStartDate = data.getExtras().getString("start date");
            strEndDate = data.getExtras().getString("end date");
            // Once set, this flag makes updateViews format the enabled-state date labels from the
            // stored bounds. Nothing shown here clears it.
            Utilities.getEncryptedSharedPreferences(this).edit().putBoolean("calendarIsSet", true).apply();
            tvStartDateReportValue.setText(strStartDate);
            tvEndDateReportValue.setText(strEndDate);

            Utilities.getEncryptedSharedPreferences(this).edit().putLong(getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), startDate).apply();
            Utilities.getEncryptedSharedPreferences(this).edit().putLong(getString(R.string.sharedpreference_key_for_calendar_end_date_in_antiphishing), endDate).apply();

            // Runs after both bounds are stored, so the new LiveData query in updateViews uses the
            // new range.
            updateViews();

        } else if (result.getResultCode() == RESULT_CANCELED) {
            Toast.makeText(APActivityAntiPhishingMain.this, getString(R.string.txt_select_range_for_calendar_in_anti_phishing), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * LiveData observer for the transactions in range. It counts entries whose type is FRAUD,
     * FRAUD_BLACK or FRAUD_TRUSTED. fraudChartNumber is their whole-number percentage, truncated.
     * faultChartNumber is the remainder to 100. Example: 3 fraud out of 8 gives (3/8)*100 = 37.5,
     * cast to 37, and faultChartNumber is 63, shown as "63%".
     */
    private void updateStatisticsChart(List listTransaction) {
        List<AntiPhishingTransactionEntity> transactionList = listTransaction;
        int fraudCounter = 0, greenSideIndex = 0, orangeSideIndex = 0;
        int fraudChartNumber, faultChartNumber;

        for (AntiPhishingTransactionEntity transaction : transactionList) {
            if (transaction.getTransactionType() == AntiPhishingTransactionType.FRAUD ||
                    transaction.getTransactionType() == AntiPhishingTransactionType.FRAUD_BLACK ||
                    transaction.getTransactionType() == AntiPhishingTransactionType.FRAUD_TRUSTED)
                fraudCounter++;
        }

        // An empty list would divide by zero. Instead it counts as 100 fraud, so the chart shows
        // 0% and no coloured series are added below.
        if (transactionList.size() != 0)
            fraudChartNumber = (int) (((float) fraudCounter / transactionList.size()) * 100);
        else
            fraudChartNumber = 100;

        faultChartNumber = 100 - fraudChartNumber;

        // Farsi output passes the numbers through CleanUtil.ConvertNumberEngToPer. The other
        // languages format the ints directly.
        if (lang.equals("fa")) {
            // With the switch at 1, the counters keep the "0" values that updateViews wrote; only
            // the percentage label is updated.
            if (sbgOnOff.getPosition() != 1) {
                tvCheckedLinks.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer(String.valueOf(transactionList.size()))));
                tvBlockLinks.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer(String.valueOf(fraudCounter))));
            }
            tvPercentageOfChart.setText(String.format(Locale.getDefault(), "%s%%", CleanUtil.ConvertNumberEngToPer(String.valueOf(faultChartNumber))));
        } else {
            if (sbgOnOff.getPosition() != 1) {
                tvCheckedLinks.setText(String.format(Locale.getDefault(), "%s", transactionList.size()));
                tvBlockLinks.setText(String.format(Locale.getDefault(), "%s", fraudCounter));
            }
            tvPercentageOfChart.setText(String.format(Locale.getDefault(), "%s%%", faultChartNumber));
        }

        // Clears the previous series so each emission draws from scratch; addSeries returns fresh
        // indices every time.
        dvStatisticChart.deleteAll();

        // Disabled state: a full grey background ring plus a static grey series filled to
        // faultChartNumber, with no animation events.
        if (sbgOnOff.getPosition() == 1) {
            dvStatisticChart.addSeries(new SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                    .setRange(0, 100, 100)
                    .setInitialVisibility(true)
                    .setLineWidth(20f)
                    .build());

            dvStatisticChart.addSeries(new SeriesItem.Builder(Color.parseColor("#d9d9d9"))
                    .setRange(0, 100, faultChartNumber)
                    .setInitialVisibility(true)
                    .setLineWidth(18f)
                    .build());
        } else {
            dvStatisticChart.addSeries(new SeriesItem.Builder(Color.argb(255, 218, 218, 218))
                    .setRange(0, 100, 100)
                    .setInitialVisibility(true)
                    .setLineWidth(20f)
                    .build());
            // When fraudChartNumber is 100 (empty list or every entry fraud), neither coloured
            // series is added. Both indices stay 0, so the two events below are built with index
            // 0.
            if (fraudChartNumber != 100) {
                // The coloured series start at 0 and hidden. The events below animate them: orange
                // to 100 after 700 ms, green to faultChartNumber after 600 ms, each over 2000 ms.
                // With 63 non-fraud, they settle at 100 and 63 on the same 0-100 range.
                orangeSideIndex = dvStatisticChart.addSeries(new SeriesItem.Builder(Color.parseColor("#f16c00"))
                        .setRange(0, 100, 0)
                        .setInitialVisibility(false)
                        .setLineWidth(18f)
                        .build());

                greenSideIndex = dvStatisticChart.addSeries(new SeriesItem.Builder(Color.parseColor("#b9e342"))
                        .setRange(0, 100, 0)
                        .setInitialVisibility(false)
                        .setShowPointWhenEmpty(false)
                        .setLineWidth(18f)
                        .build());
            }
            dvStatisticChart.addEvent(new DecoEvent.Builder(100)
                    .setIndex(orangeSideIndex)
                    .setDuration(2000)
                    .setDelay(700)
                    .build());
            dvStatisticChart.addEvent(new DecoEvent.Builder(faultChartNumber)
                    .setIndex(greenSideIndex)
                    .setDuration(2000)
                    .setDelay(600)
                    .build());

            // The gateway sentences are format strings that take the total and the fraud count; in
            // Farsi, the numbers are converted before insertion.
            if (lang.equals("fa")) {
                tvVisitedGateways.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_visited_gateways_enable_antiphishing),
                        CleanUtil.ConvertNumberEngToPer(String.valueOf(transactionList.size()))));
                tvBlockedGateways.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_blocked_gateways_enable_antiphishing),
                        CleanUtil.ConvertNumberEngToPer(String.valueOf(fraudCounter))));
            } else {
                tvVisitedGateways.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_visited_gateways_enable_antiphishing),
                        String.valueOf(transactionList.size())));
                tvBlockedGateways.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_blocked_gateways_enable_antiphishing),
                        String.valueOf(fraudCounter)));
            }
        }
    }

    /**
     * Observer for the user's black-link list in Farsi; it shows the list size after
     * CleanUtil.ConvertNumberEngToPer. The Int variants below do the same without conversion.
     */
    private void showBlackLinksCount(List listTransaction) {
        tvBlackLinksValue.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer(String.valueOf(listTransaction.size()))));
    }

    private void showTrustedLinksCount(List listTransaction) {
        tvTrustedLinksValue.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer(String.valueOf(listTransaction.size()))));
    }

    private void showBlackLinksCountInt(List listTransaction) {
        tvBlackLinksValue.setText(String.format(Locale.getDefault(), "%s", listTransaction.size()));
    }

    private void showTrustedLinksCountInt(List listTransaction) {
        tvTrustedLinksValue.setText(String.format(Locale.getDefault(), "%s", listTransaction.size()));
    }


    /**
     * Rebuilds the whole screen from preferences and the switch position. It loads the range
     * bounds, widens them to whole days, and writes the date labels and chart title. It then
     * re-subscribes the chart to transactions in that range and switches the controls between the
     * enabled and disabled looks. Called from the state check, the switch handler and the calendar
     * result. lang, sbgOnOff and the views must already be set from onCreate.
     */
    private void updateViews() {

        PackageInfo installedTime;
        // Without a stored start date, the default is the app's first install time; the
        // package-info lookup exists only to supply that default.
        try {
            installedTime = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            timestampStartDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), installedTime.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR,-1);
            timestampStartDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), cal.getTimeInMillis());
        }
        // Without a stored end date, the default is the current time.
        timestampEndDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_end_date_in_antiphishing), System.currentTimeMillis());
        Calendar startDate= Calendar.getInstance();
        startDate.setTimeInMillis(timestampStartDate);
        // The bounds are widened to whole days, from 00:00:00.000 on the first day to
        // 23:59:59.999 on the last.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        Calendar endDate= Calendar.getInstance();
        endDate.setTimeInMillis(timestampEndDate);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        // Used only for non-Farsi labels; the year is included here but not in the chart title
        // format below.
        DateFormat reportDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.forLanguageTag(lang));


        // Farsi dates are shown as a Persian-calendar day and month name, with digits passed
        // through CleanUtil.ConvertNumberEngToPer.
        if (lang.equals("fa")) {
            PersianCalendar persianCalendar = new PersianCalendar();
            PersianCalendar persianCalendar2 = new PersianCalendar();
            persianCalendar.setTimeInMillis(startDate.getTimeInMillis());
            persianCalendar2.setTimeInMillis(endDate.getTimeInMillis());

            String strStartDate = String.format(Locale.getDefault(), "%d %s", persianCalendar.getPersianDay(), persianCalendar.getPersianMonthName());
            String strEndDate = String.format(Locale.getDefault(), "%d %s", persianCalendar2.getPersianDay(), persianCalendar2.getPersianMonthName());

            tvChartTitle.setText(
                    String.format(getResources().getString(R.string.txt_chart_title_anti_phishing),
                            CleanUtil.ConvertNumberEngToPer(strStartDate),
                            CleanUtil.ConvertNumberEngToPer(strEndDate)));

            tvStartDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strStartDate));
            tvEndDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strEndDate));
        } else {
            String strStartDate = reportDateFormat.format(startDate.getTime());
            String strEndDate = reportDateFormat.format(endDate.getTime());
            tvStartDateReportValue.setText(strStartDate);
            tvEndDateReportValue.setText(strEndDate);

            SimpleDateFormat chartDateFormat = new SimpleDateFormat("dd MMMM", Locale.forLanguageTag(lang));
            tvChartTitle.setText(
                            String.format(getResources().getString(R.string.txt_chart_title_anti_phishing),
                            chartDateFormat.format(startDate.getTime()),
                            chartDateFormat.format(endDate.getTime())));
        }



        // ViewModelProvider returns the same view model for this activity on every call, so
        // repeated updateViews calls reuse it.
        AntiPhishingTransactionsViewModel antiPhishingTransactionsViewModel = new ViewModelProvider(this).get(AntiPhishingTransactionsViewModel.class);
        // Drops the previous range's observer first. Otherwise every earlier range would keep
        // calling updateStatisticsChart.
        if (transactionsLiveData != null) {
            transactionsLiveData.removeObservers(this);
        }
        transactionsLiveData = antiPhishingTransactionsViewModel.getAllLiveTransactions(startDate.getTime(), endDate.getTime());
        // The observer is tied to this activity's lifecycle, so it is called only while the
        // activity is at least started. It may be called again whenever the query result changes.
        transactionsLiveData.observe(this, this::updateStatisticsChart);

        // Disabled state: all six date controls and both link titles stop responding. The labels
        // read "not set" and every counter shows a formatted zero.
        if (sbgOnOff.getPosition() == 1) {
            ivStartDateReport.setEnabled(false);
            ivStartDateReport.setClickable(false);
            tvStartDateTitle.setEnabled(false);
            tvStartDateTitle.setClickable(false);
            tvStartDateReportValue.setEnabled(false);
            tvStartDateReportValue.setClickable(false);
            ivEndDateReport.setEnabled(false);
            ivEndDateReport.setClickable(false);
            tvEndDateTitle.setEnabled(false);
            tvEndDateTitle.setClickable(false);
            tvEndDateReportValue.setEnabled(false);
            tvEndDateReportValue.setClickable(false);
            // These overwrite the range labels written earlier in this method, so a disabled
            // screen never shows dates.
            tvStartDateReportValue.setText(getResources().getString(R.string.txt_not_set_anti_phishing));
            tvEndDateReportValue.setText(getResources().getString(R.string.txt_not_set_anti_phishing));
            tvTrustedLinks.setEnabled(false);
            tvTrustedLinks.setClickable(false);
            tvTrustedLinks.setTextColor(getResources().getColor(R.color.colorGray, null));
            tvTrustedLinksValue.setTextColor(getResources().getColor(R.color.colorGray, null));
            tvBlackLinks.setEnabled(false);
            tvBlackLinks.setClickable(false);
            tvBlackLinks.setTextColor(getResources().getColor(R.color.colorGray, null));
            tvBlackLinksValue.setTextColor(getResources().getColor(R.color.colorGray, null));

            // Zeros are formatted through the same txt_anti_phishing_values string as in the
            // enabled view; in Farsi, the digit is converted first.
            if (lang.equals("fa")) {
                tvTrustedLinksValue.setText(String.format(Locale.getDefault(), getResources().getString(R.string.txt_anti_phishing_values), CleanUtil.ConvertNumberEngToPer("0")));
                tvBlackLinksValue.setText(String.format(Locale.getDefault(), getResources().getString(R.string.txt_anti_phishing_values), CleanUtil.ConvertNumberEngToPer("0")));
                tvCheckedLinks.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_anti_phishing_values),
                        CleanUtil.ConvertNumberEngToPer("0")));
                tvBlockLinks.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_anti_phishing_values),
                        CleanUtil.ConvertNumberEngToPer("0")));
            } else {
                tvTrustedLinksValue.setText(String.format(Locale.getDefault(), getResources().getString(R.string.txt_anti_phishing_values), ("0")));
                tvBlackLinksValue.setText(String.format(Locale.getDefault(), getResources().getString(R.string.txt_anti_phishing_values), ("0")));
                tvCheckedLinks.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_anti_phishing_values),
                        "0"));
                tvBlockLinks.setText(String.format(Locale.getDefault(),
                        getResources().getString(R.string.txt_anti_phishing_values),
                        "0"));
            }

            tvExplainAvailableStatistics.setText(getResources().getString(R.string.txt_disable_statistics_anti_phishing));
            tvChartTitle.setVisibility(View.INVISIBLE);
            tvVisitedGateways.setText(getResources().getString(R.string.txt_visited_gateways_disable_antiphishing));
            tvBlockedGateways.setText(getResources().getString(R.string.txt_blocked_gateways_disable_antiphishing));
            tvMoreDetail.setVisibility(View.INVISIBLE);
            ivMoreDetails.setVisibility(View.INVISIBLE);
            tvReportPhishingLink.setVisibility(View.INVISIBLE);
            tvReportPhishingLink.setEnabled(false);

        } else {
            // Enabled state: the user link counts are observed live, and the date and link
            // controls get their active colour back.
            AntiPhishingUserLinksViewModel userBlackLinksViewModel = new ViewModelProvider(this).get(AntiPhishingUserLinksViewModel.class);
            // Removing this activity's observers before adding new ones stops repeated updateViews
            // calls from stacking up duplicate observers on the same LiveData.
            userBlackLinksViewModel.getAllLiveBlackUserLinks().removeObservers(this);
            userBlackLinksViewModel.getAllLiveTrustedUserLinks().removeObservers(this);

            // The Farsi and non-Farsi observers differ only in whether the list size is converted
            // before display.
            if (lang.equals("fa")) {
                userBlackLinksViewModel.getAllLiveBlackUserLinks()
                        .observe(this, this::showBlackLinksCount);
                userBlackLinksViewModel.getAllLiveTrustedUserLinks()
                        .observe(this, this::showTrustedLinksCount);
            } else {
                userBlackLinksViewModel.getAllLiveBlackUserLinks()
                        .observe(this, this::showBlackLinksCountInt);
                userBlackLinksViewModel.getAllLiveTrustedUserLinks()
                        .observe(this, this::showTrustedLinksCountInt);
            }

            ivStartDateReport.setEnabled(true);
            ivStartDateReport.setClickable(true);
            tvStartDateTitle.setEnabled(true);
            tvStartDateTitle.setClickable(true);
            tvStartDateReportValue.setEnabled(true);
            tvStartDateReportValue.setClickable(true);
            ivEndDateReport.setEnabled(true);
            ivEndDateReport.setClickable(true);
            tvEndDateTitle.setEnabled(true);
            tvEndDateTitle.setClickable(true);
            tvEndDateReportValue.setEnabled(true);
            tvEndDateReportValue.setClickable(true);
            tvTrustedLinks.setEnabled(true);
            tvTrustedLinks.setClickable(true);
            tvTrustedLinks.setTextColor(getResources().getColor(R.color.colorAntiPhishingLinks, null));
            tvTrustedLinksValue.setTextColor(getResources().getColor(R.color.colorAntiPhishingLinks, null));
            tvBlackLinks.setEnabled(true);
            tvBlackLinks.setClickable(true);
            tvBlackLinks.setTextColor(getResources().getColor(R.color.colorAntiPhishingLinks, null));
            tvBlackLinksValue.setTextColor(getResources().getColor(R.color.colorAntiPhishingLinks, null));

            tvExplainAvailableStatistics.setText(getResources().getString(R.string.txt_available_statistics_anti_phishing));
            tvChartTitle.setVisibility(View.VISIBLE);
            tvMoreDetail.setVisibility(View.VISIBLE);
            ivMoreDetails.setVisibility(View.VISIBLE);
            // After a calendar choice, the date labels are reformatted from the raw stored bounds
            // rather than the day-widened ones, using dateFormat, which has no year.
            calendarIsSet=Utilities.getEncryptedSharedPreferences(this).getBoolean("calendarIsSet", false);
            if (calendarIsSet) {
                // The -1 defaults apply only if a key is missing; the calendar result writes both
                // keys together with the flag.
                timestampStartDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), -1);
                timestampEndDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_end_date_in_antiphishing), -1);
                if(lang.equals("fa")){
                    PersianCalendar persianCalendar = new PersianCalendar();
                    PersianCalendar persianCalendar2 = new PersianCalendar();

                    persianCalendar.setTimeInMillis(timestampStartDate);
                    persianCalendar2.setTimeInMillis(timestampEndDate);

                    String strStartDate = String.format(Locale.getDefault(), "%d %s", persianCalendar.getPersianDay(), persianCalendar.getPersianMonthName());
                    String strEndDate = String.format(Locale.getDefault(), "%d %s", persianCalendar2.getPersianDay(), persianCalendar2.getPersianMonthName());

                    tvStartDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strStartDate));
                    tvEndDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strEndDate));
                }else if (lang.equals("en")){
                    startDate = Calendar.getInstance();
                    endDate = Calendar.getInstance();
                    startDate.setTimeInMillis(timestampStartDate);
                    endDate.setTimeInMillis(timestampEndDate);

                    String strStartDate = dateFormat.format(startDate.getTime());
                    String strEndDate = dateFormat.format(endDate.getTime());
                    tvStartDateReportValue.setText(strStartDate);
                    tvEndDateReportValue.setText(strEndDate);
                }else{
                    startDate = Calendar.getInstance();
                    endDate = Calendar.getInstance();
                    startDate.setTimeInMillis(timestampStartDate);
                    endDate.setTimeInMillis(timestampEndDate);

                    String strStartDate = dateFormat.format(startDate.getTime());
                    String strEndDate = dateFormat.format(endDate.getTime());
                    tvStartDateReportValue.setText(strStartDate);
                    tvEndDateReportValue.setText(strEndDate);
                }

            } else {
                PersianCalendar persianCalendar = new PersianCalendar();
                PersianCalendar persianCalendar2 = new PersianCalendar();
                startDate = Calendar.getInstance();
                endDate = Calendar.getInstance();

                // The stored values are applied only when at least one bound is non-zero.
                // Otherwise the freshly created calendars keep their initial time.
                if(timestampStartDate!=0|| timestampEndDate!=0){
                    persianCalendar.setTimeInMillis(timestampStartDate);
                    persianCalendar2.setTimeInMillis(timestampEndDate);

                    startDate.setTimeInMillis(timestampStartDate);
                    endDate.setTimeInMillis(timestampEndDate);
                }


                if (lang.equals("fa")) {
                    String strStartDate = String.format(Locale.getDefault(), "%d %s", persianCalendar.getPersianDay(), persianCalendar.getPersianMonthName());
                    String strEndDate = String.format(Locale.getDefault(), "%d %s", persianCalendar2.getPersianDay(), persianCalendar2.getPersianMonthName());

                    tvStartDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strStartDate));
                    tvEndDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(strEndDate));
                } else {

                    String strStartDate = dateFormat.format(startDate.getTime());
                    String strEndDate = dateFormat.format(endDate.getTime());
                    tvStartDateReportValue.setText(strStartDate);
                    tvEndDateReportValue.setText(strEndDate);
                }
            }
        }
    }


    /**
     * Dispatches by view id. Details open the transactions list, any date view opens the range
     * picker, and the link titles open the user link list. The boolean extra is true for trusted
     * links and false for black links. Report opens the link report screen. Ids not listed are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_txt_more_details_in_antiphishingmain:
            case R.id.iv_txt_more_details_in_antiphishingmain: {
                Intent intent = new Intent(this, APActivityAntiPhishingTransactions.class);
                startActivity(intent);
            }
            break;

            case R.id.iv_end_date_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain:
            case R.id.tv_end_date_title_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain:
            case R.id.tv_end_date_value_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain:
            case R.id.iv_start_date_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain:
            case R.id.tv_start_date_title_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain:
            // All six start and end views open the same picker; it returns both bounds at once
            // through antiphishingMainSelectedRangeDateCalender.
            case R.id.tv_start_date_value_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain: {
                Intent intent = new Intent(this, APActivityCalendar.class);
                antiphishingMainSelectedRangeDateCalender.launch(intent);
            }
            break;
            case R.id.tv_txt_title_trusted_links_in_antiphishingmain: {
                Intent intent2 = new Intent(this, APActivityAntiPhishingUserLinks.class);
                intent2.putExtra("APActivityAntiPhishingUserLinksType", true);
                startActivity(intent2);
            }
            break;

            case R.id.tv_txt_title_black_links_in_antiphishingmain: {
                Intent intent1 = new Intent(this, APActivityAntiPhishingUserLinks.class);
                intent1.putExtra("APActivityAntiPhishingUserLinksType", false);
                startActivity(intent1);
            }
            break;
            case R.id.tv_txt_title_report_phishing_gateway_in_antiphishingmain: {
                Intent intent3 = new Intent(this, APActivityAntiPhishingReportLink.class);
                startActivity(intent3);
            }
            break;
        }
    }


    /**
     * Binds the views, sets up the toolbar and listeners, reads the display language, and
     * registers the three result launchers. Data is not loaded here; the first updateViews runs
     * from onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_activity_antiphishingmain);

        ivStartDateReport = findViewById(R.id.iv_start_date_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        ivEndDateReport = findViewById(R.id.iv_end_date_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        tvStartDateTitle = findViewById(R.id.tv_start_date_title_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        tvEndDateTitle = findViewById(R.id.tv_end_date_title_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        tvStartDateReportValue = findViewById(R.id.tv_start_date_value_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        tvEndDateReportValue = findViewById(R.id.tv_end_date_value_in_cnsl_inner_in_crvl_header_front_in_antiphishingmain);
        tvCheckedLinks = findViewById(R.id.tv_checked_links_value_in_hourglass_in_crvl_header_back_in_antiphishingmain);
        tvBlockLinks = findViewById(R.id.tv_blocked_links_value_in_hourglass_in_crvl_header_back_in_antiphishingmain);
        sbgOnOff = findViewById(R.id.sbg_on_off_antiphishing_in_antiphishingmain);
        tvExplainAvailableStatistics = findViewById(R.id.tv_txt_explain_available_statistics_in_antiphishingmain);

        dvStatisticChart = findViewById(R.id.dv_chart_of_statistics_in_antiphishingmain);
        tvPercentageOfChart = findViewById(R.id.tv_percentage_of_dv_in_antiphishingmain);

        tvChartTitle = findViewById(R.id.tv_txt_chart_date_title_in_antiphishingmain);
        tvVisitedGateways = findViewById(R.id.tv_txt_visited_gateway_in_antiphishingmain);
        tvBlockedGateways = findViewById(R.id.tv_txt_blocked_gateway_in_antiphishingmain);
        tvMoreDetail = findViewById(R.id.tv_txt_more_details_in_antiphishingmain);
        tvTrustedLinks = findViewById(R.id.tv_txt_title_trusted_links_in_antiphishingmain);
        tvTrustedLinksValue = findViewById(R.id.tv_txt_value_trusted_links_in_antiphishingmain);
        tvBlackLinks = findViewById(R.id.tv_txt_title_black_links_in_antiphishingmain);
        tvBlackLinksValue = findViewById(R.id.tv_txt_value_black_links_in_antiphishingmain);
        tvReportPhishingLink = (TextView) findViewById(R.id.tv_txt_title_report_phishing_gateway_in_antiphishingmain);
        viewLine4 = findViewById(R.id.v_line_under_trusted_links_in_antiphishingmain);
        ivMoreDetails = findViewById(R.id.iv_txt_more_details_in_antiphishingmain);


        Toolbar toolbar = findViewById(R.id.tb_in_antiphishing_main);
        setSupportActionBar(toolbar);

        // requireNonNull fails fast if no support action bar exists; setSupportActionBar just
        // above should have set one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // For right-to-left layouts, the back icons are swapped and the divider under the trusted
        // links is mirrored with a 180-degree Y rotation.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
            ivMoreDetails.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.ic_back_persian_button,
                    null));
            viewLine4.setRotationY(180);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }

        toolbar.setNavigationOnClickListener(this::onBackClicked);


        // lang is read before any view update uses it. The default "en" applies when no language
        // has been saved, and every fa or en branch in this class depends on this value.
        lang = Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        // Built once here, so a language change saved later only takes effect when the activity is
        // created again.
        dateFormat = new SimpleDateFormat("dd MMMM", Locale.forLanguageTag(lang));


        // Registered before any code moves the switch, so programmatic position changes can also
        // reach onOnOffPositionChanged.
        sbgOnOff.setOnPositionChangedListener(this::onOnOffPositionChanged);

        ivStartDateReport.setOnClickListener(this);
        ivEndDateReport.setOnClickListener(this);
        tvStartDateTitle.setOnClickListener(this);
        tvEndDateTitle.setOnClickListener(this);
        tvStartDateReportValue.setOnClickListener(this);
        tvEndDateReportValue.setOnClickListener(this);

        tvMoreDetail.setOnClickListener(this);
        ivMoreDetails.setOnClickListener(this);

        tvTrustedLinks.setOnClickListener(this);
        tvBlackLinks.setOnClickListener(this);
        tvReportPhishingLink.setOnClickListener(this);

        // The AndroidX result API requires registration before the activity reaches the started
        // state, which is why all three launchers are created in onCreate.
        confirmationForDisablngModule = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDisableModuleResult);

        confirmationDisablingAccessibilityDisableMoudle = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onEnableAccessibilityResult);

        antiphishingMainSelectedRangeDateCalender = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleCalendarRangeResult);


    }

    /**
     * Every return to this screen re-checks the service, since accessibility can be turned off in
     * system settings while the screen is away. If accessibility is on but overlay permission is
     * missing, a new explanation dialog is shown each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkAntiphishingServicesState();

        if (PermissionUtil.isAccessibilitySettingsOn(
                getApplicationContext()) && !Settings.canDrawOverlays(getApplicationContext())) {
            explainAppOverlayPermissionManuallyDialog = new ExplainAppOverlayPermissionManuallyDialog(this);
            explainAppOverlayPermissionManuallyDialog.showDialog();
        }
    }


    /**
     * Non-cancelable dialog asking the user to grant overlay permission. Cancel navigates to the
     * app's main activity; OK opens the matching settings screen. Both buttons dismiss the dialog.
     */
    public class ExplainAppOverlayPermissionManuallyDialog extends DialogCreatorFirstMode {
        private ExplainAppOverlayPermissionManuallyDialog(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_ask_app_overlay_manually);

            Button btnOk = (Button) findViewById(R.id.btn_ok);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_ask_app_overlay_manually);
            View btnClose = getDialogCancelButton();

            final TextView txtDescription = (TextView) findViewById(R.id.tv_warning);
            String manufacturerName = Build.MANUFACTURER;
            // Build.MANUFACTURER is lowercased with Locale.ROOT, so the match does not depend on
            // the device locale. For that one manufacturer, the explanation text is replaced with
            // a device-specific one.
            if ("xiaomi".equals(manufacturerName.toLowerCase(Locale.ROOT))) {
                txtDescription.setText(R.string.txt_grant_app_overlay_reason_xiaomi);
            }


            // Not cancelable and with the close button hidden, so the dialog can be left only
            // through its two buttons.
            setCancelable(false);
            setDialogSize(.8f, -2, 0.25f);
            btnClose.setVisibility(View.INVISIBLE);

            setDialogTitle(APActivityAntiPhishingMain.this.getString(R.string.tv_txt_dialog_header_title_ask_permission));

            btnCancel.setOnClickListener(this::onOpenMainClicked);
            btnOk.setOnClickListener(this::onGrantOverlayClicked);
        }

        private void onOpenMainClicked(View view) {

            Intent intent = new Intent(APActivityAntiPhishingMain.this, APActivityMain.class);
            APActivityAntiPhishingMain.this.startActivity(intent);
            dismissDialog();
        }

        /**
         * Checks the permission again, because it may have been granted since the dialog appeared.
         * In that case no settings screen opens.
         */
        private void onGrantOverlayClicked(View view) {
            if (!Settings.canDrawOverlays(APActivityAntiPhishingMain.this)) {
                String manufacturerName = Build.MANUFACTURER;
                // The same manufacturer check as in the constructor picks a vendor permission
                // editor, which is given this package name in an extra.
                if ("xiaomi".equals(manufacturerName.toLowerCase(Locale.ROOT))) {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", APActivityAntiPhishingMain.this.getPackageName());
                    APActivityAntiPhishingMain.this.startActivity(intent);
                } else {
                    // On other devices, the platform overlay settings screen opens, scoped to this
                    // package through a "package:" URI.
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + APActivityAntiPhishingMain.this.getPackageName()));
                    APActivityAntiPhishingMain.this.startActivity(intent);
                }
            }
            // The dialog closes whether or not a settings screen was opened; the next onResume
            // shows it again if the permission is still missing.
            dismissDialog();
        }
    }


}
