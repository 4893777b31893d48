/*
 * Shows one status row per permission or system setting the app depends on, with a tick icon,
 * green label and hidden button when it is granted, or a cross icon, red label and visible action
 * button when it is not. updateUI reads the statuses from PermissionUtil and runs in onCreate and
 * again in every onResume, so coming back from a settings screen or a dialog redraws the rows.
 * Each button starts its own path: the runtime-permission flow through checkPermissions, the
 * all-files-access screen, device admin, usage access, overlay, battery or location settings, or
 * the VPN consent chain. The result launchers registered in onCreate link the dialog activities
 * into these chains. A static flag marks that the runtime-permission dialog flow is under way.
 */
package com.jalsafen.padvish.app.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.PermissionStatus;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * This class is responsible to control all requesting permissions at runtime.
 */
public class APActivityPermissionsListStatus extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity. checkPermissions sets it to true
     * on entry and resets it when nothing is missing. resetAskDialogShowing clears it when the app
     * details settings screen returns.
     */
    private static boolean isAskPermissionManuallyDialogShowing = false;
    /**
     * Runtime permissions that were not granted, filled once in onCreate. checkPermissions tests
     * it for emptiness, and requestPermissionsAfterConfirm passes it to the system prompt as an
     * array.
     */
    private List<String> listOfPermissionsNeeded;
    //region View related
    private Button btnStoragePermission;
    private Button btnPhoneStatePermission;
    private Button btnCameraPermission;
    private Button btnLocationPermission;
    private Button btnSendReceiveSMSPermission;
    private Button btnDeviceAdminPermission;
    private Button btnUsageAccessPermission;
    private Button btnOverOtherAppStatus;
    private Button btnAccessibilityServiceStatus;
    private Button btnBatteryOptimizationStatus;
    private Button btnGpsStatus;
    private Button btnVpnStatus;
    /**
     * Status icons, one per row. updateUI swaps each between the tick drawable and the cross
     * drawable.
     */
    private ImageView ivGrantCheckStoragePermission;
    private ImageView ivGrantCheckPhoneStatePermission;
    private ImageView ivGrantCheckCameraPermission;
    private ImageView ivGrantCheckLocationPermission;
    private ImageView ivGrantCheckSendReceiveSMSPermission;
    private ImageView ivGrantCheckDeviceAdminPermission;
    private ImageView ivGrantCheckUsageAccessPermission;
    private ImageView ivGrantCheckOverOtherAppStatus;
    private ImageView ivGrantCheckAccessibilityServiceStatus;
    private ImageView ivGrantCheckBatteryOptimizationStatus;
    private ImageView ivGrantCheckGpsStatus;
    private ImageView ivGrantCheckVpnStatus;
    /**
     * Row labels. updateUI colours each one with the granted green or the ungranted red resource.
     */
    private TextView tvStoragePermission;
    private TextView tvPhoneStatePermission;
    private TextView tvCameraPermission;
    private TextView tvLocationPermission;
    private TextView tvSendReceiveSMSPermission;
    private TextView tvDeviceAdminPermission;
    private TextView tvUsageAccessPermission;
    private TextView tvOverOtherAppStatusPermission;
    private TextView tvAccessibilityServicePermission;
    private TextView tvBatteryOptimizationPermission;
    private TextView tvGpsStatusPermission;
    private TextView tvVpnStatusPermission;
    //endregion
    //region Activity result launchers
    private ActivityResultLauncher<Intent> askDialogForPermissionLauncher;
    /**
     * Opens the "grant manually" dialog. On RESULT_OK, onSettingsResult moves on to the app
     * details settings screen.
     */
    private ActivityResultLauncher<Intent> askDialogForPermissionManuallyLauncher;
    /**
     * Opens the app details settings screen. Whatever comes back, resetAskDialogShowing clears the
     * dialog flag.
     */
    private ActivityResultLauncher<Intent> askDialogForManuallyRequestLauncher;
    /**
     * Opens the system VPN consent intent returned by VpnService.prepare. Its result goes to
     * onVpnWarningResult.
     */
    private ActivityResultLauncher<Intent> askDialogForGrantingVPNPermissionLauncher;
    /**
     * Opens the one-button VPN warning dialog. Its result goes to onVpnGrantResult, which then
     * requests system consent.
     */
    private ActivityResultLauncher<Intent> askDialogForVPNCasualtyLauncher;
    /**
     * Opens the all-files-access settings screen. The result is ignored because onResume redraws
     * the storage row when the user comes back.
     */
    private ActivityResultLauncher<Intent> explainForAccessAllFilePermissionsWhenConfirm;
    //endregion

    private void onDeviceAdminRequestClick(View view) {
        // The receiver component is what the system screen offers to activate as device admin, and
        // the explanation string is shown on that screen. No result is collected here; the row
        // changes on the next onResume.
        ComponentName compName = new ComponentName(this, APAdminReceiver.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin_desc));
        startActivity(intent);
    }

    //region open settings

    private void openUsageAccessSettings(View view) {
        // Opens the general usage access list with no package data, so the user has to find this
        // app in it.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
    }


    /**
     * Opens the system location sources screen, where GPS is switched on.
     */
    private void openLocationSettings(View view) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void openOverlaySettings(View v) {
        // The "package:" URI limits the overlay screen to this app's own entry.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    private void openBatterySettings(View v) {
        // Opens the battery optimization list for all apps, not a prompt for this package.
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    //endregion

    private boolean startGrantVPNPermissionChain() {
        // Below Android 12 (S), the chain stops when always-on VPN settings block consent. In that
        // case isGrantingVPNPermissionAccessible has already shown its own toast, and
        // onGrantVpnClick adds a failure toast when this method returns false. On S and above this
        // check is skipped.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) && (!isGrantingVPNPermissionAccessible()))
            return false;

        // When the "filter" flag in encrypted preferences is on and private DNS is active, this
        // only shows an informational toast; the chain still goes on.
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean("filter", false)) {
            if (FirewallUtilities.isPrivateDns(this)) {
                Toast.makeText(this, R.string.txt_content_toast_for_private_dns_in_firewall, Toast.LENGTH_LONG).show();
            }
        }
        // The warning dialog is launched only when VPN permission is missing. If it is already
        // granted, nothing else happens here, but the method still returns true.
        if (!PermissionUtil.hasVPNPermission(APActivityPermissionsListStatus.this)) {
            // Warn the user that firewall module relies on VPN permit dialog.
            String content = "" + getString(R.string.txt_dialog_content_for_getting_vpn_permision_in_firewall) + "\n"
                    + getString(R.string.txt_dialog_content_for_warning_inactive_firewall_in_firewall);

            Intent intent = new Intent(APActivityPermissionsListStatus.this, APActivityWarningOneButtonFirstType.class);

            // These extra keys must match the ones the warning dialog activity reads. The dialog
            // is made non-cancelable and given a single confirm button.
            intent.putExtra("content_value", content);
            intent.putExtra("title_value", getString(R.string.txt_dialog_title_for_getting_vpn_permision_in_firewall));
            intent.putExtra("cancelable_value", false);
            intent.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
            intent.putExtra("btn_value", View.NO_ID);
            intent.putExtra("header_height_value", 0.2f);
            askDialogForVPNCasualtyLauncher.launch(intent);
        }

        // True means either the warning chain has started or VPN permission is already held.
        return true;
    }

    /**
     * Reads the system "always_on_vpn_app" setting. If it is null or empty, the result is true. If
     * it names another package, a toast is shown and the result is false. If it names this package
     * on Android below Q, and the "filter" preference is on, a non-zero lockdown value also gives
     * a toast and false. For example, always-on set to another app gives false; always-on set to
     * this app with lockdown 1 and filter on, below Q, also gives false.
     */
    private boolean isGrantingVPNPermissionAccessible() {
        String alwaysOnVpn = Settings.Secure.getString(getContentResolver(), "always_on_vpn_app");
        if (!TextUtils.isEmpty(alwaysOnVpn)) {
            if (!getPackageName().equals(alwaysOnVpn)) {
                Toast.makeText(this, R.string.txt_content_toast_for_always_on_in_firewall, Toast.LENGTH_LONG).show();
                return false;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    boolean isVpnRun = Utilities.getEncryptedSharedPreferences(this).getBoolean("filter", false);
                    if (isVpnRun) {
                        // A default of 0 means lockdown is treated as off when the setting is
                        // absent.
                        int lpckdwnEnable = Settings.Secure.getInt(getContentResolver(), "always_on_vpn_lockdown", 0);
                        if (lpckdwnEnable != 0) {
                            Toast.makeText(this, R.string.txt_content_toast_for_always_on_lockdown_in_firewall, Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    private boolean checkPermissionsAccessAllFile() {
        // On R and above, the all-files-access screen for this package is launched only when the
        // app is not yet external storage manager. The method returns true when it launched the
        // screen and false below R or when access is already held. The click listener that calls
        // it ignores the return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(uri);
                explainForAccessAllFilePermissionsWhenConfirm.launch(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * If nothing is missing, the flag is cleared and the method returns true. Otherwise it picks
     * one of two dialogs. A non-empty rationale list for the whole app leads to the explanation
     * dialog, which then triggers the system prompt. An empty list leads to the "grant manually"
     * dialog, which points to settings instead.
     */
    private boolean checkPermissions() {
        isAskPermissionManuallyDialogShowing = true;
        if (!listOfPermissionsNeeded.isEmpty()) {
            if (!PermissionUtil.shouldShowRequestPermissionRationale(this, PermissionUtil.ModulePermissions.ENTIRE_APP).isEmpty()) {
                //user can grant permissions by app,system dialog will be triggered.
                Intent intent = new Intent(APActivityPermissionsListStatus.this, APActivityExplainPermissionCausality.class);
                askDialogForPermissionLauncher.launch(intent);
            } else {
                //user checked "Never show again" so he/she should grant permissions manually.
                Intent intent = new Intent(APActivityPermissionsListStatus.this, APActivityAskPermissionManually.class);
                askDialogForPermissionManuallyLauncher.launch(intent);
            }
            // False means a dialog flow has started, and the flag stays set while it runs.
            return false;
        }
        isAskPermissionManuallyDialogShowing = false;
        return true;
    }

    private void requestPermissionsAfterConfirm(final ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            // Runs only when the explanation dialog returns RESULT_OK; any other result drops the
            // request. Request code 20 is passed, and the rows change on the onResume that follows
            // when the system prompt closes.
            ActivityCompat.requestPermissions(APActivityPermissionsListStatus.this, listOfPermissionsNeeded.toArray(new String[listOfPermissionsNeeded.size()]), 20);
        }
    }

    /**
     * On RESULT_OK from the manual dialog, this opens this app's details page in system settings,
     * where permissions can be toggled. Uri.fromParts builds the "package:<name>" form here.
     */
    private void onSettingsResult(final ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            askDialogForManuallyRequestLauncher.launch(intent);
        }
    }

    /**
     * Static, with an argument it never reads, so it can serve as a result callback. It clears the
     * flag whatever result came back.
     */
    public static void resetAskDialogShowing(final ActivityResult activityResult) {
        isAskPermissionManuallyDialogShowing = false;
    }

    /**
     * Handles the system VPN consent result. On RESULT_OK the rows are redrawn straight away. On
     * cancel, Android 12 and above shows the VpnWarning dialog and older versions show a failure
     * toast.
     */
    private void onVpnWarningResult(final ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            updateUI();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                new VpnWarning(this).showDialog();
            } else {
                Toast.makeText(APActivityPermissionsListStatus.this, getString(R.string.txt_toast_content_firewall_granting_vpn_permission_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the warning dialog's result. On RESULT_OK, a non-null intent from VpnService.prepare
     * means consent is still needed, so it is launched. A null intent means the app is already
     * prepared, so a "granted" toast is shown instead. Any other result shows the failure toast.
     */
    private void onVpnGrantResult(final ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent vpnStartIntent = VpnService.prepare(APActivityPermissionsListStatus.this);
            if (vpnStartIntent != null) {
                askDialogForGrantingVPNPermissionLauncher.launch(vpnStartIntent);
            } else {
                Toast.makeText(APActivityPermissionsListStatus.this, R.string.txt_toast_content_firewall_vpn_permission_granted, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(APActivityPermissionsListStatus.this, R.string.txt_toast_content_firewall_granting_vpn_permission_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout holds every row, so all the lookups below must run after setContentView.
        setContentView(R.layout.layout_app_bar_permissions_status_in_settings);
        btnStoragePermission = findViewById(R.id.btn_value_storage_in_permissions_status);
        btnPhoneStatePermission = findViewById(R.id.btn_value_phone_in_permissions_status);
        btnCameraPermission = findViewById(R.id.btn_value_camera_in_permissions_status);
        btnLocationPermission = findViewById(R.id.btn_value_location_in_permissions_status);
        btnSendReceiveSMSPermission = findViewById(R.id.btn_value_sms_in_permissions_status);
        btnDeviceAdminPermission = findViewById(R.id.btn_value_device_admin_in_permissions_status);
        btnUsageAccessPermission = findViewById(R.id.btn_value_usage_access_in_permissions_status);
        btnOverOtherAppStatus = findViewById(R.id.btn_value_over_app_in_permissions_status);
        btnAccessibilityServiceStatus = findViewById(R.id.btn_value_accessibility_in_permissions_status);
        btnBatteryOptimizationStatus = findViewById(R.id.btn_value_battery_optimization_in_permissions_status);
        btnGpsStatus = findViewById(R.id.btn_value_gps_in_permissions_status);
        btnVpnStatus = findViewById(R.id.btn_value_vpn_in_permissions_status);
        ivGrantCheckStoragePermission = findViewById(R.id.iv_circle_storage_in_permissions_status);
        ivGrantCheckPhoneStatePermission = findViewById(R.id.iv_circle_phone_in_permissions_status);
        ivGrantCheckCameraPermission = findViewById(R.id.iv_circle_camera_in_permissions_status);
        ivGrantCheckLocationPermission = findViewById(R.id.iv_circle_location_in_permissions_status);
        ivGrantCheckSendReceiveSMSPermission = findViewById(R.id.iv_circle_sms_in_permissions_status);
        ivGrantCheckDeviceAdminPermission = findViewById(R.id.iv_circle_device_admin_in_permissions_status);
        ivGrantCheckUsageAccessPermission = findViewById(R.id.iv_circle_usage_access_in_permissions_status);
        ivGrantCheckOverOtherAppStatus = findViewById(R.id.iv_circle_over_app_in_permissions_status);
        ivGrantCheckAccessibilityServiceStatus = findViewById(R.id.iv_circle_accessibility_in_permissions_status);
        ivGrantCheckBatteryOptimizationStatus = findViewById(R.id.iv_circle_battery_optimization_in_permissions_status);
        ivGrantCheckGpsStatus = findViewById(R.id.iv_circle_gps_in_permissions_status);
        ivGrantCheckVpnStatus = findViewById(R.id.iv_circle_vpn_in_permissions_status);
        tvStoragePermission = findViewById(R.id.tv_storage_in_permissions_status);
        tvPhoneStatePermission = findViewById(R.id.tv_phone_in_permissions_status);
        tvCameraPermission = findViewById(R.id.tv_camera_in_permissions_status);
        tvLocationPermission = findViewById(R.id.tv_location_in_permissions_status);
        tvSendReceiveSMSPermission = findViewById(R.id.tv_sms_in_permissions_status);
        tvDeviceAdminPermission = findViewById(R.id.tv_device_admin_in_permissions_status);
        tvUsageAccessPermission = findViewById(R.id.tv_usage_access_in_permissions_status);
        tvOverOtherAppStatusPermission = findViewById(R.id.tv_over_app_in_permissions_status);
        tvAccessibilityServicePermission = findViewById(R.id.tv_accessibility_in_permissions_status);
        tvBatteryOptimizationPermission = findViewById(R.id.tv_battery_optimization_in_permissions_status);
        tvGpsStatusPermission = findViewById(R.id.tv_gps_in_permissions_status);
        tvVpnStatusPermission = findViewById(R.id.tv_vpn_in_permissions_status);
        // The missing-permission snapshot is taken before the first draw and is not taken again in
        // onResume.
        listOfPermissionsNeeded = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.ENTIRE_APP);
        updateUI();
        // The activity result API requires launchers to be registered before the activity reaches
        // STARTED. Registering them all in onCreate keeps every one ready before any button click
        // can launch it.
        askDialogForPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> requestPermissionsAfterConfirm(result));
        askDialogForPermissionManuallyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(result));
        askDialogForManuallyRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> resetAskDialogShowing(result));
        askDialogForGrantingVPNPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVpnWarningResult(result));
        askDialogForVPNCasualtyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onVpnGrantResult(result));
        explainForAccessAllFilePermissionsWhenConfirm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> ignoreResult(result));
    }

    /**
     * Does nothing; any change becomes visible through the onResume redraw.
     */
    public static void ignoreResult(final ActivityResult result) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to this screen, so grants made in settings screens or dialogs
        // appear without any result handling.
        updateUI();
    }

    private void onGrantVpnClick(View view) {
        // A failure toast is shown only when the chain refuses to start, which happens below
        // Android 12 when always-on VPN settings block consent.
        if (!startGrantVPNPermissionChain())
            Toast.makeText(APActivityPermissionsListStatus.this, R.string.txt_toast_content_firewall_granting_vpn_permission_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Each status name is compared with fixed strings, and a match sets that row to granted or
     * ungranted; names that match no row are ignored. Rows backed by two names (storage read/write
     * below R, SMS receive/read, fine/coarse location) are written once per matching entry, so the
     * last one in list order decides. For example, with READ_SMS granted and RECEIVE_SMS denied,
     * the row shows a cross if RECEIVE_SMS comes later in the list. setOnClickListener replaces
     * the previous listener, so repeated redraws never stack handlers.
     */
    private void updateUI() {
        List<PermissionStatus> permissionStatuses = PermissionUtil.getEntirePermissionsStatus(this);
        for (PermissionStatus permission : permissionStatuses) {
            // On R and above, the storage row follows only MANAGE_EXTERNAL_STORAGE, and its button
            // opens the all-files-access screen. Below R it follows read/write external storage,
            // and its button starts the runtime flow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (permission.getPermissionName().equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    if (permission.isGranted()) {
                        ivGrantCheckStoragePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                        tvStoragePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                        btnStoragePermission.setVisibility(View.GONE);
                    } else {
                        ivGrantCheckStoragePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                        tvStoragePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                        btnStoragePermission.setVisibility(View.VISIBLE);
                        View.OnClickListener clickListener = view -> checkPermissionsAccessAllFile();
                        btnStoragePermission.setOnClickListener(clickListener);
                    }
                }
            } else {
                if (permission.getPermissionName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permission.getPermissionName().equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (permission.isGranted()) {
                        ivGrantCheckStoragePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                        tvStoragePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                        btnStoragePermission.setVisibility(View.GONE);
                    } else {
                        ivGrantCheckStoragePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                        tvStoragePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                        btnStoragePermission.setVisibility(View.VISIBLE);
                        View.OnClickListener clickListener = view -> checkPermissions();
                        btnStoragePermission.setOnClickListener(clickListener);
                    }
                }
            }
            // The phone, SMS, camera and location rows all use checkPermissions. That flow
            // requests every missing runtime permission together, not just this row's one.
            if (permission.getPermissionName().equals(Manifest.permission.READ_PHONE_STATE)) {
                if (permission.isGranted()) {
                    ivGrantCheckPhoneStatePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvPhoneStatePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnPhoneStatePermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckPhoneStatePermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvPhoneStatePermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnPhoneStatePermission.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = view -> checkPermissions();
                    btnPhoneStatePermission.setOnClickListener(clickListener);
                }
            }
            if (permission.getPermissionName().equals(Manifest.permission.RECEIVE_SMS) ||
                    permission.getPermissionName().equals(Manifest.permission.READ_SMS)) {
                if (permission.isGranted()) {
                    ivGrantCheckSendReceiveSMSPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvSendReceiveSMSPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnSendReceiveSMSPermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckSendReceiveSMSPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvSendReceiveSMSPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnSendReceiveSMSPermission.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = view -> checkPermissions();
                    btnSendReceiveSMSPermission.setOnClickListener(clickListener);
                }
            }
            if (permission.getPermissionName().equals(Manifest.permission.CAMERA)) {
                if (permission.isGranted()) {
                    ivGrantCheckCameraPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvCameraPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnCameraPermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckCameraPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvCameraPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnCameraPermission.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = view -> checkPermissions();
                    btnCameraPermission.setOnClickListener(clickListener);
                }
            }
            if (permission.getPermissionName().equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permission.getPermissionName().equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (permission.isGranted()) {
                    ivGrantCheckLocationPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvLocationPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnLocationPermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckLocationPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvLocationPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnLocationPermission.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = view -> checkPermissions();
                    btnLocationPermission.setOnClickListener(clickListener);
                }
            }
            // This and the following literal names are not manifest permissions. A row only
            // updates when its string matches the status name exactly.
            if (permission.getPermissionName().equals("DEVICE_POLICY_SERVICE")) {
                if (permission.isGranted()) {
                    ivGrantCheckDeviceAdminPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvDeviceAdminPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnDeviceAdminPermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckDeviceAdminPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvDeviceAdminPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnDeviceAdminPermission.setVisibility(View.VISIBLE);
                    // The device admin button opens the system "add device admin" screen instead
                    // of a runtime prompt.
                    View.OnClickListener clickListener = this::onDeviceAdminRequestClick;
                    btnDeviceAdminPermission.setOnClickListener(clickListener);
                }
            }
            if (permission.getPermissionName().equals("android.Manifest.permission.PACKAGE_USAGE_STATS")) {
                if (permission.isGranted()) {
                    ivGrantCheckUsageAccessPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvUsageAccessPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnUsageAccessPermission.setVisibility(View.GONE);
                } else {
                    ivGrantCheckUsageAccessPermission.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvUsageAccessPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnUsageAccessPermission.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = this::openUsageAccessSettings;
                    btnUsageAccessPermission.setOnClickListener(clickListener);
                }
            }
            // The VPN row's button starts the checks in startGrantVPNPermissionChain instead of
            // launching the consent intent directly.
            if (permission.getPermissionName().equals("permission.VPN_SERVICE")) {
                if (permission.isGranted()) {
                    ivGrantCheckVpnStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvVpnStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnVpnStatus.setVisibility(View.GONE);
                } else {
                    ivGrantCheckVpnStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvVpnStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnVpnStatus.setVisibility(View.VISIBLE);
                    btnVpnStatus.setOnClickListener(this::onGrantVpnClick);
                }
            }
            if (permission.getPermissionName().equals("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                if (permission.isGranted()) {
                    ivGrantCheckBatteryOptimizationStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvBatteryOptimizationPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnBatteryOptimizationStatus.setVisibility(View.GONE);
                } else {
                    ivGrantCheckBatteryOptimizationStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvBatteryOptimizationPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnBatteryOptimizationStatus.setVisibility(View.VISIBLE);
                    btnBatteryOptimizationStatus.setOnClickListener(this::openBatterySettings);
                }
            }
            // The overlay and GPS rows below each open their own system settings screen; the
            // result comes through onResume.
            if (permission.getPermissionName().equals("action.MANAGE_OVERLAY_PERMISSION")) {
                if (permission.isGranted()) {
                    ivGrantCheckOverOtherAppStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvOverOtherAppStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnOverOtherAppStatus.setVisibility(View.GONE);
                } else {
                    ivGrantCheckOverOtherAppStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvOverOtherAppStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnOverOtherAppStatus.setVisibility(View.VISIBLE);
                    btnOverOtherAppStatus.setOnClickListener(this::openOverlaySettings);
                }
            }
            if (permission.getPermissionName().equals("LOCATION_SOURCE_SETTINGS")) {
                if (permission.isGranted()) {
                    ivGrantCheckGpsStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_tick_in_permissions_list));
                    tvGpsStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenGranted, null));
                    btnGpsStatus.setVisibility(View.GONE);
                } else {
                    ivGrantCheckGpsStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_cross_in_permissions_list));
                    tvGpsStatusPermission.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedUnGranted, null));
                    btnGpsStatus.setVisibility(View.VISIBLE);
                    btnGpsStatus.setOnClickListener(this::openLocationSettings);
                }
            }
        }
    }

    /**
     * An inner class, so it can reach the outer activity's getString. It is the non-cancelable
     * notice shown on Android 12 and above when the user declines VPN consent.
     */
    public class VpnWarning extends DialogCreatorFirstMode {

        public VpnWarning(Activity activity) {
            super(activity);
            // Reuses the overlay "ask manually" layout and replaces its warning text with the
            // VPN-cancelled message.
            setContentView(R.layout.layout_activity_dialog_ask_app_overlay_manually);
            Button btnOk = findViewById(R.id.btn_ok);
            Button btnCancel = findViewById(R.id.btn_cancel_in_dialog_ask_app_overlay_manually);
            TextView tvWarning = findViewById(R.id.tv_warning);
            tvWarning.setText(R.string.txt_content_toast_for_vpn_cancelled_in_firewall);

            setCancelable(false);
            // The width is 80% of the screen and the height wraps the content.
            setDialogSize(0.80f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);

            // Hiding the cancel button together with setCancelable(false) leaves OK as the only
            // way out.
            btnCancel.setVisibility(View.GONE);
            setDialogTitle(APActivityPermissionsListStatus.this.getString(R.string.tv_txt_dialog_header_title_ask_permission));
            btnOk.setOnClickListener(v -> onOkClicked(v));
        }

        /**
         * Only closes the dialog. Nothing is retried, so the VPN row keeps its cross until consent
         * is given.
         */
        private void onOkClicked(View view) {
            dismissDialog();
        }


    }
}
