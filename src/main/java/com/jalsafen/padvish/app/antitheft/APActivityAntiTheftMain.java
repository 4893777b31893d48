/*
 * Drives the anti-theft screen: a two-position switch turns the module on or off, and the screen
 * also manages the unlock password, trusted contacts, the SMS keyword and the wipe and SIM-change
 * options. onCreate registers every result launcher, reads encrypted preferences and subscribes to
 * contact and setting data, then a change of switch position runs onSwitchPositionChanged. That
 * method checks device admin and runtime permissions, writes the shared enable preference and
 * sends APService an extra of 1 or 0. Dialog results come back through the registered handlers,
 * which often move the switch back to the off position. The two trusted-contact flags set by the
 * observers decide whether leaving the screen shows a warning or the module is turned off.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityDialogCheckGPS;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftContactsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;
import com.jalsafen.padvish.databinding.LayoutAppBarActivityInApactivityantitheftmainBinding;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

/**
 * Switch position 0 means the module is on and position 1 means it is off;
 * isEnableAntiTheftModule, updateViews and every revert in this class follow that mapping.
 */
public class APActivityAntiTheftMain extends AppCompatActivity {

    /**
     * Set by a click on the switch and cleared once a turn-on or turn-off entry is logged, so a
     * position change that follows a click writes one log entry and a change with no click before
     * it writes none.
     */
    private boolean isWriteLog = false;
    /**
     * Written only by the trusted-number and trusted-email observers; leaving the screen while the
     * module is enabled needs both to be true, or a warning is shown and the contacts are checked
     * again.
     */
    private boolean isTrustedNumberExist, isTrustedEmailExist;
    private LayoutAppBarActivityInApactivityantitheftmainBinding binding;
    /**
     * Each launcher field is assigned in onCreate and bound to one result handler there, so none
     * of them may be launched before onCreate has run.
     */
    private ActivityResultLauncher<Intent> launcherExplainForRequestPermissionsCode;
    public ActivityResultLauncher<Intent> launcherForEnableModule, launcherDisableCasualty;
    public ActivityResultLauncher<Intent> launcherForWipeModule;
    private ActivityResultLauncher<Intent> launcherForSetPassword;
    /**
     * description is the explanation passed to both device-admin requests, and lang picks Persian
     * or Western digits for the contact counts.
     */
    private String description, lang;
    private SharedPreferences.Editor editor;
    /**
     * Static, so its value is shared by every instance of this activity; while true, onResume
     * skips its permission re-check so a permission dialog is not followed by a second one.
     */
    private static boolean isAskPermissionManuallyDialogShowing;

    public ActivityResultLauncher<Intent> launcherAskRequestPermissionsManuallyCode;
    private ActivityResultLauncher<Intent> launcherManuallyPermissionsRequestCode;
    private ActivityResultLauncher<Intent> launcherAskRequestPermissionsManuallyGps;
    private ActivityResultLauncher<Intent> launcherAskRequestPermissionsManuallyLocationAllTheTime;
    private LocationManager locationManager;
    private List<String> listOfPermissionsNeeded;
    /**
     * Set only when the user cancels the explanation dialog and never set back to false, so from
     * then on checkAntiTheftPermissions shows the explanation dialog again and not the
     * manual-settings dialog.
     */
    private boolean isCancelButtonDialogForRequestPermissions = false;
    private AntiTheftSettingsViewModel antiTheftSettingsViewModel;
    private AntiTheftUtilities antiTheftUtilities;

    /**
     * Loads every stored contact off the main thread and counts numbers and emails; if either
     * count is zero it writes the enable preference as false and tells APService to stop. For
     * example two numbers and no email give counts 2 and 0, so the module is turned off, and an
     * empty list turns it off too. Errors and an empty result are ignored.
     */
    private void TrustedOffModuleIfNeeded() {
        AntiTheftContactsRepository repository = new AntiTheftContactsRepository(this);
        repository.getCloneContacts().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<AntiTheftContactEntity>>() {

                    @Override
                    public void onSuccess(List<AntiTheftContactEntity> contactEntities) {
                        int trustedNumberCount = 0;
                        int trustedEmailCount = 0;

                        for (AntiTheftContactEntity contactEntity : contactEntities) {
                            // Trusted type 0 is counted as a number and type 1 as an email; any
                            // other type value is counted as neither.
                            if (contactEntity.getTrustedType() == 0) {
                                trustedNumberCount++;
                            }

                            if (contactEntity.getTrustedType() == 1) {
                                trustedEmailCount++;
                            }
                        }
                        // The module stays on only when both counts are at least one, the same
                        // rule the back handlers apply to the two flags.
                        if (trustedNumberCount == 0 || trustedEmailCount == 0) {
                            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityAntiTheftMain.this);
                            sharedPreferences.edit()
                                    .putBoolean(getString(R.string
                                            .sharedpreferences_key_for_anti_theft_enable), false)
                                    .apply();

                            // Uses startService here, while onSwitchPositionChanged uses
                            // startForegroundService; both send the same extra key with 0.
                            Intent i = new Intent(getApplicationContext(), APService.class);
                            i.putExtra("message_anti_theft_extra_key", 0);
                            startService(i);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The result comes back in onGpsDialogResult, which opens the system location settings only on
     * RESULT_OK.
     */
    private void activeGPS() {
        Intent intent = new Intent(this, APActivityDialogCheckGPS.class);
        launcherAskRequestPermissionsManuallyGps.launch(intent);
    }

    /**
     * Reads whether an anti-theft login password has been set; an absent key counts as no
     * password.
     */
    private boolean checkAntiTheftLoginPassword() {
        return Utilities.getEncryptedSharedPreferences(this).getBoolean(
                getResources().getString(R.string
                        .sharedpreferences_key_for_anti_theft_password_login_is_set), false);
    }

    /**
     * Returns true only when every ANTI_THEFT permission is granted. Otherwise it launches one
     * dialog and returns false: the explanation dialog when the system would show a rationale or
     * the user has cancelled it before, the manual-settings dialog when this is not the first
     * request, and the explanation dialog on the first request. The static dialog flag is raised
     * on entry and lowered only on the all-granted path.
     */
    private boolean checkAntiTheftPermissions() {
        isAskPermissionManuallyDialogShowing = true;
        List<String> permissions = PermissionUtil.getNotGrantedPermissions(this,
                PermissionUtil.ModulePermissions.ANTI_THEFT);
        // An empty list means nothing is missing, so the code falls through to the success path.
        if (permissions.size() != 0) {
            Intent i = null;
            if (!PermissionUtil.shouldShowRequestPermissionRationale(this,
                    PermissionUtil.ModulePermissions.ANTI_THEFT).isEmpty()) {

                i = new Intent(this, APActivityExplainPermissionCausality.class);
                i.putExtra("explanation_message_for_getting_permissions",
                        getResources().getString(R.string
                                .tv_txt_warning_message_for_get_permissions_sms_location));
                launcherExplainForRequestPermissionsCode.launch(i);

                return false;
            } else {
                // Once the user has cancelled the explanation dialog, this early return skips the
                // first-time preference write below.
                if (isCancelButtonDialogForRequestPermissions) {
                    i = new Intent(this, APActivityExplainPermissionCausality.class);
                    i.putExtra("explanation_message_for_getting_permissions",
                            getResources().getString(R.string
                                    .tv_txt_warning_message_for_get_permissions_sms_location));
                    launcherExplainForRequestPermissionsCode.launch(i);
                    return false;
                }
                // The first-time preference defaults to true, so the first pass reaches the
                // explanation dialog and the write below makes later passes without a rationale go
                // to the manual-settings dialog.
                if (!isFirstTimeAsk()) {
                    //user has been disallowed
                    i = new Intent(this, APActivityAskPermissionManually.class);
                    i.putExtra("ask_permissions_message_manually",
                            getResources().getString(R.string
                                    .tv_txt_warning_message_for_get_permissions_sms_location));
                    launcherAskRequestPermissionsManuallyCode.launch(i);
                } else {
                    //two type :user manual disallow or First time ask Permissions
                    i = new Intent(this, APActivityExplainPermissionCausality.class);
                    i.putExtra("explanation_message_for_getting_permissions",
                            getResources().getString(R.string
                                    .tv_txt_warning_message_for_get_permissions_sms_location));
                    launcherExplainForRequestPermissionsCode.launch(i);
                }

                // Written after either dialog in this branch, so the next call that finds no
                // rationale sends the user to the manual-settings dialog.
                Utilities.getEncryptedSharedPreferences(this).edit()
                        .putBoolean(getResources()
                                .getString(R.string.sharedpreferences_key_for_anti_theft_is_first_grant_permission), false)
                        .apply();

                return false;
            }
        }

        isAskPermissionManuallyDialogShowing = false;
        return true;
    }

    /**
     * Sets the off-state visuals: every password button and enabled-state image is hidden, and the
     * disabled status text, the disabled device image and the not-protected warning are shown.
     */
    private void initViewDisable() {
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnSetPasswordInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnChangePasswordInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnRemovePasswordInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvStatusValueEnableInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvStatusValueDisableInAntitheftmain.setVisibility(View.VISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivDeviceEnableWithoutPassInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivDeviceEnableSetPassInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivDeviceDisableInAntitheftmain.setVisibility(View.VISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivWarningNotProtectedDisableInAntitheftmain.setVisibility(View.VISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvWarningNotProtectedDisableInAntitheftmain.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the on-state visuals in two variants chosen by whether a login password exists; with
     * one, change is shown and remove is active, and without one, set is shown and remove is
     * greyed out and disabled.
     */
    private void initViewEnable() {
        if (checkAntiTheftLoginPassword()) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnSetPasswordInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnChangePasswordInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableSetPassInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableWithoutPassInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setEnabled(true);

            // The remove button stays visible in both variants, so its enabled state and text
            // color are what tell the user whether there is a password to remove.
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setTextColor(
                    this.getColor(R.color.colorWhitePrimaryDark));

        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnSetPasswordInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnChangePasswordInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableSetPassInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableWithoutPassInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setTextColor(
                    this.getColor(R.color.colorAntiTheftDisableButton));
        }

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnRemovePasswordInAntitheftmain.setVisibility(View.VISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvStatusValueEnableInAntitheftmain.setVisibility(View.VISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvStatusValueDisableInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivDeviceDisableInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivWarningNotProtectedDisableInAntitheftmain.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvWarningNotProtectedDisableInAntitheftmain.setVisibility(View.INVISIBLE);

        // The three password button listeners are attached only here, so those buttons respond
        // only after updateViews has found the switch at a position other than 1.
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnSetPasswordInAntitheftmain.setOnClickListener(this::openSetPassword);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnChangePasswordInAntitheftmain.setOnClickListener(this::openChangePassword);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnRemovePasswordInAntitheftmain.setOnClickListener(this::openRemovePassword);
    }

    /**
     * Moves the switch to match the stored enable preference; a missing key counts as disabled and
     * gives position 1.
     */
    private void isEnableAntiTheftModule() {
        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(this);
        if (prefs.getBoolean(getString(R.string.sharedpreferences_key_for_anti_theft_enable), false)) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain
                    .setPosition(0, false);
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain
                    .setPosition(1, false);
        }
    }

    /**
     * The default of true makes a missing key count as the first permission request.
     */
    private boolean isFirstTimeAsk() {
        return Utilities.getEncryptedSharedPreferences(this).getBoolean(
                getResources().getString(R.string
                        .sharedpreferences_key_for_anti_theft_is_first_grant_permission), true);
    }

    /**
     * The boolean extra true opens the password dialog in set mode; its result reaches
     * onSetPasswordResult.
     */
    private void openSetPassword(View view) {
        Intent intent = new Intent(this, APActivityDialogAntiTheftPassword.class);
        intent.putExtra(
                "APActivityDialogAntiTheftPassword", true);

        launcherForSetPassword.launch(intent);
    }

    /**
     * The extra false opens the same dialog in change mode, and since it uses startActivity, no
     * result comes back to this screen.
     */
    private void openChangePassword(View view) {
        Intent intent = new Intent(this, APActivityDialogAntiTheftPassword.class);
        intent.putExtra(
                "APActivityDialogAntiTheftPassword", false);

        startActivity(intent);
    }

    /**
     * Shares launcherForSetPassword, so the removal dialog's result also goes through
     * onSetPasswordResult: RESULT_OK shows the password-set visuals and RESULT_CANCELED shows the
     * no-password visuals.
     */
    private void openRemovePassword(View view) {
        Intent intent = new Intent(this, APActivityDialogAntiTheftRemovePassword.class);
        launcherForSetPassword.launch(intent);
    }

    /**
     * Handles the toolbar back arrow with the same rule as onBackPressed, but calls finish(). When
     * the module is enabled and a trusted number or email is absent, it shows a warning that
     * cannot be cancelled and logs a turn-off; the warning's result goes to onBackResult, which
     * leaves the screen and may turn the module off.
     */
    private void handleBackClick(View view) {
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityAntiTheftMain.this);

        if (sharedPreferences.getBoolean(
                getString(R.string.sharedpreferences_key_for_anti_theft_enable), false)) {
            if (isTrustedNumberExist && isTrustedEmailExist) {
                finish();
            } else {
                Intent intent = new Intent(APActivityAntiTheftMain.this,
                        APActivityWarningOneButtonFirstType.class);
                intent.putExtra("content_value", getString(
                        R.string.txt_dialog_content_for_no_trusted_number_or_email_exist) +
                        "\n" + getString(R.string.txt_dialog_content_for_trusted_number_registered));
                intent.putExtra("title_value", getString(
                        R.string.txt_trusted_numbers_in_layout_dialog_in_apactivityantithefttrustedinfos));
                intent.putExtra("cancelable_value", false);
                intent.putExtra("btn_txt_value", getString(
                        R.string.dialog_confirm));
                // The header height is passed as the fraction 0.2 of the dialog.
                intent.putExtra("header_height_value", 0.2f);

                launcherDisableCasualty.launch(intent);

                Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_THEFT_TURN_OFF, getApplication());
            }
        } else {
            finish();
        }
    }

    /**
     * Applies the result of the set-password or remove-password dialog; result codes other than OK
     * and CANCELED leave the views unchanged.
     */
    private void onSetPasswordResult(ActivityResult result) {
        // There are no request codes
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnSetPasswordInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnChangePasswordInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableWithoutPassInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableSetPassInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setEnabled(true);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setTextColor(
                    this.getColor(R.color.colorWhitePrimaryDark));

        } else if (resultCode == Activity.RESULT_CANCELED) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnSetPasswordInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnChangePasswordInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableWithoutPassInAntitheftmain.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .ivDeviceEnableSetPassInAntitheftmain.setVisibility(View.INVISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnRemovePasswordInAntitheftmain.setTextColor(
                    this.getColor(R.color.colorAntiTheftDisableButton));
        }
    }

    /**
     * Attached as the switch's click listener, so only a click, not a position set from code, arms
     * the next log write.
     */
    private void enableLogging(View view) {
        isWriteLog = true;
    }

    /**
     * Every path ends at one startForegroundService call, sending extra 1 only when turning on
     * succeeds and 0 otherwise. Turning on needs device admin first and then all permissions; when
     * either is lacking, the switch goes back to position 1 and a request dialog is launched. Any
     * position other than 0 writes the enable preference as false.
     */
    private void onSwitchPositionChanged(int position) {
        Intent i = new Intent(getApplicationContext(), APService.class);

        if (position == 0) {
            // The views are redrawn from the switch position as it stands now, before the checks
            // below that may move the switch back.
            updateViews();
            // Device admin is checked before permissions; without it, the permission check is not
            // run at all on this path.
            if (PermissionUtil.isDeviceAdmin(getApplicationContext())) {
                if (checkAntiTheftPermissions()) {
                    // The enable preference is written true before the location checks, so a later
                    // GPS or background-location dialog does not change whether the module counts
                    // as enabled.
                    SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
                    sharedPreferences.edit()
                            .putBoolean(getString(R.string
                                    .sharedpreferences_key_for_anti_theft_enable), true)
                            .apply();

                    // On API 29 and above, a result of -1 or lower from
                    // ContextCompat.checkSelfPermission shows the location-all-the-time screen in
                    // place of the GPS check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED
                        // (-1), so this test passes only when background location is granted, and
                        // only then is the GPS provider checked.
                        if (ContextCompat.checkSelfPermission(
                                this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                > -1) {
                            if (!locationManager.isProviderEnabled(
                                    LocationManager.GPS_PROVIDER)) {
                                activeGPS();
                            }
                        } else {
                            Intent intent = new Intent(this,
                                    APActivityDialogCheckLocationAllTheTime.class);
                            launcherAskRequestPermissionsManuallyLocationAllTheTime.launch(intent);
                        }
                    } else {
                        // Below API 29 there is no background-location permission to check, so
                        // only the GPS provider is tested.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            activeGPS();
                        }
                    }

                    // Logs only when the change followed a click, then clears the flag so the next
                    // change from code does not log.
                    if (isWriteLog) {
                        Utilities.writeActivityLog(
                                ActivityLogDetailsType.ANTI_THEFT_TURN_ON, getApplication());
                        isWriteLog = false;
                    }

                    // Value 1 is sent only from this branch, after the enable preference has been
                    // written as true.
                    i.putExtra("message_anti_theft_extra_key", 1);
                } else {
                    // checkAntiTheftPermissions has already launched a dialog, so here the switch
                    // is only moved back to off.
                    binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                            .sbgOnOffInAntitheftmain.setPosition(1, false);

                    i.putExtra("message_anti_theft_extra_key", 0);
                }
            } else {
                // Without device admin, the service is told 0 and the switch goes off before the
                // admin request, so a refused request leaves the screen in the off state.
                i.putExtra("message_anti_theft_extra_key", 0);
                binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                        .sbgOnOffInAntitheftmain.setPosition(1, false);

                // The admin request's result goes to onEnableSwitchResult.
                ComponentName devAdminReceiver = new ComponentName(this, APAdminReceiver.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);

                launcherForEnableModule.launch(intent);
            }
        } else {
            updateViews();

            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
            sharedPreferences.edit()
                    .putBoolean(getString(R.string
                            .sharedpreferences_key_for_anti_theft_enable), false)
                    .apply();

            i.putExtra("message_anti_theft_extra_key", 0);
            if (isWriteLog) {
                Utilities.writeActivityLog(
                        ActivityLogDetailsType.ANTI_THEFT_TURN_OFF, getApplication());

                isWriteLog = false;
            }
        }

        // Because every branch reaches this call, the service gets an extra on each position
        // change, even when the change was reverted.
        startForegroundService(i);
    }

    /**
     * The int extra tells the trusted-info dialog which list to edit: 0 here, 1 for emails.
     */
    private void onAddTrustedNumberClick(View view) {
        Intent intent = new Intent(this, APActivityDialogAntiTheftTrustedInfos.class);
        intent.putExtra(
                "APActivityDialogAntiTheftTrustedInfos",
                0);

        startActivity(intent);
    }

    private void onAddTrustedEmailClick(View view) {
        Intent intent = new Intent(this, APActivityDialogAntiTheftTrustedInfos.class);
        intent.putExtra(
                "APActivityDialogAntiTheftTrustedInfos",
                1);

        startActivity(intent);
    }

    /**
     * Opens the SMS keyword dialog; the new keyword comes back through the settings LiveData
     * observer, not through a result.
     */
    private void onSmsKeywordClick(View view) {
        startActivity(new Intent(this, APActivityDialogAntiTheftSMSKeyword.class));
    }

    /**
     * Observer for the trusted-number list. It formats the count into the label, converting digits
     * for Persian, and sets the status text, its color, the hint and isTrustedNumberExist. For
     * example three numbers with lang "fa" pass "3" through ConvertNumberEngToPer before
     * formatting. lang is read in onCreate before this observer is registered, so it is set by the
     * time this runs.
     */
    private void onTrustedNumbersChanged(List trustedNumbers){

        if(lang.equals("fa")) {
            String trustedNumbersNumber = CleanUtil.ConvertNumberEngToPer(String.valueOf(trustedNumbers.size()));
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvAddTrustedNumberInAntitheftmain.setText(String.format
                    (getResources().getString(R.string.txt_add_trusted_number_in_antitheftmain), trustedNumbersNumber));
        }else{
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvAddTrustedNumberInAntitheftmain.setText(String.format
                    (getResources().getString(R.string.txt_add_trusted_number_in_antitheftmain),
                    String.valueOf(trustedNumbers.size())));
        }
        // A non-empty list shows the enabled status text and hides the add-number hint; an empty
        // list shows the default status, the disable color and the hint.
        if (trustedNumbers.size() > 0) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setText(getResources().getString(R.string
                            .txt_tv_status_value_enable_in_antitheftmain));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setTextColor(getResources().getColor(R.color.colorWhitePrimaryOpacity));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvDescAddTrustedNumberInAntitheftmain.setVisibility(View.GONE);


            isTrustedNumberExist = true;
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setText(getResources().getString(R.string
                            .txt_tv_status_value_in_antitheftmain));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setTextColor(getResources().getColor(R.color.colorDisableAntiTheft));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvDescAddTrustedNumberInAntitheftmain.setVisibility(View.VISIBLE);

            isTrustedNumberExist = false;
        }

    }

    /**
     * Observer for the trusted-email list. It uses the same count formatting as numbers, but shows
     * the enabled status only when emails exist and isTrustedNumberExist is already true, while an
     * empty email list resets the status whatever the numbers are. The shown status therefore
     * depends on which observer ran last.
     */
    private void onTrustedEmailsChanged(List trustedEmails){

        if(lang.equals("fa")) {
            String trustedEmailsNumber = CleanUtil.ConvertNumberEngToPer(String.valueOf(trustedEmails.size()));
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvAddEmailReportInAntitheftmain.setText(String.format
                    (getResources().getString(R.string.txt_email_report_in_antitheftmain), trustedEmailsNumber));
        }else{
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvAddEmailReportInAntitheftmain.setText(String.format
                    (getResources().getString(R.string.txt_email_report_in_antitheftmain),
                    String.valueOf(trustedEmails.size())));
        }
        if (trustedEmails.size() > 0) {
            // If the email list arrives before any number update, the number flag is still false
            // and the status text is left as it was.
            if (isTrustedNumberExist) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setText(getResources().getString(R.string
                            .txt_tv_status_value_enable_in_antitheftmain));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setTextColor(getResources().getColor(R.color.colorWhitePrimaryOpacity));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvDescAddTrustedNumberInAntitheftmain.setVisibility(View.GONE);
            }


            isTrustedEmailExist = true;
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setText(getResources().getString(R.string
                            .txt_tv_status_value_in_antitheftmain));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvStatusValueEnableInAntitheftmain
                    .setTextColor(getResources().getColor(R.color.colorDisableAntiTheft));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvDescAddTrustedNumberInAntitheftmain.setVisibility(View.VISIBLE);

            isTrustedEmailExist = false;
        }

    }

    /**
     * Unchecked shows the keyword as plain text and checked masks it; updateViews masks it as well
     * whenever the module is shown as off.
     */
    private void onShowHideSmsKeywordChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onHelpLinkClick(View view) {
        startActivity(new Intent(this, APActivityAntiTheftHelp.class));
    }

    private void onHelpIconClick(View view) {
        startActivity(new Intent(this, APActivityAntiTheftHelp.class));
    }

    /**
     * Handles the device-admin request launched when turning on. OK moves the switch to 0 and runs
     * the permission check, whose return value is ignored. The check may itself launch a
     * permission dialog, and this handler writes no enable preference. CANCELED turns everything
     * off: switch at 1, preference false and extra 0 to the service.
     */
    private void onEnableSwitchResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain.setPosition(0, false);

            // The position is read right after being set to 0, so this test holds unless
            // setPosition did not apply.
            if (binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain
                    .getPosition() == 0 ) {

                    checkAntiTheftPermissions();
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain.setPosition(1, false);

            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
            sharedPreferences.edit()
                    .putBoolean(getString(R.string
                            .sharedpreferences_key_for_anti_theft_enable), false)
                    .apply();

            Intent i = new Intent(getApplicationContext(), APService.class);
            i.putExtra("message_anti_theft_extra_key", 0);
            startService(i);
        }
    }

    private void onControlPanelClick(View view) {
        startActivity(new Intent(this, APActivityAntiTheftControlPanel.class));
    }

    /**
     * LiveData observer for the settings table; only the first row's keyword is shown, and a null
     * or empty list leaves the text unchanged.
     */
    private void onSmsKeywordLoaded(List settings){

        if (settings != null && !settings.isEmpty()) {

            AntiTheftSettingEntity setting = (AntiTheftSettingEntity) settings.get(0);

            //ready settings from database table for this app
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setText(setting.getKeyword());

        }

    }

    /**
     * Wipe needs device admin. If admin is present, the setting is stored at once. Otherwise the
     * box is unchecked first and admin is requested, and onWipeResult checks the box again only on
     * RESULT_OK. Because the listener stays attached, the setChecked(false) call re-enters this
     * method with false and stores wipe as off before the request is shown.
     */
    private void onDeviceAdminToggled(CompoundButton buttonView, boolean isChecked) {
        CheckBox cb = (CheckBox) buttonView;
        if (isChecked) {
            if (PermissionUtil.isDeviceAdmin(getApplicationContext())) {
                updateSettingDBTable();
            } else {
                // acquire permission
                cb.setChecked(false);
                ComponentName devAdminReceiver = new ComponentName(this, APAdminReceiver.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);

                launcherForWipeModule.launch(intent);
            }
        } else {
            updateSettingDBTable();
        }
    }

    /**
     * Any change of the SIM-change box stores both box states together.
     */
    private void onSimChangeToggled(CompoundButton buttonView, boolean isChecked) {
        updateSettingDBTable();
    }

    /**
     * Checking the box on RESULT_OK re-enters onDeviceAdminToggled, which stores the setting when
     * admin is now present; the call below then stores the same values again.
     */
    private void onWipeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cbWipeDataInAntitheftmain.setChecked(true);
            updateSettingDBTable();
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cbWipeDataInAntitheftmain.setChecked(false);
        }
    }

    /**
     * The warning dialog's result code is ignored. super.onBackPressed bypasses this class's
     * override, so the warning is not shown again, and then the contacts are checked and the
     * module may be turned off.
     */
    private void onBackResult(ActivityResult result) {
        // There are no request codes
        super.onBackPressed();
        TrustedOffModuleIfNeeded();
    }

    /**
     * Static because it touches only the static dialog flag; it clears the flag once the user
     * returns from app settings, whatever the result code.
     */
    private static void onManualPermissionDialogDismissed(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }

    /**
     * Result of the manual-permission dialog: OK opens this app's details page in system settings,
     * and any other result turns the switch off.
     */
    private void onManualPermissionResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));

            i.putExtra("ask_permissions_message_manually",
                    getResources().getString(R.string
                            .tv_txt_warning_message_for_get_permissions_sms_location));

            launcherManuallyPermissionsRequestCode.launch(i);
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain.setPosition(1, false);
        }
    }

    /**
     * Opens the location source settings only when the GPS dialog returns OK; other results are
     * ignored.
     */
    private void onGpsDialogResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Result of the location-all-the-time dialog: OK opens this app's details page so the user can
     * grant background location, and CANCELED moves the switch to off without writing the enable
     * preference.
     */
    private void onAppSettingsResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain.setPosition(1, false);
        }
    }

    /**
     * The missing permissions are queried again at result time, since the user may have granted
     * some while the dialog was open.
     */
    private void onExplainPermissionResult(ActivityResult result) {

        //ready permissions needed
        listOfPermissionsNeeded = PermissionUtil.getNotGrantedPermissions(
                this, PermissionUtil.ModulePermissions.ANTI_THEFT);

        int resultCode = result.getResultCode();
        // The request code 20 is the one matched in onRequestPermissionsResult, which clears the
        // dialog flag.
        if (resultCode == Activity.RESULT_OK) {
            // show dialog For Request Permissions
            ActivityCompat.requestPermissions(
                    this,
                    listOfPermissionsNeeded.toArray(new String[listOfPermissionsNeeded.size()]),
                    20);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .sbgOnOffInAntitheftmain.setPosition(1, false);

            // Makes later permission checks go back to the explanation dialog instead of the
            // manual-settings one.
            isCancelButtonDialogForRequestPermissions = true;
        }
    }

    /**
     * Stops the alarm and hides the button; onResume shows it again only while an alarm is
     * playing.
     */
    private void onCancelAlarmClick(View view) {
        antiTheftUtilities.cancelAlarm();
        view.setVisibility(View.GONE);
    }

    /**
     * Stores the two checkbox states in the single settings row. The states are read on the main
     * thread before the async query, so they are the values at the time of the toggle. No row
     * inserts one with the default keyword, one row is updated and its keyword redisplayed, and
     * more than one row throws inside onSuccess.
     */
    private void updateSettingDBTable() {

        boolean finalSimChangeStatus = binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cbSimChangeAlarmInAntitheftmain.isChecked();
        boolean finalWipeStatus = binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cbWipeDataInAntitheftmain.isChecked();
        antiTheftSettingsViewModel
                .getCloneAllSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<AntiTheftSettingEntity>>() {
                    @Override
                    public void onSuccess(List<AntiTheftSettingEntity> antiTheftSettingEntities) {
                        // A missing row is created with the default keyword string and the current
                        // box states, so the table never needs an earlier write before a toggle.
                        if (antiTheftSettingEntities.size() == 0) {
                            AntiTheftSettingEntity settings =
                                    new AntiTheftSettingEntity(getResources()
                                            .getString(R.string.txt_et_sms_keyword_in_antitheftmain),
                                            finalWipeStatus, finalSimChangeStatus);
                            antiTheftSettingsViewModel.insert(settings);
                        } else if (antiTheftSettingEntities.size() == 1) {
                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain.tvSmsKeywordInAntitheftmain
                                    .setText(antiTheftSettingEntities.get(0).getKeyword());

                            antiTheftSettingEntities.get(0).setSimChangeStatus(finalSimChangeStatus);
                            antiTheftSettingEntities.get(0).setWipeStatus(finalWipeStatus);
                            antiTheftSettingsViewModel.update(antiTheftSettingEntities.get(0));

                        } else {
                            throw new IllegalArgumentException(
                                    "There are More settings Configurations " +
                                            "in anti_theft_setting_table");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Redraws the screen from the switch position: 1 draws the off state, with a translucent
     * overlay, disabled controls and a masked keyword, and any other value draws the on state with
     * everything enabled.
     */
    private void updateViews() {

        int switchPosition = binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .sbgOnOffInAntitheftmain.getPosition();

        if (switchPosition == 1) {
            initViewDisable();

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .consMainDisableAntiTheft.setBackgroundColor(Color.parseColor("#CCFFFFFF"));

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .consMainDisableAntiTheft.setVisibility(View.VISIBLE);

            // Each child is disabled one by one, since setEnabled on a ViewGroup does not pass
            // down to its children.
            for (int i = 0; i < binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cnslInAntitheftmain.getChildCount(); i++) {
                binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                        .cnslInAntitheftmain.getChildAt(i).setEnabled(false);
            }

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .cbShowHideSmsKeywordInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndTrustNumberInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndEmailReportInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndSmsKeywordInAntitheftmain.setEnabled(false);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
        } else {
            initViewEnable();

            // A background of 0 is fully transparent, and the overlay is also removed from layout
            // with GONE.
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .consMainDisableAntiTheft.setBackgroundColor(0);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .consMainDisableAntiTheft.setVisibility(View.GONE);

            for (int i = 0; i < binding.includeInLayoutAppBarActivityInApactivityantitheftmain.cnslInAntitheftmain.getChildCount(); i++) {
                binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                        .cnslInAntitheftmain.getChildAt(i).setEnabled(true);
            }

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .cbShowHideSmsKeywordInAntitheftmain.setEnabled(true);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndTrustNumberInAntitheftmain.setEnabled(true);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndEmailReportInAntitheftmain.setEnabled(true);

            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnEndSmsKeywordInAntitheftmain.setEnabled(true);
        }

    }

    /**
     * Returns true only when Play services reports SUCCESS, after storing that code in the
     * location-type preference. Update-required, missing, disabled and invalid codes go to
     * selectLocationApi and return false, and other codes return false with nothing stored.
     * onCreate passes true, so a failure there ends with -1 stored and no dialog.
     */
    public boolean checkPlayServices(boolean isABackClick, Context context){


        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);


        if (resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
            editor = sharedPreferences.edit();
            editor.putInt(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_type_location), resultCode);
            editor.apply();
            return true;
        }
        else if (resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            selectLocationApi(resultCode,isABackClick,context);
            return false;
        }

        else {

            // user-recoverable Play services error codes
            if (resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_MISSING || resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_DISABLED || resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_INVALID) {
                selectLocationApi(resultCode,isABackClick,context);
                return false;
            }
            return false;
        }

    }

    /**
     * Order matters here: the view is inflated before anything touches binding, lang is read
     * before the contact observers that use it, and every launcher is registered before any
     * handler can launch it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutAppBarActivityInApactivityantitheftmainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        antiTheftUtilities = AntiTheftUtilities.getInstance(this);

        // When a login password exists, the login screen is opened on top of this one at every
        // creation.
        if (checkAntiTheftLoginPassword()) {
            startActivity(new Intent(this, APActivityDialogAntiTheftLogin.class));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_in_antitheftmain);
        setSupportActionBar(toolbar);

        // The toolbar must be set as the action bar first, or getSupportActionBar returns null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Right-to-left layouts get the mirrored back icon and right-aligned keyword text.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setGravity(Gravity.RIGHT);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .tvSmsKeywordInAntitheftmain.setGravity(Gravity.LEFT);
        }

        toolbar.setNavigationOnClickListener(this::handleBackClick);

        //register for activity result
        launcherForSetPassword = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSetPasswordResult
        );

        launcherForEnableModule = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onEnableSwitchResult
        );

        launcherForWipeModule = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onWipeResult
        );

        launcherDisableCasualty = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onBackResult
        );

        // This launcher opens app settings from onManualPermissionResult; its only job on return
        // is to clear the static dialog flag.
        launcherManuallyPermissionsRequestCode = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                APActivityAntiTheftMain::onManualPermissionDialogDismissed
        );

        launcherAskRequestPermissionsManuallyCode = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onManualPermissionResult
        );

        launcherAskRequestPermissionsManuallyGps = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGpsDialogResult
        );

        launcherAskRequestPermissionsManuallyLocationAllTheTime = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAppSettingsResult
        );

        launcherExplainForRequestPermissionsCode = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onExplainPermissionResult
        );

        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        // Defaults to "en", so any language other than "fa", including a missing key, shows
        // Western digits.
        lang = sharedPreferences.getString(
                getResources().getString(R.string
                        .sharedpreferences_for_settings_language_show_choose_language), "en");
        locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        // Main Switch Button
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .sbgOnOffInAntitheftmain.setOnClickListener(this::enableLogging);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .sbgOnOffInAntitheftmain.setOnPositionChangedListener(this::onSwitchPositionChanged);

        // Run after the position listener is attached, so the switch reflects the stored state on
        // every creation.
        isEnableAntiTheftModule();

        // Trusted Contact
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnEndTrustNumberInAntitheftmain.setOnClickListener(this::onAddTrustedNumberClick);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnEndEmailReportInAntitheftmain.setOnClickListener(this::onAddTrustedEmailClick);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .btnEndSmsKeywordInAntitheftmain.setOnClickListener(this::onSmsKeywordClick);

        // Both observers are tied to this activity's lifecycle and deliver their first lists after
        // registration, which is when the two trusted flags are first set.
        AntiTheftContactsViewModel antiTheftContactsViewModel = new ViewModelProvider(this).get(AntiTheftContactsViewModel.class);
        antiTheftContactsViewModel.getAllLiveTrustedNumbers().observe(this, this::onTrustedNumbersChanged);
        antiTheftContactsViewModel.getAllLiveTrustedEmails().observe(this, this::onTrustedEmailsChanged);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .cbShowHideSmsKeywordInAntitheftmain
                .setOnCheckedChangeListener(this::onShowHideSmsKeywordChanged);

        // Read once here and reused by both device-admin requests.
        description = getString(R.string.device_admin_desc);
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .tvHelpInAntitheftmain.setOnClickListener(this::onHelpLinkClick);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .ivHelpInAntitheftmain.setOnClickListener(this::onHelpIconClick);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .fabControlPanelInAntitheftmain.setOnClickListener(this::onControlPanelClick);


        // Stores the current GPS state and the Play services result in preferences for other
        // components to read; neither call's result is used on this screen.
        statusLocation();
        boolean allowPlayServicesError = true;
        checkPlayServices(allowPlayServicesError,this);

        // Anti Theft settings
        AntiTheftSettingsViewModel settingsViewModel = new ViewModelProvider(this).get(AntiTheftSettingsViewModel.class);
        antiTheftSettingsViewModel=settingsViewModel;
        // Loads the settings once to fill the screen. With no row, a default one is inserted with
        // both options off; with one row, the box listeners are detached while the boxes are set,
        // so loading does not request device admin or write the table, and then they are
        // reattached. More than one row throws.
        antiTheftSettingsViewModel
                .getCloneAllSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<AntiTheftSettingEntity>>() {
                    @Override
                    public void onSuccess(List<AntiTheftSettingEntity> antiTheftSettingEntities) {
                        if (antiTheftSettingEntities.size() == 0) {
                            AntiTheftSettingEntity settings = new AntiTheftSettingEntity(
                                    getResources().getString(R.string
                                            .txt_et_sms_keyword_in_antitheftmain),
                                    false, false);
                            antiTheftSettingsViewModel.insert(settings);

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .tvSmsKeywordInAntitheftmain.setText(
                                    getResources().getString(R.string
                                            .txt_et_sms_keyword_in_antitheftmain));

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbWipeDataInAntitheftmain.setChecked(false);

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbSimChangeAlarmInAntitheftmain.setChecked(false);

                        } else if (antiTheftSettingEntities.size() == 1) {

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .tvSmsKeywordInAntitheftmain.setText(
                                    antiTheftSettingEntities.get(0).getKeyword());

                            // The listeners attached at the end of onCreate are already in place
                            // when this runs, so they must be removed before setChecked.
                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbWipeDataInAntitheftmain.setOnCheckedChangeListener(null);

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbSimChangeAlarmInAntitheftmain.setOnCheckedChangeListener(null);

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbWipeDataInAntitheftmain.setChecked(
                                            antiTheftSettingEntities.get(0).isWipeStatus());

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbSimChangeAlarmInAntitheftmain.setChecked(
                                            antiTheftSettingEntities.get(0).isSimChangeStatus());

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbWipeDataInAntitheftmain.setOnCheckedChangeListener(
                                            APActivityAntiTheftMain.this::onDeviceAdminToggled);

                            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                                    .cbSimChangeAlarmInAntitheftmain.setOnCheckedChangeListener(
                                            APActivityAntiTheftMain.this::onSimChangeToggled);

                        } else {
                            throw new IllegalArgumentException("There are More settings Configurations in anti_theft_setting_table");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Keeps the keyword text in step with later changes to the settings table, such as a new
        // keyword saved from the keyword dialog.
        settingsViewModel.getAllLiveAntiTheftSettings().observe(this, this::onSmsKeywordLoaded);

        // Attached right away so the boxes respond before the async load above finishes; the load
        // detaches and reattaches them around its own setChecked calls.
        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .cbWipeDataInAntitheftmain.setOnCheckedChangeListener(this::onDeviceAdminToggled);

        binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .cbSimChangeAlarmInAntitheftmain.setOnCheckedChangeListener(this::onSimChangeToggled);

    }

    /**
     * System back follows the same rule as the toolbar arrow: leave freely when disabled or when
     * both a trusted number and an email exist, otherwise show the warning and log a turn-off.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityAntiTheftMain.this);

        if (sharedPreferences.getBoolean(
                getString(R.string.sharedpreferences_key_for_anti_theft_enable), false)) {
            if (isTrustedNumberExist && isTrustedEmailExist) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(APActivityAntiTheftMain.this,
                        APActivityWarningOneButtonFirstType.class);
                intent.putExtra("content_value", getString(
                        R.string.txt_dialog_content_for_no_trusted_number_or_email_exist) +
                        "\n" + getString(R.string.txt_dialog_content_for_trusted_number_registered));
                intent.putExtra("title_value", getString(
                        R.string.txt_trusted_numbers_in_layout_dialog_in_apactivityantithefttrustedinfos));
                intent.putExtra("cancelable_value", false);
                intent.putExtra("btn_txt_value", getString(
                        R.string.dialog_confirm));
                intent.putExtra("header_height_value", 0.2f);

                launcherDisableCasualty.launch(intent);

                Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_THEFT_TURN_OFF, getApplication());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // On destruction, an enabled module is checked against the stored contacts and turned off
        // if a number or an email is absent; a disabled module is left as it is.
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        if (sharedPreferences.getBoolean(
                getString(R.string.sharedpreferences_key_for_anti_theft_enable), false)) {
            TrustedOffModuleIfNeeded();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestId, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestId, permissions, grantResults);

        // Only the code sent from onExplainPermissionResult clears the flag; the grant results are
        // not read here, since onResume re-checks permissions itself.
        if (requestId == 20 /*REQUEST_ID_MULTIPLE_PERMISSIONS*/) {
            isAskPermissionManuallyDialogShowing = false;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // The cancel-alarm button is shown only while the alarm is playing, and its listener is
        // attached at that point.
        if (antiTheftUtilities.isAlarmPlaying()) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnCancelAlarmInAntitheftmain.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnCancelAlarmInAntitheftmain.setOnClickListener(this::onCancelAlarmClick);
        } else {
            binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                    .btnCancelAlarmInAntitheftmain.setVisibility(View.GONE);
        }

        // When the switch is on and no permission dialog is running, permissions and device admin
        // are checked again, since the user may have revoked them elsewhere.
        if (!isAskPermissionManuallyDialogShowing
                && binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                .sbgOnOffInAntitheftmain.getPosition() == 0) {
            // The permission check runs first and may launch a dialog itself; device admin is
            // checked only when all permissions are granted, and either failure turns the switch
            // off.
            if (!checkAntiTheftPermissions() || !PermissionUtil.isDeviceAdmin(getApplicationContext())) {
                binding.includeInLayoutAppBarActivityInApactivityantitheftmain
                        .sbgOnOffInAntitheftmain.setPosition(1, false);
            }
        }
    }

    /**
     * Stores the Play services result code as the location type. With isABackClick set, it is
     * immediately overwritten with -1 using commit, and no dialog is shown. Otherwise
     * ContextPassed must be an Activity for the cast, an error dialog is shown, and cancelling it
     * also stores -1.
     */
    public void selectLocationApi(int typeLocation, boolean isABackClick, Context ContextPassed) {
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        editor = sharedPreferences.edit();
        editor.putInt(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_type_location), typeLocation);
        editor.apply();
        if (isABackClick) {
            editor.putInt(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_type_location), -1);
            // commit writes synchronously, so the -1 replaces the code written by apply just
            // above.
            editor.commit();

        } else {

            Activity activity;
            activity = (Activity) ContextPassed;

            // The dialog shows code 18 in place of typeLocation while Play services is updating.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(typeLocation, activity, 7);

            // Cancelling the dialog reuses the shared editor field, which still belongs to these
            // preferences, to store -1.
            dialog.setOnCancelListener(dialogInterface -> {
                editor.putInt(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_type_location), -1);
                editor.commit();
            });
            dialog.show();
        }

    }

    /**
     * Records the GPS provider's on or off state as one of two fixed strings under the
     * location-state preference key; network-based location is not considered.
     */
    public void statusLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsStatus) {

            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
            editor = sharedPreferences.edit();
            editor.putString(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_location_state), "LocationIsOn");
            editor.apply();
        } else {

            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
            editor = sharedPreferences.edit();
            editor.putString(getResources().getString(R.string.sharedpreferences_key_for_anti_theft_location_state), "LocationIsOff");
            editor.apply();

        }
    }
}
