/*
 * Runs the settings screen: each toggle reads its state from encrypted shared preferences and
 * writes changes back there, and user actions also add an activity log entry. onCreate inflates
 * the layout, registers every activity-result launcher, binds to the background service if it is
 * already running, and wires the click handlers while restoring the switch states. onResume then
 * refreshes the schedule subtitles, password, sync and permission texts. The two camera features
 * exclude each other and both need an active license and an active device admin: one locks the
 * camera through DevicePolicyManager, the other tells APService to capture intruder photos and
 * also runs a permission-dialog chain tracked by a static flag. While resumed, the activity
 * listens to the same preferences, so stored changes from any source are mirrored onto the
 * switches.
 */
package com.jalsafen.padvish.app.settings;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.jalsafen.padvish.app.APActivityDialogChangeLanguage;
import com.jalsafen.padvish.app.APActivityDialogLockedFeatures;
import com.jalsafen.padvish.app.APActivityDialogRemoveLoginPasswordCorp;
import com.jalsafen.padvish.app.APActivityDialogSetPasswordLoginCorp;
import com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInfo;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.DateUtils;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.PermissionStatus;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.padvish.antivirus.R;

import java.util.List;
import java.util.Objects;

/**
 * The activity is its own preference-change listener only between onResume and onPause. Switch
 * states are restored from preferences only in onCreate, so a switch change stored while the
 * screen is paused appears only after the activity is created again. Subtitle values are reread in
 * every onResume.
 */
public class APActivitySettingsNew extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each row named Field opens a scheduling dialog or another screen, and each row named Switch
     * toggles its feature. All of them are bound in onCreate and never reassigned.
     */
    private ConstraintLayout cnslAutoScanField, cnslAutoScanSwitch, cnslAutoUpdateField, cnslAutoUpdateSwitch,
            cnslGuardField, cnslGuardSwitch, cnslCameraLock, cnslCameraLockSwitch, cnslIntruderDetectionSwitch,
            cnslSyncTimeField, cnslPermissionListField, cnslSelfProtectionField, cnslDeviceInfoField,
            cnslLanguageField, cnslUninstallField;
    private SwitchMaterial switchMaterialAutoScan, switchMaterialAutoUpdate, switchMaterialGuard,
            switchMaterialCameraLock, switchMaterialIntruderDetection;
    private TextView tvAutoScanValue, tvAutoUpdateValue, tvGuardValue, tvSelfProtectionValue,
            tvLanguagesValue, tvLastSyncTimeValue, tvPermissionListValue;
    private CardView cardViewLastSyncTime, cardViewPermissionList;
    private Space spaceLastSyncTime, spacePermissionList;

    private ComponentName componentName;
    private Context context;

    /**
     * Explanation text put on the device-admin consent request. It is set in
     * settingsListenerItems, so it is null before that method runs.
     */
    private String description;
    /**
     * The weekday label is kept in a field rather than a local. A stored day outside 1 to 7
     * therefore reuses the label from an earlier call, or null on the first call.
     */
    private String txtTimeScheduleAutoScan;
    private String txtTimeScheduleAutoUpdate;
    private String langValue;
    /**
     * Reread in every onResume by selfProtectionValue. onSelfProtectionClick uses it to choose
     * between the remove-password and set-password dialogs.
     */
    private boolean hasLoginPassword;

    /**
     * Created in settingsListenerItems during onCreate. onResume and the admin result handlers
     * call it without a null check, so they rely on onCreate having run first.
     * cameraLockModuleListener logs and returns when it is null.
     */
    private DevicePolicyManager policyManager;

    /**
     * All launchers are registered in settingsLauncher during onCreate, and every field stays null
     * until then. The callback bound to each launcher decides how the result of the screen it
     * opened is handled.
     */
    private ActivityResultLauncher<Intent> launcherConfirmationForCameraPhotoModule, launcherConfirmationForCameraLockModule,
            launcherAskRequestPermissionsManuallyCode, launcherExplainForRequestPermissionsCode,
            launcherManuallyPermissionsRequestCode, launcherConfirmationDisableCamera, launcherUninstallAPP;

    /**
     * Refilled each time the permission explanation dialog is accepted, with the SETTING-module
     * permissions still missing at that moment.
     */
    private List<String> listOfPermissionsNeeded;

    /**
     * Static, so every instance of this activity in the process shares it.
     * checkTakePhotoPermissions sets it when it starts. It is cleared when nothing is missing,
     * when request code 20 returns, or when the app-details settings screen returns. While it is
     * true, onResume skips the permission check, which would otherwise relaunch a dialog each time
     * one closes and the activity resumes.
     */
    private static boolean isAskPermissionManuallyDialogShowing;
    /**
     * Set when the user cancels the permission explanation dialog. While it is set,
     * checkTakePhotoPermissions reopens the explanation dialog instead of taking the
     * manual-settings path.
     */
    private boolean isCancelButtonDialogForRequestPermissions = false;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. doUnBindAPService
     * checks it before sending the unregister message.
     */
    private Messenger apServiceMessenger = null;
    /**
     * Given as replyTo on every message to the service. Its handler adds nothing to Handler's
     * default handling, so replies have no effect here. The field is created while the activity is
     * constructed on the main thread, so the no-argument Handler uses the main looper.
     */
    private final Messenger apClientMessenger = new Messenger(new APClientHandler());
    /**
     * Holds the return value of bindService, so onDestroy unbinds only a connection that was
     * actually requested.
     */
    private boolean isBound;

    IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_settings);

        intentFilter.addAction("action change state camera");

        cnslAutoScanField = findViewById(R.id.cnsl_auto_scan_field_in_settings);
        cnslAutoScanSwitch = findViewById(R.id.cnsl_auto_scan_switch_in_settings);
        cnslAutoUpdateField = findViewById(R.id.cnsl_auto_update_field_in_settings);
        cnslAutoUpdateSwitch = findViewById(R.id.cnsl_auto_update_switch_in_settings);
        cnslGuardField = findViewById(R.id.cnsl_guard_field_in_settings);
        cnslGuardSwitch = findViewById(R.id.cnsl_guard_switch_in_settings);
        cnslCameraLock = findViewById(R.id.cnsl_camera_lock_in_settings);
        cnslCameraLockSwitch = findViewById(R.id.cnsl_camera_lock_switch_in_settings);
        cnslIntruderDetectionSwitch = findViewById(R.id.cnsl_intruder_detection_switch_in_settings);
        cnslSyncTimeField = findViewById(R.id.cnsl_sync_time_field_in_settings);
        cnslPermissionListField = findViewById(R.id.cnsl_permission_list_field_in_settings);
        cnslSelfProtectionField = findViewById(R.id.cnsl_self_protection_field_in_settings);
        cnslDeviceInfoField = findViewById(R.id.cnsl_device_info_field_in_settings);
        cnslLanguageField = findViewById(R.id.cnsl_language_field_in_settings);
        cnslUninstallField = findViewById(R.id.cnsl_uninstall_field_in_settings);

        switchMaterialAutoScan = findViewById(R.id.sw_material_auto_scan_in_settings);
        switchMaterialAutoUpdate = findViewById(R.id.sw_material_auto_update_in_settings);
        switchMaterialGuard = findViewById(R.id.sw_material_guard_in_settings);
        switchMaterialCameraLock = findViewById(R.id.sw_material_camera_lock_in_settings);
        switchMaterialIntruderDetection = findViewById(R.id.sw_material_intruder_in_settings);

        tvAutoScanValue = findViewById(R.id.tv_auto_scan_subtitle_in_settings);
        tvAutoUpdateValue = findViewById(R.id.tv_auto_update_subtitle_in_settings);
        tvGuardValue = findViewById(R.id.tv_guard_subtitle_in_settings);
        tvSelfProtectionValue = findViewById(R.id.tv_self_protection_subtitle_in_settings);
        tvLanguagesValue = findViewById(R.id.tv_language_subtitle_in_settings);
        tvLastSyncTimeValue = findViewById(R.id.tv_sync_subtitle_in_settings);
        tvPermissionListValue = findViewById(R.id.tv_permission_list_subtitle_in_settings);

        spaceLastSyncTime = findViewById(R.id.spacer_in_top_of_last_sync_time_field_in_settings);
        cardViewLastSyncTime = findViewById(R.id.cardview_last_sync_time_field_in_settings);

        spacePermissionList = findViewById(R.id.spacer_in_top_of_permission_list_field_in_settings);
        cardViewPermissionList = findViewById(R.id.cardview_permission_list_field_in_settings);

        // Application context used for number conversion and for resource lookups in the
        // preference callback.
        context = getApplicationContext();

        Toolbar toolBar = findViewById(R.id.tb_in_app_bar_settings);
        setSupportActionBar(toolBar);
        // setSupportActionBar has just installed the toolbar, so requireNonNull holds here. The
        // two calls below use the same action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Hides the last-sync and permission-list cards and their spacers with no condition.
        // onResume still fills their subtitle texts.
        updateCorporateOrHomeUi();

        // changeCornerToolBarAndButtonDependingOnLanguage
        if (getResources().getBoolean(R.bool.is_right_to_left))
            toolBar.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            toolBar.setNavigationIcon(R.drawable.ic_back_button);

        toolBar.setNavigationOnClickListener(v -> finish());

        // The order matters. Launchers must exist before any click handler can launch one.
        // settingsListenerItems also creates policyManager and componentName, which onResume reads
        // right after onCreate.
        settingsLauncher();
        checkIfServiceIsRunning();
        settingsListenerItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends the unregister message and unbinds while the connection is still held.
        doUnBindAPService();
    }

    /**
     * @param b          : i'm gonna check out the state of switch button
     * @param saveToSave : I wanna write activity log if it's true
     */
    private void autoScanCheckedChangeListener(boolean b, boolean saveToSave) {
        // A true state shows the schedule subtitle and makes the row open the scheduled-scan
        // dialog. A false state collapses the subtitle and makes the row non-clickable, which
        // stops touches from reaching the listener attached earlier. saveToSave is false on
        // restore paths, so opening the screen writes no log entry.
        if (b) {
            setSubtitleVisibility(tvAutoScanValue, true);
            cnslAutoScanField.setClickable(true);
            cnslAutoScanField.setOnClickListener(this::onScheduledScanClick);

            if (saveToSave) {
                Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_SCAN_TURN_ON, getApplication());
            }
        } else {
            setSubtitleVisibility(tvAutoScanValue, false);
            cnslAutoScanField.setClickable(false);
            if (saveToSave) {
                Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_SCAN_TURN_OFF, getApplication());
            }
        }

        // The state is stored on every call, including restore calls. After a row click, the
        // switch is not touched here; onSharedPreferenceChanged then sees that it differs from the
        // stored value and sets it.
        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this)
                .edit()
                .putBoolean(
                        getResources().getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler),
                        b
                )
                .apply();
    }

    /**
     * Restores the switch from preferences, defaulting to off, then reapplies the row layout
     * without logging.
     */
    private void autoScanStatus() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean b = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler),
                false
        );

        switchMaterialAutoScan.setChecked(b);
        autoScanCheckedChangeListener(b, false);
    }

    /**
     * Builds the subtitle under the auto-scan switch. It runs in every onResume, so edits made in
     * the scheduling dialog show up when the user returns.
     */
    private void autoScanValue() {

        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        // Defaults are hour 12, minute 30, day 1 and daily mode. With nothing stored, the subtitle
        // is the daily label with "12:30".
        int hours = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour),
                12
        );
        int minutes = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes),
                30);
        int selectedDay = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day),
                1
        );
        // timeStyle pads single digits. For example, hour 9 and minute 5 become "09" and "05",
        // which are joined below as "09:05".
        String minutesConvertToString = timeStyle(minutes);
        String hoursConvertToString = timeStyle(hours);

        // I'm gonna check daily - weekly choose
        boolean scheduleHasTimeIntervalValue = (generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_daily_weekly),
                true
        ));
        // Daily mode ignores the stored day. In weekly mode, days 1 to 7 map to the Sunday to
        // Saturday labels; any other value leaves txtTimeScheduleAutoScan unchanged.
        if (scheduleHasTimeIntervalValue)
            txtTimeScheduleAutoScan = getString(R.string.setting_schedule_daily_set);
        else
            switch (selectedDay) {
                case 1:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_sun);
                    break;
                case 2:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_mon);
                    break;
                case 3:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_tue);
                    break;
                case 4:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_wed);
                    break;
                case 5:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_thu);
                    break;
                case 6:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_fri);
                    break;
                case 7:
                    txtTimeScheduleAutoScan = getString(R.string.setting_schedule_weekly_sat);
                    break;
                default:
                    break;
            }

        // hoursConvertToString is reused to hold the joined "HH:MM" text. That text goes through
        // CleanUtil with the application context and is then placed into the
        // txt_result_time_schedule format after the day label.
        hoursConvertToString = hoursConvertToString + ":" + minutesConvertToString;
        tvAutoScanValue.setText(String.format(getResources().getString(R.string.txt_result_time_schedule),
                txtTimeScheduleAutoScan, CleanUtil
                        .convertNumberFormatInLanguages(context, hoursConvertToString)));

    }

    /**
     * Follows the same layout and storage rules as the auto-scan handler. Here the row opens the
     * scheduled update dialog, and log entries use the update-bundle types.
     */
    private void autoUpdateCheckedChangeListener(boolean b, boolean saveToLog) {

        if (b) {
            setSubtitleVisibility(tvAutoUpdateValue, true);
            cnslAutoUpdateField.setClickable(true);
            cnslAutoUpdateField.setOnClickListener(this::openScheduledUpdateDialog);

            if (saveToLog) {
                Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_UPDATE_BUNDLE_TURN_ON, getApplication());
            }

        } else {
            setSubtitleVisibility(tvAutoUpdateValue, false);
            cnslAutoUpdateField.setClickable(false);

            if (saveToLog) {
                Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_UPDATE_BUNDLE_TURN_OFF, getApplication());
            }

        }

        // Stored on every call. A row click changes only the preference, and the switch follows
        // through onSharedPreferenceChanged.
        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this)
                .edit()
                .putBoolean(
                        getResources().getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler),
                        b
                )
                .apply();
    }

    /**
     * Restores the auto-update switch from preferences, defaulting to off, then reapplies the row
     * layout without writing a log entry.
     */
    private void autoUpdateStatus() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean b = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler),
                false
        );

        switchMaterialAutoUpdate.setChecked(b);
        autoUpdateCheckedChangeListener(b, false);
    }

    /**
     * Builds the subtitle the same way as autoScanValue, with its own keys and defaults: 10:30,
     * day 7 (the Saturday label in weekly mode) and daily mode on.
     */
    private void autoUpdateValue() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean scheduleHasTimeIntervalValue = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_daily_weekly),
                true
        );

        boolean scheduleForceUsingWifiValue = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_force_wifi),
                false
        );

        int hoursForScheduledTime = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_hour),
                10
        );
        int minutesForScheduledTime = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_minutes),
                30
        );
        int selectedDay = generalSharedPreferences.getInt(
                getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day),
                7
        );

        String minutesStringToString = String.valueOf(minutesForScheduledTime);

        String hoursStringToString = String.valueOf(hoursForScheduledTime);

        // Pads inline, as timeStyle does: 7 becomes "07", while 10 stays "10".
        if (minutesForScheduledTime < 10) {
            minutesStringToString = "0" + minutesForScheduledTime;
        }
        if (hoursForScheduledTime < 10) {
            hoursStringToString = "0" + hoursForScheduledTime;
        }

        // Daily mode ignores the stored day. A weekly day outside 1 to 7 keeps the earlier
        // txtTimeScheduleAutoUpdate text.
        if (scheduleHasTimeIntervalValue)
            txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_daily_set);
        else
            switch (selectedDay) {
                case 1:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_sun);
                    break;
                case 2:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_mon);
                    break;
                case 3:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_tue);
                    break;
                case 4:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_wed);
                    break;
                case 5:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_thu);
                    break;
                case 6:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_fri);
                    break;
                case 7:
                    txtTimeScheduleAutoUpdate = getString(R.string.setting_schedule_weekly_sat);
                    break;
                default:
                    break;
            }
        hoursStringToString = hoursStringToString + ":" + minutesStringToString;

        tvAutoUpdateValue.setText(String.format(getResources().getString(R.string.txt_result_time_schedule),
                txtTimeScheduleAutoUpdate, CleanUtil
                        .convertNumberFormatInLanguages(context, hoursStringToString)));

    }

    /**
     * Guard defaults to on when its preference has never been written.
     */
    private void guardAfterScanStatus() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean b = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_for_settings_show_guard_after_scan),
                true
        );

        switchMaterialGuard.setChecked(b);
        guardCheckedChangeListener(b, false);
    }

    /**
     * Guard has no subtitle or schedule dialog. The handler only logs on user action and stores
     * the state.
     */
    private void guardCheckedChangeListener(boolean b, boolean saveToLog) {

        if (b) {
            if (saveToLog) {
                Utilities.writeActivityLog(ActivityLogDetailsType.GUARD_ENABLE, getApplication());
            }
        } else {
            if (saveToLog) {
                Utilities.writeActivityLog(ActivityLogDetailsType.GUARD_DISABLE, getApplication());
            }
        }

        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().
                putBoolean(
                        getResources().getString(R.string.sharedpreferences_for_settings_show_guard_after_scan), b)
                .apply();
    }

    /**
     * Only restores the switch. Unlike the scheduler restores, it does not run the feature
     * handler, so startup sends no service message and opens no dialog.
     */
    private void cameraIntruderDetectionStatus() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean b = generalSharedPreferences.getBoolean(
                getString(R.string.settings_camera_capture_state),
                false
        );

        switchMaterialIntruderDetection.setChecked(b);
    }

    /**
     * Without an active license, the switch is cleared and the locked-feature dialog opens. With a
     * license, a click on the row (recognized by its id) toggles the switch by hand, while a click
     * on the switch itself has already toggled it. Turning capture on needs a secure lock screen,
     * an active device admin and granted permissions; each failure clears the stored state. The 0
     * or 1 result is then sent to APService as an intent extra.
     */
    private void intruderPhotoModuleListener(View view, boolean saveToState) {

        if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense()) {

            if (view.getId() == R.id.cnsl_intruder_detection_switch_in_settings) {
                switchMaterialIntruderDetection.setChecked(!switchMaterialIntruderDetection.isChecked());
            }

            Intent intent = new Intent(this, APService.class);
            if (switchMaterialIntruderDetection.isChecked()) {

                // Check Device Security
                if (!Utilities.isDeviceSecure(getApplicationContext())) {
                    Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                            getString(R.string.settings_camera_capture_state), false
                    ).apply();
                    switchMaterialIntruderDetection.setChecked(false);
                    intent.putExtra("message_camera_take_photo_extra_key", 0);
                    startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.security_attention_take_photo), Toast.LENGTH_LONG).show();
                }
                // Check Device Administration
                else if (policyManager.isAdminActive(componentName)) {

                    // When permissions are missing, checkTakePhotoPermissions has already launched
                    // the next dialog and returned false. The switch and the stored state are
                    // cleared in the meantime.
                    if (!checkTakePhotoPermissions()) {
                        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                                getString(R.string.settings_camera_capture_state), false
                        ).apply();
                        switchMaterialIntruderDetection.setChecked(false);
                        intent.putExtra("message_camera_take_photo_extra_key", 0);
                    } else {
                        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                                getString(R.string.settings_camera_capture_state), true).apply();

                        // Enabling capture also stores the camera-lock state as off. The block
                        // below turns the lock switch off through its own handler, so this path
                        // never leaves both features on.
                        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                                .putBoolean(getString(R.string.settings_camera_status), false).apply();

                        if (saveToState) {
                            Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_INTRUDER_PHOTO, getApplication());
                        }
                        // The switch view is passed, so cameraLockModuleListener skips its toggle
                        // step. Because the switch is now unchecked, it takes its off branch: it
                        // stores false, logs, and re-enables the camera if the admin is active.
                        if (switchMaterialCameraLock.isChecked()) {
                            switchMaterialCameraLock.setChecked(false);
                            cameraLockModuleListener(switchMaterialCameraLock, true);
                        }
                        intent.putExtra("message_camera_take_photo_extra_key", 1);
                    }
                }
                // Device Administrator Permission Needed
                else {
                    // No device admin yet. The state is cleared and the system admin-consent
                    // screen opens. If the user accepts, onCameraPhotoDialogResult reruns this
                    // method.
                    Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                            getString(R.string.settings_camera_capture_state), false
                    ).apply();
                    switchMaterialIntruderDetection.setChecked(false);
                    intent.putExtra("message_camera_take_photo_extra_key", 0);

                    ComponentName deviceAdmin = new ComponentName(APActivitySettingsNew.this, APAdminReceiver.class);
                    Intent intentToAddDeviceAdministrator = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intentToAddDeviceAdministrator.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                    intentToAddDeviceAdministrator.
                            putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                    launcherConfirmationForCameraPhotoModule.launch(intentToAddDeviceAdministrator);
                }

            } else {
                Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                        getString(R.string.settings_camera_capture_state), false
                ).apply();
                if (saveToState) {
                    Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_INTRUDER_PHOTO_OFF, getApplication());
                }
                intent.putExtra("message_camera_take_photo_extra_key", 0);
            }

            // Reached on every licensed path, so the service always gets the final 0 or 1,
            // including when enabling failed.
            startForegroundService(intent);

        } else {
            switchMaterialIntruderDetection.setChecked(false);
            Intent intentDialogFeature = new Intent(APActivitySettingsNew.this, APActivityDialogLockedFeatures.class);
            intentDialogFeature.putExtra("LOCKED_FEATURE_DIALOG_FOR_PRO_MODULES", true);
            startActivity(intentDialogFeature);
        }
    }

    /**
     * Applies the camera-lock switch through DevicePolicyManager.setCameraDisabled. Without a
     * license, the switch is cleared and the locked-feature dialog opens. With a license, a row
     * click toggles the switch by hand, as in the intruder handler. Turning the lock on needs an
     * active admin; otherwise the stored state is cleared, the consent screen opens, and
     * onCameraLockDialogResult completes the change.
     */
    private void cameraLockModuleListener(View view, boolean writeLog) {

        // Returns before any switch, preference or policy change when settingsListenerItems has
        // not set policyManager.
        if (policyManager == null) {
            APLogger.error("SettingsNewdiscam", "$ : policyManager is null");
            return;
        }

        if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense())
        {
            if (view.getId() == R.id.cnsl_camera_lock_switch_in_settings) {
                switchMaterialCameraLock.setChecked(!switchMaterialCameraLock.isChecked());
            }

            if (switchMaterialCameraLock.isChecked()) {
                if (policyManager.isAdminActive(componentName)) {
                    Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                            .putBoolean(getString(R.string.settings_camera_status), true).apply();
                    if (writeLog) {
                        Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_LOCK, getApplication());
                    }

                    policyManager.setCameraDisabled(componentName, true);

                    // Locking the camera turns intruder capture off through its handler. That
                    // handler takes its off branch: it stores false, logs, and sends 0 to
                    // APService.
                    if (switchMaterialIntruderDetection.isChecked()) {
                        switchMaterialIntruderDetection.setChecked(false);
                        intruderPhotoModuleListener(switchMaterialIntruderDetection, true);
                    }

                } else {
                    Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                            .putBoolean(getString(R.string.settings_camera_status), false).apply();

                    ComponentName deviceAdmin = new ComponentName(APActivitySettingsNew.this, APAdminReceiver.class);
                    Intent intentToAddDeviceAdministrator = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intentToAddDeviceAdministrator.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
                    intentToAddDeviceAdministrator.
                            putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                    launcherConfirmationForCameraLockModule.launch(intentToAddDeviceAdministrator);
                }
            } else {
                Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).getBoolean(
                        getString(R.string.settings_camera_status), false);
                Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                        .putBoolean(getString(R.string.settings_camera_status), false).apply();
                if (writeLog) {
                    Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_LOCK_OFF, getApplication());
                }

                // setCameraDisabled needs an active admin, so the call is skipped when the admin
                // has been removed.
                if (policyManager.isAdminActive(componentName)) {
                    policyManager.setCameraDisabled(componentName, false);
                }
            }

        } else {
            switchMaterialCameraLock.setChecked(false);
            Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogLockedFeatures.class);
            intent.putExtra("LOCKED_FEATURE_DIALOG_FOR_PRO_MODULES", true);
            startActivity(intent);
        }
    }

    /**
     * Only sets the switch from the stored camera-lock flag. The device policy is not reapplied
     * here.
     */
    private void disableCameraPhotoStatus() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean b = generalSharedPreferences.getBoolean(
                getString(R.string.settings_camera_status),
                false
        );

        switchMaterialCameraLock.setChecked(b);
    }

    /**
     * Left-pads values below 10 with a zero: 4 gives "04", and 15 gives "15".
     */
    private String timeStyle(int time) {
        String minutesStringToString = String.valueOf(time);
        if (time < 10) {
            minutesStringToString = "0" + time;
        }

        return minutesStringToString;
    }

    /**
     * Read once, from onCreate. Only "fa" selects the Farsi label; any other code, including the
     * "en" default, shows English.
     */
    private void languageValue() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        langValue = generalSharedPreferences.getString(
                getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),
                "en"
        );
        if (langValue != null) {
            if (langValue.equals("fa")) {
                tvLanguagesValue.setText(getString(R.string.txt_setting_farsi));
            } else {
                tvLanguagesValue.setText(getString(R.string.txt_setting_english));
            }
        }
    }

    /**
     * Refreshed in each onResume, so the subtitle and onSelfProtectionClick reflect a password set
     * or removed in the dialogs opened from this screen.
     */
    private void selfProtectionValue() {
        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        hasLoginPassword = generalSharedPreferences.getBoolean(
                getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password),
                false
        );

        if (hasLoginPassword) {
            tvSelfProtectionValue.setText(getString(R.string.txt_password_is_set_in_settings));
        } else {
            tvSelfProtectionValue.setText(getString(R.string.txt_password_is_not_set_in_settings));
        }
    }

    /**
     * A stored timestamp of 0 (the default when none was recorded) or below shows the disconnected
     * text. Otherwise DateUtils formats the timestamp, and the result goes through CleanUtil
     * before display.
     */
    private void lastSyncTimeValue() {

        SharedPreferences generalSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        long lastTime = generalSharedPreferences.getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_full_status_timestamp_to_status_server),
                0
        );

        if (lastTime <= 0) {
            tvLastSyncTimeValue.setText(R.string.txt_disconnected);
        } else {
            String dateTime = DateUtils.convertTimestampToDateFormat(
                    2, lastTime, APActivitySettingsNew.this
            );
            tvLastSyncTimeValue.setText(CleanUtil
                    .convertNumberFormatInLanguages(context, dateTime));
        }
    }

    /**
     * Binds only when APServiceBase reports the service as running. Otherwise isBound stays false
     * and onDestroy skips unbinding.
     */
    private void checkIfServiceIsRunning() {
        if (APServiceBase.isRunning()) {
            doBindAPService();
        }
    }

    private void doBindAPService() {
        // BIND_AUTO_CREATE keeps the service created while the binding exists. BIND_ABOVE_CLIENT
        // asks the system to rank the service above this activity in importance.
        isBound = bindService(new Intent(this, APService.class), apServiceConnection, BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);
    }

    /**
     * Sends message 2 with the client messenger before unbinding. A RemoteException, for example
     * from a dead service process, is printed and the unbind still runs.
     */
    private void doUnBindAPService() {
        if (isBound) {
            if (apServiceMessenger != null) {
                try {
                    // unregister this client from the service
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = apClientMessenger;
                    apServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            unbindService(apServiceConnection);
            isBound = false;
        }
    }

    /**
     * Result code 2 matches the btn1_value given to the confirm button in onUninstallClick. The
     * cancel value 3 or a back press does nothing. An active device admin cannot be uninstalled,
     * so the admin is removed before the system uninstall screen for this package opens.
     */
    private void onUninstallResult(ActivityResult result) {

        Intent intent;
        if (result.getResultCode() == 2) {
            // At this point the app is being uninstalled
            ComponentName deviceAdmin = new ComponentName(context, APAdminReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                if (dpm.isAdminActive(deviceAdmin)) {
                    dpm.removeActiveAdmin(deviceAdmin);
                }
            }

            intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * Collapses the view by setting its height to 0 instead of changing its visibility. The view
     * must already have layout params from inflation.
     */
    private void setSubtitleVisibility(View view, boolean isVisible) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        view.setLayoutParams(params);
    }

    // onDialog -- start
    private void onAutoScanFieldClick(View view) {
        // Row click: passes the opposite of the switch's current state. The switch is updated
        // afterwards by onSharedPreferenceChanged when it sees the new stored value.
        autoScanCheckedChangeListener(!switchMaterialAutoScan.isChecked(), true);
    }

    private void onScheduledScanClick(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogScheduledScan.class);
        startActivity(intent);
    }

    private void onAutoScanSwitchClick(View view) {
        // Switch click: the switch has already toggled itself, so isChecked is already the new
        // state.
        autoScanCheckedChangeListener(switchMaterialAutoScan.isChecked(), true);
    }

    /**
     * Same split as auto scan: the row inverts the state and leaves the switch to the preference
     * callback.
     */
    private void onAutoUpdateFieldClick(View view) {
        autoUpdateCheckedChangeListener(!switchMaterialAutoUpdate.isChecked(), true);
    }

    private void openScheduledUpdateDialog(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogScheduledUpdateBundle.class);
        startActivity(intent);
    }

    private void onAutoUpdateSwitchClick(View view) {
        autoUpdateCheckedChangeListener(switchMaterialAutoUpdate.isChecked(), true);
    }

    /**
     * Same split for guard: the row inverts the state, and the switch follows through
     * onSharedPreferenceChanged.
     */
    private void onGuardFieldClick(View view) {
        guardCheckedChangeListener(!switchMaterialGuard.isChecked(), true);
    }

    private void onGuardSwitchClick(View view) {
        guardCheckedChangeListener(switchMaterialGuard.isChecked(), true);
    }

    private void onCameraLockFieldClick(View view) {
        // Passing the row view makes cameraLockModuleListener toggle the switch itself, because
        // the row id matches its check.
        cameraLockModuleListener(cnslCameraLockSwitch, true);
    }

    private void onCameraLockSwitchClick(View view) {
        // Passing the switch skips the toggle inside the handler, because the click has already
        // flipped the switch.
        cameraLockModuleListener(switchMaterialCameraLock, true);
    }

    private void onIntruderFieldClick(View view) {
        // Passing the row view makes intruderPhotoModuleListener toggle the switch, as the
        // camera-lock row does.
        intruderPhotoModuleListener(cnslIntruderDetectionSwitch, true);
    }

    private void onIntruderSwitchClick(View view) {
        intruderPhotoModuleListener(switchMaterialIntruderDetection, true);
    }

    private void onLastSyncTimeClick(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityLastSyncingTimeWithPWSServers.class);
        startActivity(intent);
    }

    private void onPermissionListClick(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityPermissionsListStatus.class);
        startActivity(intent);
    }

    private void onSelfProtectionClick(View view) {
        // hasLoginPassword comes from the last onResume. In the set-password branch, the extra
        // passed is always false.
        if (hasLoginPassword) {
            Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogRemoveLoginPasswordCorp.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogSetPasswordLoginCorp.class);
            intent.putExtra("APActivityDialogSetPasswordCorp",
                    hasLoginPassword);
            startActivity(intent);
        }
    }

    private void onDeviceInfoClick(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityDeviceInfo.class);
        startActivity(intent);
    }

    private void onLanguageClick(View view) {
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityDialogChangeLanguage.class);
        startActivity(intent);
    }

    private void onUninstallClick(View view) {
        // Configures the warning dialog through extras. It is not cancelable, the confirm button
        // carries value 2 and cancel carries 3. onUninstallResult acts only on result code 2.
        Intent intent = new Intent(APActivitySettingsNew.this, APActivityWarningTwoButtonFirstType.class);
        intent.putExtra("content_value", getString(R.string.txt_dialog_content_for_uninstall_padvish_app));
        intent.putExtra("title_value", getString(R.string.uninstall));
        intent.putExtra("cancelable_value", false);
        intent.putExtra("btn1_txt_value", getString(R.string.dialog_confirm));
        intent.putExtra("btn1_value", 2);
        intent.putExtra("btn2_txt_value", getString(R.string.dialog_cancel));
        intent.putExtra("btn2_value", 3);
        intent.putExtra("header_height_value", 0.2f);

        launcherUninstallAPP.launch(intent);
    }
    // onDialog -- End

    private void updateCorporateOrHomeUi() {
        // Applied to all four views with no condition.
        spaceLastSyncTime.setVisibility(View.GONE);
        cardViewLastSyncTime.setVisibility(View.GONE);
        spacePermissionList.setVisibility(View.GONE);
        cardViewPermissionList.setVisibility(View.GONE);
    }

    /**
     * Wires each row and switch, then restores their states. policyManager, componentName and
     * description are created partway through, after the camera-lock handlers are attached but
     * before any click can reach them.
     */
    private void settingsListenerItems() {

        // auto scan
        cnslAutoScanSwitch.setOnClickListener(this::onAutoScanFieldClick);
        switchMaterialAutoScan.setOnClickListener(this::onAutoScanSwitchClick);
        autoScanStatus();

        // auto update
        cnslAutoUpdateSwitch.setOnClickListener(this::onAutoUpdateFieldClick);
        switchMaterialAutoUpdate.setOnClickListener(this::onAutoUpdateSwitchClick);
        autoUpdateStatus();

        cnslGuardSwitch.setOnClickListener(this::onGuardFieldClick);
        switchMaterialGuard.setOnClickListener(this::onGuardSwitchClick);
        guardAfterScanStatus();

        // On devices where camera lock is hidden, no handlers are attached to it and its switch is
        // not restored from preferences.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Android 10 and newer: the camera lock option is hidden
            cnslCameraLock.setVisibility(View.GONE);
        } else {
            // Android 9 and older: the camera lock option is shown
            cnslCameraLock.setVisibility(View.VISIBLE);
            switchMaterialCameraLock.setEnabled(true);

            // The stored camera-lock state is restored only when this package name is in the
            // package-name list returned by Utilities.
            if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) {
                disableCameraPhotoStatus();
            }

            cnslCameraLockSwitch.setOnClickListener(this::onCameraLockFieldClick);
            switchMaterialCameraLock.setOnClickListener(this::onCameraLockSwitchClick);
        }

        description = getString(R.string.device_admin_desc);
        policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(APActivitySettingsNew.this, APAdminReceiver.class);

        // Same package-name condition for restoring the intruder switch. The click handlers below
        // are attached either way.
        if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) {
            cameraIntruderDetectionStatus();
        }

        cnslIntruderDetectionSwitch.setOnClickListener(this::onIntruderFieldClick);
        switchMaterialIntruderDetection.setOnClickListener(this::onIntruderSwitchClick);

        cnslSyncTimeField.setOnClickListener(this::onLastSyncTimeClick);

        cnslPermissionListField.setOnClickListener(this::onPermissionListClick);

        cnslSelfProtectionField.setOnClickListener(this::onSelfProtectionClick);
        cnslDeviceInfoField.setOnClickListener(this::onDeviceInfoClick);
        cnslLanguageField.setOnClickListener(this::onLanguageClick);
        // Language text is set only here, not in onResume.
        languageValue();
        cnslUninstallField.setOnClickListener(this::onUninstallClick);

    }
    // onDialog -- End

    // Start Permission
    private void settingsLauncher() {

        // Registers the seven launchers. AndroidX requires registerForActivityResult to be called
        // before the activity reaches the started state, which is why this runs from onCreate.
        isCancelButtonDialogForRequestPermissions = false;

        // Camera
        launcherConfirmationForCameraPhotoModule =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        this::onCameraPhotoDialogResult);
        launcherConfirmationDisableCamera =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        APActivitySettingsNew::ignoreActivityResult);

        //Lock Camera
        launcherConfirmationForCameraLockModule =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        this::onCameraLockDialogResult);

        // Request Permission
        launcherExplainForRequestPermissionsCode =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        this::settingsLauncherRequestPermissionsResult);

        // Manual Request Permission
        launcherAskRequestPermissionsManuallyCode =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        this::onManualPermissionSettingsResult);

        //Manual Request Permission Result
        launcherManuallyPermissionsRequestCode =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        APActivitySettingsNew::dismissAskPermissionDialog);

        launcherUninstallAPP = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onUninstallResult);
    }

    /**
     * Handles the permission explanation dialog. OK requests the SETTING-module permissions still
     * missing, with request code 20, which onRequestPermissionsResult matches. Cancel unchecks the
     * intruder switch and records the cancel for checkTakePhotoPermissions.
     */
    private void settingsLauncherRequestPermissionsResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            listOfPermissionsNeeded = PermissionUtil.getNotGrantedPermissions(
                    APActivitySettingsNew.this, PermissionUtil.ModulePermissions.SETTING);
            int listSize = listOfPermissionsNeeded.size();
            // Copies the list into an array for requestPermissions. An empty list gives an empty
            // array.
            String[] permissionsArray = new String[listSize];
            for (int i = 0; i < listSize; i++) {
                permissionsArray[i] = listOfPermissionsNeeded.get(i);
            }

            ActivityCompat.requestPermissions(APActivitySettingsNew.this, permissionsArray, 20);

        } else if (resultCode == RESULT_CANCELED) {
            switchMaterialIntruderDetection.setChecked(false);
            isCancelButtonDialogForRequestPermissions = true;
        }

    }

    /**
     * Runs when the app-details settings screen returns, whatever its result. It ends the manual
     * permission flow, so the next onResume can check again.
     */
    private static void dismissAskPermissionDialog(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;

    }

    /**
     * Handles the manual-permission dialog. OK opens this app's system details page, where
     * permissions can be granted by hand, with the warning message as an extra. Any other result
     * unchecks the intruder switch.
     */
    private void onManualPermissionSettingsResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            String resultMessage = getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone);
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            intent.putExtra("ask_permissions_message_manually", resultMessage);

            launcherManuallyPermissionsRequestCode.launch(intent);
        } else {
            switchMaterialIntruderDetection.setChecked(false);
        }
    }

    private static void ignoreActivityResult(ActivityResult result) {
        // Intentionally left empty
    }

    /**
     * Completes a camera-lock request after the device-admin consent screen. OK checks the switch,
     * disables the camera and stores true. Cancel clears the switch and the stored state, and
     * re-enables the camera only if an admin is active.
     */
    private void onCameraLockDialogResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            switchMaterialCameraLock.setChecked(true);
            policyManager.setCameraDisabled(componentName, true);
            Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                    .putBoolean(getString(R.string.settings_camera_status), true).apply();
        } else if (resultCode == RESULT_CANCELED) {
            switchMaterialCameraLock.setChecked(false);
            Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit()
                    .putBoolean(getString(R.string.settings_camera_status), false).apply();
            if (policyManager.isAdminActive(componentName)) {
                policyManager.setCameraDisabled(componentName, false);
            }
        }
    }

    /**
     * After the consent screen for intruder capture, OK with all permissions granted sets the
     * switch and reruns the handler with the switch view, so no toggle happens and capture is
     * enabled. If permissions are missing, the check has already launched the next dialog. Cancel
     * clears the switch and the stored state.
     */
    private void onCameraPhotoDialogResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            if (checkTakePhotoPermissions()) {
                switchMaterialIntruderDetection.setChecked(true);
                intruderPhotoModuleListener(switchMaterialIntruderDetection, true);
            }
        } else if (resultCode == RESULT_CANCELED) {
            switchMaterialIntruderDetection.setChecked(false);
            Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                    getString(R.string.settings_camera_capture_state), false).apply();
        }
    }

    /**
     * Returns true only when every SETTING-module permission is granted. Otherwise it launches
     * exactly one dialog, chosen in this order: the explanation dialog when a rationale is
     * reported for CAMERA_INTRUDER or the user cancelled it before, the manual-settings dialog
     * when a dialog was already shown on an earlier ask, and the explanation dialog on a first
     * ask.
     */
    private boolean checkTakePhotoPermissions() {

        // Set before the check so onResume skips this method while a dialog launched here is open.
        // It is cleared at once when nothing is missing.
        isAskPermissionManuallyDialogShowing = true;
        List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(APActivitySettingsNew.this,
                PermissionUtil.ModulePermissions.SETTING);
        int listSize = notGrantedPermissions.size();

        if (listSize > 0) {

            if (!PermissionUtil.shouldShowRequestPermissionRationale(
                    APActivitySettingsNew.this,
                    PermissionUtil.ModulePermissions.CAMERA_INTRUDER).isEmpty()) {

                Intent intent = new Intent(APActivitySettingsNew.this, APActivityExplainPermissionCausality.class);
                String meesage = getResources()
                        .getString(R.string.tv_txt_warning_message_for_get_permissions_camera);
                intent.putExtra("explanation_message_for_getting_permissions",
                        meesage);
                launcherExplainForRequestPermissionsCode.launch(intent);
                return false;

            } else if (isCancelButtonDialogForRequestPermissions) {

                Intent intent = new Intent(APActivitySettingsNew.this, APActivityExplainPermissionCausality.class);
                String meesage = getResources()
                        .getString(R.string.tv_txt_warning_message_for_get_permissions_camera);
                intent.putExtra("explanation_message_for_getting_permissions",
                        meesage);
                launcherExplainForRequestPermissionsCode.launch(intent);
                return false;

            } else if (!isFirstTimeAsk()) {

                Intent intent = new Intent(APActivitySettingsNew.this
                        , APActivityAskPermissionManually.class);
                String resultMessage = getResources()
                        .getString(R.string.tv_txt_warning_message_for_get_permissions_camera);
                intent.putExtra("ask_permissions_message_manually", resultMessage);
                launcherAskRequestPermissionsManuallyCode.launch(intent);

            } else {

                Intent intent = new Intent(APActivitySettingsNew.this, APActivityExplainPermissionCausality.class);
                String meesage = getResources()
                        .getString(R.string.tv_txt_warning_message_for_get_permissions_camera);
                intent.putExtra("explanation_message_for_getting_permissions",
                        meesage);
                launcherExplainForRequestPermissionsCode.launch(intent);
            }

            // Only the manual-settings and first-ask branches reach this write. The two
            // explanation branches above return first and leave the flag unchanged.
            Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).edit().putBoolean(
                    this.getResources().getString
                            (R.string.sharedpreferences_key_for_settings_camera_is_first_grant_permission),
                    false).apply();

            return false;

        } else {
            isAskPermissionManuallyDialogShowing = false;
            return true;
        }

    }

    /**
     * An empty status list counts as all granted. On API 30 and above, every permission must be
     * granted. Below that, MANAGE_EXTERNAL_STORAGE is skipped, so a device on API 29 missing only
     * that permission still gets true.
     */
    private boolean isALLPermissionListIsGrantedValue() {

        List<PermissionStatus> allRequiredPermissionsStatus =
                PermissionUtil.getEntirePermissionsStatus(this);

        for (PermissionStatus permissionStatus : allRequiredPermissionsStatus) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                if (!permissionStatus.isGranted()) {
                    return false;
                }

            } else if (permissionStatus.getPermissionName().equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                // Intentionally left empty, skip this permission check
            } else if (!permissionStatus.isGranted()) {
                return false;
            }

        }

        return true;
    }

    /**
     * Defaults to true until checkTakePhotoPermissions stores false after a dialog shown without a
     * rationale.
     */
    private boolean isFirstTimeAsk() {
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this);
        boolean result = sharedPreferences.getBoolean(
                this.getResources().getString
                        (R.string.sharedpreferences_key_for_settings_camera_is_first_grant_permission),
                true);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 20 is the request made in settingsLauncherRequestPermissionsResult. Only the dialog
        // flag is cleared; the grant results are not read, so the intruder switch keeps its
        // current state.
        if (requestCode == 20) {

            isAskPermissionManuallyDialogShowing = false;
        }
    }

    // End Permission

    // Start Service
    private ServiceConnection apServiceConnection = new ServiceConnection() {
        // Wraps the binder in a Messenger and sends message 1 with the client messenger as
        // replyTo. If the send fails, the error is printed and apServiceMessenger stays set.
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            apServiceMessenger = new Messenger(service);
            // register this client with the service
            Message msg = Message.obtain(null, 1);
            msg.replyTo = apClientMessenger;
            try {
                apServiceMessenger.send(msg);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Clearing the messenger makes doUnBindAPService skip its message. isBound stays true, so
        // unbindService still runs in onDestroy.
        public void onServiceDisconnected(ComponentName className) {
            apServiceMessenger = null;
        }
    };

    /**
     * Receives replies sent to apClientMessenger but adds no handling beyond Handler's default.
     */
    public class APClientHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
    // End Service

    // Start Activity Life Cycle
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereading these values on each resume picks up changes made in the dialogs and system
        // screens opened from here.
        autoScanValue();
        autoUpdateValue();
        selfProtectionValue();
        lastSyncTimeValue();

        if (isALLPermissionListIsGrantedValue()) {
            tvPermissionListValue.setText(getString(R.string.txt_permission_list_all_granted));
        } else {
            tvPermissionListValue.setText(getString(R.string.txt_permission_list_all_not_granted));
        }

        // Admin Permission
        if (!policyManager.isAdminActive(componentName)) {
            switchMaterialIntruderDetection.setChecked(false);
            switchMaterialCameraLock.setChecked(false);
        }
        // Other Permissions
        if (!isAskPermissionManuallyDialogShowing) {
            // Intruder Photo Permissions
            if (switchMaterialIntruderDetection.isChecked()) {
                checkTakePhotoPermissions();
            }
        }

        // Registered after the refresh above and removed again in onPause.
        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Utilities.getEncryptedSharedPreferences(APActivitySettingsNew.this).unregisterOnSharedPreferenceChangeListener(this);
    }
    // End Activity Life Cycle

    // Start CallBack
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, @Nullable String key) {
        // A null key is ignored.
        if (key == null)

            return;

        // Each switch handler writes the same key it listens for, so the switch is compared with
        // the stored value first. Once they match, nothing else runs, which stops the
        // write-callback-write loop. Handlers run with logging off because any log entry was
        // already written by the code that stored the value.
        if (key.equals(context.getResources().
                getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler))) {
            boolean value = sharedPreferences.getBoolean(context.getResources().
                    getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler), false);
            // runOnUiThread runs the switch and view updates on the main thread, whichever thread
            // delivered the change.
            runOnUiThread(() -> {
                if (switchMaterialAutoUpdate.isChecked() != value) {
                    switchMaterialAutoUpdate.setChecked(value);
                    autoUpdateCheckedChangeListener(value, false);
                }
            });
        } else if (key.equals(context.getResources().
                getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler))) {
            boolean value = sharedPreferences.getBoolean(context.getResources().
                    getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler), false);
            runOnUiThread(() -> {
                if (switchMaterialAutoScan.isChecked() != value) {
                    switchMaterialAutoScan.setChecked(value);
                    autoScanCheckedChangeListener(value, false);
                }
            });
        } else if (key.equals(context.getResources().
                getString(R.string.sharedpreferences_for_settings_show_guard_after_scan))) {
            boolean value = sharedPreferences.getBoolean(context.getResources().
                    getString(R.string.sharedpreferences_for_settings_show_guard_after_scan), false);
            runOnUiThread(() -> {
                if (switchMaterialGuard.isChecked() != value) {
                    switchMaterialGuard.setChecked(value);
                    guardCheckedChangeListener(value, false);
                }
            });
        } else if (key.equals(context.getResources().
                getString(R.string.settings_camera_capture_state))) {
            // For intruder capture and camera lock, the full handler reruns. A change stored from
            // any source can therefore start APService, change the device policy or open a dialog.
            boolean value = sharedPreferences.getBoolean(context.getResources().
                    getString(R.string.settings_camera_capture_state), false);
            runOnUiThread(() -> {
                if (switchMaterialIntruderDetection.isChecked() != value) {
                    switchMaterialIntruderDetection.setChecked(value);
                    intruderPhotoModuleListener(switchMaterialIntruderDetection, false);
                }
            });
        } else if (key.equals(context.getResources().
                getString(R.string.settings_camera_status))) {
            boolean value = sharedPreferences.getBoolean(context.getResources().
                    getString(R.string.settings_camera_status), false);

            runOnUiThread(() -> {
                if (switchMaterialCameraLock.isChecked() != value) {
                    switchMaterialCameraLock.setChecked(value);
                    cameraLockModuleListener(switchMaterialCameraLock, false);
                }
            });
        } else if (key.equals(context.getResources().
                getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_full_status_timestamp_to_status_server))) {
            // Refreshes the sync subtitle when a new successful status timestamp is stored.
            lastSyncTimeValue();
        }
    }
}
