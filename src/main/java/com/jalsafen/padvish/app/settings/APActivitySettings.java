/*
 * Builds the settings screen: onCreate restores each switch from encrypted shared preferences, and
 * each change is written back under the same key while scheduled scan and update alarms are set or
 * cancelled. The intruder-photo and camera-lock features share one device-admin component and
 * exclude each other by unchecking the other's switch. They go through a chain of result
 * launchers: admin activation, a permission explanation, a runtime request with code 20, and an
 * app-settings fallback, with a static flag marking an open permission prompt. A Messenger link to
 * the background service is opened only if it already runs and is closed in onDestroy. Many flows
 * depend on programmatic setChecked calls re-firing the checked-change listeners.
 */
package com.jalsafen.padvish.app.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalsafen.padvish.app.APActivityDialogChangeLanguage;
import com.jalsafen.padvish.app.APActivityDialogLockedFeatures;
import com.jalsafen.padvish.app.APActivityDialogRemoveLoginPasswordCorp;
import com.jalsafen.padvish.app.APActivityDialogSetPasswordLoginCorp;
import com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInfo;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.dialogs.APActivityWarningTwoButtonFirstType;
import com.jalsafen.padvish.app.gallery.APActivityGallerySettings;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.schedulers.alarms.APAlarmsManagerBase;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class APActivitySettings extends AppCompatActivity {

    /**
     * Static, so every instance shares it and it outlives a recreated activity. It is set true
     * when checkTakePhotoPermissions starts and cleared when nothing is missing, when a result
     * with request code 20 arrives, or when the app-settings screen returns. While it is true,
     * onResume skips re-checking permissions.
     */
    private static boolean isAskPermissionManuallyDialogShowing;
    private ImageView imageViewAutoScan;
    private ImageView imageViewAutoUpdate;
    private SwitchCompat switchCompatAutoScan;
    private SwitchCompat switchCompatAutoUpdate;
    private SwitchCompat switchCompatNotification;
    private SwitchCompat switchCompatTakePicture, switchCompatDisableCamera;
    private SwitchCompat switchCompatAntiPhishing;
    private TextView tvAutoScan;
    private TextView tvAutoUpdate;
    private TextView tvTakePicture;
    private TextView tvDisableCamera;
    private TextView tvGallerySettingDesc;
    private View viewMessageDisableCameraAndroid;
    /**
     * Holds the two list groups, keyed 0 for protection and 1 for device optimization. categories
     * fills it and it goes straight to the adapter.
     */
    private HashMap<Integer, SettingDataParent> mGroups = null;
    private HashMap<Integer, SettingDataChild> mChild = null;
    private APAdapterSetting.clickSetting listenerClick;
    /**
     * Staging holders whose mChildren lists collect three child rows each before categories copies
     * them into the matching group.
     */
    private SettingDataChild mDevices1;
    private SettingDataChild mProtection1;
    private APAdapterSetting mAdapter;
    private Intent intentLogin;
    /**
     * Read again in every onResume. It enables or disables the remove-password row and is passed
     * as an extra to the set-password dialog.
     */
    private boolean hasLoginPassword;
    private TextView tvSetLoginPassword, tvRemoveLoginPassword;
    private ExpandableListView listViewSetting;
    private SwitchCompat switchCompatBeforeScan, switchCompatAfterScan;
    private TextView tvTitleNotification;
    private TextView tvTitleAutoScan;
    private TextView tvTitleAutoUpdate;
    private TextView tvTitleGuard;
    private TextView tvTitleCamera;
    private ImageView ivGuard,ivGallerySetting;
    private TextView tvLanguage;
    private TextView tvTitleLanguage;
    private TextView tvDeviceInfo;
    private TextView tvTitleDeviceInfo,tvTitleUninstallApp,tvDescriptionUninstallApp;
    private TextView tvPermissions;
    private TextView tvTitlePermissions;
    private TextView tvLastTimeConfig;
    private TextView tvTitleLastTimeConfig;
    private ImageView ivPermissions;
    private ImageView ivArrowPermissionList;
    private ImageView ivLastTimeConfig;
    private ImageView ivArrowLastTimeSync;


    private String LangValue;
    /**
     * The application context stored in onCreate; onUninstallResult uses it to reach the device
     * policy service.
     */
    private Context context;
    /**
     * policyManager, componentName and description are assigned in onCreate before the camera
     * listeners are attached. cameraLockModuleListener still logs and returns if the manager is
     * null.
     */
    private DevicePolicyManager policyManager;
    private ComponentName componentName;
    private String description;

    /**
     * Non-null only between onServiceConnected and a disconnect; doUnBindAPService sends its
     * closing message only while this is set.
     */
    private Messenger apServiceMessenger = null;

    /**
     * Sent as replyTo in both outgoing service messages. The no-argument Handler constructor binds
     * it to the looper of the thread that builds the activity.
     */
    private final Messenger apClientMessenger = new Messenger(new APClientHandler());
    /**
     * Stores what bindService returned, so unbindService is called only after a bind that was
     * accepted.
     */
    private boolean isBound;
    /**
     * Filled just before the runtime permission request so the array matches the permissions
     * missing at that moment.
     */
    private List<String> listOfPermissionsNeeded;

    /**
     * Defaults to true until checkTakePhotoPermissions writes false after its first run that finds
     * missing permissions. From then on a prompt with no rationale and no earlier cancel goes to
     * the manual-settings dialog.
     */
    private boolean isFirstTimeAsk() {
        return Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_key_for_settings_camera_is_first_grant_permission), true);
    }


    /**
     * Set true only when the explanation dialog is cancelled, and reset in onCreate. While true,
     * checkTakePhotoPermissions always shows the explanation dialog rather than the
     * manual-settings one.
     */
    private boolean isCancelButtonDialogForRequestPermissions = false;


    /**
     * Each launcher is registered in onCreate with one result handler. Registration must happen
     * before the activity starts, so these fields are not ready earlier.
     */
    private ActivityResultLauncher<Intent> launcherConfirmationForCameraPhotoModule;
    private ActivityResultLauncher<Intent> launcherConfirmationForCameraLockModule;
    private ActivityResultLauncher<Intent> launcherAskRequestPermissionsManuallyCode;
    private ActivityResultLauncher<Intent> launcherExplainForRequestPermissionsCode;
    private ActivityResultLauncher<Intent> launcherManuallyPermissionsRequestCode;
    private ActivityResultLauncher<Intent> launcherConfirmationForAppOverlay;
    private ActivityResultLauncher<Intent> launcherConfirmationDisableCamera;
    private ActivityResultLauncher<Intent> launcherUninstallAPP;

    /**
     * Builds the two groups: device optimization under key 1 and protection under key 0. It then
     * fills each group's child list with three title and description rows taken from string
     * resources.
     */
    private void categories() {
        mGroups = new HashMap<>();
        mChild = new HashMap<>();

        mDevices1 = new SettingDataChild();
        mProtection1 = new SettingDataChild();
        SettingDataParent groupContent = new SettingDataParent();
        groupContent.title = getString(R.string.txt_setting_device_optimization);

        groupContent.mChildren = new ArrayList<>();

        int key = 1;
        groupContent.Key = key;

        mGroups.put(key, groupContent);
        groupContent = new SettingDataParent();
        groupContent.title = getString(R.string.txt_setting_protection);
        groupContent.mChildren = new ArrayList<>();

        key = 0;
        groupContent.Key = key;


        mGroups.put(key, groupContent);
        // One SettingDataChild object is reused by name but rebuilt before each row, so each list
        // entry is a distinct object.
        SettingDataChild childone = new SettingDataChild();

        childone.mTitle = getString(R.string.txt_setting_device_optimization_one_title);
        childone.mDescription = getString(R.string.txt_setting_device_optimization_one_desc);

        mDevices1.mChildren.add(childone);
        childone = new SettingDataChild();
        childone.mTitle = getString(R.string.txt_setting_device_optimization_two_title);
        childone.mDescription = getString(R.string.txt_setting_device_optimization_two_desc);

        mDevices1.mChildren.add(childone);
        childone = new SettingDataChild();
        childone.mTitle = getString(R.string.txt_setting_device_optimization_three_title);
        childone.mDescription = getString(R.string.txt_setting_device_optimization_three_desc);

        mDevices1.mChildren.add(childone);
        childone = new SettingDataChild();
        childone.mTitle = getString(R.string.txt_setting_protection_one_title);
        childone.mDescription = getString(R.string.txt_setting_protection_one_desc);
        mProtection1.mChildren.add(childone);

        childone = new SettingDataChild();
        childone.mTitle = getString(R.string.txt_setting_protection_two_title);
        childone.mDescription = getString(R.string.txt_setting_protection_two_desc);

        mProtection1.mChildren.add(childone);
        childone = new SettingDataChild();
        childone.mTitle = getString(R.string.txt_setting_protection_three_title);
        childone.mDescription = getString(R.string.txt_setting_protection_three_desc);
        mProtection1.mChildren.add(childone);

        // The staged children are appended only after both groups are in the map, so each group
        // ends with exactly its own three rows.
        groupContent = mGroups.get(1);
        if (groupContent != null) {
            groupContent.mChildren.addAll(mDevices1.mChildren);

        }
        groupContent = mGroups.get(0);
        if (groupContent != null) {
            groupContent.mChildren.addAll(mProtection1.mChildren);

        }
    }

    /**
     * Opens a Messenger channel. On connect it wraps the binder and sends message code 1 carrying
     * this activity's reply messenger.
     */
    private ServiceConnection apServiceConnection = new ServiceConnection() {
        /** Called when the connection with the service is established */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            apServiceMessenger = new Messenger(service);
            // register this client with the service
            Message message = Message.obtain(null, 1);
            message.replyTo = apClientMessenger;

            try {
                apServiceMessenger.send(message);
            } catch (RemoteException e) {
                // A failed send is only printed; the messenger stays set, so unbinding will still
                // try its own message.
                e.printStackTrace();
            }
        }

        /**
         * Called when the connection with the service disconnects unexpectedly
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the messenger makes doUnBindAPService skip its closing message but still
            // unbind.
            apServiceMessenger = null;
        }
    };

    /**
     * Binding happens only if the service already reports running. BIND_AUTO_CREATE would
     * otherwise create the service just because this screen opened.
     */
    private void checkIfServiceIsRunning() {
        if (APServiceBase.isRunning()) {
            doBindAPService();
        }
    }

    private void doBindAPService() {
        // BIND_ABOVE_CLIENT ranks the service's importance above this activity while the binding
        // lasts.
        isBound = bindService(new Intent(this, APService.class), apServiceConnection, BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);

    }

    /**
     * Sends message code 2 with the reply messenger before unbinding, so the service can drop this
     * client. isBound is cleared so a second call does nothing.
     */
    private void doUnBindAPService() {
        if (isBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (apServiceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = apClientMessenger;
                    apServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                    e.printStackTrace();
                }
            }
            // Detach our existing connection.
            unbindService(apServiceConnection);
            isBound = false;

        }
    }

    /**
     * Passes every incoming message straight to the base Handler, so replies from the service
     * change nothing on this screen.
     */
    public class APClientHandler extends Handler {
        private APClientHandler() {
            super();
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    /**
     * Restores the auto-scan switch, with false by default. The switch has only a click listener,
     * so this programmatic set neither schedules nor cancels an alarm.
     */
    private void AutoScanStatus() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler)
                , false)) {
            switchCompatAutoScan.setChecked(true);
        } else {
            switchCompatAutoScan.setChecked(false);
        }
    }

    /**
     * Restores the auto-update switch, with false by default. As with auto-scan, setChecked does
     * not trigger the click-based alarm logic.
     */
    private void AutoUpdateStatus() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler)
                , false)) {
            switchCompatAutoUpdate.setChecked(true);
        } else {
            switchCompatAutoUpdate.setChecked(false);
        }
    }

    /**
     * Defaults to true, unlike the after-scan guard. The checked-change listener is attached
     * before this call, so a restored state that differs from the layout's state writes the same
     * value back.
     */
    private void GuardBeforeScanStatus() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_before_scan)
                , true)) {
            switchCompatBeforeScan.setChecked(true);
        } else {
            switchCompatBeforeScan.setChecked(false);
        }
    }

    /**
     * Defaults to false. A change here fires the preference listener but not the click-only
     * activity log.
     */
    private void GuardAfterScanStatus() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_after_scan)
                , false)) {
            switchCompatAfterScan.setChecked(true);
        } else {
            switchCompatAfterScan.setChecked(false);
        }
    }

    /**
     * Defaults to true. The listener attached earlier in onCreate runs if this changes the state,
     * resizing the list and updating the group-click behaviour.
     */
    private void NotificationMainStatus() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_notification)
                , true)) {
            switchCompatNotification.setChecked(true);
        } else {
            switchCompatNotification.setChecked(false);
        }
    }

    /**
     * Runs only for the paid package check, and before the checked-change listener is attached, so
     * restoring the switch starts no service. When enabled, the gallery row gets click listeners,
     * which also make it clickable again.
     */
    private void cameraTakePhoto() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.settings_camera_capture_state),
                false)) {
            switchCompatTakePicture.setChecked(true);
            tvGallerySettingDesc.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            tvGallerySettingDesc.setOnClickListener(v -> startActivity(new Intent(this, APActivityGallerySettings.class)));
            ivGallerySetting.setOnClickListener(v -> startActivity(new Intent(this, APActivityGallerySettings.class)));

        } else {
            switchCompatTakePicture.setChecked(false);
            tvGallerySettingDesc.setTextColor(getColor(R.color.color_txt_disable_switch));
            tvGallerySettingDesc.setClickable(false);
            ivGallerySetting.setClickable(false);
        }
    }

    /**
     * Restores the camera-lock switch before its listener is attached, so no device policy call
     * happens on restore.
     */
    private void disableCameraPhoto() {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.settings_camera_status), false)) {
            switchCompatDisableCamera.setChecked(true);
        } else {
            switchCompatDisableCamera.setChecked(false);
        }
    }

    /**
     * Falls back to "en" when nothing is stored. Only the exact value "fa" shows the Farsi label;
     * any other stored value shows English.
     */
    private void languageValue() {
        LangValue = Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (LangValue != null) {
            if (LangValue.equals("fa")) tvLanguage.setText(getString(R.string.txt_setting_farsi));
            else tvLanguage.setText(getString(R.string.txt_setting_english));
        }

    }

    /**
     * Hides the permission-list and last-sync rows, their labels, icons and arrows every time it
     * runs. Their click listeners are still attached later in onCreate.
     */
    private void updateCorporateOrHomeUi() {
        tvPermissions.setVisibility(View.GONE);
        tvTitlePermissions.setVisibility(View.GONE);
        tvLastTimeConfig.setVisibility(View.GONE);
        tvTitleLastTimeConfig.setVisibility(View.GONE);
        ivPermissions.setVisibility(View.GONE);
        ivArrowPermissionList.setVisibility(View.GONE);
        ivLastTimeConfig.setVisibility(View.GONE);
        ivArrowLastTimeSync.setVisibility(View.GONE);



    }


    /**
     * Returns true only if no permission for the settings module is missing. Otherwise it opens
     * one prompt and returns false, and the outcome comes back through the matching launcher. The
     * static flag stays true until a result path clears it, so onResume will not stack a second
     * prompt.
     */
    private boolean checkTakePhotoPermissions() {
        isAskPermissionManuallyDialogShowing = true;
        // Missing permissions come from the SETTING module list, while the rationale check below
        // uses the CAMERA_INTRUDER list.
        List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.SETTING);
        notGrantedPermissions.size();
        if (notGrantedPermissions.isEmpty()) {
            isAskPermissionManuallyDialogShowing = false;
            return true;
        } else {
            String shouldShowPermissionList = PermissionUtil.shouldShowRequestPermissionRationale(this, PermissionUtil.ModulePermissions.CAMERA_INTRUDER);
            // A non-empty rationale string means the system advises an explanation first, so the
            // explanation dialog is shown.
            if (!shouldShowPermissionList.isEmpty()) {
                    Intent i = new Intent(APActivitySettings.this, APActivityExplainPermissionCausality.class);
                    i.putExtra("explanation_message_for_getting_permissions",getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_camera));
                launcherExplainForRequestPermissionsCode.launch(i);
                    return false;
                } else {
                    // After the user has cancelled the explanation once, this path shows the
                    // explanation again instead of sending them to app settings.
                    if (isCancelButtonDialogForRequestPermissions) {
                        Intent i = new Intent(APActivitySettings.this, APActivityExplainPermissionCausality.class);
                        i.putExtra("explanation_message_for_getting_permissions",getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_camera));
                        launcherExplainForRequestPermissionsCode.launch(i);
                        return false;
                    } else{
                        // On a later attempt with no rationale and no cancel, the user is sent to
                        // the manual dialog that leads to app settings. Only the very first
                        // attempt gets the explanation dialog here.
                        if (!isFirstTimeAsk()){
                        Intent i = new Intent(APActivitySettings.this, APActivityAskPermissionManually.class);
                        i.putExtra("ask_permissions_message_manually",getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_camera));
                        launcherAskRequestPermissionsManuallyCode.launch(i);

                        }else {
                            Intent i = new Intent(APActivitySettings.this, APActivityExplainPermissionCausality.class);
                            i.putExtra("explanation_message_for_getting_permissions",getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_camera));
                            launcherExplainForRequestPermissionsCode.launch(i);

                        }
                    }
                }

                // Written after any prompt was launched, so the next attempt without rationale and
                // without cancel takes the manual-settings branch.
                Utilities.getEncryptedSharedPreferences(this).edit().putBoolean(getResources().getString(R.string.sharedpreferences_key_for_settings_camera_is_first_grant_permission), false).apply();

            return false;

        }
    }

    /**
     * Handles both the label tap and the switch change for intruder photos. For the paid package
     * it keeps the stored capture state, the gallery link and the service extra in line with the
     * switch. The service is started on every paid path with extra 1 for on or 0 for off;
     * otherwise the switch resets and the locked-feature dialog opens.
     */
    private void intruderPhotoModuleListener(View v) {
        if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) {
            // Toggling from the label fires the checked-change listener, which runs this method
            // nested for the switch. The outer call then goes on to run the same logic again.
            if (v.getId() == R.id.tv_camera_lock_screen_in_setting)
                switchCompatTakePicture.setChecked(!switchCompatTakePicture.isChecked());
            final Intent intent = new Intent(this, APService.class);
            if (switchCompatTakePicture.isChecked()) {
                // Without a secure lock screen the feature stays off and the system set-password
                // screen opens. The setChecked(false) below fires the checked-change listener if
                // the switch was on, which runs the off branch nested.
                if(!Utilities.isDeviceSecure(getApplicationContext())){
                    Utilities.getEncryptedSharedPreferences(this).edit().
                            putBoolean(getString(R.string.settings_camera_capture_state), false).apply();
                    tvGallerySettingDesc.setTextColor(getColor(R.color.color_txt_disable_switch));
                    tvGallerySettingDesc.setClickable(false);
                    ivGallerySetting.setClickable(false);
                    switchCompatTakePicture.setChecked(false);
                    intent.putExtra("message_camera_take_photo_extra_key", 0);
                    Intent lockScreenIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                    startActivity(lockScreenIntent);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.security_attention_take_photo), Toast.LENGTH_LONG).show();
                } else {
                // The device admin must already be active before runtime permissions are checked;
                // otherwise admin activation is requested first.
                if (policyManager.isAdminActive(componentName)) {
                    // A false result means a permission prompt was launched. The switch is turned
                    // off here, and the result handlers turn it back on only by a later user
                    // action.
                    if(!checkTakePhotoPermissions()){
                        Utilities.getEncryptedSharedPreferences(this).edit().
                                putBoolean(getString(R.string.settings_camera_capture_state), false).apply();
                        switchCompatTakePicture.setChecked(false);
                        intent.putExtra("message_camera_take_photo_extra_key", 0);
                    }else {
                        // Enabling capture also clears the camera-lock flag, because the two
                        // features exclude each other.
                        Utilities.getEncryptedSharedPreferences(this).edit().
                                putBoolean(getString(R.string.settings_camera_capture_state), true)
                                .apply();
                        Utilities.getEncryptedSharedPreferences(this).edit().
                                putBoolean(getString(R.string.settings_camera_status), false)
                                .apply();
                        Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_INTRUDER_PHOTO, getApplication());
                        tvGallerySettingDesc.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
                        tvGallerySettingDesc.setOnClickListener(view -> startActivity(new Intent(APActivitySettings.this, APActivityGallerySettings.class)));
                        ivGallerySetting.setOnClickListener(view -> startActivity(new Intent(APActivitySettings.this, APActivityGallerySettings.class)));
                        // Unchecking the lock switch fires its checked-change listener where one
                        // is attached (below Android 10). Its off branch clears the flag again,
                        // logs the change and re-enables the camera.
                        switchCompatDisableCamera.setChecked(false);
                        intent.putExtra("message_camera_take_photo_extra_key", 1);

                    }
                } else {
                    // Without an active admin, capture is stored off and the admin activation
                    // screen opens. onTakePhotoPermissionResult re-checks the switch on success,
                    // and that runs this method again with the admin active.
                    Utilities.getEncryptedSharedPreferences(this).edit().
                            putBoolean(getString(R.string.settings_camera_capture_state), false).apply();
                    tvGallerySettingDesc.setTextColor(getColor(R.color.color_txt_disable_switch));
                    tvGallerySettingDesc.setClickable(false);
                    ivGallerySetting.setClickable(false);
                    switchCompatTakePicture.setChecked(false);
                    intent.putExtra("message_camera_take_photo_extra_key", 0);
                    ComponentName ph = new ComponentName(APActivitySettings.this, APAdminReceiver.class);
                    Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ph);
                    i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                    launcherConfirmationForCameraPhotoModule.launch(i);
                }
            }
            } else {
                // Switching off logs the event and disables the gallery link. Its click listeners
                // stay attached but the views are made non-clickable.
                Utilities.getEncryptedSharedPreferences(this).edit().
                        putBoolean(getString(R.string.settings_camera_capture_state), false).apply();
                Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_INTRUDER_PHOTO_OFF, getApplication());
                tvGallerySettingDesc.setTextColor(getColor(R.color.color_txt_disable_switch));
                tvGallerySettingDesc.setClickable(false);
                ivGallerySetting.setClickable(false);
                intent.putExtra("message_camera_take_photo_extra_key", 0);

            }
            // The same intent is sent on every paid path, so the service always receives the final
            // 0 or 1 extra for the switch state.
            startForegroundService(intent);
        } else {
            // Resetting the switch fires the checked-change listener again, which re-enters this
            // method and reopens the locked-feature dialog if the switch had been on.
            switchCompatTakePicture.setChecked(false);
            Intent dialog = new Intent(this, APActivityDialogLockedFeatures.class);
            dialog.putExtra("LOCKED_FEATURE_DIALOG_FOR_PRO_MODULES", true);
            startActivity(dialog);
        }
    }

    /**
     * Stores prefValue under the auto-scan key; both branches write the flag's value. The four
     * methods below do the same for one key each.
     */
    private void onPreferenceChange(boolean prefValue) {
        if (prefValue) Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler), true)
                .apply();
        else Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler), false)
                .apply();
    }

    /**
     * Stores the auto-update flag read by AutoUpdateStatus.
     */
    private void onPreferenceChangeUpdate(boolean prefValue) {
        if (prefValue) Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler), true)
                .apply();
        else Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler), false)
                .apply();

    }

    /**
     * Stores the after-scan guard flag; onStart may reset it through the switch when the overlay
     * permission is missing.
     */
    private void onPreferenceChangeGuardAfterScan(boolean prefValue) {
        if (prefValue) Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_after_scan), true)
                .apply();
        else Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_after_scan), false)
                .apply();

    }

    /**
     * Stores the before-scan guard flag read by GuardBeforeScanStatus.
     */
    private void onPreferenceChangeGuardBeforeScan(boolean prefValue) {
        if (prefValue) Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_before_scan), true)
                .apply();
        else Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_guard_before_scan), false)
                .apply();
    }

    /**
     * Stores the main notification flag read by NotificationMainStatus.
     */
    private void onPreferenceChangeNotificationMain(boolean prefValue) {
        if (prefValue) Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_notification), true)
                .apply();
        else Utilities.getEncryptedSharedPreferences(this).edit().
                putBoolean(getResources().
                        getString(R.string.sharedpreferences_for_settings_show_notification), false)
                .apply();
    }

    /**
     * Builds the groups, attaches the adapter and sizes the list. Group clicks start blocked by
     * returning true; the notification switch handlers later swap in a listener that allows
     * expanding.
     */
    private void setValueSetting() {
        categories();
        listViewSetting.setGroupIndicator(null);
        listViewSetting.setChildIndicator(null);
        listViewSetting.setDividerHeight(0);

        // The adapter gets an empty child-click callback, so tapping a child row does nothing
        // here.
        listenerClick = (view, pId, cId) -> {
        };
        mAdapter = new APAdapterSetting(APActivitySettings.this,
                mGroups, listenerClick);
        listViewSetting.setAdapter(mAdapter);
        // Passing group 1 while both groups are collapsed counts group 1's children as if
        // expanded.
        setListViewHeight(listViewSetting, 1);

        listViewSetting.setOnGroupClickListener((parent, v, groupPosition, id) -> true);


        mAdapter.notifyDataSetChanged();
    }

    // sizes the list to its content, counting the children of the toggled group as expanded
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Before the first layout pass getWidth returns 0, so sizing from onCreate measures rows
        // against an exact width of zero.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        int i;
        for (i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Called from the group-click listener before the default expand or collapse, so the
            // clicked group's state is inverted. Example with group rows of 60 and children of 50:
            // clicking collapsed group 0 while group 1 is open counts both groups' children,
            // giving 60+60+150+150 = 420.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With the divider height set to 0 in setValueSetting, the divider term adds nothing; for
        // two groups it would otherwise add one divider.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // if height of expand list is less than 10 use a fixed height instead
        if (height < 10)
            height = 200;
        // Any total under 10 is replaced by 200, so an empty or unmeasured list still takes
        // visible space.
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * The order matters: views are found first, launchers are registered before any can launch,
     * and the list is built before the notification listener resizes it. policyManager is set
     * before the camera listeners are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_settings);
        tvTitleNotification = (TextView) findViewById(R.id.tv_notification_in_setting);
        tvTitleAutoScan = (TextView) findViewById(R.id.tv_auto_scan_in_setting);
        tvTitleAutoUpdate = (TextView) findViewById(R.id.tv_auto_update_in_setting);
        tvTitleGuard = (TextView) findViewById(R.id.tv_guard_in_setting);
        tvTitleCamera = (TextView) findViewById(R.id.tv_camera_in_setting);
        listViewSetting = findViewById(R.id.expandable_list_view_in_setting);
        imageViewAutoScan = findViewById(R.id.iv_auto_scan_schedule_in_setting);
        imageViewAutoUpdate = findViewById(R.id.iv_auto_update_schedule_in_setting);
        switchCompatAutoScan = findViewById(R.id.sw_auto_scan_in_setting);
        switchCompatAutoUpdate = findViewById(R.id.sw_auto_update_in_setting);
        switchCompatTakePicture = findViewById(R.id.sw_camera_lock_screen_in_setting);
        switchCompatDisableCamera = findViewById(R.id.sw_camera_lock_in_setting);
        viewMessageDisableCameraAndroid=findViewById(R.id.v_for_message_android_ten_and_above);
        switchCompatNotification = findViewById(R.id.sw_notification_in_setting);
        switchCompatAntiPhishing = findViewById(R.id.sw_anti_phishing_in_setting);
        tvAutoScan = findViewById(R.id.tv_auto_scan_schedule_in_setting);
        tvAutoUpdate = findViewById(R.id.tv_auto_update_schedule_in_setting);
        tvTakePicture = findViewById(R.id.tv_camera_lock_screen_in_setting);
        tvDisableCamera = findViewById(R.id.tv_camera_lock_in_setting);
        switchCompatBeforeScan = findViewById(R.id.sw_guard_before_in_setting);
        switchCompatAfterScan = findViewById(R.id.sw_guard_after_in_setting);
        ivGuard = (findViewById(R.id.iv_guard_in_setting));
        tvLanguage = findViewById(R.id.tv_language_value_in_setting);
        tvTitleLanguage = findViewById(R.id.tv_language_in_setting);
        tvDeviceInfo = findViewById(R.id.tv_device_info_value_in_setting);
        tvTitleDeviceInfo = findViewById(R.id.tv_device_info_in_setting);
        tvGallerySettingDesc = findViewById(R.id.tv_gallery_value_in_setting);
        ivGallerySetting = findViewById(R.id.iv_gallery_value_desc_in_setting);
        tvSetLoginPassword = findViewById(R.id.tv_set_pass_to_login_in_setting);
        tvRemoveLoginPassword = findViewById(R.id.tv_remove_pass_to_login_in_setting);
        tvPermissions = findViewById(R.id.tv_permission_value_in_setting);
        tvTitlePermissions = findViewById(R.id.tv_permission_in_setting);
        tvLastTimeConfig = findViewById(R.id.tv_last_time_config_value_in_setting);
        tvTitleLastTimeConfig = findViewById(R.id.tv_last_time_config_in_setting);
        ivPermissions = findViewById(R.id.iv_permission_in_setting);
        ivArrowPermissionList = findViewById(R.id.iv_permission_list_value_desc_in_setting);
        ivLastTimeConfig = findViewById(R.id.iv_last_time_config_in_setting);
        ivArrowLastTimeSync = findViewById(R.id.iv_last_time_sync_value_desc_in_setting);
        tvTitleUninstallApp=findViewById(R.id.tv_uninstall_in_setting);
        tvDescriptionUninstallApp=findViewById(R.id.tv_uninstall_value_in_setting);
        // Kept as the application context so onUninstallResult does not depend on this activity's
        // context.
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.tb_in_app_bar_settings);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        updateCorporateOrHomeUi();


        // A resource flag chooses the back arrow that points the right way for right-to-left
        // layouts.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        }else {

            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }

        toolbar.
                setNavigationOnClickListener(v -> finish());
        // A fresh activity forgets an earlier cancel of the explanation dialog, so the first-time
        // logic applies again.
        isCancelButtonDialogForRequestPermissions = false;
        // Pairs each launcher with its handler: admin activation for photo and lock, manual
        // dialog, explanation dialog, app-settings return, overlay confirmation, the Android 10
        // warning and uninstall confirmation. The warning's result is ignored.
        launcherConfirmationForCameraPhotoModule = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onTakePhotoPermissionResult);
        launcherConfirmationForCameraLockModule = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDisableCameraResult);
        launcherAskRequestPermissionsManuallyCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onManualPermissionResult);
        launcherExplainForRequestPermissionsCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPermissionsDialogResult);
        launcherManuallyPermissionsRequestCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivitySettings::handlePermissionDialogDismissed);
        launcherConfirmationForAppOverlay = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onOverlayPermissionResult);
        launcherConfirmationDisableCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivitySettings::ignoreActivityResult);
        launcherUninstallAPP = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onUninstallResult);
        // Binding is attempted once per creation; onDestroy undoes it.
        checkIfServiceIsRunning();
        setValueSetting();

        switchCompatAutoScan.setOnClickListener(v -> {
            onAutoScanClicked(v);

        });
        // The click listener is set before restoring, but setChecked does not fire click
        // listeners, so no alarm is touched here.
        AutoScanStatus();
        if (switchCompatAutoScan.isChecked()) {
            tvAutoScan.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            imageViewAutoScan.setClickable(true);
            tvAutoScan.setClickable(true);
        } else {
            tvAutoScan.setTextColor(getColor(R.color.color_txt_disable_switch));
            imageViewAutoScan.setClickable(false);
            tvAutoScan.setClickable(false);
        }

        switchCompatAutoUpdate.setOnClickListener(v -> onAutoUpdateClicked(v));
        tvAutoUpdate.setOnClickListener(v -> onAutoUpdateSchedule(v));
        imageViewAutoUpdate.setOnClickListener(this::onAutoUpdateSchedule);
        // Clickable flags are set after the listeners because setOnClickListener makes a view
        // clickable again.
        AutoUpdateStatus();
        if (switchCompatAutoUpdate.isChecked()) {
            tvAutoUpdate.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            imageViewAutoUpdate.setClickable(true);
            tvAutoUpdate.setClickable(true);
        } else {
            tvAutoUpdate.setTextColor(getColor(R.color.color_txt_disable_switch));
            imageViewAutoUpdate.setClickable(false);
            tvAutoUpdate.setClickable(false);
        }

        // Turning notifications on lets group clicks expand and resize the list. Turning them off
        // cancels all app notifications, collapses group 0 and blocks group clicks again; either
        // way the flag is stored.
        switchCompatNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setListViewHeight(listViewSetting, 1);
            if (switchCompatNotification.isChecked()) {
                listViewSetting.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                    setListViewHeight(parent, groupPosition);
                    return false;
                });
            } else {
                APNotificationManager.cancelAppNotification(APNotificationManager.NotificationType.CANCEL_ALL, getApplicationContext());
                // Only group 0 is collapsed here; group 1 keeps its state, and the height is
                // recomputed with group 1 passed.
                if (listViewSetting.isGroupExpanded(0)) {
                    listViewSetting.collapseGroup(0);
                    setListViewHeight(listViewSetting, 1);
                }
                listViewSetting.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                    return true;
                });
            }
            onPreferenceChangeNotificationMain(isChecked);
        });
        NotificationMainStatus();
        // The restore step fires the listener only on a state change, so the expanding click
        // listener is also set here for a switch that was already on.
        if (switchCompatNotification.isChecked()) {
            listViewSetting.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                setListViewHeight(parent, groupPosition);
                return false;
            });
        }

        // The preference follows every state change, including resets from onStart and
        // onOverlayPermissionResult, while the activity log is written only on real clicks.
        switchCompatAfterScan.setOnCheckedChangeListener((buttonView, isChecked) -> onPreferenceChangeGuardAfterScan(isChecked));
        switchCompatAfterScan.setOnClickListener(this::loggingGuard);
        // Both branches store isChecked, so the stored value always matches the new switch state.
        switchCompatBeforeScan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (switchCompatBeforeScan.isChecked()) onPreferenceChangeGuardBeforeScan(isChecked);
            else onPreferenceChangeGuardBeforeScan(isChecked);
        });
        GuardAfterScanStatus();
        GuardBeforeScanStatus();

        description = getString(R.string.device_admin_desc);
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(this, APAdminReceiver.class);

        // Camera states are restored only for the paid package; otherwise the switches keep their
        // layout state.
        if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) {
            cameraTakePhoto();
        }

        tvTakePicture.setOnClickListener(v -> {
            intruderPhotoModuleListener(v);
        });
        // Attached after cameraTakePhoto so restoring the stored state does not run the permission
        // and service flow.
        switchCompatTakePicture.setOnCheckedChangeListener((buttonView, isChecked) -> {
            intruderPhotoModuleListener(switchCompatTakePicture);
        });


        // On Android 10 and above the camera-lock row is disabled and a tappable notice opens a
        // one-button warning instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            viewMessageDisableCameraAndroid.setVisibility(View.VISIBLE);
            viewMessageDisableCameraAndroid.setOnClickListener(v -> launcherConfirmationDisableCamera.launch(new Intent(this, APActivityWarningOneButtonFirstType.class).putExtra("content_value", getString(R.string.txt_message_warning_disable_camera_android_above)).
                    putExtra("title_value", getString(R.string.txt_warning)).
                    putExtra("cancelable_value", false).
                    putExtra("btn_txt_value", getString(R.string.dialog_confirm)).
                    putExtra("btn_value", DialogInterface.BUTTON_POSITIVE).
                    putExtra("header_height_value", 0.3f)));
            tvDisableCamera.setEnabled(false);
            tvDisableCamera.setTextColor(getColor(R.color.color_txt_disable_switch));
            switchCompatDisableCamera.setEnabled(false);
        } else {
            viewMessageDisableCameraAndroid.setVisibility(View.GONE);
            tvDisableCamera.setEnabled(true);
            tvDisableCamera.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            switchCompatDisableCamera.setEnabled(true);
            if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) disableCameraPhoto();
            tvDisableCamera.setOnClickListener(v -> cameraLockModuleListener(v));
            switchCompatDisableCamera.setOnCheckedChangeListener((buttonView, isChecked) -> cameraLockModuleListener(switchCompatDisableCamera));
        }

        // Writes the anti-phishing flag on every state change.
        switchCompatAntiPhishing.setOnCheckedChangeListener((buttonView, isChecked) ->
                Utilities.getEncryptedSharedPreferences(this).edit()
                        .putBoolean(getString(R.string.sharedpreference_key_for_settings_show_alert_secure_gateway), isChecked)
                        .apply());

        // Each tap builds a new intent carrying the hasLoginPassword value read in the last
        // onResume.
        tvSetLoginPassword.setOnClickListener(v ->
        {
            intentLogin = new Intent(this, APActivityDialogSetPasswordLoginCorp.class);
            intentLogin.putExtra("APActivityDialogSetPasswordCorp", this.hasLoginPassword);
            this.startActivity(intentLogin);
        });

        Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_key_for_login_set_password_corp), "");


        tvPermissions.setOnClickListener(v -> onPermissionListClicked(v));
        tvTitlePermissions.setOnClickListener(v -> onPermissionListClicked(v));
        ivArrowPermissionList.setOnClickListener(v -> onPermissionListClicked(v));
        tvLastTimeConfig.setOnClickListener(v -> onLastTimeConfigClicked(v));
        tvTitleLastTimeConfig.setOnClickListener(v -> onLastTimeConfigClicked(v));
        ivArrowLastTimeSync.setOnClickListener(v -> onLastTimeConfigClicked(v));
        tvLanguage.setOnClickListener(v -> openLanguageDialog(v));
        tvTitleLanguage.setOnClickListener(v -> openLanguageDialog(v));
        // Runs after the language click listeners are set, filling in the label from the stored
        // choice.
        languageValue();
        tvDeviceInfo.setOnClickListener(v -> onDeviceInfoClicked(v));
        tvTitleDeviceInfo.setOnClickListener(v -> onDeviceInfoClicked(v));
        tvTitleUninstallApp.setOnClickListener(v -> onUninstallClick(v));
        tvDescriptionUninstallApp.setOnClickListener(v -> onUninstallValueClick(v));
    }

    /**
     * Unbinds when the activity is destroyed, pairing with the bind in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnBindAPService();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Request code 20 matches the runtime request in onPermissionsDialogResult; its result only
     * clears the prompt flag. The switch is not updated here, and the next onResume re-runs the
     * check if the switch is still on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20) {
            isAskPermissionManuallyDialogShowing = false;
        }

    }


    /**
     * Refreshes state that may change while the activity is in the background: the auto-scan row's
     * listeners, admin loss, pending permissions and the login-password rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Attaching the listeners also makes the auto-scan row clickable again.
        if (switchCompatAutoScan.isChecked()) {
            imageViewAutoScan.setOnClickListener(this::onAutoScanSchedule);
            tvAutoScan.setOnClickListener(this::onAutoScanSchedule);
        }

        // If the device admin was removed, both camera switches are reset. The intruder switch's
        // listener then runs its off branch and tells the service.
        if (!policyManager.isAdminActive(componentName)) {
            switchCompatTakePicture.setChecked(false);
            switchCompatDisableCamera.setChecked(false);

        }
        // Re-checks permissions only when no prompt is outstanding, so returning from a prompt
        // does not immediately launch another.
        if (!isAskPermissionManuallyDialogShowing) {
            if (switchCompatTakePicture.isChecked()) {
                checkTakePhotoPermissions();
            }
        }
        hasLoginPassword = Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password),
                false);

        // The remove-password row is enabled and given a listener only when a password exists;
        // otherwise it is greyed out and disabled.
        if (hasLoginPassword) {
            tvSetLoginPassword.setText(getResources().getString(R.string.txt_change_password));
            tvRemoveLoginPassword.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            tvRemoveLoginPassword.setEnabled(true);
            tvRemoveLoginPassword.setOnClickListener(v -> showRemoveLoginPasswordDialog(v));

        } else {
            tvSetLoginPassword.setText(getResources().getString(R.string.txt_set_password));
            tvRemoveLoginPassword.setTextColor(getColor(R.color.color_txt_disable_switch));
            tvRemoveLoginPassword.setEnabled(false);
        }
    }


    /**
     * On Android 10 and above the after-scan guard is switched off if the overlay permission is
     * missing. Its checked-change listener then stores false.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (switchCompatAfterScan.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    switchCompatAfterScan.setChecked(false);
                }
            }
        }
    }

    // ask for confirmation before uninstalling the app
    private void onUninstallClick(View v) {
        // The confirm button is given value 2 and cancel value 3; onUninstallResult acts only on
        // result code 2.
        launcherUninstallAPP.launch(new Intent(this, APActivityWarningTwoButtonFirstType.class).putExtra("content_value", getString(R.string.txt_dialog_content_for_uninstall_padvish_app)).
                putExtra("title_value", getString(R.string.uninstall)).
                putExtra("cancelable_value", false).
                putExtra("btn2_txt_value", getString(R.string.dialog_confirm)).
                putExtra("btn2_value", 2).
                putExtra("btn1_txt_value", getString(R.string.dialog_cancel)).
                putExtra("btn1_value", 3).
                putExtra("header_height_value", 0.2f));
    }

    // same confirmation with the confirm button placed first
    private void onUninstallValueClick(View v) {
        launcherUninstallAPP.launch(new Intent(this, APActivityWarningTwoButtonFirstType.class).putExtra("content_value", getString(R.string.txt_dialog_content_for_uninstall_padvish_app)).
                putExtra("title_value", getString(R.string.uninstall)).
                putExtra("cancelable_value", false).
                putExtra("btn1_txt_value", getString(R.string.dialog_confirm)).
                putExtra("btn1_value", 2).
                putExtra("btn2_txt_value", getString(R.string.dialog_cancel)).
                putExtra("btn2_value", 3).
                putExtra("header_height_value", 0.2f));
    }

    /**
     * Opens the dialog that removes the login password; onResume updates the rows when this screen
     * returns.
     */
    private void showRemoveLoginPasswordDialog(View v) {
        Intent intentLogin = new Intent(this, APActivityDialogRemoveLoginPasswordCorp.class);
        this.startActivity(intentLogin);
    }

    private void onPermissionListClicked(View v) {
        Intent intent = new Intent(this, APActivityPermissionsListStatus.class);
        startActivity(intent);
    }

    private void onLastTimeConfigClicked(View v) {
        Intent intent = new Intent(this, APActivityLastSyncingTimeWithPWSServers.class);
        startActivity(intent);
    }

    private void onDeviceInfoClicked(View v) {

        Intent intent = new Intent(this, APActivityDeviceInfo.class);
        startActivity(intent);
    }

    /**
     * Runs as a click listener, after the switch has toggled, so isChecked is the new state being
     * logged.
     */
    private void loggingGuard(View v){
        if (switchCompatAfterScan.isChecked()) Utilities.writeActivityLog(ActivityLogDetailsType.GUARD_ENABLE, getApplication());
        else Utilities.writeActivityLog(ActivityLogDetailsType.GUARD_DISABLE, getApplication());
    }

    // open dialog language
    private void openLanguageDialog(View v) {
        Intent intent = new Intent(this, APActivityDialogChangeLanguage.class);
        startActivity(intent);
    }

    private void onAutoUpdateSchedule(View v) {
        Intent intent = new Intent(this, APActivityDialogScheduledUpdateBundle.class);

        startActivity(intent);
    }

    /**
     * Runs after the click has toggled the switch. Turning it on schedules the update alarm from
     * the stored day, hour and minute, with 7, 10 and 30 when unset; turning it off cancels the
     * alarm. Either way it stores the new state.
     */
    private void onAutoUpdateClicked(View v) {
        if (switchCompatAutoUpdate.isChecked()) {
            APAlarmsManagerBase.setAlarmForScheduledUpdateBundle(APActivitySettings.this,
                    Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                            getInt(getResources().
                                    getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), 7),
                    Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                            getInt(getResources().
                                    getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_hour), 10),
                    Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                            getInt(getResources().
                                    getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_minutes), 30));

            tvAutoUpdate.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            imageViewAutoUpdate.setClickable(true);
            tvAutoUpdate.setClickable(true);
            Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_UPDATE_BUNDLE_TURN_ON, getApplication());
        } else {
            tvAutoUpdate.setTextColor(getColor(R.color.color_txt_disable_switch));
            imageViewAutoUpdate.setClickable(false);
            tvAutoUpdate.setClickable(false);
            APAlarmsManagerBase.cancelAlarmForScheduledUpdateBundle(APActivitySettings.this);
            Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_UPDATE_BUNDLE_TURN_OFF, getApplication());
        }
        onPreferenceChangeUpdate(switchCompatAutoUpdate.isChecked());


    }

    /**
     * Turning it on attaches the schedule listeners and sets the scan alarm from the stored day,
     * hour and minute, with 7, 12 and 30 when unset. Turning it off cancels the alarm and makes
     * the row non-clickable; either way the state is stored.
     */
    private void onAutoScanClicked(View v) {

        if (switchCompatAutoScan.isChecked()) {
            tvAutoScan.setTextColor(getColor(R.color.colorGrayAfterInstallDangerResult));
            tvAutoScan.setOnClickListener(this::onAutoScanSchedule);
            imageViewAutoScan.setOnClickListener(this::onAutoScanSchedule);

            int hour = Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                    getInt(getResources().
                            getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour), 12);
            int minutes = Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                    getInt(getResources().
                            getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes), 30);
            APAlarmsManagerBase.setAlarmForScheduledScan(APActivitySettings.this,
                    Utilities.getEncryptedSharedPreferences(APActivitySettings.this).
                            getInt(getResources().
                                    getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), 7)
                    , hour, minutes);
            Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_SCAN_TURN_ON, getApplication());
        } else {
            tvAutoScan.setTextColor(getColor(R.color.color_txt_disable_switch));
            // Only clickability is cleared; the listeners stay attached, and attaching listeners
            // again on re-enable makes the row clickable.
            imageViewAutoScan.setClickable(false);
            tvAutoScan.setClickable(false);

            APAlarmsManagerBase.cancelAlarmForScheduledScan(APActivitySettings.this);
            Utilities.writeActivityLog(ActivityLogDetailsType.AUTO_SCAN_TURN_OFF, getApplication());
        }
        onPreferenceChange(switchCompatAutoScan.isChecked());
    }

    private void onAutoScanSchedule(View v) {
        startActivity(new Intent(this, APActivityDialogScheduledScan.class));

    }

    ///////////camera Lock//////////

    private void cameraLockModuleListener(View v) {
        // Logs and returns without touching the switch, so the switch can differ from the stored
        // state in this case.
        if (policyManager == null) {
            APLogger.error("Settings" + "discam", "$ : policyManager is null");
            return;
        }

        if (Utilities.getPaidPadvishCriterionPackageName().contains(getPackageName())) {
            // Toggling from the label fires the checked-change listener, which runs this method
            // nested for the switch before this call continues with the same logic.
            if (v.getId() == R.id.tv_camera_lock_in_setting) {
                switchCompatDisableCamera.setChecked(!switchCompatDisableCamera.isChecked());
            }


            if (switchCompatDisableCamera.isChecked()) {
                // With the admin active, the camera is disabled through device policy and intruder
                // capture is stored off, since only one of the two features can be on.
                if (policyManager.isAdminActive(componentName)) {
                    Utilities.getEncryptedSharedPreferences(this).edit().
                            putBoolean(getString(R.string.settings_camera_status), true)
                            .apply();
                    Utilities.getEncryptedSharedPreferences(this).edit().
                            putBoolean(getString(R.string.settings_camera_capture_state), false)
                            .apply();
                    Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_LOCK, getApplication());
                    policyManager.setCameraDisabled(componentName, true);
                    // Unchecking the intruder switch fires its listener, whose off branch logs the
                    // change and sends extra 0 to the service.
                    switchCompatTakePicture.setChecked(false);
                } else {
                    // The flag is stored off until admin activation succeeds;
                    // onDisableCameraResult then checks the switch and stores true.
                    Utilities.getEncryptedSharedPreferences(this).edit()
                            .putBoolean(getString(R.string.settings_camera_status), false)
                            .apply();
                    ComponentName ph = new ComponentName(this, APAdminReceiver.class);
                    Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ph);
                    i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
                    launcherConfirmationForCameraLockModule.launch(i);
                }
            } else {
                Utilities.getEncryptedSharedPreferences(this).edit().
                        putBoolean(getString(R.string.settings_camera_status), false)
                        .apply();
                Utilities.writeActivityLog(ActivityLogDetailsType.CAMERA_LOCK_OFF, getApplication());
                // The policy call is made only with an active admin, because setCameraDisabled
                // requires one.
                if (policyManager.isAdminActive(componentName)) {
                    policyManager.setCameraDisabled(componentName, false);
                }
            }
        } else {
            // Resetting the switch fires its listener again, which re-enters this method and opens
            // the locked-feature dialog again if the switch had been on.
            switchCompatDisableCamera.setChecked(false);
            Intent dialog = new Intent(this, APActivityDialogLockedFeatures.class);
            dialog.putExtra("LOCKED_FEATURE_DIALOG_FOR_PRO_MODULES", true);
            startActivity(dialog);
        }

    }

    /**
     * Result of returning from the app-settings screen; it only clears the prompt flag so the next
     * onResume re-checks permissions.
     */
    private static void handlePermissionDialogDismissed(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }

    /**
     * Result handler for the Android 10 warning dialog, whose outcome changes nothing.
     */
    public static void ignoreActivityResult(ActivityResult result) {
    }


    //set camera photo result
    private void onTakePhotoPermissionResult(ActivityResult result) {
        // Checking the switch fires its listener with the admin now active, which moves on to the
        // runtime permission check.
        if (result.getResultCode() == Activity.RESULT_OK) {
            switchCompatTakePicture.setChecked(true);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {

            // Cancelling admin activation leaves intruder capture off and the gallery link
            // disabled.
            switchCompatTakePicture.setChecked(false);
            Utilities.getEncryptedSharedPreferences(this).edit()
                    .putBoolean(getString(R.string.settings_camera_capture_state), false).apply();

            tvGallerySettingDesc.setTextColor(getColor(R.color.color_txt_disable_switch));
            tvGallerySettingDesc.setClickable(false);
            ivGallerySetting.setClickable(false);
        }
    }


    //result of ask permissions manually dialog
    private void onManualPermissionResult(ActivityResult result) {
        // Confirming opens this app's system details page, whose return clears the prompt flag.
        // Declining turns the intruder switch off.
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.putExtra("ask_permissions_message_manually",getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
            launcherManuallyPermissionsRequestCode.launch(intent);
        } else {
            switchCompatTakePicture.setChecked(false);
        }
    }

    //result of the permission explanation dialog
    private void onPermissionsDialogResult(ActivityResult result) {
        // Confirming requests the permissions missing at this moment with code 20. Cancelling
        // turns the switch off and marks the cancel so later prompts show this explanation again.
        if (result.getResultCode() == Activity.RESULT_OK) {
            listOfPermissionsNeeded = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.SETTING);
            ActivityCompat.requestPermissions(this
                    , listOfPermissionsNeeded.toArray(new String[listOfPermissionsNeeded.size()]), 20);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            switchCompatTakePicture.setChecked(false);
            isCancelButtonDialogForRequestPermissions = true;
        }
    }

    //result of disable camera
    private void onDisableCameraResult(ActivityResult result) {
        // Checking the switch fires cameraLockModuleListener, which with the admin active stores
        // the flags and disables the camera. This method then repeats the policy call and the
        // write.
        if (result.getResultCode() == Activity.RESULT_OK) {
            switchCompatDisableCamera.setChecked(true);
            policyManager.setCameraDisabled(componentName, true);
            Utilities.getEncryptedSharedPreferences(this).edit().
                    putBoolean(getString(R.string.settings_camera_status), true)
                    .apply();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            // On cancel the camera is re-enabled only if an admin happens to be active, since the
            // policy call needs one.
            switchCompatDisableCamera.setChecked(false);
            Utilities.getEncryptedSharedPreferences(this).edit().
                    putBoolean(getString(R.string.settings_camera_status), false)
                    .apply();
            if (policyManager.isAdminActive(componentName)) {
                policyManager.setCameraDisabled(componentName, false);
            }
        }
    }


    /**
     * On confirmation it opens the system overlay-permission page for this package; on cancel it
     * turns the after-scan guard off.
     */
    private void onOverlayPermissionResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            switchCompatAfterScan.setChecked(false);
        }
    }

    /**
     * Result code 2 matches the value given to the confirm button by both uninstall launchers. The
     * device admin is removed first, because Android does not uninstall an app whose admin is
     * active, and then the system uninstall screen opens for this package.
     */
    private void onUninstallResult(ActivityResult result) {
        if (result.getResultCode() == 2) {
            ComponentName ph = new ComponentName(context, APAdminReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(DEVICE_POLICY_SERVICE);
            dpm.removeActiveAdmin(ph);
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
