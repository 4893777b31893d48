/*
 * Drives the app's main dashboard screen. onCreate first sends the user to the introduction wizard
 * or to login, finishing itself, when the stored state calls for it. Otherwise it inflates the
 * drawer layout, registers every activity-result launcher and wires the tiles and drawer menu. It
 * also syncs the firewall service with its stored status, schedules alarms and the cloud worker,
 * posts the summary notification and starts the foreground service. Each onResume repaints the
 * licensed or unlicensed tile icons from encrypted preferences, subscribes to the user profile and
 * the other-package check, and walks the permission chain, asking for all-files access before the
 * necessary runtime permissions. The static dialog flag, set before a permission dialog is
 * launched and cleared by the result handlers, keeps resumes from stacking dialogs.
 */
package com.jalsafen.padvish.app;

import com.jalsafen.padvish.schedulers.works.CloudWorker;
import androidx.core.splashscreen.SplashScreen;
import androidx.appcompat.app.ActionBar;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.activity.OnBackPressedCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalsafen.padvish.animationlib.heartbeat.HeartBeatView;
import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.app.activitylogs.APActivityActivityLogFilter;
import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingMain;
import com.jalsafen.padvish.app.antitheft.APActivityAntiTheftControlPanel;
import com.jalsafen.padvish.app.antitheft.APActivityAntiTheftMain;
import com.jalsafen.padvish.app.appprotection.APActivityAppProtection;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityServerInaccessible;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstTypeTemp;
import com.jalsafen.padvish.app.firewall.APActivityFirewallMain;
import com.jalsafen.padvish.app.gallery.APActivityGalleryMain;
import com.jalsafen.padvish.app.introduction.APActivityIntroductionGreeting;
import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.jalsafen.padvish.app.licensemanager.APActivityLicenseStatus;
import com.jalsafen.padvish.app.scanner.mainscan.APActivityScan;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.app.services.ServiceSinkhole;
import com.jalsafen.padvish.app.settings.APActivitySettingsNew;
import com.jalsafen.padvish.app.update.applicationupdate.APActivityUpdateNotAvailable;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateChecker;
import com.jalsafen.padvish.app.update.applicationupdate.AppUpdateCheckerImpl;
import com.jalsafen.padvish.app.update.applicationupdate.changeupgrade.APActivityChangeUpgradeLog;
import com.jalsafen.padvish.app.update.bundleupdate.APActivityUpdateBundle;
import com.jalsafen.padvish.app.user.LoginActivity;
import com.jalsafen.padvish.app.user.UserInfo;
import com.jalsafen.padvish.app.user.UserRepository;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.modules.APIssuesManager;
import com.jalsafen.padvish.modules.APIssuesManager2;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.receiver.APAntiPhishingReceiver;
import com.jalsafen.padvish.receiver.APAppUpdateCheckerReceiver;
import com.jalsafen.padvish.receiver.Receiver;
import com.jalsafen.padvish.schedulers.alarms.APAlarmsManagerBase;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.EventData;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.google.android.material.navigation.NavigationView;
import com.padvish.antivirus.R;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements four callback interfaces so that one object receives preference changes, drawer item
 * picks, showcase button clicks and the anti-phishing broadcast. onCreate and onResume register it
 * for all of these except the showcase, which gets it when the ShowcaseView is built.
 */
public class APActivityMain extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, Receiver
{
    private static final HashSet<String> CRITERION_PACKAGE_NAMES = Utilities.getPaidPadvishCriterionPackageName();

    /**
     * Static, so its value outlives a recreated activity instance. While it is true, onResume
     * neither launches the all-files dialog nor calls checkPermissions. It is set before a
     * permission dialog is launched and cleared by the dismissal, cancel and permission-result
     * handlers, or by checkPermissions when everything is granted.
     */
    private static boolean isAskPermissionManuallyDialogShowing = false;
    private static boolean isAskPermissionManuallyAppOverLayDialogShowing = false;

    /**
     * Time of the most recent checkPoint call, seeded with startTimeMillis at the top of onCreate.
     */
    private long lastCheckpointMillis;
    /**
     * True from the start of onCreate until onResume has finished its refresh.
     */
    private boolean isLockActivityForRecreate = true;

    private SharedPreferences encryptedSharedPreferences;
    private HeartBeatView padvishHeartBeat;
    private ArrayList<Object> currentActiveLicenses;
    private APIssuesManager2 issuesManager;
    /**
     * Cached copy of the stored anti-theft flag, refreshed only by initProFeatureLauncherIcon. The
     * tile click handlers read this cache, so they reflect the last icon refresh rather than a
     * fresh preference read.
     */
    private boolean isAntiTheftEnable;
    /**
     * Cached firewall status from the same refresh. 0 is treated as on (on icon, sink service
     * started in onCreate); the default 1 and any other value are treated as off.
     */
    private int isFirewallEnable;
    /**
     * Language code read in onCreate, defaulting to "en". The value "fa" picks the left-guard
     * anti-phishing icon and converted digits in the issue counter.
     */
    private String lang;

    private DrawerLayout drawerMainMenu;
    private NavigationView navigationView;
    private TextView tvAppUpdateBadgeWarning;
    private TextView tvLastChangeLogBadgeWarning;
    private ImageView ivLunchScan;
    private ImageView ivLunchJunkCleaner;
    private ImageView ivLunchAppProtection;
    private ImageView ivLunchAntiPhishing;
    private ImageView ivLunchAntiTheft;
    private ImageView ivLunchFirewall;
    private ImageView ivHome;
    private ImageView ivSettings;
    private ImageView ivIssues;
    private TextView tvIssues;
    private ImageView ivLunchDrawer;
    private TextView tvLaunchAntiPhishing;
    private TextView tvLaunchFirewall;
    private TextView tvLaunchAntiTheft;
    /**
     * Current step of the showcase tour, moved by onClick. Steps count up from 0, and step 10 ends
     * the tour.
     */
    private int counter = 0;
    private ShowcaseView showcaseView;
    private ConstraintLayout lockPage_constraintLayout;
    private View viewAntiPhishingStatus;
    private View viewFirewallStatus;
    private View viewAntiTheftStatus;
    private MenuItem userLoginMenu;
    private MenuItem userLogoutMenu;

    /**
     * All seven are registered in onCreate, in field order, with these handlers:
     * runtime-permission explanation, manual-permission dialog, all-files dialog, return from a
     * settings page, module turn-off dialog, other-package warning and corp login.
     */
    private ActivityResultLauncher<Intent> explainForRequestRunTimePermissions;
    private ActivityResultLauncher<Intent> explainForRequestManuallyPermissions;
    private ActivityResultLauncher<Intent> explainForRequestAllFileAccessPermissions;
    private ActivityResultLauncher<Intent> explainForManuallyPermissionsWhenConfirm;
    private ActivityResultLauncher<Intent> explainForCheckResult;
    private ActivityResultLauncher<Intent> resultHomogeneousDetection;
    private ActivityResultLauncher<Intent> launcherOfLoginByPassword;

    /**
     * Set when the runtime-permission explanation is cancelled. While it is true, checkPermissions
     * shows that explanation again instead of taking the first-ask or manual-settings branches.
     */
    private boolean isCancelButtonDialogForRequestPermissions = false;
    /**
     * Holds the profile and other-package subscriptions made in onResume. onPause calls clear,
     * which disposes them but, unlike dispose, leaves the container usable for the next resume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Captured when the instance is constructed, before onCreate runs, and passed as the baseline
     * to each checkPoint.
     */
    private long startTimeMillis = System.currentTimeMillis();

    // Back closes the open drawer first, otherwise leaves the app
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true)
    {
        @Override
        public void handleOnBackPressed()
        {
            // The drawer is null when onCreate left early for the introduction or login screen,
            // because the view lookups were never reached. In that case back just ends the task.
            if (drawerMainMenu != null)
            {
                if (drawerMainMenu.isDrawerOpen(Gravity.START))
                {
                    drawerMainMenu.closeDrawers();
                    return;
                }
            }
            // finishAndRemoveTask finishes the task's activities and also drops the task from the
            // recent-tasks list.
            finishAndRemoveTask();
        }
    };



    /**
     * Creates a fresh checker per call and hands that same instance to onUpdateResult, so
     * initiateUpdate runs on the checker that produced the result. showResultDialogs is true only
     * from the drawer's update item, so the daily automatic check stays silent when the server is
     * unreachable or no update exists.
     */
    private void checkAppUpdate(final boolean showResultDialogs)
    {
        final AppUpdateCheckerImpl appUpdateChecker = new AppUpdateCheckerImpl();

        appUpdateChecker.checkAppUpdate(this, updateResult -> onUpdateResult(showResultDialogs, appUpdateChecker, updateResult));
    }


    /**
     * Checks for an app update only when more than a day has passed since the stored check time. A
     * missing key reads as 0, so the first launch always checks. For example, a check stored 30
     * hours ago gives 30 h > 24 h and triggers one, while 5 hours ago does not. This method reads
     * the timestamp but does not write it.
     */
    private void checkAppUpdateIfNeeded() {
        final SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(this);

        final long lastAppUpdateCheckTimeMillis = encryptedSharedPreferences.getLong(getString(R.string.last_app_upgrade_time), 0L);
        if (TimeUnit.DAYS.toMillis(1) < System.currentTimeMillis() - lastAppUpdateCheckTimeMillis) {
            checkAppUpdate(false);
        }
    }

    private void checkBundleUpdateTime()
    {
        SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        long timeOfLastBundleUpdate = encryptedSharedPreferences.getLong(getString(R.string.last_bundle_update_time), 0L);
        long currentTime=System.currentTimeMillis();
        long dateDifference=currentTime-timeOfLastBundleUpdate;
    }

    /**
     * When the stored isFirstRUN flag is true (its default), seeds the local anti-phishing
     * repository with hashes of the built-in trusted URLs and starts the installed-app inventory.
     * The cloud worker is scheduled on every call, and its KEEP policy stops repeated calls from
     * stacking work.
     */
    @SuppressLint("CheckResult")
    private void checkFirstRUN()
    {
        SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        if (encryptedSharedPreferences.getBoolean("isFirstRUN", true))
        {
            AntiPhishingServerLinksRepository repository = new AntiPhishingServerLinksRepository(this);
            String[] urls = Utilities.localTrustAntiPhishingUrls();
            for (String url : urls)
            {
                // Each built-in entry is Base64-decoded to UTF-8 text, and only its SHA-1 hash is
                // stored, with the true flag. An entry whose hash comes back null is skipped.
                byte[] decodedBytes= Base64.decode(url, 0);
                url=new String(decodedBytes, StandardCharsets.UTF_8);
                url = Utilities.getStringSHA1Hash(url);
                if (url != null)
                {
                    repository.insert(new AntiPhishingServerLinkEntity(true, url));
                }
            }
            // iterateApps returns at once; its hashing and inserts run on the RxJava io scheduler.
            iterateApps();
        }
        scheduleCloudWorker(getApplicationContext());
    }

    /**
     * Returns true only when every NECESSARY permission is granted; otherwise it launches exactly
     * one dialog and returns false. The static dialog flag is set on entry, so a resume while the
     * dialog is open does not call this again. On the all-granted path the flag is cleared before
     * returning.
     */
    private boolean checkPermissions()
    {
        isAskPermissionManuallyDialogShowing = true;


        List<String> permissionsList = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY);
        if (!permissionsList.isEmpty())
        {
            // A non-empty rationale list leads straight to the explanation dialog, whose OK
            // triggers the runtime request in onPermissionDialogResult.
            if (!PermissionUtil.shouldShowRequestPermissionRationale(this, PermissionUtil.ModulePermissions.NECESSARY).isEmpty())
            {
                Intent intent = new Intent(this, APActivityExplainPermissionCausality.class);
                intent.putExtra("explanation_message_for_getting_permissions", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestRunTimePermissions.launch(intent);
            }
            else
            {
                // After an earlier cancel the explanation is shown again, and the method returns
                // before the first-ask flag is touched.
                if (isCancelButtonDialogForRequestPermissions)
                {
                    Intent intent = new Intent(this, APActivityExplainPermissionCausality.class);
                    intent.putExtra("explanation_message_for_getting_permissions", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                    explainForRequestRunTimePermissions.launch(intent);
                    return false;
                }

                // On the first ask the explanation dialog is used, with
                // final_destination_of_call_dialog_storage set to 100. On any later ask the manual
                // dialog is used instead, and its OK opens the app's details page in system
                // settings.
                if (isFirstTimeAsk())
                {
                    Intent intent = new Intent(this, APActivityExplainPermissionCausality.class);
                    intent.putExtra("final_destination_of_call_dialog_storage", 100);
                    intent.putExtra("explanation_message_for_getting_permissions", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                    explainForRequestRunTimePermissions.launch(intent);
                }
                else
                {
                    Intent intent = new Intent(this, APActivityAskPermissionManually.class);
                    intent.putExtra("final_destination_of_call_dialog_storage", 100);
                    intent.putExtra("ask_permissions_message_manually", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                    explainForRequestManuallyPermissions.launch(intent);
                }
                // Recording that the first ask happened is what sends the next pass without a
                // rationale to the manual-settings dialog. The rationale and post-cancel branches
                // do not write this flag.
                Utilities.getEncryptedSharedPreferences(this).edit().putBoolean(getResources().getString(R.string.sharedpreferences_key_for_main_is_first_grant_permission), false).apply();
            }
            return false;

        }
        isAskPermissionManuallyDialogShowing = false;
        return true;
    }

    // Records the time at which a startup step was reached
    private void checkPoint(long initialMillis, int order)
    {
        lastCheckpointMillis=System.currentTimeMillis();
    }

    /**
     * Reads the stored corp-login flag, false when absent. When it is true, onCreate launches the
     * corp login dialog, and a non-OK result finishes this activity.
     */
    private boolean hasPadvishCorpLoginPassword()
    {
        return Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_key_for_has_padvish_corp_login_password), false);
    }


    /**
     * Paints the three paid tiles with their deactivated-off icons. It runs after the turn-off
     * dialog returns, whatever that dialog's result was.
     */
    private void initFreeFeatureLauncherIcon()
    {
        try
        {
            ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_deactive_off_in_apactivitymain));
            ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_deactive_off_in_apactivitymain));
            ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_deactive_off_in_apactivitymain));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_deactive_off_in_apactivitymain));
        ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_deactive_off_in_apactivitymain));
    }

    /**
     * Paints the tiles for a licensed user: titles in the purple colour, each tile on or off by
     * its own test. Anti-phishing is on only when the accessibility setting is on, its
     * accessibility service is running and overlay drawing is allowed. Anti-theft needs
     * device-admin rights plus the cached enable flag, and the firewall needs a cached status of
     * 0.
     */
    private void initProActiveFeatureLauncherIcon()
    {
        tvLaunchAntiPhishing.setTextColor(ContextCompat.getColor(this, R.color.colorPurplePrimaryDark));
        tvLaunchFirewall.setTextColor(ContextCompat.getColor(this, R.color.colorPurplePrimaryDark));
        tvLaunchAntiTheft.setTextColor(ContextCompat.getColor(this, R.color.colorPurplePrimaryDark));

        viewAntiPhishingStatus.setVisibility(View.VISIBLE);
        if (PermissionUtil.isAccessibilitySettingsOn(this) && Utilities.isServiceRunning(APServiceAccessibilityAntiPhishing.class, this))
        {
            if (lang != null)
            {
                if (Settings.canDrawOverlays(getApplicationContext()))
                {
                    if (lang != null)
                    {
                        // The "fa" language uses the left-guard icon; every other language uses
                        // the right-guard one.
                        if (lang.equals("fa"))
                        {
                            ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_active_on_left_gaurd_in_apactivitymain));
                        }
                        else
                        {
                            ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_active_on_right_gaurd_in_apactivitymain));
                        }
                    }
                    viewAntiPhishingStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
                }
                else
                {
                    ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_active_off_in_apactivitymain));
                    viewAntiPhishingStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
                }
            }
            viewAntiPhishingStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
        }
        else
        {
            ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_active_off_in_apactivitymain));
            viewAntiPhishingStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
        }

        if (PermissionUtil.isDeviceAdmin(getApplicationContext()) && isAntiTheftEnable)
        {
            ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_active_on_in_apactivitymain));
            viewAntiTheftStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
        }
        else
        {
            ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_active_off_in_apactivitymain));
            viewAntiTheftStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
        }

        if (isFirewallEnable == 0)
        {
            ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_active_on_in_apactivitymain));
            viewFirewallStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
        }
        else
        {
            ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_active_off_in_apactivitymain));
            viewFirewallStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
        }
    }

    /**
     * Reloads the cached anti-theft flag (default false) and firewall status (default 1, off)
     * before painting, then picks the licensed or unlicensed layout by whether any license is
     * active. It runs from onResume, from preference changes to any module key and from the
     * anti-phishing broadcast. An exception is printed, and the repaint stops where it failed.
     */
    private void initProFeatureLauncherIcon()
    {
        try
        {
            isAntiTheftEnable = Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.sharedpreferences_key_for_anti_theft_enable), false);
            isFirewallEnable = Utilities.getEncryptedSharedPreferences(this).getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
            boolean isAccessibilityOn = PermissionUtil.isAccessibilitySettingsOn(this);
            if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense())
            {
                initProActiveFeatureLauncherIcon();
            }
            else
            {
                initProNotActiveFeatureLauncherIcon();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Paints the tiles for a user with no active license: gray titles and an always-off
     * anti-phishing tile. Anti-theft and firewall get their deactivated icons, yet their status
     * dots still follow the real device-admin/enable and firewall states. A module left running
     * after the license lapsed therefore still shows as on, and the click handlers then offer to
     * turn it off.
     */
    private void initProNotActiveFeatureLauncherIcon()
    {
        tvLaunchFirewall.setTextColor(ContextCompat.getColor(this, R.color.colorGray));
        tvLaunchAntiTheft.setTextColor(ContextCompat.getColor(this, R.color.colorGray));
        tvLaunchAntiPhishing.setTextColor(ContextCompat.getColor(this, R.color.colorGray));

        viewAntiPhishingStatus.setVisibility(View.VISIBLE);
        ivLunchAntiPhishing.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_antiphishing_deactive_off_in_apactivitymain));
        viewAntiPhishingStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));

        if (PermissionUtil.isDeviceAdmin(getApplicationContext()) && isAntiTheftEnable)
        {
            ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_deactive_on_in_apactivitymain));
            viewAntiTheftStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
        }
        else
        {
            ivLunchAntiTheft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_anti_theft_deactive_off_in_apactivitymain));
            viewAntiTheftStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
        }

        if (isFirewallEnable == 0)
        {
            ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_deactive_on_in_apactivitymain));
            viewFirewallStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_on_in_apactivitymain));
        }
        else
        {
            ivLunchFirewall.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_firewall_deactive_off_in_apactivitymain));
            viewFirewallStatus.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_background_circle_menu_items_state_off_in_apactivitymain));
        }

    }

    /**
     * Re-arms or cancels the scheduled scan and the scheduled bundle update from the stored
     * settings values, then always runs initNecessaryAlarms. With scanning enabled but no stored
     * time, the scan alarm is set for 12:30 with a selectedDays value of 7. The update alarm
     * defaults to 10:30 with the same day value.
     */
    private void initializeAlarms()
    {
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_for_settings_show_auto_scan_scheduler), false))
        {
            int hour = Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_hour), 12);
            int minutes = Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_time_picker_minutes), 30);
            int selectedDays = Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_scan_scheduler_selected_day), 7);
            APAlarmsManagerBase.setAlarmForScheduledScan(APActivityMain.this, selectedDays, hour, minutes);
        }
        else
        {
            APAlarmsManagerBase.cancelAlarmForScheduledScan(APActivityMain.this);
        }
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_for_settings_show_auto_update_scheduler), false))
        {
            APAlarmsManagerBase.setAlarmForScheduledUpdateBundle(APActivityMain.this,
                    Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_selected_day), 7),
                    Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_hour), 10),
                    Utilities.getEncryptedSharedPreferences(this).getInt(getResources().getString(R.string.sharedpreferences_for_settings_auto_update_scheduler_time_picker_minutes), 30));
        }
        else
        {
            APAlarmsManagerBase. cancelAlarmForScheduledUpdateBundle(APActivityMain.this);
        }
        APAlarmsManagerBase.initNecessaryAlarms(getApplicationContext());
    }

    /**
     * Gives both drawer badges the red warning background, bold text and a half-height vertical
     * scale. The app-update badge starts invisible here; the change-log badge's visibility is
     * decided in onResume from a stored flag.
     */
    private void initializeBadgeDrawer()
    {
        tvAppUpdateBadgeWarning.setVisibility(View.INVISIBLE);
        tvAppUpdateBadgeWarning.setBackgroundResource(R.drawable.ic_license_warning);
        tvAppUpdateBadgeWarning.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorRedPrimaryDark)));
        tvAppUpdateBadgeWarning.setGravity(Gravity.CENTER_VERTICAL);
        tvAppUpdateBadgeWarning.setTypeface(null, Typeface.BOLD);
        tvAppUpdateBadgeWarning.setScaleX(1);
        tvAppUpdateBadgeWarning.setScaleY(0.5f);
        tvLastChangeLogBadgeWarning.setBackgroundResource(R.drawable.ic_license_warning);
        tvLastChangeLogBadgeWarning.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorRedPrimaryDark)));
        tvLastChangeLogBadgeWarning.setGravity(Gravity.CENTER_VERTICAL);
        tvLastChangeLogBadgeWarning.setTypeface(null, Typeface.BOLD);
        tvLastChangeLogBadgeWarning.setScaleX(1);
        tvLastChangeLogBadgeWarning.setScaleY(0.5f);

    }

    /**
     * Under Android's foreground-service rules, APService must call startForeground soon after
     * this start, or the system treats it as an error. This runs at the end of every onCreate that
     * reaches the dashboard.
     */
    private void initializeServices()
    {
        Intent apService = new Intent(getApplicationContext(), APService.class);
        startForegroundService(apService);
    }

    /**
     * True until checkPermissions writes false after the first ask that had no rationale.
     */
    private boolean isFirstTimeAsk()
    {
        return Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.sharedpreferences_key_for_main_is_first_grant_permission), true);
    }

    /**
     * Shows the issue count in the toolbar. More than one event uses the plural format string,
     * exactly one uses the singular, and zero hides both the counter and the icon. With lang "fa"
     * the count string, e.g. "3", goes through ConvertNumberEngToPer before formatting. It runs
     * from the issues manager's insert, change and delete callbacks; a missing resource is logged
     * rather than thrown.
     */
    private void issuesUpdate()
    {
        try
        {
            LinkedList<EventData> eventList = issuesManager.getEvents();
            eventList.size();
            String issueNumber = String.valueOf(eventList.size());
            if (eventList.size() > 1)
            {
                eventList.size();
                tvIssues.setVisibility(View.VISIBLE);
                ivIssues.setVisibility(View.VISIBLE);
                if (lang.equals("fa"))
                {
                    tvIssues.setText(String.format(getResources().getString(R.string.tv_txt_header_issues_num), CleanUtil.ConvertNumberEngToPer(issueNumber)));
                }
                else
                {
                    tvIssues.setText(String.format(getResources().getString(R.string.tv_txt_header_issues_num), issueNumber));
                }
            }
            else if (eventList.size() == 1)
            {
                tvIssues.setVisibility(View.VISIBLE);
                ivIssues.setVisibility(View.VISIBLE);
                if (lang.equals("fa"))
                {
                    tvIssues.setText(String.format(getResources().getString(R.string.tv_txt_header_issue_num), CleanUtil.ConvertNumberEngToPer(issueNumber)));
                }
                else
                {
                    tvIssues.setText(String.format(getResources().getString(R.string.tv_txt_header_issue_num), issueNumber));
                }
            }
            else
            {
                eventList.size();
                tvIssues.setVisibility(View.GONE);
                ivIssues.setVisibility(View.INVISIBLE);
            }
        }
        catch (Resources.NotFoundException e)
        {
            PadvishLogger.Exception("APActivityMain : issuesUpdate", e, getApplicationContext());
        }
    }


    /**
     * The free tiles open their screens directly, with no license check.
     */
    private void onJunkCleanerClick(View view)
    {
        startActivity(new Intent(this, APActivityJunkCleaner.class));
    }

    private void onScanClick(View view)
    {
        startActivity(new Intent(this, APActivityScan.class));
    }

    private void onAppProtectionClick(View view)
    {
        startActivity(new Intent(this, APActivityAppProtection.class));
    }

    /**
     * Licensed users open the anti-phishing screen. Without a license, the turn-off dialog is
     * offered if the module is still active (accessibility on and its service running). Otherwise
     * the locked-features dialog opens with the expiring-license extra.
     */
    private void onAntiPhishingClick(View view)
    {
        if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense())
        {
            startActivity(new Intent(this, APActivityAntiPhishingMain.class));
        }
        else
        {
            if (PermissionUtil.isAccessibilitySettingsOn(this) && Utilities.isServiceRunning(APServiceAccessibilityAntiPhishing.class, this))
            {
                turnOffModule("TURN_OFF_ANTI_PHISHING_MODULE");
            }
            else
            {
                Intent intent = new Intent(APActivityMain.this, APActivityDialogLockedFeatures.class);
                intent.putExtra("LOCKED_FEATURE_DIALOG_FOR_EXPIRING_LICENSE", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Same three-way choice as anti-phishing. The still-on test uses the cached isFirewallEnable,
     * so it reflects the last icon refresh.
     */
    private void onFirewallLaunchClick(View view)
    {
        if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense())
        {
            startActivity(new Intent(this, APActivityFirewallMain.class));
        }
        else
        {
            if (isFirewallEnable == 0)
            {
                turnOffModule("TURN_OFF_FIREWALL_MODULE");
            }
            else
            {
                Intent intent = new Intent(APActivityMain.this, APActivityDialogLockedFeatures.class);
                intent.putExtra("LOCKED_FEATURE_DIALOG_FOR_EXPIRING_LICENSE", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Same three-way choice again; here the still-on test is device-admin rights plus the cached
     * anti-theft flag.
     */
    private void onAntiTheftClick(View view)
    {
        if (LicenseUtilities.getInstance(getApplicationContext()).hasAnyActiveLicense())
        {
            startActivity(new Intent(this, APActivityAntiTheftMain.class));
        }
        else
        {
            if (PermissionUtil.isDeviceAdmin(getApplicationContext()) && isAntiTheftEnable)
            {
                turnOffModule("TURN_OFF_ANTI_THEFT_MODULE");
            }
            else
            {
                Intent intent = new Intent(APActivityMain.this, APActivityDialogLockedFeatures.class);
                intent.putExtra("LOCKED_FEATURE_DIALOG_FOR_EXPIRING_LICENSE", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the drawer from the start edge, the side the back handler checks and closes.
     */
    private void onDrawerOpenClick(View view)
    {
        drawerMainMenu.openDrawer(Gravity.START);
    }

    /**
     * Receives the return from a system settings page opened through
     * explainForManuallyPermissionsWhenConfirm. Whatever the result, it only clears the static
     * flag, so the next onResume re-evaluates permissions. It can be static because it touches
     * only static state.
     */
    private static void onAskPermissionDialogDismissed(ActivityResult result)
    {

        isAskPermissionManuallyDialogShowing = false;
    }

    /**
     * On Android 11 or later, OK from the all-files dialog opens this package's all-files access
     * page if access is not yet granted. If that launch throws, the general all-files settings
     * list opens instead. Any other result clears the flag and calls finishAffinity, finishing
     * this task's activities of the same affinity.
     */
    private void onAllFilesAccessResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                try
                {
                    if (!Environment.isExternalStorageManager())
                    {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The dialog flag stays set until this page returns and
                        // onAskPermissionDialogDismissed clears it.
                        explainForManuallyPermissionsWhenConfirm.launch(intent);
                    }
                }
                catch (Exception e)
                {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    explainForManuallyPermissionsWhenConfirm.launch(intent);
                }
            }
        }
        else
        {
            isAskPermissionManuallyDialogShowing = false;
            finishAffinity();
        }
    }

    /**
     * Whatever the turn-off dialog returns, the three paid tiles are repainted as deactivated-off.
     */
    private void onTurnOffModuleResult(ActivityResult result)
    {
        initFreeFeatureLauncherIcon();
    }

    /**
     * The other-package warning is non-cancelable, and any result finishes the dashboard.
     */
    private void onHomogeneousDialogResult(ActivityResult result)
    {
        finish();
    }

    /**
     * Only RESULT_OK from the corp login dialog lets the dashboard stay open.
     */
    private void onLoginByPasswordResult(ActivityResult result)
    {
        if (result.getResultCode() != Activity.RESULT_OK)
        {
            finish();
        }
    }

    /**
     * Handles the three outcomes of a checker run. Error and no-update results open their dialogs
     * only when showResultDialogs is true, while an available update goes to initiateUpdate in
     * both modes. The checker's callback expects a return value, and null is always returned.
     */
    private Void onUpdateResult(boolean showResultDialogs, AppUpdateChecker appUpdateChecker, AppUpdateChecker.UpdateResult updateResult)
    {
        if (updateResult instanceof AppUpdateChecker.UpdateError)
        {
            AppUpdateChecker.UpdateError updateError = (AppUpdateChecker.UpdateError)updateResult;
            if (showResultDialogs)
            {
                startActivity(new Intent(this, APActivityServerInaccessible.class));
            }
        }
        else if (updateResult instanceof AppUpdateChecker.UpdateNotAvailable)
        {
            if (showResultDialogs)
            {
                startActivity(new Intent(this, APActivityUpdateNotAvailable.class));
            }
        }
        else
        {
            if (updateResult instanceof AppUpdateChecker.UpdateAvailable)
            {
                AppUpdateChecker.UpdateAvailable updateAvailable = (AppUpdateChecker.UpdateAvailable)updateResult;
                appUpdateChecker.initiateUpdate(this, updateAvailable);
            }
        }
        return null;
    }

    /**
     * OK from the runtime-permission explanation re-reads the not-granted list, since grants may
     * have changed while the dialog was up, and requests them with code 20. That request is
     * answered in onRequestPermissionsResult. Cancel clears the static flag, remembers the cancel
     * and calls finishAffinity.
     */
    private void onPermissionDialogResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            List<String> notGranted = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY);
            ActivityCompat.requestPermissions(APActivityMain.this, notGranted.toArray(new String[notGranted.size()]), 20);
        }
        else if (result.getResultCode() == Activity.RESULT_CANCELED)
        {

            isAskPermissionManuallyDialogShowing = false;
            isCancelButtonDialogForRequestPermissions = true;
            finishAffinity();
        }
    }

    /**
     * OK from the manual-permission dialog opens this app's details page in system settings, built
     * from a package URI, where permissions can be granted by hand; its return clears the flag.
     * Any other result clears the flag and closes the task's activities.
     */
    private void onManualPermissionDialogResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", APActivityMain.this.getPackageName(), null);
            intent.setData(uri);
            explainForManuallyPermissionsWhenConfirm.launch(intent);
        }
        else
        {
            isAskPermissionManuallyDialogShowing = false;
            finishAffinity();
        }
    }

    /**
     * The settings gear and the drawer's settings item open the same screen.
     */
    private void onSettingsClick(View view)
    {
        startActivity(new Intent(this, APActivitySettingsNew.class));

    }

    /**
     * The issue icon and the issue counter text both open the issues list.
     */
    private void onIssuesClick(View view)
    {
        startActivity(new Intent(this, APActivityIssues.class));

    }

    private void onIssuesTitleClick(View view)
    {
        startActivity(new Intent(this, APActivityIssues.class));
    }

    /**
     * Shows a non-cancelable one-button warning with the uninstall alert text and the
     * security-alert title. onHomogeneousDialogResult finishes the dashboard when it closes.
     */
    private void onHomogeneousDetected(String packagName)
    {
        Intent intent = new Intent(APActivityMain.this, APActivityWarningOneButtonFirstType.class);
        intent.putExtra("content_value", APActivityMain.this.getString(R.string.txt_alert_uninstall_padvish_free));
        intent.putExtra("title_value", APActivityMain.this.getString(R.string.security_alert));
        intent.putExtra("cancelable_value", false);
        intent.putExtra("btn_txt_value", APActivityMain.this.getString(R.string.dialog_confirm));
        intent.putExtra("header_height_value", 0.3f);
        resultHomogeneousDetection.launch(intent);
    }

    /**
     * Runs on the UI thread, posted by onSharedPreferenceChanged. A change to the anti-theft,
     * firewall or anti-phishing key repaints all tiles. For the status key, the stored name goes
     * through the enum's valueOf, which throws if the text is not a constant name; a missing value
     * defaults to NOT_SCANNED.
     */
    private void onPreferenceChangedOnUi(String key, SharedPreferences sharedPreferences)
    {

        if (key.equals(getString(R.string.sharedpreference_key_for_padvish_status)))
        {
            String padvishStatusName = sharedPreferences.getString(getString(R.string.sharedpreference_key_for_padvish_status), PadvishStatus.NOT_SCANNED.name());
            PadvishStatus status = PadvishStatus.valueOf(padvishStatusName);
            switch (status)
            {
                case NOT_SCANNED:
                    break;
                case SAFE:
                    break;
                case DANGER:
                    break;
            }
        }
        else if (key.equals(getString(R.string.sharedpreferences_key_for_anti_theft_enable)) || key.equals(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain)) || key.equals(getString(R.string.sharedpreferences_key_for_anti_phishing_enable)))
        {
            initProFeatureLauncherIcon();
        }

    }
    /**
     * Builds the drawer's user item title: the phone number for a present, non-guest profile,
     * otherwise the guest label, which an empty Optional also gets. The text goes through
     * convertNumberFormatInLanguages before being placed into the login_user_name format.
     */
    private void onUserProfileLoaded(Optional<UserInfo> userInfoOptional)
    {
        String userPhoneNumber;
        if (userInfoOptional.isPresent() && !userInfoOptional.get().isGuest())
        {
            userPhoneNumber = userInfoOptional.get().getPhoneNumber();
        }
        else
        {
            userPhoneNumber = APActivityMain.this.getString(R.string.login_user_name_guest);
        }
        final String updatedMenuItemTitle = String.format(getResources().getString(R.string.login_user_name), CleanUtil.convertNumberFormatInLanguages(getApplicationContext(), userPhoneNumber));
        APActivityMain.this.userLoginMenu.setTitle(updatedMenuItemTitle);
    }

    /**
     * Deletes the licenses entry under the app's internal files directory. It is called from the
     * logout item before the stored user info is cleared.
     */
    private void removeLicense()
    {
        String licenseListPath = getFilesDir().getAbsolutePath() + File.separator + "licenses";
        File licenseListPathFile = new File(licenseListPath);
        CleanUtil.deleteFile(licenseListPathFile);
    }

    // Enqueues the unique cloud worker with an initial delay of 15 minutes
    private void scheduleCloudWorker(Context context)
    {
        TimeUnit unit = TimeUnit.MINUTES;
        // setInitialDelay refuses a delay that would overflow when added to the current time.
        OneTimeWorkRequest cloudWorkerRequest = new OneTimeWorkRequest.Builder(CloudWorker.class).setInitialDelay(15L, unit).build();
        WorkManager instance = WorkManager.getInstance(context);
        // KEEP leaves an already enqueued or running CLOUD_WORKER in place and drops this request,
        // so calling this on every launch neither stacks workers nor restarts the delay.
        instance.enqueueUniqueWork("CLOUD_WORKER", ExistingWorkPolicy.KEEP, cloudWorkerRequest);
    }

    /**
     * Sets the same alpha on each given view. The try wraps the whole loop, so an exception stops
     * at the failing view and later views keep their old alpha.
     */
    private void setAlpha(float alpha, View... views)
    {
        try
        {
            for (View view : views)
                view.setAlpha(alpha);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the showcase step held in counter. The ShowcaseView is built on the first call and
     * reused, with its target, title, text and buttons moved for each step while the lock overlay
     * covers the dashboard. The steps run junk cleaner, scan, app protection, anti-phishing,
     * firewall, anti-theft, drawer button, issues, then the opened drawer. Step 10 hides the view,
     * removes the overlay, closes the drawer and stores the show_help key as false.
     */
    private void setShowCase()
    {
        try
        {
            lockPage_constraintLayout.setVisibility(View.VISIBLE);
            if (showcaseView == null)
            {
                showcaseView = new ShowcaseView.Builder(APActivityMain.this)
                        .setTarget(new ViewTarget(ivLunchJunkCleaner))
                        .setOnClickListener(this)
                        .build();
            }
            switch (counter)
            {
                case 0:
                {
                    String cleanerActivityMessage = APActivityMain.this.getString(R.string.txt_intro_junk_cleaner);
                    String title = APActivityMain.this.getString(R.string.junk_cleaner_title);
                    showcaseView.hidePreviousButton();
                    showcaseView.showNextButton();
                    showcaseView.setContentTitle(title);
                    showcaseView.setShowcase(new ViewTarget(ivLunchJunkCleaner), true, false);
                    showcaseView.setContentText(cleanerActivityMessage);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    break;
                }
                case 1:
                {
                    String scanActivityMessage = APActivityMain.this.getString(R.string.txt_intro_scan);
                    String title = APActivityMain.this.getString(R.string.item_txt_scan);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.showPreviousButton();
                    showcaseView.setShowcase(new ViewTarget(ivLunchScan), true, false);
                    showcaseView.setContentText(scanActivityMessage);
                    break;
                }

                case 2:
                {
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_app_protection);
                    String title = APActivityMain.this.getString(R.string.item_txt_app_protection);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(ivLunchAppProtection), true, false);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }
                case 3:
                {
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_anti_phishing);
                    String title = APActivityMain.this.getString(R.string.txt_anti_phishing);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(ivLunchAntiPhishing), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }
                case 4:
                {
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_firewall);
                    String title = APActivityMain.this.getString(R.string.txt_firewall);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(ivLunchFirewall), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }
                case 5:
                {
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_anti_theft_summary);
                    String title = APActivityMain.this.getString(R.string.txt_anti_theft);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.showPreviousButton();
                    showcaseView.setShowcase(new ViewTarget(ivLunchAntiTheft), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }

                case 7:
                {
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_drawer);
                    String title = APActivityMain.this.getString(R.string.ic_menu_drawer);
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(ivLunchDrawer), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }
                // Step 8 closes the drawer that step 9 opens, so going back from the drawer step
                // restores the closed layout.
                case 8:
                {
                    drawerMainMenu.closeDrawers();
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_issues);
                    String title = APActivityMain.this.getString(R.string.issues);
                    showcaseView.showNextButton();
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(tvIssues), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }
                case 9:
                {

                    // Step 9 opens the drawer, targets the navigation view and hides the next
                    // button, leaving previous and close as the ways out.
                    drawerMainMenu.openDrawer(Gravity.START);
                    String appProtectionActivityMessage = APActivityMain.this.getString(R.string.txt_intro_drawer_open);
                    String title = APActivityMain.this.getString(R.string.ic_menu_drawer);
                    showcaseView.hideNextButton();
                    showcaseView.showPreviousButton();
                    showcaseView.setContentTitle(title);
                    showcaseView.setButtonText(APActivityMain.this.getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(navigationView), true, true);
                    showcaseView.setContentText(appProtectionActivityMessage);
                    break;
                }

                case 10:

                {
                    showcaseView.hide();
                    lockPage_constraintLayout.setVisibility(View.GONE);
                    setAlpha(1.0f, navigationView);
                    drawerMainMenu.closeDrawers();
                    Utilities.getEncryptedSharedPreferences(this).edit().putBoolean(APActivityMain.this.getString(R.string.sharedpreference_key_for_show_help), false).apply();
                    break;

                }
            }

            // Reapplied after every step so that taps cannot reach the tiles beneath the tour.
            showcaseView.setBlocksTouches(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Follows the system animator duration scale. A value of 0, meaning animations are off, stops
     * the heartbeat logo. Any other value, including the default 1 when the setting is absent,
     * sets 10 beats per minute and toggles the logo. It runs at the end of each onResume, and
     * errors are printed.
     */
    private void startPadvishAnimation()
    {
        try
        {
            if (Settings.Global.getFloat(getApplicationContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1) == 0f)
            {
                padvishHeartBeat.stop();
            }
            else
            {
                padvishHeartBeat.setDurationBasedOnBPM(10);
                padvishHeartBeat.toggle();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the non-cancelable confirmation dialog with the module key, e.g.
     * TURN_OFF_FIREWALL_MODULE, as MODULE_NAME. When the dialog returns, onTurnOffModuleResult
     * repaints the tiles as deactivated-off.
     */
    private void turnOffModule(String moduleStatus)
    {
        final Intent requestCameraPermissionDialogIntent = new Intent(APActivityMain.this, APActivityWarningOneButtonFirstTypeTemp.class);
        requestCameraPermissionDialogIntent.putExtra("content_value", APActivityMain.this.getString(R.string.txt_dialog_content_for_turning_off_module));
        requestCameraPermissionDialogIntent.putExtra("title_value", APActivityMain.this.getString(R.string.security_alert));
        requestCameraPermissionDialogIntent.putExtra("cancelable_value", false);
        requestCameraPermissionDialogIntent.putExtra("btn_txt_value", APActivityMain.this.getString(R.string.dialog_confirm));
        requestCameraPermissionDialogIntent.putExtra("header_height_value", 0.25f);
        requestCameraPermissionDialogIntent.putExtra("MODULE_NAME", moduleStatus);
        explainForCheckResult.launch(requestCameraPermissionDialogIntent);
    }

    /**
     * Subscribes on each resume to the application's UserRepository stream and delivers each
     * profile to onUserProfileLoaded on the main thread. The disposable is kept so that onPause
     * stops the updates.
     */
    private void userProfileStatus()
    {


        UserRepository userRepository = ((APMainApplication) getApplication()).userRepository;
        Observable<Optional<UserInfo>> userInfoFlowable = userRepository.getUserInfoRx();
        Disposable dr = userInfoFlowable.observeOn(AndroidSchedulers.mainThread()).subscribe(userInfo -> onUserProfileLoaded(userInfo));
        disposables.add(dr);

    }

    /**
     * Builds an inventory of installed apps and stores one ClientCloudEntity per app. Each entity
     * holds the manifest-derived name, package, permissions and intents, the installer source,
     * versions, APK path and size, MD5, SHA-1 and SHA-256 hashes, and the signature value.
     * Everything from the per-app mapping to the insert runs on the io scheduler, so hashing every
     * APK stays off the UI thread.
     */
    @SuppressLint("CheckResult")
    public  void iterateApps()
    {
        PackageManager pm = getPackageManager();
        ClientCloudRepository repository = new ClientCloudRepository(this);
        final List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Scheduler ioScheduler = Schedulers.io();
        Function<Object, ClientCloudEntity> toClientCloudEntity = appObject -> {
            ApplicationInfo app = (ApplicationInfo) appObject;
            try
            {
                PackageInfo packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
                String apkFilePath = packageInfo.applicationInfo.sourceDir;
                ManifestModel manifestModel = ScanUtilities.getManifestData(apkFilePath, this);
                String packageName = manifestModel.getPackageName();
                String appName = manifestModel.getAppName(getApplicationContext());
                return new ClientCloudEntity(appName, packageName, Utilities.getInstallerSource(packageName, this), apkFilePath, "File", "", "Repository", "Seen", packageInfo.versionName, String.valueOf(packageInfo.versionCode), Utilities.getListAsString(manifestModel.getPermissions()), Utilities.getListAsString(manifestModel.getIntents()), new File(apkFilePath).length(), Utilities.getMD5Hash(apkFilePath).toString(), Utilities.getSHA1Hash(apkFilePath).toString(), Utilities.getSHA256Hash(apkFilePath).toString(), Utilities.getSignValue(apkFilePath, this), "", false, false, "", "", "", System.currentTimeMillis(), 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // An app whose package info or manifest cannot be read yields null here.
            return null;
        };
        // Maybe.fromCallable completes empty when the callable returns null, so flatMapMaybe drops
        // unreadable apps instead of failing the whole stream.
        Observable<ClientCloudEntity> observedFlow = Observable.fromIterable(packages).subscribeOn(ioScheduler)
                .flatMapMaybe(appObject -> Maybe.fromCallable(() -> toClientCloudEntity.apply(appObject)))
                .observeOn(ioScheduler);
        // Each entity is inserted as it arrives; an error ends the stream and is only printed.
        observedFlow.subscribe(
                appObject -> repository.insert(appObject),
                error -> error.printStackTrace()
        );
    }

    /**
     * Routes the showcase buttons: next advances, previous goes back but never below 0, and close
     * jumps straight to step 10, which ends the tour. For example, at step 9 next gives 10 and the
     * tour closes.
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            int id = v.getId();
            if (id == R.id.showcaseNext_button)
            {
                counter++;
                setShowCase();
            }
            else if (id == R.id.showcasePrevious_button)
            {
                if (counter == 0)
                {
                    return;
                }
                counter--;
                setShowCase();
            }
            else if (id == R.id.showcaseClose_button)
            {
                counter = 10;
                setShowCase();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Order matters in onCreate. The splash screen or static theme is set before super.onCreate.
     * The intro and login diversions return before any view lookup. The result launchers are
     * registered before the activity starts, as registerForActivityResult requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        lastCheckpointMillis = startTimeMillis;
        checkPoint(startTimeMillis, 1);
        APLogger.info("APActivityMain : onCreate -> start");
        isLockActivityForRecreate = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            SplashScreen.installSplashScreen(this);
        }
        else
        {
            setTheme(R.style.AppThemeStatic);
        }
        checkPoint(startTimeMillis, 2);
        super.onCreate(savedInstanceState);
        // Registered as not exported, so only this app's broadcasts with the matching action are
        // delivered. APAntiPhishingReceiver then calls back onReceive.
        APAntiPhishingReceiver receiver = new APAntiPhishingReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action change state phishing");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Back presses go through the dispatcher callback above, which is tied to this activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // On the first launch the UI language comes from the device locale. "fa" stores item index
        // 1 and "fa"; anything else stores index 0 and "en", so a German device, for example, gets
        // index 0 and "en". Once a language is stored, this block is skipped.
        if (Utilities.getEncryptedSharedPreferences(getApplicationContext()).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), null) == null)
        {
            String currentLang = Locale.getDefault().getLanguage();
            if (currentLang.equals("fa"))
            {
                Utilities.getEncryptedSharedPreferences(this).edit().putInt(getResources().getString(R.string.sharedpreferences_for_settings_language_show_item), 1).apply();
            }
            else
            {
                Utilities.getEncryptedSharedPreferences(this).edit().putInt(getResources().getString(R.string.sharedpreferences_for_settings_language_show_item), 0).apply();
                currentLang = "en";
            }
            Utilities.getEncryptedSharedPreferences(getApplicationContext()).edit().putString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), currentLang).apply();
        }
        checkPoint(startTimeMillis, 3);
        // The introduction flag defaults to true, so a fresh install goes to the wizard and this
        // activity finishes before its layout is inflated.
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.sharedpreference_key_for_show_introduction_wizard), true))
        {
            startActivity(new Intent(APActivityMain.this, APActivityIntroductionGreeting.class));
            finish();
            return;
        }

        // blockingFirst waits on the main thread for the repository's first emission. An empty
        // Optional means no stored user, so the login screen opens instead.
        if (!((Optional) ((APMainApplication) getApplication()).userRepository.getUserInfoRx().blockingFirst()).isPresent())
        {
            startActivity(new Intent(APActivityMain.this, LoginActivity.class));
            finish();
            return;
        }

        checkPoint(startTimeMillis, 4);
        setContentView(R.layout.layout_drawer_in_apactivitymain);
        checkPoint(startTimeMillis, 5);
        encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(getApplicationContext());
        // The listener is registered again in onResume and removed in onPause and onDestroy.
        encryptedSharedPreferences.registerOnSharedPreferenceChangeListener(this);


        // All launchers must exist before any dialog can be launched from onResume or the click
        // handlers.
        explainForRequestRunTimePermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onPermissionDialogResult);
        explainForRequestManuallyPermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onManualPermissionDialogResult);
        explainForManuallyPermissionsWhenConfirm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain::onAskPermissionDialogDismissed);
        explainForRequestAllFileAccessPermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onAllFilesAccessResult);
        explainForCheckResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onTurnOffModuleResult);
        resultHomogeneousDetection = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onHomogeneousDialogResult);
        launcherOfLoginByPassword = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), APActivityMain.this::onLoginByPasswordResult);
        checkPoint(startTimeMillis, 6);

        lang = Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        padvishHeartBeat = findViewById(R.id.iv_main_logo_in_apactivitymain);
        drawerMainMenu = findViewById(R.id.dl_in_apactivitymain);
        ivLunchDrawer = findViewById(R.id.iv_drawer_in_apactivitymain);
        ivLunchJunkCleaner = findViewById(R.id.iv_junk_cleaner_in_apactivitymain);
        ivLunchScan = findViewById(R.id.iv_scan_in_apactivitymain);
        ivLunchAppProtection = findViewById(R.id.iv_app_protection_in_apactivitymain);
        ivLunchAntiPhishing = findViewById(R.id.iv_anti_phishing_in_apactivitymain);
        ivLunchFirewall = findViewById(R.id.iv_firewall_in_apactivitymain);
        ivLunchAntiTheft = findViewById(R.id.iv_anti_theft_in_apactivitymain);
        tvLaunchAntiPhishing = findViewById(R.id.tv_title_of_anti_phishing_in_apactivitymain);
        tvLaunchFirewall = findViewById(R.id.tv_title_of_firewall_in_apactivitymain);
        tvLaunchAntiTheft = findViewById(R.id.tv_title_of_anti_theft_in_apactivitymain);
        lockPage_constraintLayout = findViewById(R.id.show_case_in_apactivitymain);
        viewAntiPhishingStatus = findViewById(R.id.v_state_anti_phishing_on_in_apactivitymain);
        viewFirewallStatus = findViewById(R.id.v_state_firewall_in_apactivitymain);
        viewAntiTheftStatus = findViewById(R.id.v_state_anti_theft_in_apactivitymain);
        ivSettings = findViewById(R.id.iv_settings_in_apactivitymain);
        navigationView = findViewById(R.id.nv_in_menu_drawer_apactivitymain);

        ivHome = findViewById(R.id.iv_home_in_apactivitymain);
        Toolbar toolbar = findViewById(R.id.tb_in_apactivitymain);
        tvIssues = toolbar.findViewById(R.id.tv_issues_in_toolbar_apactivitymain);
        ivIssues = toolbar.findViewById(R.id.iv_issue_in_toolbar_apactivitymain);
        checkPoint(startTimeMillis, 7);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull fails at once if the toolbar did not become the action bar. The title is
        // hidden because the toolbar carries its own views.
        Objects.requireNonNull(actionBar).setDisplayShowTitleEnabled(false);
        checkPoint(startTimeMillis, 8);
        // With a corp login password stored, the password dialog opens over the dashboard, and
        // onLoginByPasswordResult closes the dashboard unless it returns OK.
        if (hasPadvishCorpLoginPassword())
        {
            Intent loginIntent = new Intent(this, APActivityDialogLoginCorp.class);
            launcherOfLoginByPassword.launch(loginIntent);
        }
        checkPoint(startTimeMillis, 9);
        boolean isRightToLeftActive = getResources().getBoolean(R.bool.is_right_to_left);
        if (currentActiveLicenses != null && !currentActiveLicenses.isEmpty())
        {
            Object activeLicenseViewHolder = currentActiveLicenses.get(0);
            Objects.requireNonNull(activeLicenseViewHolder);
        }
        checkPoint(startTimeMillis, 10);
        // The issues manager notifies on insert, change and delete. A change also calls
        // distingueshStatus before the counter is redrawn.
        issuesManager = new APIssuesManager2(this);
        issuesManager.setOnItemChangeListener(new APIssuesManager.OnItemChangeListener()
        {
            @Override
            public void onItemInsert(int position)
            {
                issuesUpdate();
            }

            @Override
            public void onItemChange(int position)
            {

                issuesManager.distingueshStatus();
                issuesUpdate();
            }

            @Override
            public void onItemDelete(int position)
            {
                issuesUpdate();
            }
        });
        checkPoint(startTimeMillis, 11);
        navigationView.setNavigationItemSelectedListener(this);
        // The action views of the update and change-log items serve as badges and are cast to
        // TextView, so the menu resource must give them TextView action views.
        MenuItem appUpdateMenu = navigationView.getMenu().findItem(R.id.nav_item_app_update_in_menu_apactivitymain);
        appUpdateMenu.setVisible(true);
        MenuItem lastChangeLogItem = navigationView.getMenu().findItem(R.id.nav_item_app_new_change_log_in_menu_apactivitymain);
        // The user item's title is filled in later by onUserProfileLoaded.
        userLoginMenu = navigationView.getMenu().findItem(R.id.nav_item_user_in_menu_apactivitymain);
        userLogoutMenu = navigationView.getMenu().findItem(R.id.nav_item_log_out_in_menu_apactivitymain);
        tvAppUpdateBadgeWarning = (TextView) appUpdateMenu.getActionView();
        tvLastChangeLogBadgeWarning = (TextView) lastChangeLogItem.getActionView();

        initializeBadgeDrawer();

        ivSettings.setOnClickListener(this::onSettingsClick);
        checkPoint(startTimeMillis, 14);
        // Syncs the firewall sink service with the stored status on every creation, passing the UI
        // reason string either way. A status of 0 starts the service; any other value, including
        // the default 1, stops it.
        int firewallStatus = Utilities.getEncryptedSharedPreferences(this).getInt(getString(R.string.sharedpreference_key_for_firewall_activation_status_in_firewallmain), 1);
        if (firewallStatus == 0)
        {
            ServiceSinkhole.start(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), getApplicationContext());
        }
        else
        {
            ServiceSinkhole.stop(getString(R.string.txt_firewall_service_call_reason_ui_in_firewall), getApplicationContext(), false);
        }
        checkPoint(startTimeMillis, 15);
        // Sets the app-update checker alarm each time the dashboard is created.
        APAppUpdateCheckerReceiver updateCheckerReceiver = new APAppUpdateCheckerReceiver();
        updateCheckerReceiver.setAlarm(this);
        checkPoint(startTimeMillis, 16);
        ivIssues.setOnClickListener(this::onIssuesClick);
        tvIssues.setOnClickListener(this::onIssuesTitleClick);
        ivLunchJunkCleaner.setOnClickListener(this::onJunkCleanerClick);
        ivLunchScan.setOnClickListener(this::onScanClick);
        ivLunchAppProtection.setOnClickListener(this::onAppProtectionClick);
        ivLunchAntiPhishing.setOnClickListener(this::onAntiPhishingClick);
        ivLunchFirewall.setOnClickListener(this::onFirewallLaunchClick);
        ivLunchAntiTheft.setOnClickListener(this::onAntiTheftClick);
        ivLunchDrawer.setOnClickListener(this::onDrawerOpenClick);
        checkPoint(startTimeMillis, 17);
        tvLaunchAntiPhishing.setText(R.string.txt_name_of_anti_phishing_icon_in_apactivitymain);
        ivHome.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_in_apactivitymain));
        checkPoint(startTimeMillis, 18);
        // The update check, first-run seeding and alarm setup run here, after the views and
        // launchers are ready.
        checkAppUpdateIfNeeded();
        checkFirstRUN();
        initializeAlarms();
        checkPoint(startTimeMillis, 19);
        // Posts the summary notification under SUMMARY_ID. Posting again with the same id replaces
        // the earlier notification instead of adding another.
        Notification notification = APNotificationManager.prepareNotification(R.drawable.ic_notification_padvish, true, null, null, getApplicationContext(), APActivityMain.class, true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(APNotificationManager.SUMMARY_ID, notification);
        initializeServices();
        checkPoint(startTimeMillis, 20);

    }


    /**
     * Removes the preference listener in case onPause did not. The null guard covers runs that
     * left onCreate before the preferences were loaded.
     */
    @Override
    public void onDestroy()
    {
        if (encryptedSharedPreferences != null)
        {
            encryptedSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Handles drawer picks, then always closes the drawer and returns true so the item counts as
     * handled. The update item checks connectivity first and, when online, runs a check that does
     * show its result dialogs. Logout deletes the license files, clears the stored user and opens
     * login with the first_login extra before finishing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_item_app_update_in_menu_apactivitymain)
        {
            if (NetworkUtilities.isInternetConnected(this))
            {
                checkAppUpdate(true);
            }
            else
            {
                startActivity(new Intent(this, APActivityDialogInternetDisconnect.class));
            }
        }
        else if (itemId == R.id.nav_item_activity_log_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityActivityLogFilter.class));
        }
        else if (itemId == R.id.nav_item_bundle_update_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityUpdateBundle.class));
        }
        else if (itemId == R.id.nav_item_license_management_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityLicenseStatus.class));
        }
        else if (itemId == R.id.nav_item_setting_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivitySettingsNew.class));
        }
        else if (itemId == R.id.nav_item_control_panel_anti_theft_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityAntiTheftControlPanel.class));
        }
        else if (itemId == R.id.nav_item_gallery_in_take_photo_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityGalleryMain.class));
        }
        else if (itemId == R.id.nav_item_feedback_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityDialogFeedback.class));
        }
        else if (itemId == R.id.nav_item_about_us_in_menu_apactivitymain)
        {

            startActivity(new Intent(this, APActivityDialogAbout.class));
        }
        else if (itemId == R.id.nav_item_app_new_change_log_in_menu_apactivitymain)
        {
            startActivity(new Intent(this, APActivityChangeUpgradeLog.class));
        }
        else if (itemId == R.id.nav_item_log_out_in_menu_apactivitymain)
        {
            removeLicense();
            ((APMainApplication) getApplication()).userRepository.clearUserInfo();
            Intent intent = new Intent(APActivityMain.this, LoginActivity.class)
                    .putExtra("com.jalsafen.padvish.LoginActivity.first_login", true);
            startActivity(intent);
            finish();
        }

        drawerMainMenu.closeDrawers();
        return true;
    }


    /**
     * Opens the drawer from the end edge for any options item and returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        drawerMainMenu.openDrawer(Gravity.END);
        return false;
    }

    /**
     * Stops the profile and other-package subscriptions and the preference listener while the
     * screen is hidden. onResume renews both and repaints the tiles, so changes made in the
     * meantime still reach the screen.
     */
    @Override
    public void onPause()
    {
        disposables.clear();
        if (encryptedSharedPreferences != null)
            encryptedSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Called by the anti-phishing receiver; the action string matches the IntentFilter built in
     * onCreate.
     */
    @Override
    public void onReceive(Intent intent)
    {
        if (intent.getAction().equals("action change state phishing"))
        {
            initProFeatureLauncherIcon();
        }
    }

    /**
     * Code 20 is the request made in onPermissionDialogResult. The grant results are not inspected
     * here; the flag is cleared, and the next onResume's checkPermissions evaluates them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20)
        {
            isAskPermissionManuallyDialogShowing = false;
        }
    }

    /**
     * Refreshes on every return. It re-registers the preference listener, resubscribes the
     * profile, repaints the tiles, watches for the other package and walks the permission chain.
     * It then updates the badges and issues and restarts the heartbeat.
     */
    @Override
    public void onResume()
    {
        checkPoint(startTimeMillis, 21);
        super.onResume();
        encryptedSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        userProfileStatus();


        // If the introduction flag has been set back to true, the wizard opens and this activity
        // finishes; the rest of the method still runs.
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.sharedpreference_key_for_show_introduction_wizard), true))
        {
            startActivity(new Intent(APActivityMain.this, APActivityIntroductionGreeting.class));
            finish();
        }
        checkPoint(startTimeMillis, 22);
        initProFeatureLauncherIcon();
        checkPoint(startTimeMillis, 23);
        // The Maybe emits a package name only when the utility finds one; when it completes empty,
        // no warning is shown.
        Maybe<String> otherPadvishPackage = Utilities.otherPadvishInstalledPackageName(APActivityMain.this);
        Disposable homogeneousObserver = otherPadvishPackage.subscribe(packageName -> onHomogeneousDetected(packageName));
        disposables.add(homogeneousObserver);
        checkPoint(startTimeMillis, 24);
        // On Android 11 and later, all-files access is asked first. The flag is set before the
        // launch, so the runtime-permission check below is skipped on this pass and waits for a
        // later resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager() && !isAskPermissionManuallyDialogShowing)
        {
            isAskPermissionManuallyDialogShowing = true;
            Intent intent = new Intent(this, APActivityAskPermissionManually.class);
            intent.putExtra("ask_permissions_message_manually", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_all_access_file));
            explainForRequestAllFileAccessPermissions.launch(intent);
        }
        // Runs only when no permission dialog is pending.
        if (!isAskPermissionManuallyDialogShowing)
        {
            checkPermissions();
        }
        checkPoint(startTimeMillis, 25);
        checkBundleUpdateTime();
        Boolean isFirstLogin = Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.sharedpreference_key_for_show_help), true);
        // The change-log badge shows until the stored last_app_last_new_changes flag becomes true.
        if (Utilities.getEncryptedSharedPreferences(this).getBoolean(getResources().getString(R.string.last_app_last_new_changes), false))
        {
            tvLastChangeLogBadgeWarning.setVisibility(View.GONE);
        }
        else
        {
            tvLastChangeLogBadgeWarning.setVisibility(View.VISIBLE);
        }
        checkPoint(startTimeMillis, 26);
        // Refreshing may fire the issues listener callbacks, which redraw the toolbar counter.
        issuesManager.refreshAllIssues();
        isLockActivityForRecreate = false;
        checkPoint(startTimeMillis, 27);
        startPadvishAnimation();
        checkPoint(startTimeMillis, 28);


    }

    /**
     * runOnUiThread runs the handler at once when already on the UI thread and posts it otherwise,
     * so the view updates in onPreferenceChangedOnUi always happen on that thread.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        runOnUiThread(
                () -> onPreferenceChangedOnUi(key, sharedPreferences)
        );
    }







}
