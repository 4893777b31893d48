/*
 * Shows one installed app's details and permissions, and offers actions on it: launch, open its
 * system settings, uninstall, scan, and cloud lookup. onCreate takes the package name and risk
 * byte from the starting Intent and finds the package among the non-system installed apps. It then
 * fills the detail views, buckets the app's requested permissions using the platform's own
 * permission table, and wires the floating-action menu. onResume runs a chain of permission
 * dialogs through activity-result launchers; a static flag keeps that chain from starting twice. A
 * showcase walk-through moves through numbered steps through onClick, and sendHashToServer posts a
 * hash with Retrofit and appends the reply rows to text files.
 */
package com.jalsafen.padvish.app.appprotection;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alimaddi.segmentedbutton.SegmentedButton;
import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.app.DateConverter;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityAskUsageAccessPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.scanner.afterinstall.APActivityAppScanAfterInstallScanning;
import com.jalsafen.padvish.app.server.cloudscanner.RetrofitCloudScannerClient;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only so the showcase overlay can send its Previous, Next and
 * Close buttons to onClick; other views use lambdas set in onCreate.
 */
public class APActivityAppProtectionItemInfo extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout constraintLayoutInfo, constraintLayoutDetail, constraintLayoutPartBottom, constraintLayoutPermission, constraintLayoutPartBottomShowFAB;
    private ConstraintLayout lockPage_constraintLayout;


    private TextView tvAppName, tvPackageName, tvVersion, tvSrcDir, tvDataDir, tvTargetSDK, tvInstalled, tvLastModified, tvReqFeatures,
            tvAppIsAdmin, tvFillReqFeatures, tvFillAppAdmin, tvNormal, tvSignature, tvDangerous, tvspecial,
            tvPermissionNormal, tvPermissionSignature, tvPermissionDangerous, tvPermissionSpecial, tvRiskState, tv_fab1, tv_fab2,
            tv_fab3, tv_fab4,textViewSizeApp;
    private ImageView ivAppLogo;
    private FloatingActionButton fab, fab1, fab2, fab3, fab4;
    private FloatingActionButton scanAppFab;
    private DateFormat df;
    private PackageManager packageManager = null;
    /**
     * Filled in onCreate by checkForLaunchIntent and used only to find the entry whose packageName
     * equals packageNameMore.
     */
    private ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
    private String packageNameMore;
    /**
     * Read from the starting Intent with a default of 0, so a caller that omits the extra gets the
     * high-risk label when the app requests any permissions.
     */
    private byte packageRiskType;
    private ApplicationInfo applicationInfo;
    private SegmentedButtonGroup segmentedButtonGroup;
    private SegmentedButton btnPermissions, btnDetails;
    private String lang;
    /**
     * Set to true by appIsAdmin when a match is found and never cleared afterwards in this class.
     */
    private boolean resAdminApp = false;
    private PackageInfo packageInfo = null;
    private View viewLine3, viewLine4;
    private String signatureStr;
    private Signature[] sigs;
    /**
     * Tracks whether the child FABs are expanded. showFABMenu and closeFABMenu rotate the main FAB
     * by a relative 45 degrees, so callers check this flag to keep the two calls alternating.
     */
    private boolean isFABOpen;
    private int serverResponseCode = 0;
    /**
     * One text list per permission bucket, built up by getAppByProtectionLevel; each counter
     * starts at 1 and numbers the entries in its own list.
     */
    private StringBuilder builderNormal = new StringBuilder();
    private StringBuilder builderSignature = new StringBuilder();
    private StringBuilder builderDangerous = new StringBuilder();
    private StringBuilder builderUnknown = new StringBuilder();
    private int counterNormal = 1, counterSignature = 1, counterDangerous = 1, counterUnknown = 1;
    private long numberOfPermission = 0;
    /**
     * Permission names declared by the "android" package, grouped by exact protection level in
     * CalculateAndroidPermissionsType; they must exist before getAppByProtectionLevel reads them.
     */
    private HashSet<String> hashSetNormal;
    private HashSet<String> hashSetSignature;
    private HashSet<String> hashSetDangerous;
    private String protectionLevel;
    private String PACKAGE_NAME;
    private StorageStats storageStats;
    private long appSize1;
    private ShowcaseView showcaseView;
    /**
     * Current showcase step: 0 to 7 show a target, 8 hides the overlay and saves that the
     * walk-through is done.
     */
    private int counterShowcase = 0;
    private ActivityResultLauncher explainForRequestRunTimePermissions;
    private ActivityResultLauncher explainForRequestManuallyPermissions;
    private ActivityResultLauncher explainForManuallyPermissionsConfirm;
    /**
     * Static, so every instance of this activity shares it. It is true while a permission dialog
     * or settings screen launched from here is open, and it stops onResume from starting another
     * one.
     */
    private static boolean isAskPermissionManuallyDialogShowing;
    private ActivityResultLauncher askRequestUsageAccessPermissionsManuallyCode;
    private ActivityResultLauncher explainForRequestUsageAccessPermissionsManuallyCode;
    /**
     * Relative folder under external storage where sendHashToServer writes its timestamped reply
     * files.
     */
    private String CloudPadvish = "ExampleVendor/ExampleApp/cloud";

        /**
         * Binds views, reads the Intent extras and fills every section inside one try block. Any
         * exception there, such as a package that is not found, is only logged and leaves the rest
         * of that block undone. The five result launchers are registered after the try because
         * registerForActivityResult must be called before the activity is started, and onResume
         * may launch them.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_app_bar_protection_item_info);

        Toolbar toolbar;


            tvAppName = findViewById(R.id.tv_app_name_in_app_protection_item_info);
            tvPackageName = findViewById(R.id.tv_package_name_value_in_app_protection_item_info);
            tvVersion = findViewById(R.id.tv_app_version_value_in_app_protetcion_item_info);
            tvSrcDir = findViewById(R.id.tv_source_direction_value_in_app_protection_item_info);
            tvDataDir = findViewById(R.id.tv_data_direction_value_in_app_protection_item_info);
            tvTargetSDK = findViewById(R.id.tv_target_sdk_value_in_app_protection_item_info);
            tvInstalled = findViewById(R.id.tv_app_installed_date_value_in_cnsl_inner_white_crvl_in_app_protection_item_info);
            tvLastModified = findViewById(R.id.tv_app_last_modified_date_value_in_cnsl_inner_white_crvl_in_app_protection_item_info);
            tvAppIsAdmin = findViewById(R.id.tv_device_administrator_title_in_app_protection_item_info);
            tvFillAppAdmin = findViewById(R.id.tv_device_administrator_value_in_app_protection_item_info);
            tvReqFeatures = findViewById(R.id.tv_required_feature_title_in_app_protection_item_info);
            viewLine3 = findViewById(R.id.v_line_under_required_feature_in_app_proetction_item_info);
            viewLine4 = findViewById(R.id.v_line_under_required_permission_in_app_proetction_item_info);
            tvFillReqFeatures = findViewById(R.id.tv_required_feature_value_in_app_protection_item_info);
            tvPermissionNormal = findViewById(R.id.tv_required_permission_normal_value_in_app_protection_item_info);
            tvPermissionSignature = findViewById(R.id.tv_required_permission_signature_value_in_app_protection_item_info);
            tvPermissionDangerous = findViewById(R.id.tv_required_permission_dangerous_value_in_app_protection_item_info);
            tvPermissionSpecial = findViewById(R.id.tv_required_permission_special_value_in_app_protection_item_info);
            ivAppLogo = findViewById(R.id.iv_app_icon_in_app_protection_item_info);
            tvNormal = findViewById(R.id.tv_required_permission_normal_title_in_app_protection_item_info);
            tvSignature = findViewById(R.id.tv_required_permission_signature_title_in_app_protection_item_info);
            tvDangerous = findViewById(R.id.tv_required_permission_dangerous_title_in_app_protection_item_info);
            tvspecial = findViewById(R.id.tv_required_permission_special_title_in_app_protection_item_info);
            tvRiskState = findViewById(R.id.tv_app_risk_type_in_app_protetcion_item_info);

            fab = findViewById(R.id.fab_app_in_app_protection_item_info);
            fab1 = findViewById(R.id.fab_child_app_info_in_app_protection_item_info);
            fab2 = findViewById(R.id.fab_child_app_launch_in_app_protection_item_info);
            fab3 = findViewById(R.id.fab_child_app_upload_to_analyze_in_app_protection_item_info);
            fab4 = findViewById(R.id.fab_child_app_uninstall_in_app_protection_item_info);
            tv_fab1 = findViewById(R.id.tv_fab_child_app_info_in_app_protection_item_info);
            tv_fab2 = findViewById(R.id.tv_fab_child_launch_in_app_protection_item_info);
            tv_fab3 = findViewById(R.id.tv_fab_child_upload_to_analyze_in_app_protection_item_info);
            tv_fab4 = findViewById(R.id.tv_fab_child_uninstall_in_app_protection_item_info);
            constraintLayoutInfo = findViewById(R.id.cnsl_of_app_information_details_in_app_protection_item_info);
            constraintLayoutPermission = findViewById(R.id.cnsl_inner_for_permission_toggle_in_app_protection_item_info);
            constraintLayoutDetail = findViewById(R.id.cnsl_inner_for_detail_toggle_in_app_protection_item_info);

            scanAppFab = findViewById(R.id.fab_app_scan_in_app_protection_item_info);
            textViewSizeApp = findViewById(R.id.tv_app_size_value_in_app_protetcion_item_info);
            constraintLayoutPartBottom = findViewById(R.id.cnsl_in_app_protection_item_info);
            constraintLayoutPartBottomShowFAB = findViewById(R.id.cnsl_opacity_behind_fab_opening_in_app_protectin_item_info);
            lockPage_constraintLayout = findViewById(R.id.show_case_in_app_protection_item_info);
            // The cloud-lookup FAB is hidden from the start; showFABMenu also keeps its label
            // invisible.
            fab3.setVisibility(View.INVISIBLE);
                // Uses the default locale. setInstallDate and setModificationDate both format and
                // then re-parse through this formatter.
                df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


        btnPermissions = findViewById(R.id.permission_btn_of_segmentedButtonGroup_in_app_protection_item_info);
        btnDetails = findViewById(R.id.detail_btn_of_segmentedButtonGroup_in_app_protection_item_info);
        segmentedButtonGroup = findViewById(R.id.segmentedButtonGroup_in_app_protection_item_info);

        // Position 0 shows the permissions panel and 1 shows the details panel; see
        // showSelectedPage.
        segmentedButtonGroup.setOnPositionChangedListener(position -> showSelectedPage(position));

        scanAppFab.setOnClickListener(v -> {
            onScanAppClick(v);
        });

            toolbar = findViewById(R.id.tb_in_app_protection_item_info);
            setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // In right-to-left layouts the back icon is swapped and the two divider lines are
            // mirrored horizontally.
            if(getResources().getBoolean(R.bool.is_right_to_left)){
                toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
                viewLine3.setRotationY(180);
                viewLine4.setRotationY(180);
            }else {
                toolbar.setNavigationIcon(R.drawable.ic_back_button);
            }
            toolbar.setNavigationOnClickListener(v -> {
            onToolbarBackClick(v);
        });

        constraintLayoutPartBottomShowFAB.setOnClickListener(v -> {
            onFabBackgroundClick(v);

        });

        fab.setOnClickListener(v -> {
            onFabToggleClick(v);
        });

            // Extra keys that must match the ones the starting activity uses; the package name has
            // no default and is null when missing.
            String keyPackageNameForMoreItemDetails = "com.jalsafen.padvish_APPS_PACKAGE_NAME_KEY";
            String keyPackageRiskTypeForMoreItemDetails = "com.jalsafen.padvish_APPS_PACKAGE_RISK_TYPE_KEY";
            this.packageManager = getPackageManager();
            String noticePackageName = getIntent().getStringExtra(keyPackageNameForMoreItemDetails);
            packageNameMore = noticePackageName;
            byte specialPackageRiskType = getIntent().getByteExtra(keyPackageRiskTypeForMoreItemDetails, (byte) 0);
            packageRiskType = specialPackageRiskType;

        try {
            // Only non-system apps are searched, so a system package name finds no entry.
            // applicationInfo then stays null, and the dereference below throws into the catch at
            // the end of this block.
            applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            applicationInfo = null;
            // There is no break, so if two entries matched, the last one would win.
            for (int i = 0; i < applist.size(); i++) {
                if (applist.get(i).packageName.equals(packageNameMore)) {
                    applicationInfo = applist.get(i);
                }
            }
            // GET_CONFIGURATIONS is what fills packageInfo.reqFeatures, which is read further
            // down; GET_PERMISSIONS fills requestedPermissions.
            if (applicationInfo != null) {
                packageInfo = packageManager.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
            }
            tvAppName.setText(this.applicationInfo.loadLabel(getPackageManager()).toString());
            tvPackageName.setText(applicationInfo.packageName);
            tvPackageName.setGravity(Gravity.LEFT);
            tvSrcDir.setText(applicationInfo.sourceDir);
            tvSrcDir.setGravity(Gravity.LEFT);
            tvDataDir.setText(applicationInfo.dataDir);
            tvDataDir.setGravity(Gravity.LEFT);
                // The language comes from encrypted preferences with a default of "en". It must be
                // read before setInstallDate, setModificationDate and getPackageSizeInfo, because
                // each of them calls lang.equals.
                SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(this);
                String key = getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language);
                String defaultValue = "en";
                lang = preferences.getString(key, defaultValue);

                String versionName = null;

                // For "fa" the version and target SDK text go through
                // CleanUtil.ConvertNumberEngToPer; for any other value they go through
                // ConvertNumberPerToEng. If lang were null, versionName would stay null and the
                // version line would be formatted with "null".
                if (lang != null) {
                    if (lang.equals("fa")) {
                        versionName = CleanUtil.ConvertNumberEngToPer(packageInfo.versionName);
                        String str_target = String.format(getResources().getString(R.string.txt_total_app),
                                applicationInfo.targetSdkVersion);
                        tvTargetSDK.setText(CleanUtil.ConvertNumberEngToPer(str_target));
                    } else {
                        versionName = packageInfo.versionName;
                        String str_target = String.format(getResources().getString(R.string.txt_total_app),
                                applicationInfo.targetSdkVersion);
                        tvTargetSDK.setText(CleanUtil.ConvertNumberPerToEng(str_target));
                    }
                }
                String total = getResources().getString(R.string.txt_fill_version);
                tvVersion.setText(String.format(total, versionName));

            setInstallDate();
            setModificationDate();
            ivAppLogo.setImageDrawable(this.applicationInfo.loadIcon(getPackageManager()));
            PACKAGE_NAME = applicationInfo.packageName;
                getPackageManager();
                // Fills textViewSizeApp. This needs usage-access permission when reading another
                // package's stats, and that permission is requested in onResume.
                getPackageSizeInfo(this, PACKAGE_NAME);
            // Fetches the signing certificates separately and keeps the character form of only the
            // first one; a package with several signers has the rest ignored.
            sigs = getApplicationContext().getPackageManager().getPackageInfo(applicationInfo.packageName, PackageManager.GET_SIGNATURES).signatures;
            signatureStr = new String(sigs[0].toChars());
            String appName = this.applicationInfo.loadLabel(getPackageManager()).toString();
            // Red or default text for admin apps; the non-admin label is painted green (RGB
            // 56,142,60).
            if (appIsAdmin(packageInfo.packageName)) {
                tvFillAppAdmin.setText(R.string.app_is_admin);
            } else {
                tvFillAppAdmin.setText(R.string.no_admin_access);
                tvFillAppAdmin.setTextColor(Color.rgb(56, 142, 60));
            }
            // getFeature returns the literal text "null" when no feature has a name. So the
            // section is hidden when the array is missing or when every entry is an OpenGL ES
            // version requirement, which has a null name.
            FeatureInfo[] getFeature = packageInfo.reqFeatures;
            if (getFeature == null || getFeature(getFeature).equals("null")) {
                tvReqFeatures.setVisibility(View.GONE);
                tvFillReqFeatures.setVisibility(View.GONE);
                viewLine3.setVisibility(View.GONE);
            } else {
                if (!getFeature(getFeature).equals("null")) {
                    tvFillReqFeatures.setText(getFeature(getFeature));
                }
            }

            // With no requested permissions, only the normal title remains, reworded to "no
            // permissions". The risk is shown as none whatever packageRiskType holds.
            if (packageInfo.requestedPermissions == null) {
                tvNormal.setText(R.string.no_permissions);
                tvSignature.setVisibility(View.GONE);
                tvDangerous.setVisibility(View.GONE);
                tvspecial.setVisibility(View.GONE);
                tvPermissionNormal.setVisibility(View.GONE);
                tvPermissionSignature.setVisibility(View.GONE);
                tvPermissionDangerous.setVisibility(View.GONE);
                tvPermissionSpecial.setVisibility(View.GONE);

                tvRiskState.setText(R.string.no_potential_risk);
                tvRiskState.setTextColor(Color.rgb(59, 207, 24));

            } else {
                    // Risk type 0 is shown as high risk, 2 as medium, anything else as no risk
                    if ((packageRiskType | 0) == 0) {
                    tvRiskState.setText(R.string.high_potential_risk);
                    tvRiskState.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRedHighPotentialRisk, null));
                }
                else if ((packageRiskType | 2) == 2) {
                    // OR-ing 2 leaves the value unchanged only for 0 or 2, and 0 was caught above,
                    // so this is effectively type 2. Type 3, for example, gives 3 | 2 = 3 and
                    // falls through to no risk.
                    tvRiskState.setText(R.string.medium_potential_risk);
                    tvRiskState.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorOrangeMediumPotentialRisk, null));
                }
                else{
                    tvRiskState.setText(R.string.no_potential_risk);
                    tvRiskState.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorGreenNoPotentialRiskDark, null));
                }
                // Order matters: the platform permission sets must be built before the app's
                // requested permissions are sorted into them.
                CalculateAndroidPermissionsType();
                getAppByProtectionLevel(this.applicationInfo.packageName);
            }
            // Null for packages without a launcher activity. Both launch handlers check for null,
            // but only the label handler also catches start failures.
            final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
            tv_fab2.setOnClickListener(v -> {
                startIntentWithErrorToast(launchIntent, v);
            });
            fab2.setOnClickListener(v -> {
                startIntentIfNotNull(launchIntent, v);
            });

            // Opens the system app-details page for the shown package. The FAB path has no try, so
            // a start failure there is not caught.
            Intent settingintentInfo = new Intent();
            settingintentInfo.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageInfo.packageName, null);
            settingintentInfo.setData(uri);
            tv_fab1.setOnClickListener(v -> {
                startIntentWithToast(settingintentInfo, v);
            });
            fab1.setOnClickListener(v -> {
                startIntent(settingintentInfo, v);
            });

            // NEW_TASK and CLEAR_TOP are set on the system uninstall request; the package URI
            // names which app to remove.
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            uninstallIntent.setData(Uri.fromParts("package", packageInfo.packageName, null));
            uninstallIntent.putExtra("PACKAGE NAME", packageInfo.packageName);

            // Both uninstall handlers start it only when some activity resolves the Intent, then
            // report RESULT_OK and close this screen.
            tv_fab4.setOnClickListener(v -> {
                startIntentIfResolvableAndFinish(uninstallIntent, v);
            });
            fab4.setOnClickListener(v -> {
                startIntentIfResolvableAndFinish(uninstallIntent, v);
            });

            // Both the label and the FAB call sendHashToServer, though the FAB is kept invisible
            // from onCreate onwards.
            tv_fab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendHashToServer();
                }
            });
            fab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendHashToServer();
                }
            });

        } catch (Exception nae) {
            nae.printStackTrace();
        }

            explainForRequestRunTimePermissions = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onNecessaryPermissionsResult(result));

            explainForRequestManuallyPermissions = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onManualPermissionsResult(result));

            explainForManuallyPermissionsConfirm = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onManualPermissionsDismissed(result));

            askRequestUsageAccessPermissionsManuallyCode = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onUsageAccessResult(result));

            explainForRequestUsageAccessPermissionsManuallyCode = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onUsageAccessDismissed(result));
    }

    /**
     * Runs after any activity-result callback, so a dialog that just closed and cleared the flag
     * is re-checked here. The usage-access prompt therefore comes back on each resume until access
     * is granted.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The && short-circuits: checkPermissions runs only when no dialog is up. If it launches a
        // dialog it returns false, and the usage-access check waits for a later resume.
        if (!isAskPermissionManuallyDialogShowing && checkPermissions()) {
            if (!PermissionUtil.hasUsageStatsPermission(APActivityAppProtectionItemInfo.this)) {
                isAskPermissionManuallyDialogShowing = true;
                Intent permissionIntent = new Intent(APActivityAppProtectionItemInfo.this, APActivityAskUsageAccessPermissionManually.class);
                askRequestUsageAccessPermissionsManuallyCode.launch(permissionIntent);
            }
        }

        // The introduction flag defaults to true and is set to false in step 8 of setShowCase.
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);
        String sharedpreferenceKeyForShowAppProtectionItemInfo = getString(R.string.sharedpreference_key_for_show_app_protection_item_info);
        boolean defaultValue = true;
        boolean mustShowIntroduction = sharedPreferences
                .getBoolean(sharedpreferenceKeyForShowAppProtectionItemInfo, defaultValue);
    }


    /**
     * While the FAB menu is open, Back collapses the menu and removes the scrim instead of leaving
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (!isFABOpen) {
            super.onBackPressed();
        } else {
            closeFABMenu();
            constraintLayoutPartBottomShowFAB.setBackgroundColor(Color.TRANSPARENT);
            constraintLayoutPartBottomShowFAB.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the package against every active device admin component. getActiveAdmins returns
     * null when there are none, which the null check covers.
     */
    private boolean appIsAdmin(String ourPkgName) {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null && !admins.isEmpty()) {
            for (int i = 0; i < admins.size(); i++) {
                if (ourPkgName.equals(admins.get(i).getPackageName())) {
                    resAdminApp = true;
                }
            }
        }
        return resAdminApp;
    }

    /**
     * Despite the name, no launch intent is checked: entries are kept only when their FLAG_SYSTEM
     * bit is clear, and the order is preserved. Exceptions for single entries are swallowed so one
     * bad entry does not drop the rest.
     */
    private ArrayList<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applications = new ArrayList<>();
        for (ApplicationInfo info : list) {
            try {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    applications.add(info);
                }
            } catch (Exception e) {
            }
        }
        return applications;
    }

    /**
     * Request code 20 is the code onNecessaryPermissionsResult passes to requestPermissions. When
     * that request returns, the dialog flag is cleared so onResume may check again.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        if (requestCode == 20) {
            isAskPermissionManuallyDialogShowing = false;
        }
    }

    /**
     * Showcase navigation. Previous does nothing at step 0; Next steps forward; Close jumps
     * straight to step 8, which ends the walk-through.
     */
    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            if (viewId == R.id.showcasePrevious_button) {
                if (counterShowcase == 0) {
                    return;
                }
                counterShowcase = counterShowcase - 1;
                setShowCase();
            } else if (viewId == R.id.showcaseNext_button) {
                counterShowcase = counterShowcase + 1;
                setShowCase();
            } else if (viewId == R.id.showcaseClose_button) {
                counterShowcase = 8;
                setShowCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-reads the package with no flags and passes the profile built by
     * Utilities.makeAPAppProfile to the scan screen. If the app was removed in the meantime,
     * NameNotFoundException is only logged.
     */
    private void onScanAppClick(View view) {
        Intent intent;
        try {
            intent = new Intent(APActivityAppProtectionItemInfo.this, APActivityAppScanAfterInstallScanning.class);
            String keySendingProfileDataToAfterInstallScanningExtra = "sending_profile_data_to_after_install_scanning_extra_key";
            PackageInfo packageInfo = getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            intent.putExtra(keySendingProfileDataToAfterInstallScanningExtra, Utilities.makeAPAppProfile(this, packageInfo));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The resolveActivity check avoids ActivityNotFoundException; when nothing resolves, the click
     * does nothing and the screen stays open.
     */
    private void startIntentIfResolvableAndFinish(Intent intent, View v) {
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
    /**
     * Starts with no guard; a failure here propagates to the click dispatcher.
     */
    private void startIntent(Intent intent, View v) {
        startActivity(intent);
    }

    /**
     * Same as startIntent, but a failure shows the exception message in a long toast instead of
     * propagating.
     */
    private void startIntentWithToast(Intent intent, View v) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(APActivityAppProtectionItemInfo.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used for the launch FAB, where the Intent is null for apps with no launcher entry.
     */
    private void startIntentIfNotNull(Intent intent, View v) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Combines the null check of startIntentIfNotNull with the toast-on-failure of
     * startIntentWithToast.
     */
    private void startIntentWithErrorToast(Intent intent, View v) {
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(APActivityAppProtectionItemInfo.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Formats firstInstallTime as yyyy-MM-dd and parses it back, which drops the time of day, then
     * reads the year, month and day. The Persian conversion is used only for "fa"; otherwise the
     * formatted string is shown.
     */
    private void setInstallDate() {
        try {
            DateConverter dc = new DateConverter();
            String date = df.format(new Date(packageInfo.firstInstallTime));
            Date date1 = df.parse(date);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date1);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March comes back as 2 and is passed on as 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

                // lang must already be set; a null value throws NullPointerException, which this
                // method does not catch, and it reaches the try in onCreate.
                if (lang.equals("fa")) {
                    dc.gregorianToPersian(year, month, day);
                    String pDate = dc.getYear() + "-" + dc.getMonth() + "-" + dc.getDay();
                    tvInstalled.setText(CleanUtil.ConvertNumberEngToPer(pDate));
                } else {
                    tvInstalled.setText(CleanUtil.ConvertNumberPerToEng(date));
                }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same steps as setInstallDate, applied to lastUpdateTime and written to tvLastModified.
     */
    private void setModificationDate() {
        try {
            DateConverter dc = new DateConverter();
            String date = df.format(new Date(packageInfo.lastUpdateTime));
            Date date1 = df.parse(date);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date1);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (lang.equals("fa")) {
                    dc.gregorianToPersian(year, month, day);
                    String pDate = dc.getYear() + "-" + dc.getMonth() + "-" + dc.getDay();
                    tvLastModified.setText(CleanUtil.ConvertNumberEngToPer(pDate));
                } else {
                    tvLastModified.setText(CleanUtil.ConvertNumberPerToEng(date));
                }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the FAB menu. When it opens, the scrim gets a mostly opaque light grey (alpha CC of
     * FF) and becomes visible; when it closes, the scrim is made transparent and removed from
     * layout.
     */
    private void  onFabToggleClick(View view) {
        if (!isFABOpen) {
            showFABMenu();
            constraintLayoutPartBottomShowFAB.setBackgroundColor(Color.parseColor("#CCF2F2F2"));
            constraintLayoutPartBottomShowFAB.setVisibility(View.VISIBLE);
        } else {
            closeFABMenu();
            constraintLayoutPartBottomShowFAB.setBackgroundColor(Color.TRANSPARENT);
            constraintLayoutPartBottomShowFAB.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the scrim only closes the menu; while the menu is closed, the scrim is GONE and
     * gets no taps.
     */
    private void onFabBackgroundClick(View view) {
        if (isFABOpen) {
            closeFABMenu();
            constraintLayoutPartBottomShowFAB.setBackgroundColor(Color.TRANSPARENT);
            constraintLayoutPartBottomShowFAB.setVisibility(View.GONE);
        }
    }

    private void onToolbarBackClick(View view) {
        finish();
    }

        /**
         * Slides each child FAB and its label up by its own dimension resource and rotates the
         * main FAB by +45 degrees; closeFABMenu undoes both.
         */
        private void showFABMenu() {
        isFABOpen = true;
        fab.animate().rotationBy(45);
        fab1.animate().translationY(getResources().getDimension(R.dimen.standard_105));
        fab2.animate().translationY(getResources().getDimension(R.dimen.standard_55));
        fab3.animate().translationY(getResources().getDimension(R.dimen.standard_210));
        fab4.animate().translationY(getResources().getDimension(R.dimen.standard_155));
        tv_fab1.setVisibility(View.VISIBLE);
        tv_fab2.setVisibility(View.VISIBLE);
        // The cloud-lookup label stays invisible even while the menu is open.
        tv_fab3.setVisibility(View.INVISIBLE);
        tv_fab4.setVisibility(View.VISIBLE);
        tv_fab1.animate().translationY(getResources().getDimension(R.dimen.standard_105));
        tv_fab2.animate().translationY(getResources().getDimension(R.dimen.standard_55));
        tv_fab3.animate().translationY(getResources().getDimension(R.dimen.standard_210));
        tv_fab4.animate().translationY(getResources().getDimension(R.dimen.standard_155));
    }

    /**
     * Sets the translations back to 0 and rotates by -45 degrees, which undoes showFABMenu only if
     * the two calls alternate.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        fab.animate().rotationBy(-45);
        fab1.animate().translationY(0);
        fab2.animate().translationY(0);
        fab3.animate().translationY(0);
        fab4.animate().translationY(0);
        tv_fab1.animate().translationY(0);
        tv_fab2.animate().translationY(0);
        tv_fab3.animate().translationY(0);
        tv_fab4.animate().translationY(0);
        tv_fab1.setVisibility(View.INVISIBLE);
        tv_fab2.setVisibility(View.INVISIBLE);
        tv_fab3.setVisibility(View.INVISIBLE);
        tv_fab4.setVisibility(View.INVISIBLE);
    }

    /**
     * Joins the non-null feature names, one per line, each followed by a newline. With features
     * named camera and null, the result is "camera\n". If no name is added, it returns the text
     * "null", which callers test for.
     */
    private String getFeature(FeatureInfo[] getFeature) {
        StringBuilder features = new StringBuilder();
        for (FeatureInfo feature : getFeature) {
            final String name = feature.name;
            if (name != null) {
                features.append(name);
                features.append("\n");
            }
        }
        final String allFeature = features.toString();
        if (allFeature.equals("")) {
            features = new StringBuilder("null");
        }
        return features.toString();
    }

        /**
         * Rebuilds the three sets from the permissions the "android" package declares. If that
         * package cannot be read, the sets stay empty and every requested permission later lands
         * in the special list.
         */
        public void CalculateAndroidPermissionsType() {
            hashSetNormal = new HashSet<>();
            hashSetSignature = new HashSet<>();
            hashSetDangerous = new HashSet<>();
            PackageInfo androidPackageInfo = null;
            try {
                androidPackageInfo = getPackageManager().getPackageInfo("android", PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (androidPackageInfo != null) {
                PermissionInfo permPkgInfoLst[] = androidPackageInfo.permissions;
                if (permPkgInfoLst != null) {
                    for (PermissionInfo perm : permPkgInfoLst) {
                        // The switch compares the whole protectionLevel value, so a level with
                        // extra flag bits matches no case. For example, signature with the
                        // privileged flag is 0x02 | 0x10 = 0x12, so that permission joins no set.
                        switch (perm.protectionLevel) {
                            case PermissionInfo.PROTECTION_NORMAL: {
                                protectionLevel = "normal";
                                hashSetNormal.add(perm.name);
                            }
                            break;
                            case PermissionInfo.PROTECTION_DANGEROUS: {
                                protectionLevel = "dangerous";
                                hashSetDangerous.add(perm.name);
                            }
                            break;
                            case PermissionInfo.PROTECTION_SIGNATURE: {
                                protectionLevel = "signature";
                                hashSetSignature.add(perm.name);
                            }
                            break;
                            default: {
                                protectionLevel = "<unknown>";
                            }
                            break;
                        }
                    }
                }
            }
        }

    /**
     * Re-reads the package with GET_PERMISSIONS and replaces the packageInfo field. Each requested
     * permission goes into the first set that contains it, checked in the order normal, signature,
     * dangerous; anything else goes into the special list.
     */
    private void getAppByProtectionLevel(String package_name) {
        try {
            packageInfo = getPackageManager().getPackageInfo(package_name, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    if (hashSetNormal.contains(permission)) {
                        // Produces lines such as "1.android.permission.INTERNET". The view text is
                        // reset on each append, so a bucket with no entries keeps its layout text.
                        builderNormal.append("").append(counterNormal).append(".").append(permission).append("\n");
                        tvPermissionNormal.setText(builderNormal.toString());
                        tvPermissionNormal.setGravity(Gravity.LEFT);
                        counterNormal++;
                    } else if (hashSetSignature.contains(permission)) {
                        builderSignature.append("").append(counterSignature).append(".").append(permission).append("\n");
                        tvPermissionSignature.setText(builderSignature.toString());
                        tvPermissionSignature.setGravity(Gravity.LEFT);
                        counterSignature++;
                    } else if (hashSetDangerous.contains(permission)) {
                        builderDangerous.append("").append(counterDangerous).append(".").append(permission).append("\n");
                        tvPermissionDangerous.setText(builderDangerous.toString());
                        tvPermissionDangerous.setGravity(Gravity.LEFT);
                        counterDangerous++;
                    } else {
                        builderUnknown.append("").append(counterUnknown).append(".").append(permission).append("\n");
                        tvPermissionSpecial.setText(builderUnknown.toString());
                        tvPermissionSpecial.setGravity(Gravity.LEFT);
                        counterUnknown++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries every storage volume and sets the size text from each volume where
     * queryStatsForPackage succeeds, so the last such volume wins. Volumes without the package
     * throw, and the exception is logged.
     */
    private void getPackageSizeInfo(Context context, String packageName) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        final List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        final UserHandle user = android.os.Process.myUserHandle();
        for (StorageVolume volume : storageVolumes) {
            // This tests the app, not the volume, so a system app skips every volume and the size
            // text is never set.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                final String uuidStr = volume.getUuid();
                // A volume with no UUID is the primary shared volume and maps to
                // StorageManager.UUID_DEFAULT; the others parse their UUID string.
                final UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                final String name = volume.getDescription(context);
                final String state = volume.getState();

                long available = storageStatsManager.getFreeBytes(uuid);
                Formatter.formatShortFileSize(context, available);
                long total = storageStatsManager.getTotalBytes(uuid);
                Formatter.formatShortFileSize(context, total);

                try {
                    storageStats = storageStatsManager.queryStatsForPackage(uuid, packageName, user);
                    long appBytes = storageStats.getAppBytes();
                    String str = Formatter.formatShortFileSize(context, appBytes);

                    long cacheBytes = storageStats.getCacheBytes();
                    String str2 = Formatter.formatShortFileSize(context, cacheBytes);

                    long dataBytes = storageStats.getDataBytes();

                    String dataStr = Formatter.formatShortFileSize(context, dataBytes);
                    // Only the app code bytes are shown; the cache and data sizes are computed but
                    // not displayed.
                    appSize1 = appBytes;
                    if (lang.equals("fa")) {
                        textViewSizeApp.setText(CleanUtil.ConvertNumberEngToPer(CleanUtil
                                .readableFileSize(appSize1, APActivityAppProtectionItemInfo.this)));
                    } else {
                        textViewSizeApp.setText(CleanUtil.ConvertNumberPerToEng(CleanUtil
                                .readableFileSize(appSize1, APActivityAppProtectionItemInfo.this)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the step for counterShowcase. The overlay is built once, targeting the risk label with
     * this activity as its click listener; later calls only move its target and text.
     * lockPage_constraintLayout is made visible for every step until step 8 hides it.
     */
    private void setShowCase() {
        try {

            final String code = Locale.getDefault().getDisplayLanguage();
            lockPage_constraintLayout.setVisibility(View.VISIBLE);
            if (showcaseView == null) {
                ViewTarget target = new ViewTarget(tvRiskState);
                showcaseView = new ShowcaseView.Builder(this)
                        .setTarget(target)
                        .setOnClickListener(this)
                        .build();
            }
                // Steps 0 to 7 point at risk, version, size, install date, modified date, scan
                // FAB, segment buttons and main FAB in that order. Step 0 hides Previous and step
                // 7 hides Next.
                switch (counterShowcase) {
                    case 0: {
                        showcaseView.hidePreviousButton();
                        showcaseView.showNextButton();
                        String app_info = getString(R.string.app_info);
                        String txt_intro_app_protection_info_risk = getString(R.string.txt_intro_app_protection_info_risk);
                        showcaseView.setContentTitle(app_info);
                        final ViewTarget viewTarget = new ViewTarget(tvRiskState);
                        showcaseView.setShowcase(viewTarget, true, false);
                        showcaseView.setContentText(txt_intro_app_protection_info_risk);
                        showcaseView.setButtonText(getString(R.string.next));
                        break;
                    }
                    case 1: {

                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.showPreviousButton();
                        final ViewTarget target = new ViewTarget(tvVersion);
                        showcaseView.setShowcase(target, true, false);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_version));

                        break;
                    }
                    case 2: {
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        final ViewTarget target = new ViewTarget(textViewSizeApp);
                        showcaseView.setShowcase(target, true, false);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_size));
                        break;
                    }
                    case 3: {
                        final ViewTarget target = new ViewTarget(tvInstalled);
                        showcaseView.showNextButton();
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setShowcase(target, true, true);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_installed));
                        break;
                    }
                    case 4: {
                        final ViewTarget target = new ViewTarget(tvLastModified);
                        showcaseView.showNextButton();
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setShowcase(target, true, true);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_modified));
                        break;
                    }
                    case 5: {
                        final ViewTarget target = new ViewTarget(scanAppFab);
                        showcaseView.showNextButton();
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setShowcase(target, true, true);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_scan_button));
                        break;
                    }
                    case 6: {
                        final ViewTarget target = new ViewTarget(segmentedButtonGroup);
                        showcaseView.showNextButton();
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setShowcase(target, true, true);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_segment_button));

                        break;
                    }
                    case 7: {
                        showcaseView.hideNextButton();
                        showcaseView.showPreviousButton();
                        final ViewTarget target = new ViewTarget(fab);
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setContentTitle(getString(R.string.app_info));
                        showcaseView.setButtonText(getString(R.string.next));
                        showcaseView.setShowcase(target, true, true);
                        showcaseView.setContentText(getString(R.string.txt_intro_app_protection_info_fab_more));

                        break;
                    }
                    // Ends the walk-through: hides the overlay and its backing layout, restores
                    // the FAB alpha, and stores false under the key onResume reads, which defaults
                    // to true.
                    case 8: {
                        showcaseView.hide();
                        lockPage_constraintLayout.setVisibility(View.GONE);
                        setAlpha(1.0f, fab);
                        SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(APActivityAppProtectionItemInfo.this);
                        SharedPreferences.Editor editor = preferences.edit();
                        String sharedpreferenceKeyForShowAppProtectionItemInfo = getString(R.string.sharedpreference_key_for_show_app_protection_item_info);
                        boolean value = false;
                        editor.putBoolean(sharedpreferenceKeyForShowAppProtectionItemInfo
                                , value).apply();
                        break;
                    }
                    default:
                        break;
                }
            // Applied after every step, including step 8 after the overlay is hidden.
            showcaseView.setBlocksTouches(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same alpha on every given view; a null view throws inside the loop and the
     * exception is only logged.
     */
    private void setAlpha(float appear, View... params) {
        try {
            for (View view : params) {
                view.setAlpha(appear);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 1 falls through into default, which only breaks. Other positions change nothing;
     * INVISIBLE keeps each hidden panel's space in the layout.
     */
    private void showSelectedPage(int position) {
            switch (position) {
                case 0:
                    constraintLayoutPermission.setVisibility(View.VISIBLE);
                    constraintLayoutDetail.setVisibility(View.INVISIBLE);

                    break;
            case 1:
                    constraintLayoutDetail.setVisibility(View.VISIBLE);
                    constraintLayoutPermission.setVisibility(View.INVISIBLE);
                default:
                    break;
            }
        }

        /**
         * Returns true only when every APP_PROTECTION permission is granted. Otherwise it launches
         * either the rationale screen or the manual-grant screen and returns false, leaving the
         * shared flag true until that chain ends.
         */
        public boolean checkPermissions() {
            // Set before the check so that the flag is already true if a dialog is launched below;
            // it is cleared only on the all-granted path.
            isAskPermissionManuallyDialogShowing = true;
            PermissionUtil.ModulePermissions requestType = PermissionUtil.ModulePermissions.APP_PROTECTION;
            List<String> ungrantedPermissions = PermissionUtil.getNotGrantedPermissions(APActivityAppProtectionItemInfo.this, requestType);
            if (ungrantedPermissions.isEmpty()) {
                isAskPermissionManuallyDialogShowing = false;
                return true;
            }

            // PermissionUtil returns a string here. A non-empty result means a rationale can be
            // shown, so the runtime request path is used; an empty one means the user must grant
            // the permissions in Settings.
            final String permissionsToRequest = PermissionUtil.shouldShowRequestPermissionRationale(APActivityAppProtectionItemInfo.this, requestType);
            if (!permissionsToRequest.isEmpty()) {
                final Intent getPermissionsExplainMessageForFilePhone = new Intent(APActivityAppProtectionItemInfo.this, APActivityExplainPermissionCausality.class);
                String explanationMessageForGettingPermissionsFilePhone = getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone);
                getPermissionsExplainMessageForFilePhone
                        .putExtra("explanation_message_for_getting_permissions", explanationMessageForGettingPermissionsFilePhone);
                explainForRequestRunTimePermissions.launch(getPermissionsExplainMessageForFilePhone);

            } else {
                final Intent getPermissionsMessageForFilePhone = new Intent(APActivityAppProtectionItemInfo.this, APActivityAskPermissionManually.class);
                String askPermissionsMessageForFilePhone = getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone);
                getPermissionsMessageForFilePhone
                        .putExtra("ask_permissions_message_manually", askPermissionsMessageForFilePhone);
                explainForRequestManuallyPermissions.launch(getPermissionsMessageForFilePhone);
            }
            return false;
        }

        /**
         * When the rationale screen returns RESULT_OK, this requests the permissions
         * PermissionUtil reports as not granted for the NECESSARY group, with request code 20. Any
         * other result clears the flag and closes every activity in this task with finishAffinity.
         */
        private void onNecessaryPermissionsResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                PermissionUtil.ModulePermissions requestType = PermissionUtil.ModulePermissions.NECESSARY;
                List<String> necessaryPermissions = PermissionUtil.getNotGrantedPermissions(
                        APActivityAppProtectionItemInfo.this,
                        requestType);
                String[] permissions = necessaryPermissions.toArray(new String[necessaryPermissions.size()]);
                ActivityCompat.requestPermissions(
                        APActivityAppProtectionItemInfo.this,
                        permissions,
                        20);
            } else {
                isAskPermissionManuallyDialogShowing = false;
                finishAffinity();
            }
        }

        /**
         * Called when this app's settings page returns, with whatever result; it only clears the
         * flag so onResume can re-check.
         */
        private void onManualPermissionsDismissed(ActivityResult result) {
            isAskPermissionManuallyDialogShowing = false;
        }

        /**
         * When the manual-grant screen returns RESULT_OK, this opens this app's own details page
         * in Settings, not the inspected app's page. Any other result clears the flag and ends the
         * task.
         */
        private void onManualPermissionsResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                final Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.fromParts(
                        "package",
                        getPackageName(),
                        null));
                explainForManuallyPermissionsConfirm.launch(settingsIntent);
            } else {
                isAskPermissionManuallyDialogShowing = false;
                finishAffinity();
            }
        }

        /**
         * Called when the usage-access settings screen returns; clearing the flag lets onResume
         * check again whether access was granted.
         */
        private void onUsageAccessDismissed(ActivityResult result) {
            isAskPermissionManuallyDialogShowing = false;
        }

        /**
         * When the usage-access explanation returns RESULT_OK, this opens the system usage-access
         * list. Any other result clears the flag and ends the task.
         */
        private void onUsageAccessResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                final Intent settingsIntent = new Intent();
                settingsIntent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                explainForRequestUsageAccessPermissionsManuallyCode.launch(settingsIntent);
            } else {
                isAskPermissionManuallyDialogShowing = false;
                finishAffinity();
            }

    }

        /**
         * Posts a hash with fixed type and id values through the shared Retrofit client and
         * handles the reply asynchronously. On Android, Retrofit runs the callbacks on the main
         * thread, so the toasts there are allowed.
         */
        private void sendHashToServer() {
            try {
                // The input is the source path text shown in tvSrcDir, so this depends on onCreate
                // having filled that view.
                String hashData = String.valueOf(Utilities.getMD5Hash(tvSrcDir.getText().toString()));
                String cloudType = "0";
                String id = "CloudScan_a";
                RetrofitCloudScannerClient retrofit = RetrofitCloudScannerClient.getInstance(getApplicationContext());
                Call<JsonArray> call = retrofit.savePost(cloudType, id, hashData);
                call.enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        String statu = "";
                        ArrayList<String> out;

                        // Retrofit leaves body() null for unsuccessful HTTP codes, so in practice
                        // a reply reaches the parsing branch only when it succeeded and had a
                        // body.
                        JsonArray resSource = response.body();
                        if (resSource != null) {
                            if (response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), "Success 200" + resSource, Toast.LENGTH_SHORT).show();
                                try {
                                    out = new ArrayList<String>(resSource.size());
                                    for (int ij = 0; ij < resSource.size(); ij++) {
                                        // Each element is cast to JsonObject; a non-object element
                                        // throws ClassCastException into the outer catch, which
                                        // stops the remaining rows.
                                        JsonObject prjson = (JsonObject) resSource.get(ij);
                                        JsonElement sv = prjson.get("Name");
                                        JsonObject pr_str = prjson;
                                        // String.valueOf on a JsonElement gives its JSON text, so
                                        // string values keep their quotes, and a missing key gives
                                        // "null".
                                        String name = String.valueOf(sv);
                                        String hash = String.valueOf(pr_str.get("Hash"));
                                        String flag = String.valueOf(pr_str.get("Flags"));
                                        List<String> rows = new ArrayList<>();
                                        rows.add("Name : " + name + "\t");
                                        rows.add("Hash : " + hash + "\t");
                                        rows.add("Flag : " + flag + "\t");

                                        // Each result row is appended to a timestamped text file on external storage
                                        try {
                                            // The folder is created on first use; if mkdirs fails,
                                            // opening the stream throws and only this row is lost.
                                            File documentsDir = new File(Environment.getExternalStorageDirectory() + "/" + CloudPadvish);
                                            if (!documentsDir.exists()) {
                                                documentsDir.mkdirs();
                                            }
                                            // The file name has one-second resolution, so rows
                                            // written in the same second are appended to the same
                                            // file. A row is written as the list's toString, for
                                            // example "[Name : x\t, Hash : y\t, Flag : z\t]".
                                            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                                            Date now = new Date();
                                            String strDate = sdfDate.format(now);
                                            File logFile = new File(documentsDir, strDate + ".txt");
                                            FileOutputStream fos = new FileOutputStream(logFile, true);
                                            OutputStreamWriter osw = new OutputStreamWriter(fos);
                                            osw.append(rows.toString() + "\n");
                                            osw.flush();
                                            osw.close();
                                            fos.flush();
                                            fos.close();
                                        } catch (Exception ix) {
                                            ix.printStackTrace();
                                        }

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "!Success 200" + resSource.getAsString(), Toast.LENGTH_SHORT).show();
                            }
                            statu = resSource.toString();
                        } else if (resSource != null) {
                            statu = resSource.toString();
                            Toast.makeText(getApplicationContext(), "null " + resSource, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Called for network or conversion errors, not for HTTP error codes; only the
                    // exception message is shown.
                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        String errorMessage = t.getMessage();
                        Toast.makeText(getApplicationContext(), "onFailure " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

}
