/*
 * Shows the device's per-app firewall rules, lets the user block Wi-Fi or mobile data for each app
 * or for all apps at once, and turns the ServiceSinkhole firewall service on or off through a
 * two-position segmented control where 0 means on and 1 means off. The stored activation status in
 * encrypted preferences drives the control and the service at startup, and each change writes it
 * back. Rules are loaded on an RxJava computation thread and applied on the main thread; the
 * refreshing flag lets only one load run at a time, and the running flag keeps late results off a
 * destroyed screen. Turning the firewall on runs a chain of prompts: an explanatory dialog, the
 * system VPN consent, then battery optimization and data saving dialogs. The public static methods
 * at the end forward to private instance methods and are the targets of the lambdas and method
 * references wired in onCreate.
 */
package com.jalsafen.padvish.app.firewall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.app.firewall.adapter.APAdapterFirewall;
import com.jalsafen.padvish.app.services.ServiceSinkhole;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class APActivityFirewallMain extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ConstraintLayout constraintLayoutFirewallEnable;
    /**
     * Overlay over the rule list while the firewall is off (segment 1). updateUI shows it and
     * makes it consume touches, so the list beneath cannot be edited; at segment 0 it is hidden
     * and lets touches through.
     */
    private ConstraintLayout constraintLayoutMainFirewall;
    /**
     * Master toggles for the whole list. A click copies their state onto every rule, and after
     * each load or row edit they are rechecked only when every rule in the list is blocked for
     * that network.
     */
    private CheckBox checkBoxWifi;
    private CheckBox checkBoxData;
    private FloatingActionButton actionButtonRefresh;
    private SwipeRefreshLayout srlRefresh;
    private TextView tvAppCount;
    private Spinner spinner;
    /**
     * Hides the last string of the sort array. sortList selects that hidden index so the spinner
     * starts with no sort choice applied.
     */
    private SpinnerCustomAdapter spinnerArrayAdapter;
    private TextView tvWiFiCount;
    private TextView tvDataCount;
    private RecyclerView recyclerView;
    /**
     * Language code read in onCreate with "en" as the default. It must be set before initViews
     * runs, because every count label calls lang.equals, and "fa" switches the digits to Persian
     * through CleanUtil.
     */
    private String lang;
    private SegmentedButtonGroup segmentedButtonGroup;
    /**
     * Result of VpnService.prepare: null when consent already exists, otherwise the system consent
     * intent. It is kept so handleVpnRequestResult can launch it after the explanatory dialog
     * closes.
     */
    private Intent prepareVPNIntent = null;
    /**
     * Set by a click on the segmented control and cleared in restoreSegment; FIREWALL_TURN_ON and
     * FIREWALL_TURN_OFF activity logs are written only while it is true.
     */
    private boolean writeLog = false;
    /**
     * True from onCreate until onDestroy. applyRulesList and handleVpnRequestResult check it so
     * that a result arriving after destruction does not touch views or launch activities.
     */
    private boolean running = false;
    private SharedPreferences.Editor editor;
    private APAdapterFirewall mAdapter;
    /**
     * Set when a rule load starts and cleared by applyRulesList or handleRulesLoadFailure. While
     * it is set, updateApplicationList drops new requests instead of queueing them.
     */
    private boolean refreshing = false;
    private ArrayList<Rule> allRules = new ArrayList<>();
    /**
     * Five result launchers, all registered in onCreate: the explanatory VPN dialog, the system
     * VPN consent, the logcat file picker, and the data saving and battery optimization dialogs.
     */
    private ActivityResultLauncher<Intent> launcherVpnCasualty;
    private ActivityResultLauncher<Intent> launcherRequestVpn;
    private ActivityResultLauncher<Intent> launcherRequestLogcat;
    private ActivityResultLauncher<Intent> launcherDataSavingCasualty;
    private ActivityResultLauncher<Intent> launcherDozeCasualty;
    /**
     * Handles the rules-changed local broadcast. When it carries both Connected and Metered, only
     * the adapter's network indicator changes (metered means mobile, otherwise Wi-Fi, and not
     * connected means disconnected); with either extra absent, the whole list is reloaded. Once
     * onDestroy has cleared mAdapter, it does nothing.
     */
    private BroadcastReceiver onRulesChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                if (intent.hasExtra("Connected") && intent.hasExtra("Metered")) {
                    if (intent.getBooleanExtra("Connected", false)) {
                        if (intent.getBooleanExtra("Metered", false))
                            mAdapter.setMobileActive();
                        else
                            mAdapter.setWifiActive();
                    } else
                        mAdapter.setDisconnected();
                } else
                    updateApplicationList(null);
            }
        }
    };
    private BroadcastReceiver onQueueChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("Size", -1);
        }
    };
    /**
     * Registered for package added and removed broadcasts, so installing or removing an app
     * reloads the rule list.
     */
    private BroadcastReceiver packageChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateApplicationList(null);
        }
    };

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Posts the pull refresh to the swipe layout's queue instead of running it inside the click.
     * It reaches refreshFromPull, which clears the rule cache, reloads the service and then
     * reloads the list.
     */
    private void startRefresh(View view) {
        srlRefresh.post(() -> pullToRefresh(APActivityFirewallMain.this));
    }

    /**
     * Returning true consumes the event; used on the overlay so touches never reach the disabled
     * list beneath it.
     */
    private static boolean consumeTouchEvent(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Returning false leaves the event unhandled, so touches pass to the views beneath the hidden
     * overlay.
     */
    private static boolean passThroughTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    private int calculateWiFiAppsBlockedNumber(List<Rule> rules) {
        int blockedNumber = 0;
        for (Rule rule : rules) {
            if (rule.wifi_blocked)
                blockedNumber++;
        }
        return blockedNumber;
    }

    /**
     * other_blocked is the mobile data flag, matching what applyMobileDataToAllRules and
     * handleRuleClick write into it.
     */
    private int calculateMobileDataAppsBlockedNumber(List<Rule> rules) {
        int blockedNumber = 0;
        for (Rule rule : rules) {
            if (rule.other_blocked)
                blockedNumber++;
        }
        return blockedNumber;
    }

    /**
     * Counts rules blocked on both networks at once. For rules A (Wi-Fi and data blocked), B
     * (Wi-Fi only) and C (neither), the Wi-Fi count is 2, the data count is 1 and this total is 1.
     */
    private int calculateTotalAppsBlockedNumber(List<Rule> rules) {
        int blockedNumber = 0;
        for (Rule rule : rules) {
            if (rule.wifi_blocked && rule.other_blocked)
                blockedNumber++;
        }
        return blockedNumber;
    }

    /**
     * Copies the master Wi-Fi checkbox onto every rule in the adapter's list and saves them
     * through updateRule. Afterwards the Wi-Fi count is either the list size or 0, while the data
     * and total counts are recomputed from the unchanged data flags.
     */
    private void applyWifiToAllRules(View view) {
        List<Rule> rules = mAdapter.getRulesList();
        for (Rule rule : rules) {
            rule.wifi_blocked = checkBoxWifi.isChecked();
        }
        mAdapter.updateRule(APActivityFirewallMain.this, rules);
        // Each label fills the issues_count format with the count as a string; for "fa" the digits
        // are converted to Persian first, so the format receives a string in both branches.
        if (lang.equals("fa")) {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateWiFiAppsBlockedNumber(rules)))));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateMobileDataAppsBlockedNumber(rules)))));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateTotalAppsBlockedNumber(rules)))));
        } else {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateWiFiAppsBlockedNumber(rules))));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateMobileDataAppsBlockedNumber(rules))));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateTotalAppsBlockedNumber(rules))));
        }
    }

    /**
     * Mirror of applyWifiToAllRules for the mobile data flag, driven by the data master checkbox.
     */
    private void applyMobileDataToAllRules(View view) {
        List<Rule> rules = mAdapter.getRulesList();
        for (Rule rule : rules) {
            rule.other_blocked = checkBoxData.isChecked();
        }
        mAdapter.updateRule(APActivityFirewallMain.this, rules);
        if (lang.equals("fa")) {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateWiFiAppsBlockedNumber(rules)))));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateMobileDataAppsBlockedNumber(rules)))));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateTotalAppsBlockedNumber(rules)))));
        } else {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateWiFiAppsBlockedNumber(rules))));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateMobileDataAppsBlockedNumber(rules))));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateTotalAppsBlockedNumber(rules))));
        }
    }

    private void initViews() {
        if (lang.equals("fa")) {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer("0")));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer("0")));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer("0")));
        } else {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), "0"));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), "0"));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), "0"));
        }

        recyclerView.setHasFixedSize(false);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new APAdapterFirewall(getApplicationContext());
        recyclerView.setAdapter(mAdapter);

        TypedValue tv = new TypedValue();
        // With resolveRefs set to true, a colorPrimary that points to a color resource is followed
        // to its value, so tv.data holds a color int for the refresh circle's background.
        getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        srlRefresh.setColorSchemeColors(Color.WHITE, Color.WHITE, Color.WHITE);
        srlRefresh.setProgressBackgroundColorSchemeColor(tv.data);
        updateApplicationList(getIntent().getStringExtra("Search"));
    }

    @SuppressLint("CheckResult")
    private void updateApplicationList(String search) {
        // A second call while a load is still running returns at once, so callers such as the
        // broadcast receivers cannot start overlapping loads; the flag is cleared only in the
        // success or failure path.
        if (refreshing)
            return;
        else
            refreshing = true;
        // Spins the floating refresh button one full turn as a busy cue next to the swipe layout's
        // indicator.
        actionButtonRefresh.animate()
                .rotationBy(360.0f);
        srlRefresh.setRefreshing(true);
        // Load the rules in the background and deliver them on the main thread
        Observable rulesSource = Observable.fromCallable(() -> loadRules(APActivityFirewallMain.this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        // Success goes to onRulesLoaded, then applyRulesList; an error goes to onRulesLoadFailed,
        // then handleRulesLoadFailure. The returned Disposable is not stored, so a load keeps
        // running after the screen closes, and the running flag is what keeps its result off
        // destroyed views.
        rulesSource.subscribe(rules -> onRulesLoaded(APActivityFirewallMain.this, (List) rules), throwable -> onRulesLoadFailed(APActivityFirewallMain.this, (Throwable) throwable));
    }

    private static void handleLogcatFileChosen(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
        }
    }

    /**
     * Called when the explanatory one-button dialog closes, whatever its result code. If the
     * activity is still alive, it launches the system VPN consent kept in prepareVPNIntent. If
     * that launch throws, the firewall is reverted to off both in the control and in the stored
     * status.
     */
    private void handleVpnRequestResult(ActivityResult result) {
        if (running) {
            try {
                launcherRequestVpn.launch(prepareVPNIntent);
            } catch (Throwable ignored) {
                Toast.makeText(APActivityFirewallMain.this, R.string.txt_content_toast_for_vpn_cancelled_in_firewall, Toast.LENGTH_LONG).show();
                segmentedButtonGroup.setPosition(1, false);
                Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).edit().putInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1).apply();
            }
        }
    }

    /**
     * Stores 0 for RESULT_OK and 1 for any other code. Only on OK does it start the service and go
     * on to the battery optimization and data saving prompts through checkDoze. On RESULT_CANCELED
     * it also moves the control back to off; any other code stores 1 without moving the control.
     */
    private void handleVpnPermissionResult(ActivityResult result) {
        Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).edit().putInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), result.getResultCode() == RESULT_OK ? 0 : 1).apply();
        if (result.getResultCode() == RESULT_OK) {
            updateUI();
            ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_prepared_in_firewall), APActivityFirewallMain.this);
            checkDoze();
            if (writeLog)
                Utilities.writeActivityLog(ActivityLogDetailsType.FIREWALL_TURN_ON, APActivityFirewallMain.this.getApplication());
        } else if (result.getResultCode() == RESULT_CANCELED) {
            Toast.makeText(APActivityFirewallMain.this, R.string.txt_content_toast_for_vpn_cancelled_in_firewall, Toast.LENGTH_LONG).show();
            segmentedButtonGroup.setPosition(1, false);
        }
    }

    /**
     * When the dialog returns RESULT_CANCELED, it opens the system screen for this package's
     * background data restrictions. Either way checkDataSaving runs again, and that shows the
     * dialog again only while data saving is still on and the stored data saving flag is false.
     */
    private void handleDataSavingResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_CANCELED)
            startActivity(new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:" + getPackageName())));
        checkDataSaving();
    }

    /**
     * Battery optimization comes first in the chain and data saving second, so whatever the doze
     * dialog returns, the flow goes on to checkDataSaving.
     */
    private void handleDozeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_CANCELED)
            startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        checkDataSaving();
    }

    /**
     * An Approve extra flips the control between 0 and 1. This runs after the position listener is
     * attached, so the flip goes through handleSegmentChange. A Logcat extra opens the document
     * picker only if some app can handle it.
     */
    private void checkExtras(Intent intent) {
        if (intent.hasExtra("Approve")) {
            segmentedButtonGroup.setPosition(1 - segmentedButtonGroup.getPosition(), false);
        }
        if (intent.hasExtra("Logcat")) {
            Intent intentLogcat = getIntentLogcat();
            if (intentLogcat.resolveActivity(APActivityFirewallMain.this.getPackageManager()) != null) {
                launcherRequestLogcat.launch(intentLogcat);
            }
        }
    }

    /**
     * Asks the system picker to create a plain text document with a suggested file name; the
     * chosen location comes back through launcherRequestLogcat.
     */
    private Intent getIntentLogcat() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "padvish_logcat.txt");
        return intent;
    }

    /**
     * The initial selection is getCount(), the index of the last array entry, which the adapter
     * hides. For example, three entries give a count of 2 and select index 2. That index falls to
     * the default branch, so no sort key is written and no refresh runs (initViews already loads
     * the list; a second load landing after a tap would show the old rules). Choosing 0 or 1
     * stores name ascending or descending and refreshes through the floating button.
     */
    private void sortList() {
        // Copies the array into an ArrayList, because Arrays.asList returns a fixed-size list and
        // the adapter is built on this list.
        List<String> value = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sort_arrays_firewall)));
        spinnerArrayAdapter = new SpinnerCustomAdapter(APActivityFirewallMain.this, value, R.layout.layout_item_in_sppiner_apactivityappprotection);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_item_in_sppiner_dropdown_apactivityappprotection);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(spinnerArrayAdapter.getCount());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 stores NAME_ASC and index 1 stores NAME_DESC under the same sort key, as
                // the enum's int values.
                SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this);
                switch (i) {
                    case 0:
                        sharedPreferences.edit().putInt(APActivityFirewallMain.this.getString(R.string.sharedpreference_key_for_firewall_sort_type_in_rule), Rule.FirewallRuleSortType.NAME_ASC.getValue()).apply();
                        break;
                    case 1:
                        sharedPreferences.edit().putInt(APActivityFirewallMain.this.getString(R.string.sharedpreference_key_for_firewall_sort_type_in_rule), Rule.FirewallRuleSortType.NAME_DESC.getValue()).apply();
                        break;
                    default:
                        return;
                }
                // Clicking the floating button runs startRefresh, which clears the rule cache and
                // reloads both the service and the list after the new sort key has been stored.
                actionButtonRefresh.performClick();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public class SpinnerCustomAdapter extends ArrayAdapter<String> {
        public SpinnerCustomAdapter(Context context, List<String> list, int view) {
            super(context, view, list);
        }

        // The last array entry is hidden from the list
        @Override
        public int getCount() {
            int count = super.getCount();
            // Guards the empty case: an array with no entries keeps a count of 0 instead of -1,
            // while two entries give 1, so only the first is listed.
            return count > 0 ? count - 1 : count;
        }
    }

    /**
     * Only a real click on the segmented control enables logging, so the restore done by
     * setPosition in onCreate writes no activity log.
     */
    private void enableWriteLog(View view) {
        writeLog = true;
    }

    /**
     * Position 0 turns the firewall on and 1 turns it off. The chosen position is stored before
     * any check runs; the refusal paths below move the control back to 1 without writing 1 here.
     */
    private void handleSegmentChange(int position) {
        editor = Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).edit();
        editor.putInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), position);
        editor.apply();
        if (position == 0) {
            try {
                // The secure setting holds the package of the always-on VPN. If it names another
                // app, this app cannot take over the VPN, so the switch is refused with a toast.
                String alwaysOnApp = Settings.Secure.getString(getContentResolver(), "always_on_vpn_app");
                if (!TextUtils.isEmpty(alwaysOnApp)) {
                    if (!getPackageName().equals(alwaysOnApp)) {
                        segmentedButtonGroup.setPosition(1, false);
                        Toast.makeText(APActivityFirewallMain.this, R.string.txt_content_toast_for_always_on_in_firewall, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Before Android Q, while the "filter" preference is on and always-on lockdown
                    // is enabled, the switch is also refused.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                            Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getBoolean("filter", false) &&
                            Settings.Secure.getInt(getContentResolver(), "always_on_vpn_lockdown", 0) != 0) {
                        segmentedButtonGroup.setPosition(1, false);
                        Toast.makeText(APActivityFirewallMain.this, R.string.txt_content_toast_for_always_on_lockdown_in_firewall, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                APLogger.exception("APActivityFirewallMain : onCreate : change segmented button group", ex);
            }
            // Private DNS only produces a warning here; the firewall is still enabled below.
            if (Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getBoolean("filter", false) && FirewallUtilities.isPrivateDns(APActivityFirewallMain.this)) {
                Toast.makeText(APActivityFirewallMain.this, R.string.txt_content_toast_for_private_dns_in_firewall, Toast.LENGTH_LONG).show();
            }
            try {
                // A null result means VPN consent was already given, so the service starts at
                // once. Otherwise the explanatory dialog is shown first, and its result leads to
                // the system consent in handleVpnRequestResult.
                prepareVPNIntent = VpnService.prepare(APActivityFirewallMain.this);
                if (prepareVPNIntent == null) {
                    updateUI();
                    ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APActivityFirewallMain.this);
                    if (writeLog)
                        Utilities.writeActivityLog(ActivityLogDetailsType.FIREWALL_TURN_ON, APActivityFirewallMain.this.getApplication());
                } else {
                    Intent intent = new Intent(APActivityFirewallMain.this, APActivityWarningOneButtonFirstType.class);
                    intent.putExtra("content_value", getString(R.string.txt_dialog_content_for_getting_vpn_permision_in_firewall) + "\n" + getString(R.string.txt_dialog_content_for_warning_inactive_firewall_in_firewall));
                    intent.putExtra("title_value", getString(R.string.txt_dialog_title_for_getting_vpn_permision_in_firewall));
                    intent.putExtra("cancelable_value", false);
                    intent.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
                    intent.putExtra("header_height_value", 0.2f);
                    launcherVpnCasualty.launch(intent);
                }
            } catch (Exception e) {
                // If prepare throws, the stored status is set back to 1 (off) while the control
                // stays where the user put it.
                Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).edit().putInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1).apply();
            }
        } else if (position == 1) {
            // Turning off needs no permission: the overlay comes back and the service stops
            // straight away.
            updateUI();
            ServiceSinkhole.stop(getString(R.string.txt_firewall_service_call_reason_switch_off_in_firewall), APActivityFirewallMain.this, false);
            if (writeLog)
                Utilities.writeActivityLog(ActivityLogDetailsType.FIREWALL_TURN_OFF, APActivityFirewallMain.this.getApplication());
        }
    }

    /**
     * The bounds check guards against a position that is stale after the list was replaced; when
     * it fails, no rule is changed but the counts and master checkboxes are still refreshed from
     * the current list.
     */
    private void handleRuleClick(View anchor, int position, APAdapterFirewall.OnClickStrategy strategy) {
        List<Rule> list = mAdapter.getRulesList();
        Rule rule = position >= 0 && position < list.size() ? list.get(position) : null;
        if (rule != null) {
            // The anchor is the row's checkbox for the Wi-Fi and mobile data strategies, so it is
            // cast to read the new state. For any other strategy the rule is saved through
            // updateRule unchanged.
            if (APAdapterFirewall.OnClickStrategy.WIFI_CHANGE == strategy) {
                CheckBox cbWifi = (CheckBox) anchor;
                rule.wifi_blocked = cbWifi.isChecked();
            } else if (APAdapterFirewall.OnClickStrategy.MOBILE_DATA_CHANGE == strategy) {
                CheckBox cbMobileData = (CheckBox) anchor;
                rule.other_blocked = cbMobileData.isChecked();
            }
            mAdapter.updateRule(APActivityFirewallMain.this, rule, position, true, list);
        }
        int wifiPermissionBlockedAppsCount = calculateWiFiAppsBlockedNumber(list);
        int mobileDataPermissionBlockedAppsCount = calculateMobileDataAppsBlockedNumber(list);
        if (lang.equals("fa")) {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(wifiPermissionBlockedAppsCount))));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(mobileDataPermissionBlockedAppsCount))));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateTotalAppsBlockedNumber(list)))));
        } else {
            tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(wifiPermissionBlockedAppsCount)));
            tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(mobileDataPermissionBlockedAppsCount)));
            tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateTotalAppsBlockedNumber(list))));
        }
        // A master checkbox is checked only when every rule is blocked for that network. For
        // example, with 5 rules and 5 Wi-Fi blocks it is checked, and unblocking one gives 4
        // against 5 and unchecks it. An empty list gives 0 equal to 0 and checks both boxes.
        if (list.size() == wifiPermissionBlockedAppsCount)
            checkBoxWifi.setChecked(true);
        else
            checkBoxWifi.setChecked(false);
        if (list.size() == mobileDataPermissionBlockedAppsCount)
            checkBoxData.setChecked(true);
        else
            checkBoxData.setChecked(false);
    }

    /**
     * Shows the two-button data saving dialog only when data saving is active, the per-package
     * background data settings screen exists, and the stored data saving flag is false. Any
     * Throwable raised while building or launching the dialog is swallowed.
     */
    private void checkDataSaving() {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:" + getPackageName()));
        if (FirewallUtilities.dataSaving(APActivityFirewallMain.this) && getPackageManager().resolveActivity(intent, 0) != null) {
            try {
                if (!Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getBoolean(getString(R.string.sharedpreferences_for_data_saving_status), false)) {
                    Intent intent1 = new Intent(APActivityFirewallMain.this, APActivityWarningTwoButtonFirstType.class);
                    intent1.putExtra("content_value", getString(R.string.txt_dialog_content_for_data_saving_in_firewall));
                    intent1.putExtra("title_value", getString(R.string.txt_dialog_title_for_data_saving_in_firewall));
                    intent1.putExtra("cancelable_value", false);
                    intent1.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
                    intent1.putExtra("btn2_value", 0);
                    intent1.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
                    intent1.putExtra("btn1_value", 1);
                    intent1.putExtra("header_height_value", 0.2f);
                    launcherDataSavingCasualty.launch(intent1);
                }
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * When battery optimization is on, the settings screen resolves and the stored doze flag is
     * false, the doze dialog is shown and handleDozeResult continues the chain. In every other
     * case the flow goes straight to checkDataSaving, so that check is always reached.
     */
    private void checkDoze() {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (FirewallUtilities.batteryOptimizing(APActivityFirewallMain.this) && getPackageManager().resolveActivity(intent, 0) != null) {
            if (!Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getBoolean(getString(R.string.sharedpreferences_for_doze_status), false)) {
                Intent intent1 = new Intent(APActivityFirewallMain.this, APActivityWarningTwoButtonFirstType.class);
                intent1.putExtra("content_value", getString(R.string.txt_dialog_content_for_getting_doze_in_firewall));
                intent1.putExtra("title_value", getString(R.string.txt_dialog_title_for_getting_doze_in_firewall));
                intent1.putExtra("cancelable_value", false);
                intent1.putExtra("btn2_txt_value", getString(R.string.dialog_confirm));
                intent1.putExtra("btn2_value", 0);
                intent1.putExtra("btn1_txt_value", getString(R.string.dialog_cancel));
                intent1.putExtra("btn1_value", 1);
                intent1.putExtra("header_height_value", 0.2f);
                launcherDozeCasualty.launch(intent1);
            } else {
                checkDataSaving();
            }
        } else {
            checkDataSaving();
        }
    }

    /**
     * Follows the control's current position, not the stored status, so the UI matches what the
     * user sees even when the two differ. Any other position leaves the views as they are.
     */
    private void updateUI() {
        if (segmentedButtonGroup.getPosition() == 1) {
            constraintLayoutMainFirewall.setBackgroundColor(Color.parseColor("#CCF2F2F2"));
            constraintLayoutMainFirewall.setVisibility(View.VISIBLE);
            actionButtonRefresh.setVisibility(View.GONE);
            spinner.setEnabled(false);
            spinner.setClickable(false);
            // While off, the overlay swallows all touches and the refresh button and sort spinner
            // are disabled, so neither rules nor sort order can change.
            constraintLayoutMainFirewall.setOnTouchListener(APActivityFirewallMain::consumeTouch);
        } else if (segmentedButtonGroup.getPosition() == 0) {
            // A color value of 0 clears the overlay background before it is hidden.
            constraintLayoutMainFirewall.setBackgroundColor(0);
            constraintLayoutMainFirewall.setVisibility(View.GONE);
            actionButtonRefresh.setVisibility(View.VISIBLE);
            spinner.setEnabled(true);
            spinner.setClickable(true);
            constraintLayoutMainFirewall.setOnTouchListener(APActivityFirewallMain::ignoreTouch);
        }
    }

    /**
     * Swipe refresh listener target. It does the same work as refreshFromPull except for
     * setRefreshing, because the swipe layout is already showing its indicator.
     */
    private void clearRulesCache() {
        Rule.clearCache(APActivityFirewallMain.this, APActivityFirewallMain.this.getApplication());
        // The cache is cleared and the service reloaded before the list is loaded, so the new load
        // reads fresh rules.
        ServiceSinkhole.reload(getString(R.string.txt_firewall_service_call_reason_pull_in_firewall), APActivityFirewallMain.this, false);
        updateApplicationList(null);
    }

    private void refreshFromPull() {
        // Turns the indicator on first because this path starts from the floating button, not from
        // a swipe gesture.
        srlRefresh.setRefreshing(true);
        Rule.clearCache(APActivityFirewallMain.this, APActivityFirewallMain.this.getApplication());
        ServiceSinkhole.reload(getString(R.string.txt_firewall_service_call_reason_pull_in_firewall), APActivityFirewallMain.this, false);
        updateApplicationList(null);
    }

    /**
     * Runs on the UI thread after a preference change. It acts only when the control differs, and
     * it clears writeLog first so that syncing the control from storage does not log a turn-on or
     * turn-off.
     */
    private void restoreSegment(int seg) {
        if (segmentedButtonGroup.getPosition() != seg) {
            writeLog = false;
            segmentedButtonGroup.setPosition(seg, false);
        }
    }

    private void reloadList() {
        updateApplicationList(null);
    }

    private void invalidateAndReload() {
        // Rebuilds the options menu when the manage_system preference changes, then reloads the
        // list.
        invalidateOptionsMenu();
        updateApplicationList(null);
    }

    private List fetchRules() {
        // Runs on the computation thread through loadRules, so it must not touch views.
        List<Rule> list = Rule.getRules(false, APActivityFirewallMain.this);
        return list;
    }

    /**
     * Runs on the main thread. Views are updated only while the activity is alive and the adapter
     * exists, but refreshing is cleared in every case so that a load finishing after destruction
     * cannot block later loads.
     */
    private void applyRulesList(List list) {
        if (running) {
            if (mAdapter != null) {
                List<Rule> rules = list;
                mAdapter.set(rules);
                int wifiPermissionBlockedAppsCount = calculateWiFiAppsBlockedNumber(rules);
                int mobileDataPermissionBlockedAppsCount = calculateMobileDataAppsBlockedNumber(rules);
                if (lang.equals("fa")) {
                    tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(wifiPermissionBlockedAppsCount))));
                    tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(mobileDataPermissionBlockedAppsCount))));
                    tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), CleanUtil.ConvertNumberEngToPer(String.valueOf(calculateTotalAppsBlockedNumber(rules)))));
                } else {
                    tvWiFiCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(wifiPermissionBlockedAppsCount)));
                    tvDataCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(mobileDataPermissionBlockedAppsCount)));
                    tvAppCount.setText(String.format(getResources().getString(R.string.issues_count), String.valueOf(calculateTotalAppsBlockedNumber(rules))));
                }
                if (rules.size() == wifiPermissionBlockedAppsCount)
                    checkBoxWifi.setChecked(true);
                else
                    checkBoxWifi.setChecked(false);
                if (rules.size() == mobileDataPermissionBlockedAppsCount)
                    checkBoxData.setChecked(true);
                else
                    checkBoxData.setChecked(false);
            }
            if (srlRefresh != null) {
                // Stops the refresh button's animation and the swipe indicator started in
                // updateApplicationList.
                actionButtonRefresh.clearAnimation();
                srlRefresh.setRefreshing(false);
            }
        }
        refreshing = false;
    }

    /**
     * On a failed load, it stops the indicators, clears the guard, and then re-applies the stored
     * activation status (1, off, when unset) to both the control and the service, so the two agree
     * again.
     */
    private void handleRulesLoadFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (running && srlRefresh != null) {
            actionButtonRefresh.clearAnimation();
            srlRefresh.setRefreshing(false);
        }
        refreshing = false;
        int segmented = Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
        segmentedButtonGroup.setPosition(segmented, false);
        if (segmented == 0)
            ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APActivityFirewallMain.this);
        else
            ServiceSinkhole.stop(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APActivityFirewallMain.this, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout; initViews and updateUI dereference
        // them without null checks.
        setContentView(R.layout.layout_app_bar_activity_firewall);

        spinner = findViewById(R.id.spinner_sort);
        actionButtonRefresh = findViewById(R.id.refresh_fab);
        srlRefresh = findViewById(R.id.srl_app_list_in_layout_activity_in_firewall);
        tvAppCount = findViewById(R.id.tv_fill_text_all_blocked_app);
        tvWiFiCount = findViewById(R.id.tv_count_wifi_firewall);
        tvDataCount = findViewById(R.id.tv_count_data_firewall);
        recyclerView = findViewById(R.id.recycler_view_firewall);
        checkBoxWifi = findViewById(R.id.cb_total_wifi_firewall);
        checkBoxData = findViewById(R.id.cb_total_mobile_data_firewall);
        segmentedButtonGroup = findViewById(R.id.segmented_button_group_firewall);
        constraintLayoutMainFirewall = findViewById(R.id.cons_main_disable_firewall);
        constraintLayoutFirewallEnable = findViewById(R.id.cons_main_firewall_enable);

        Toolbar toolbar = findViewById(R.id.tb_main_toolbar_firewall);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getResources().getBoolean(R.bool.is_right_to_left))
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(view -> onBackClicked(APActivityFirewallMain.this, view));

        // Set before any load is started, because applyRulesList skips all view updates while
        // running is false.
        running = true;

        // AndroidX requires result launchers to be registered before the activity is started, so
        // all of them are created here in onCreate and not on demand.
        launcherVpnCasualty = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVpnRequestResult(APActivityFirewallMain.this, result));
        launcherRequestVpn = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVpnPermissionResult(APActivityFirewallMain.this, result));
        launcherRequestLogcat = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityFirewallMain::onLogcatFileChosen);
        launcherDataSavingCasualty = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onDataSavingResult(APActivityFirewallMain.this, result));
        launcherDozeCasualty = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onDozeResult(APActivityFirewallMain.this, result));

        // The stored status defaults to 1 (off) when it was never written.
        int segmentedState = Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
        // With an Approve extra, the service is not synced here, because checkExtras at the end of
        // onCreate flips the control and handleSegmentChange then starts or stops the service.
        if (!getIntent().hasExtra("Approve")) {
            if (segmentedState == 0)
                ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APActivityFirewallMain.this);
            else
                ServiceSinkhole.stop(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), APActivityFirewallMain.this, false);
        }

        lang = Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        // A click on the control only enables logging; the on and off work is done by the position
        // listener below.
        segmentedButtonGroup.setOnClickListener(view -> setWriteLogEnabled(APActivityFirewallMain.this, view));

        // The position is restored before the listener is attached, so restoring it does not run
        // handleSegmentChange and repeat the VPN checks.
        segmentedButtonGroup.setPosition(segmentedState, false);
        segmentedButtonGroup.setOnPositionChangedListener(position -> onSegmentChanged(APActivityFirewallMain.this, position));
        // When the firewall is already on, the battery optimization and data saving prompts are
        // checked straight away.
        if (segmentedState == 0)
            checkDoze();
        initViews();
        sortList();

        srlRefresh.setOnRefreshListener(() -> clearRulesCacheAndReload(APActivityFirewallMain.this));
        actionButtonRefresh.setOnClickListener(view -> scheduleRefresh(APActivityFirewallMain.this, view));
        mAdapter.setOnItemClickListener((view, position, strategy) -> handleRuleClickAccess(APActivityFirewallMain.this, view, position, strategy));
        checkBoxWifi.setOnClickListener(view -> applyWifiToAll(APActivityFirewallMain.this, view));
        checkBoxData.setOnClickListener(view -> applyMobileDataToAll(APActivityFirewallMain.this, view));

        // Listen for rule changes
        IntentFilter ifr = new IntentFilter("firewall_ACTION_RULES_CHANGED");
        // Local broadcasts from within the app with these action strings; both are unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(onRulesChanged, ifr);

        // Listen for queue changes
        IntentFilter ifq = new IntentFilter("firewall_ACTION_QUEUE_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(onQueueChanged, ifq);
        // Listen for added/removed packages
        IntentFilter ifp = new IntentFilter();
        ifp.addAction(Intent.ACTION_PACKAGE_ADDED);
        ifp.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so the filter needs this data
        // scheme to match them.
        ifp.addDataScheme("package");
        registerReceiver(packageChangedReceiver, ifp);

        // Runs last, so that an Approve flip reaches the position listener attached above.
        checkExtras(getIntent());
    }

    @Override
    public void onDestroy() {
        // Clearing running and mAdapter makes load results and the rules receiver that arrive
        // later skip all view work.
        running = false;
        mAdapter = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onRulesChanged);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onQueueChanged);
        unregisterReceiver(packageChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);

        // A Refresh extra reloads the list, but updateApplicationList drops it if a load is
        // already running.
        if (intent.hasExtra("Refresh"))
            updateApplicationList(intent.getStringExtra("Search"));

        checkExtras(intent);
    }

    @Override
    public void onPause() {
        // The preference listener is registered only while the activity is resumed, so changes
        // made while it is paused are not delivered; onResume refreshes the UI and the list to
        // make up for that.
        Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            // Only the first grant result is checked; a grant reloads the service so it picks up
            // the permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ServiceSinkhole.reload(getString(R.string.txt_firewall_service_call_reason_permission_granted_in_firewall), this, false);
        }
    }

    @Override
    public void onResume() {
        Utilities.getEncryptedSharedPreferences(APActivityFirewallMain.this).registerOnSharedPreferenceChangeListener(this);
        // Re-applies overlay state from the control's position and redraws rows that may have
        // changed while paused.
        updateUI();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String name) {
        // The "enabled" key only triggers the sync; the position itself comes from the activation
        // status key, with 1 as the default.
        if ("enabled".equals(name)) {
            int segmented = prefs.getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
            runOnUiThread(() -> restoreSegmentPosition(APActivityFirewallMain.this, segmented));
        } else if ("whitelist_wifi".equals(name) ||
                "screen_on".equals(name) ||
                "screen_wifi".equals(name) ||
                "whitelist_other".equals(name) ||
                "screen_other".equals(name) ||
                "whitelist_roaming".equals(name) ||
                "show_user".equals(name) ||
                "show_system".equals(name) ||
                "show_nointernet".equals(name) ||
                "show_disabled".equals(name) ||
                "sort".equals(name) ||
                "imported".equals(name)) {
            // Filter, whitelist, screen and display preference changes all reload the list on the
            // UI thread.
            runOnUiThread(() -> reloadAfterSettingChange(APActivityFirewallMain.this));
            boolean screen_on = prefs.getBoolean("screen_on", true);
            boolean whitelist_wifi = prefs.getBoolean("whitelist_wifi", false);
            boolean whitelist_other = prefs.getBoolean("whitelist_other", false);
            boolean hint_whitelist = prefs.getBoolean("hint_whitelist", true);
        } else if ("manage_system".equals(name)) {
            runOnUiThread(() -> reloadAfterOptionsChange(APActivityFirewallMain.this));
            boolean manage_system = prefs.getBoolean("manage_system", false);
            boolean hint_system = prefs.getBoolean("hint_system", true);
        } else if ("theme".equals(name) || "dark_theme".equals(name))
            recreate();
    }

    /**
     * The static forwarders take the activity as a parameter and call its private instance
     * methods; onCreate and the other handlers use them as lambda and method reference targets.
     */
    public static void onBackClicked(APActivityFirewallMain activity, View view) {
        activity.closeActivity(view);
    }

    public static void pullToRefresh(APActivityFirewallMain activity) {
        activity.refreshFromPull();
    }

    public static void restoreSegmentPosition(APActivityFirewallMain activity, int position) {
        activity.restoreSegment(position);
    }

    public static void reloadAfterSettingChange(APActivityFirewallMain activity) {
        activity.reloadList();
    }

    public static void reloadAfterOptionsChange(APActivityFirewallMain activity) {
        activity.invalidateAndReload();
    }

    /**
     * Invoked through Observable.fromCallable on the computation scheduler; its return value
     * becomes the list passed to onRulesLoaded.
     */
    public static List loadRules(APActivityFirewallMain activity) {
        return activity.fetchRules();
    }

    /**
     * Delivered on the main thread through observeOn, which is why applyRulesList may touch views
     * directly.
     */
    public static void onRulesLoaded(APActivityFirewallMain activity, List list) {
        activity.applyRulesList(list);
    }

    public static void onRulesLoadFailed(APActivityFirewallMain activity, Throwable throwable) {
        activity.handleRulesLoadFailure(throwable);
    }

    /**
     * Public static accessors giving other classes the refresh button, the adapter (null after
     * onDestroy) and a way to reload the list.
     */
    public static FloatingActionButton getActionButtonRefresh(APActivityFirewallMain activity) {
        return activity.actionButtonRefresh;
    }

    public static APAdapterFirewall getAdapter(APActivityFirewallMain activity) {
        return activity.mAdapter;
    }

    public static void applyWifiToAll(APActivityFirewallMain activity, View view) {
        activity.applyWifiToAllRules(view);
    }

    public static void handleRuleClickAccess(APActivityFirewallMain activity, View anchor, int position, APAdapterFirewall.OnClickStrategy strategy) {
        activity.handleRuleClick(anchor, position, strategy);
    }

    public static void applyMobileDataToAll(APActivityFirewallMain activity, View view) {
        activity.applyMobileDataToAllRules(view);
    }

    public static void onSegmentChanged(APActivityFirewallMain activity, int position) {
        activity.handleSegmentChange(position);
    }

    public static void setWriteLogEnabled(APActivityFirewallMain activity, View view) {
        activity.enableWriteLog(view);
    }

    public static void scheduleRefresh(APActivityFirewallMain activity, View view) {
        activity.startRefresh(view);
    }

    public static void onDozeResult(APActivityFirewallMain activity, ActivityResult result) {
        activity.handleDozeResult(result);
    }

    public static void onDataSavingResult(APActivityFirewallMain activity, ActivityResult result) {
        activity.handleDataSavingResult(result);
    }

    public static void onVpnPermissionResult(APActivityFirewallMain activity, ActivityResult result) {
        activity.handleVpnPermissionResult(result);
    }

    public static void onVpnRequestResult(APActivityFirewallMain activity, ActivityResult result) {
        activity.handleVpnRequestResult(result);
    }

    public static void onLogcatFileChosen(ActivityResult result) {
        handleLogcatFileChosen(result);
    }

    public static void clearRulesCacheAndReload(APActivityFirewallMain activity) {
        activity.clearRulesCache();
    }

    /**
     * Used by updateUI as the overlay's touch listener at position 0; returning false lets touches
     * through.
     */
    public static boolean ignoreTouch(View view, MotionEvent motionEvent) {
        return passThroughTouch(view, motionEvent);
    }

    /**
     * Used by updateUI as the overlay's touch listener at position 1; returning true blocks the
     * list.
     */
    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return consumeTouchEvent(view, motionEvent);
    }

    public static void refreshApplicationList(APActivityFirewallMain activity) {
        // Goes through the same refreshing guard as every other reload, so it is dropped while a
        // load is running.
        activity.updateApplicationList(null);
    }
}
