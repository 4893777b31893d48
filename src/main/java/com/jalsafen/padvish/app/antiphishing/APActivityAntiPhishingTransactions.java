/*
 * Shows the anti-phishing transaction history for a date range, with counts of checked and blocked
 * links and a list whose items can be deleted or added to the user's link lists. The range is kept
 * in encrypted shared preferences; getRangeTime reads it back as two day-aligned Calendars, and
 * refreshViewModels subscribes to the transactions LiveData for that range. Each emission goes
 * through updateTransactionLists, which patches transactionEntities in place and notifies the
 * adapter, then refreshViews recomputes the header labels and counts. The calendar and
 * clear-confirmation screens report back through launchers registered in onCreate, and their
 * results either store a new range and resubscribe, or delete the transactions in the current
 * range.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.antiphishing.adapter.AntiphishingTransactionsAdapter;
import com.jalsafen.padvish.app.dialogs.APActivityCalendar;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so the six date-header views can share one handler that opens
 * the range calendar.
 */
public class APActivityAntiPhishingTransactions extends AppCompatActivity implements View.OnClickListener {

    /**
     * The list of transactions; its adapter is built over transactionEntities.
     */
    public RecyclerView rvTransactionsList;
    // a component used to set starting date and ending date to computation date range
    private ActivityResultLauncher<Intent> launcherAntiphishingTransactionSelectedRangeDateCalendar;
    private ImageView ivStartDateReport;
    private ImageView ivEndDateReport;
    private TextView tvStartDateTitle;
    private TextView tvEndDateTitle;
    private TextView tvStartDateReportValue;
    private TextView tvEndDateReportValue;
    private TextView tvCheckedLinks;
    private TextView tvBlockedLinks;
    /**
     * Set as a side effect of each getRangeTime call to the stored, unsnapped start of the range
     * in epoch milliseconds.
     */
    private long timestampStartDate;
    /**
     * Set by getRangeTime to the stored, unsnapped end of the range; it defaults to the time of
     * the call when nothing is stored.
     */
    private long timestampEndDate;
    private FloatingActionButton fabClearAllTransactions;
    /**
     * Opens the clear-history confirmation screen; a RESULT_OK reply deletes every transaction in
     * the current range.
     */
    private ActivityResultLauncher<Intent> launcherForDeletingTransactions;
    private AntiphishingTransactionsAdapter transactionsListAdapter;
    /**
     * Backing list handed to the adapter; every change to it here is followed by a matching
     * adapter notification, so positions passed to handleItemClick index into this list.
     */
    private ArrayList<AntiPhishingTransactionEntity> transactionEntities = new ArrayList<>();
    private ArrayList<AntiPhishingUserLinkEntity> userLinkEntities = new ArrayList<>();
    private int CONFIRMATION_FOR_DELETING_TRANSACTIONS = 100;
    private int ANTIPHISHING_TRANSACTION_SELECTED_RANGE_DATE_CALENDAR = 300;
    /**
     * Language code read in onCreate before the first refreshViews call, which needs it for the
     * date format and for choosing the Persian branch.
     */
    private String lang;
    /**
     * User links LiveData fetched once in onCreate and reused by every later refreshViewModels
     * call.
     */
    private LiveData<List<AntiPhishingUserLinkEntity>> liveUserLinks;
    /**
     * Current range's transactions; replaced on each range change after its old observers are
     * removed.
     */
    private LiveData<List<AntiPhishingTransactionEntity>> liveTransactions;
    /**
     * Derived from liveTransactions so that user-link changes are only forwarded once transactions
     * for the range have emitted.
     */
    private LiveData<List<AntiPhishingUserLinkEntity>> liveTransactionTypes;
    private AntiPhishingTransactionsViewModel transactionsViewModel;
    private AntiPhishingUserLinksViewModel userLinksViewModel;

    /**
     * Returns {start, end} for the stored range: the start defaults to the app's first install
     * time, or to one year ago if the package info lookup fails, and the end defaults to now.
     * Example: stored start at 14:30 on some day becomes 00:00:00.000 that day, and an end at
     * 09:10 becomes 23:59:59.999 of its day, so both boundary days are included.
     */
    private Calendar[] getRangeTime() {
        try {
            // GET_PERMISSIONS is passed, but only firstInstallTime is read from the result.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            timestampStartDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -1);
            timestampStartDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), c.getTimeInMillis());
        }

        timestampEndDate = Utilities.getEncryptedSharedPreferences(this).getLong(getResources().getString(R.string.sharedpreference_key_for_calendar_end_date_in_antiphishing), System.currentTimeMillis());
        Calendar dStartCalendar = Calendar.getInstance();
        dStartCalendar.setTimeInMillis(timestampStartDate);
        // The start is snapped to 00:00:00.000 and the end to 23:59:59.999 of their own days.
        dStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dStartCalendar.set(Calendar.MINUTE, 0);
        dStartCalendar.set(Calendar.SECOND, 0);
        dStartCalendar.set(Calendar.MILLISECOND, 0);

        Calendar dEndCalendar = Calendar.getInstance();
        dEndCalendar.setTimeInMillis(timestampEndDate);
        dEndCalendar.set(Calendar.HOUR_OF_DAY, 23);
        dEndCalendar.set(Calendar.MINUTE, 59);
        dEndCalendar.set(Calendar.SECOND, 59);
        dEndCalendar.set(Calendar.MILLISECOND, 999);
        return new Calendar[]{dStartCalendar, dEndCalendar};
    }

    // region initialize components
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_antiphishing_in_apactivityantiphishingtransactions);

        // header
        ivStartDateReport = findViewById(R.id.iv_start_date_in_antiphishing_transactions);
        ivEndDateReport = findViewById(R.id.iv_end_date_in_antiphishing_transactions);
        tvStartDateTitle = findViewById(R.id.tv_start_date_title_in_antiphishing_transactions);
        tvEndDateTitle = findViewById(R.id.tv_end_date_title_in_antiphishing_transactions);
        tvStartDateReportValue = findViewById(R.id.tv_start_date_report_value_in_layout_apactivityantiphishingtransactions);
        tvEndDateReportValue = findViewById(R.id.tv_end_date_report_value_in_layout_apactivityantiphishingtransactions);
        tvCheckedLinks = findViewById(R.id.tv_checked_links_value_in_layout_apactivityantiphishingtransactions);
        tvBlockedLinks= findViewById(R.id.tv_blocked_links_value_in_layout_apactivityantiphishingtransactions);

        fabClearAllTransactions = findViewById(R.id.fab_clear_all_transactions_in_layout_apactivityantiphishingtransactions);
        rvTransactionsList = findViewById(R.id.rv_transactions_list_in_layout_apactivityantiphishingtransactions);

        Toolbar toolbar = findViewById(R.id.tb_in_layout_app_bar_in_apactivityantiphishingtransactions);
        setSupportActionBar(toolbar);
         boolean isRightToLeft = getResources().getBoolean(R.bool.is_right_to_left);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // show back button in toolbar of screen
        lang = Utilities.getEncryptedSharedPreferences(this).
                getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (isRightToLeft) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen(view);
            }
        });

        // Both ViewModels must exist before initializeRecyclerView and refreshViewModels run
        // below, as both query them.
        transactionsViewModel = new ViewModelProvider(this).get(AntiPhishingTransactionsViewModel.class);
        userLinksViewModel= new ViewModelProvider(this).get(AntiPhishingUserLinksViewModel.class);

        //setup recyclerview
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvTransactionsList.setLayoutManager(mLayoutManager);
        // The adapter receives the same list instance that updateTransactionLists later mutates.
        transactionsListAdapter = new AntiphishingTransactionsAdapter(this, transactionEntities);
        rvTransactionsList.setAdapter(transactionsListAdapter);

        // The range is read before any data is loaded so that the list, labels and subscriptions
        // all use the same start and end.
        Calendar[] rangeTimes = getRangeTime();
        // Fills the list from any value the LiveData already holds; refreshViewModels below clears
        // it again and repopulates it from the observer.
        initializeRecyclerView(rangeTimes[0].getTime(), rangeTimes[1].getTime());
        // Draws the header once with the current list, which may still be empty, before the first
        // LiveData emission.
        refreshViews(rangeTimes[0], rangeTimes[1]);

        liveUserLinks = userLinksViewModel.getAllLiveUserLinks();
        refreshViewModels(rangeTimes[0], rangeTimes[1], liveUserLinks);

        // will clear transactions history if user confirms it.
        fabClearAllTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearAllClicked(v);
            }
        });

        ivStartDateReport.setOnClickListener(this);
        ivEndDateReport.setOnClickListener(this);
        tvStartDateTitle.setOnClickListener(this);
        tvEndDateTitle.setOnClickListener(this);
        tvStartDateReportValue.setOnClickListener(this);
        tvEndDateReportValue.setOnClickListener(this);

        // callback when user sets ranged dates for filtering the list
        launcherAntiphishingTransactionSelectedRangeDateCalendar = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleDateRangeResult(result));

        // Both launchers are registered during onCreate, since the Activity Result API only
        // accepts registrations before the activity reaches the STARTED state.
        launcherForDeletingTransactions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> clearTransactionsIfConfirmed(result));
    }
    // endregion initialize components

    private void closeScreen(View v){
        finish();
    }

    /**
     * An empty current list only shows a toast; otherwise the confirmation screen is launched and
     * the actual deletion waits for its result in clearTransactionsIfConfirmed.
     */
    private void onClearAllClicked(View v){
        if (transactionEntities.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.txt_empty_history_in_anti_phishing_transactions), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(APActivityAntiPhishingTransactions.this, APActivityDialogAntiPhishingClearTransactionHistory.class);
        launcherForDeletingTransactions.launch(intent);

    }

    private void handleDateRangeResult(ActivityResult result) {
        // If error code returned back, it does not set any value
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // get starting and ending dates and sets to shared preferences
            long startDate = data.getExtras().getLong("calendar_date_range_picker_start_date");
            long endDate = data.getExtras().getLong("calendar_date_range_picker_end_date");

            Utilities.getEncryptedSharedPreferences(this).edit().putLong(
                    getString(R.string.sharedpreference_key_for_calendar_start_date_in_antiphishing), startDate).apply();
            Utilities.getEncryptedSharedPreferences(this).edit().putLong(
                    getString(R.string.sharedpreference_key_for_calendar_end_date_in_antiphishing), endDate).apply();

            // Reads the just-stored values back through getRangeTime so the new range is snapped
            // to whole days the same way as on startup.
            Calendar[] rangeTimes = getRangeTime();

            // The header dates are not redrawn here; they update when the new subscription emits
            // and updateTransactionLists calls refreshViews.
            refreshViewModels(rangeTimes[0], rangeTimes[1], liveUserLinks);
        } else {
            // Any result code other than OK or CANCELED is ignored silently.
            if (result.getResultCode() == Activity.RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.txt_select_range_for_calendar_in_anti_phishing), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletion is limited to the range currently stored, not all history; the active LiveData then
     * emits a shorter list and updateTransactionLists removes the rows.
     */
    private void clearTransactionsIfConfirmed(ActivityResult result){
        if (result.getResultCode() == Activity.RESULT_OK) {
        Calendar[] rangeTimes = getRangeTime();
        transactionsViewModel.clearTable(rangeTimes[0].getTime(), rangeTimes[1].getTime());
        }
    }

    /**
     * Picks a strategy by comparing sizes, using equals through contains and indexOf to match
     * entities, then refreshes the header counts in every case.
     */
    private void updateTransactionLists(Calendar startDate, Calendar endDate, List<AntiPhishingTransactionEntity> newList){
        // More items arrive: each new entity not already present is appended at the end and
        // announced as a single insertion, and the list scrolls to it.
        if (transactionEntities.size() < newList.size()){
            for (AntiPhishingTransactionEntity ent : newList) {
                if (!transactionEntities.contains(ent)){
                    transactionEntities.add(ent);
                    transactionsListAdapter.notifyItemInserted(transactionEntities.size()-1);
                    rvTransactionsList.scrollToPosition(transactionEntities.size()-1);
                }
            }
        }else{
            if (transactionEntities.size() > newList.size()){
                // Removals are collected first because removing from transactionEntities while
                // iterating it would throw ConcurrentModificationException.
                ArrayList<AntiPhishingTransactionEntity> itemsTobeRemoved = new ArrayList<>();
                for (AntiPhishingTransactionEntity ent : transactionEntities) {
                    if (!newList.contains(ent)) {
                        itemsTobeRemoved.add(ent);
                    }
                }

                // Example: current list A, B, C and new list A, C; B is at index 1, so it is
                // removed, position 1 is reported removed, and the list scrolls to position 0.
                for (AntiPhishingTransactionEntity ent : itemsTobeRemoved) {
                    int index = transactionEntities.indexOf(ent);
                    transactionEntities.remove(ent);
                    transactionsListAdapter.notifyItemRemoved(index);
                    rvTransactionsList.scrollToPosition(index == 0 ? 0 : index-1);
                }
            }else{
                // Same size: each incoming entity that matches an existing one replaces it at its
                // index so the row is redrawn with the new field values.
                for (AntiPhishingTransactionEntity ent : newList) {
                    if (transactionEntities.contains(ent)) {
                        int index = transactionEntities.indexOf(ent);
                        transactionEntities.set(index, ent);
                        transactionsListAdapter.notifyItemChanged(index);
                    }
                }
            }
        }

        // Called after every branch so the checked and blocked counts reflect the list just
        // patched.
        refreshViews(startDate, endDate);
    }

    /**
     * Forwards the latest user links to the ViewModel, which updates the stored transaction types
     * from them.
     */
    private void saveTransactionsType(List<AntiPhishingUserLinkEntity> userLinks){
        transactionsViewModel.updateTransactionsType(userLinks);
    }

    /**
     * The position check guards against clicks arriving for rows that a concurrent update has
     * already removed.
     */
    private void handleItemClick(View view, int position) {
        if (position < transactionEntities.size() && view.getId() == R.id.iv_recyclbin_in_layout_item_adapter_in_apactivityantiphishingtransactions) {
            transactionsViewModel.delete(transactionEntities.get(position));
        }else{
            if (position < transactionEntities.size() && (view.getId() == R.id.tv_add_to_links_in_layout_item_adapter_in_apactivityantiphishingtransactions || view.getId() == R.id.iv_add_to_links_in_layout_item_adapter_in_apactivityantiphishingtransactions)) {
                // A SAFE transaction's domain is inserted as a user link with false as its first
                // argument, and the toast uses the black-list message.
                if (transactionEntities.get(position).getTransactionType().equals(AntiPhishingTransactionType.SAFE)) {
                    AntiPhishingUserLinkEntity userLinkEntity = new AntiPhishingUserLinkEntity(false, transactionEntities.get(position).getDomainName());
                    userLinksViewModel.insert(userLinkEntity);
                    Toast.makeText( this,
                            String.format(getResources().getString(R.string.txt_declaration_add_to_blacked_linked_in_apactivityantiphishingtransactions), transactionEntities.get(position).getDomainName()), Toast.LENGTH_LONG).show();
                } else {
                  // A FRAUD transaction's domain is inserted with true and the trusted-list
                  // message; any other type, such as FRAUD_BLACK or FRAUD_TRUSTED, does nothing.
                  if (transactionEntities.get(position).getTransactionType().equals(AntiPhishingTransactionType.FRAUD)) {
                    AntiPhishingUserLinkEntity userLinkEntity = new AntiPhishingUserLinkEntity(true, transactionEntities.get(position).getDomainName());
                    userLinksViewModel.insert(userLinkEntity);
                    Toast.makeText( this,
                            String.format(getResources().getString(R.string.txt_declaration_add_to_trusted_linked_in_apactivityantiphishingtransactions), transactionEntities.get(position).getDomainName()), Toast.LENGTH_LONG).show();
                }
                }
            }
        }
    }

    /**
     * Resubscribes everything for a new range; calling it again replaces the earlier observers, so
     * at most one observer per LiveData field stays registered with this activity.
     */
    private void refreshViewModels(Calendar startDate, Calendar endDate, LiveData<List<AntiPhishingUserLinkEntity>> allLiveLInks){
        // being tracking the transactions changes if any; the previous range's list stops updating the screen
        if (liveTransactions != null) liveTransactions.removeObservers(this);
        // The list is emptied before the new source emits so rows from the previous range never
        // mix with the new range's rows.
        transactionEntities.clear();
        transactionsListAdapter.notifyDataSetChanged();
        liveTransactions =
                transactionsViewModel.getAllLiveTransactions(startDate.getTime(), endDate.getTime());
        liveTransactions.observe(this, entities -> updateTransactionLists(startDate, endDate, entities));

        // update the transactions type whenever the user links change
        if (liveTransactionTypes != null) liveTransactionTypes.removeObservers(this);
        // switchMap ignores the transactions value and always switches to the user links source,
        // so saveTransactionsType fires whenever links change, but only after the transactions for
        // this range have emitted at least once.
        liveTransactionTypes = Transformations.switchMap(liveTransactions, transactions -> allLiveLInks);
        liveTransactionTypes.observe(this, userLinks -> saveTransactionsType(userLinks));

        // handle delete and add-to-links clicks on list items
        transactionsListAdapter.setOnItemClickListener((view, position) -> handleItemClick(view, position));
    }

    /**
     * Blocked links counts FRAUD, FRAUD_BLACK and FRAUD_TRUSTED entries, while checked links is
     * the size of the whole list; both are shown with the range dates in the format chosen by
     * lang.
     */
    private void refreshViews(Calendar startDate, Calendar endDate){
        int transactionsCount = 0;
        for (AntiPhishingTransactionEntity entity :
                transactionEntities) {
            if ( entity.getTransactionType().equals(AntiPhishingTransactionType.FRAUD) ||
                    entity.getTransactionType().equals(AntiPhishingTransactionType.FRAUD_BLACK)||
                    entity.getTransactionType().equals(AntiPhishingTransactionType.FRAUD_TRUSTED))
                transactionsCount++;
        }
        String sD = startDate.getTime().toString(), eD = endDate.getTime().toString();
        SimpleDateFormat month_date = new SimpleDateFormat("dd MMMM yyyy",  Locale.forLanguageTag(lang));
        // For Persian, dates come from PersianCalendar as day and month name only, without a year,
        // and all numbers pass through CleanUtil.ConvertNumberEngToPer.
        if (lang.equals("fa")){

            String startDateStr = "", endDateReportStr = "";
            // These locals shadow the fields of the same name and only feed the two
            // PersianCalendar instances.
            long timestampStartDate = startDate.getTimeInMillis(), timestampEndDate = endDate.getTimeInMillis();
            PersianCalendar persianCalendarStart = new PersianCalendar();
            PersianCalendar persianCalendarEnd = new PersianCalendar();
            persianCalendarStart.setTimeInMillis(timestampStartDate);
            persianCalendarEnd.setTimeInMillis(timestampEndDate);

            startDateStr = String.format(Locale.getDefault(), "%d %s",
                    persianCalendarStart.getPersianDay(), persianCalendarStart.getPersianMonthName());
            endDateReportStr = String.format(Locale.getDefault(), "%d %s",
                    persianCalendarEnd.getPersianDay(), persianCalendarEnd.getPersianMonthName());
            tvStartDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(startDateStr));
            tvEndDateReportValue.setText(CleanUtil.ConvertNumberEngToPer(endDateReportStr));
            tvCheckedLinks.setText(String.format(Locale.getDefault(), "%s",
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(transactionEntities.size()))));
            tvBlockedLinks.setText(String.format(Locale.getDefault(), "%s",
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(transactionsCount))));

        }else {
            // Other languages use the pattern day, full month name, four-digit year, with month
            // names localized through Locale.forLanguageTag(lang).
            String startDataStr = month_date.format(startDate.getTime());
            String endDateStr = month_date.format(endDate.getTime());
            tvStartDateReportValue.setText(startDataStr);
            tvEndDateReportValue.setText(endDateStr);
            tvCheckedLinks.setText(String.format(Locale.getDefault(), "%s", transactionEntities.size()));
            tvBlockedLinks.setText(String.format(Locale.getDefault(), "%s", transactionsCount));
        }
    }

    // region initialize recyclerview and listeners
    public void initializeRecyclerView(Date fromDate, Date toDate){
        List<AntiPhishingTransactionEntity> transactions = transactionsViewModel.getAllLiveTransactions(fromDate, toDate).getValue();
        if (transactions == null)
            return;

        transactionEntities.addAll(transactions);
        transactionsListAdapter.notifyDataSetChanged();
    }

    // endregion initialize recyclerview and listeners


    @Override
    public void onClick(View view) {
        // All six date-header views, both icons, titles and values, open the same range calendar;
        // clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.iv_start_date_in_antiphishing_transactions:
            case R.id.iv_end_date_in_antiphishing_transactions:
            case R.id.tv_start_date_title_in_antiphishing_transactions:
            case R.id.tv_end_date_title_in_antiphishing_transactions:
            case R.id.tv_start_date_report_value_in_layout_apactivityantiphishingtransactions:
            case R.id.tv_end_date_report_value_in_layout_apactivityantiphishingtransactions:
                // opens the calendar for choosing the date range
                Intent intent = new Intent(this, APActivityCalendar.class);

                launcherAntiphishingTransactionSelectedRangeDateCalendar.launch(intent);
                break;
        }
    }

}
