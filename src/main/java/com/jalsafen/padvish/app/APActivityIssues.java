/*
 * Shows the list of current security issues, with danger and risk counts in a header, and handles
 * each row's resolve and ignore buttons. The rows come from an APIssuesManager2. Its change
 * listener replaces mEventData with getEvents() and passes the list to APAdapterIssuesList, and
 * onResume asks the manager to refresh all issues and then redraws. A resolve tap opens a
 * follow-up screen through an activity-result launcher, and the launcher's callback calls
 * reviewEvent for the affected event types. An ignore tap stores a hide-until time in encrypted
 * preferences and removes the row locally.
 */
package com.jalsafen.padvish.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.adapter.APAdapterIssuesList;
import com.jalsafen.padvish.app.dialogs.APActivityServerInaccessible;
import com.jalsafen.padvish.app.scanner.mainscan.APActivityScan;
import com.jalsafen.padvish.app.update.applicationupdate.APActivityUpdateNotAvailable;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateChecker;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateCheckerImpl;
import com.jalsafen.padvish.app.update.bundleupdate.APActivityUpdateBundle;
import com.jalsafen.padvish.modules.APIssuesManager;
import com.jalsafen.padvish.modules.APIssuesManager2;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.EventData;
import com.jalsafen.padvish.utilities.enums.BackgroundBrushStyle;
import com.jalsafen.padvish.utilities.enums.EventStatus;
import com.jalsafen.padvish.utilities.enums.EventType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.jalsafen.padvish.utilities.enums.ScanType;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedList;

public class APActivityIssues extends AppCompatActivity {
    /**
     * Each launcher below is registered in onCreate, because AndroidX only accepts
     * registerForActivityResult before the activity is started.
     */
    private ActivityResultLauncher<Intent> scanLauncher;
    private ActivityResultLauncher<Intent> updateBundleLauncher;
    private ActivityResultLauncher<Intent> malwareListLauncher;
    private ActivityResultLauncher<Intent> requestCodeForApActivityRegister;
    private ActivityResultLauncher<Intent> updateAvailableLauncher;
    private APIssuesManager2 issuesManager;
    private TextView tvDangerNum;
    private TextView tvRiskNum;
    private TextView tvSuggestionNum;
    private APAdapterIssuesList issuesAdapter;
    private View ivBackgroundForCrvl;
    private String lang;
    /**
     * Starts as an empty list handed to the adapter in onCreate, and is replaced wholesale
     * whenever the issues manager reports a change.
     */
    private LinkedList<EventData> mEventData = new LinkedList<>();
    /**
     * These are public statics, so they keep the counts from the last refreshViews across
     * instances until refreshViews recounts them or onDestroy sets them to zero.
     */
    public static int dangerNumber = 0;
    public static int riskNumber = 0;

    @Override
    public void onBackPressed() {
        // finish is called explicitly after the default back handling, so the activity ends even
        // when super does not finish it.
        super.onBackPressed();
        finish();
    }

    /**
     * showToastOnNoResult decides whether a failed check or a "no update" answer opens a screen
     * for the user. When it is false, those outcomes are dropped silently.
     */
    private void checkAppUpdate(boolean showToastOnNoResult) {
        AppUpdateCheckerImpl appUpdateChecker = new AppUpdateCheckerImpl();
        appUpdateChecker.checkAppUpdate(this, value -> {
            // The callback receives exactly one of three result types. Only UpdateAvailable goes
            // on to start the update, and a value of any other type falls through with no effect.
            if (value instanceof AppUpdateChecker.UpdateError) {
                if (showToastOnNoResult) {
                    Intent serverInacessibleIntent = new Intent(this, APActivityServerInaccessible.class);
                    startActivity(serverInacessibleIntent);
                }
            } else if (value instanceof AppUpdateChecker.UpdateNotAvailable) {
                if (showToastOnNoResult) {
                    Intent intent = new Intent(this, APActivityUpdateNotAvailable.class);
                    startActivity(intent);
                }
            } else if (value instanceof AppUpdateChecker.UpdateAvailable) {
                AppUpdateChecker.UpdateAvailable appUpdates = (AppUpdateChecker.UpdateAvailable) value;
                // Issues are refreshed before initiateUpdate, so the list reflects the manager's
                // state at the moment the update flow begins.
                issuesManager.refreshAllIssues();
                appUpdateChecker.initiateUpdate(this, appUpdates);
            }
            // The callback must return a value, and null is all it returns here.
            return null;
        });
    }

    private void onIssueActionClick(View view, int position) {
        // The bounds check guards against taps on a row index that no longer exists after the list
        // shrank. The view id tells the resolve button apart from the ignore button within the
        // same row.
        if (position < mEventData.size() && view.getId() == R.id.tv_action_resolve) {
            EventData event = mEventData.get(position);
            if (event.getEventType() == EventType.MALWARE) {
                Intent apActivityScan = new Intent(APActivityIssues.this, APActivityMalwaresList.class);
                // The from_screen extra carries a fixed integer for each target screen: 22 here,
                // 20 for scan and 21 for bundle update.
                apActivityScan.putExtra(getResources().getString(R.string.from_screen), 22);
                // When the malware list returns, the launcher callback calls reviewEvent(MALWARE)
                // whatever the result code is.
                malwareListLauncher.launch(apActivityScan);
            } else if (event.getEventType() == EventType.ROOT || event.getEventType() == EventType.REGISTER) {
                // No resolve action for these issue types
            } else if (event.getEventType() == EventType.SCAN_FULL || event.getEventType() == EventType.SCAN_CUSTOM) {
                Intent scanIntent = new Intent(APActivityIssues.this, APActivityScan.class);
                scanIntent.putExtra(getResources().getString(R.string.from_screen), 20);
                // A full-scan issue adds ScanType.FULL under the scan type key. A custom-scan
                // issue opens the same screen with no scan type extra.
                if (event.getEventType() == EventType.SCAN_FULL)
                    scanIntent.putExtra("scan_type_intent_extra_key", ScanType.FULL);

                // When this launcher returns, it reviews SCAN_FULL, SCAN_CUSTOM and UPDATE, so all
                // three rows are re-evaluated after any scan.
                scanLauncher.launch(scanIntent);
            } else if (event.getEventType() == EventType.UPDATE) {
                Intent updateIntent = new Intent(APActivityIssues.this, APActivityUpdateBundle.class);
                updateIntent.putExtra(getResources().getString(R.string.from_screen), 21);
                updateBundleLauncher.launch(updateIntent);
            } else if (event.getEventType() == EventType.UPGRADE) {
                // Connectivity is checked first so that, when offline, the disconnect dialog is
                // shown instead of an update check. Passing true makes checkAppUpdate show the
                // error or not-available screen when no update comes back.
                if (NetworkUtilities.isInternetConnected(this))
                    checkAppUpdate(true);
                else {
                    Intent internetDisconnectIntent = new Intent(this, APActivityDialogInternetDisconnect.class);
                    startActivity(internetDisconnectIntent);
                }
            }

        } else if (position < mEventData.size() && view.getId() == R.id.tv_action_ignore) {
            // Each handled type writes its own preference key with the current time plus one day.
            // For example, at currentTimeMillis 1,000,000 the stored value is 87,400,000. Types
            // with no branch here, such as SCAN_CUSTOM, store nothing but are still removed from
            // the list below.
            EventData event = mEventData.get(position);
            // Ignored issues are hidden for one day (86400000 ms)
            if (event.getEventType() == EventType.MALWARE) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            } else if (event.getEventType() == EventType.ROOT) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_root),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            } else if (event.getEventType() == EventType.REGISTER) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_register),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            } else if (event.getEventType() == EventType.SCAN_FULL) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_scan_full),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            } else if (event.getEventType() == EventType.UPDATE) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_update_bundle),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            }else if (event.getEventType() == EventType.UPGRADE) {
                Utilities.getEncryptedSharedPreferences(APActivityIssues.this).edit().
                        putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_upgrade),
                                (System.currentTimeMillis() + 86400000L))
                        .apply();
            }

            // The row is removed from the list before the adapter is notified, so the adapter
            // already sees the new size. Rows from position onward are rebound because their
            // positions shift; removing index 1 of 4 leaves size 3 and rebinds range (1, 2).
            mEventData.remove(position);
            issuesAdapter.notifyItemRemoved(position);
            issuesAdapter.notifyItemRangeChanged(position, mEventData.size() - position);
            // Recounts the header totals, because the removed row may have been counted as a
            // danger or a warning.
            refreshViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view reference below must be looked up before refreshViews can run, since that
        // method writes to these text views.
        setContentView(R.layout.layout_app_bar_issues_list);
        RecyclerView rvIssuesList = (RecyclerView) findViewById(R.id.rv_issues_list);
        ivBackgroundForCrvl = findViewById(R.id.iv_background_for_crvl_header_apactivityissues);
        tvDangerNum = (TextView) findViewById(R.id.tv_danger_issue_value_in_apactivityissues);
        tvRiskNum = (TextView) findViewById(R.id.tv_risk_issue_value_in_apactivityissues);
        tvSuggestionNum = (TextView) findViewById(R.id.tv_suggestion_issue_value_in_apactivityissues);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tb_main_toolbar_issue_list);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The is_right_to_left resource picks the mirrored back icon for right-to-left layouts.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored language defaults to "en". It is read here, before any path into
        // refreshViews, which compares it with "fa" to decide whether digits are converted.
        lang = Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        // These lambdas use issuesManager, which is only assigned further down. That works because
        // the callbacks run after an activity returns, long after onCreate has finished.
        malwareListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> issuesManager.reviewEvent(EventType.MALWARE));
        requestCodeForApActivityRegister =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
                        issuesManager.reviewEvent(EventType.REGISTER));
        scanLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            issuesManager.reviewEvent(EventType.SCAN_FULL);
                            issuesManager.reviewEvent(EventType.SCAN_CUSTOM);
                            issuesManager.reviewEvent(EventType.UPDATE);
                        });

        updateBundleLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            // Only UPDATE is reviewed after the bundle update screen, unlike the
                            // scan launcher, which also reviews both scan types.
                            issuesManager.reviewEvent(EventType.UPDATE);
                        });


        updateAvailableLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            issuesManager.reviewEvent(EventType.UPGRADE);
                        });


        // The manager is created after the launchers and before the adapter listener. Taps and
        // callbacks both depend on it being non-null.
        issuesManager = new APIssuesManager2(this);
        issuesAdapter = new APAdapterIssuesList(this, mEventData);
        rvIssuesList.setAdapter(issuesAdapter);
        rvIssuesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Button taps are forwarded with the adapter position. onIssueActionClick checks that
        // position against mEventData before using it.
        issuesAdapter.setOnItemClickListener((view, position) -> onIssueActionClick(view, position));
        issuesManager.setOnItemChangeListener(new APIssuesManager.OnItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                // Every listener callback reloads the whole list from the manager rather than
                // applying the single change at position. The counts are then recomputed, and the
                // new list reference is handed to the adapter.
                mEventData = issuesManager.getEvents();
                refreshViews();
                issuesAdapter.setData(mEventData);
            }

            @Override
            public void onItemDelete(int position) {
                mEventData = issuesManager.getEvents();
                refreshViews();
                issuesAdapter.setData(mEventData);
            }

            @Override
            public void onItemInsert(int position) {
                mEventData = issuesManager.getEvents();
                refreshViews();
                issuesAdapter.setData(mEventData);
            }
        });
    }

    private void refreshViews() {
        // The counts are reset on every call, so repeated refreshes do not add up. Only DANGER and
        // WARNING statuses are counted. For example, the statuses DANGER, WARNING, DANGER and one
        // other give dangerNumber 2 and riskNumber 1.
        dangerNumber = 0;
        riskNumber = 0;
        for (EventData eventData : mEventData) {
            if (eventData.getEventStatus().equals(EventStatus.DANGER))
                dangerNumber++;
            else if (eventData.getEventStatus().equals(EventStatus.WARNING))
                riskNumber++;

        }

        // With "fa", each count is converted to Persian digits with
        // CleanUtil.ConvertNumberEngToPer before it is formatted. The suggestion count is always
        // shown as 0 in both branches.
        if (lang.equals("fa")) {
            tvDangerNum.setText(String.format(getResources().getString(R.string.txt_danger_issue), CleanUtil.ConvertNumberEngToPer(String.valueOf(dangerNumber))));
            tvRiskNum.setText(String.format(getResources().getString(R.string.txt_risk_issue), CleanUtil.ConvertNumberEngToPer(String.valueOf(riskNumber))));
            tvSuggestionNum.setText(String.format(getResources().getString(R.string.txt_suggestion_issue), CleanUtil.ConvertNumberEngToPer("0")));
        } else {
            tvDangerNum.setText(String.format(getResources().getString(R.string.txt_danger_issue), String.valueOf(dangerNumber)));
            tvRiskNum.setText(String.format(getResources().getString(R.string.txt_risk_issue), String.valueOf(riskNumber)));
            tvSuggestionNum.setText(String.format(getResources().getString(R.string.txt_suggestion_issue), "0"));
        }

        // The application status is read on each refresh, and a null status skips the switch.
        PadvishStatus padvishStatus = Utilities.getApplicationStatus(getApplicationContext());

        if (padvishStatus != null) {
            switch (padvishStatus) {

                case NOT_SCANNED:

                    break;
                case SAFE:

                    break;
                case DANGER:

                    break;
            }
        }
        // The gradient theme is reapplied to the header background view on every refresh.
        Utilities.setTheme(APActivityIssues.this, ivBackgroundForCrvl, BackgroundBrushStyle.GRADIENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is refreshed first, then the adapter is told its data changed, and then the
        // header counts are recomputed from mEventData.
        issuesManager.refreshAllIssues();
        issuesAdapter.notifyDataSetChanged();
        refreshViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared static counts are cleared when this activity is destroyed, so they do not
        // keep its last totals.
        dangerNumber = 0;
        riskNumber = 0;
    }
}
