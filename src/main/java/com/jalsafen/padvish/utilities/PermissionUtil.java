/*
 * Maps each ModulePermissions constant to a list of runtime permission names, some of which depend
 * on the SDK level: the external storage permissions are listed only below Android R.
 * getModulePermission picks the list for a module, and getNotGrantedPermissions and
 * shouldShowRequestPermissionRationale test that list against a context or activity.
 * getEntirePermissionsStatus merges every module list, checks each grant, and then appends status
 * entries for special accesses (all-files, usage stats, device admin, overlay, GPS, battery
 * optimization, VPN). Those accesses are checked through system services rather than through
 * runtime grants. getGrantedPermissions reads the granted permissions of any installed package
 * from the package manager.
 */
package com.jalsafen.padvish.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.utilities.datastructure.PermissionStatus;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * Modules whose permission needs can be queried. USAGE_ACCESS, ACCESSIBILITY_SERVICE and
     * UNKNOWN have no case in getModulePermission, so they fall to its default branch and get an
     * empty list.
     */
    public enum ModulePermissions {
        ENTIRE_APP(0),
        NECESSARY(1),
        SCAN(2),
        JUNK_CLEANER(3),
        ANTI_THEFT(4),
        FIREWALL(5),
        ANTI_PHISHING(6),
        APP_LOCK(7),
        SETTING(8),
        ADMIN(9),
        USAGE_ACCESS(10),
        ACCESSIBILITY_SERVICE(11),
        CUSTOM_SLIDER(12),
        CAMERA(13),
        CAMERA_INTRUDER(14),
        MALWARE_CLEANING(15),
        ANTI_THEFT_LIMITED(16),
        APP_PROTECTION(17),
        UNKNOWN(100);

        /**
         * Explicit numeric code that does not follow the ordinal: 0 to 17 are consecutive, but
         * UNKNOWN is 100, so do not compute it from ordinal().
         */
        public final int value;

        ModulePermissions(int value) {
            this.value = value;
        }
    }

    /**
     * Collects the lists in a HashSet so that shared names appear only once. For example, CAMERA
     * comes from the setting, camera and camera-intruder lists but is returned once. The limited
     * anti-theft list is added both directly and through the anti-theft list. The returned order
     * follows HashSet iteration, not the order of the calls.
     */
    public static List<String> getListOfEntireAppPermissions() {
        Set<String> permissionsList = new HashSet<>();
        permissionsList.addAll(PermissionUtil.getListOfNecessaryPermissions());
        permissionsList.addAll(getListOfAppProtectionPermissions());
        permissionsList.addAll(PermissionUtil.getListOfScanPermissions());
        permissionsList.addAll(PermissionUtil.getListOfMalwareCleaningPermissions());
        permissionsList.addAll(PermissionUtil.getListOfJunkCleanerPermissions());
        permissionsList.addAll(PermissionUtil.getListOfAntiTheftPermissions());
        permissionsList.addAll(PermissionUtil.getListOfLimitedAntiTheftPermissions());
        permissionsList.addAll(PermissionUtil.getListOfCustomSliderPermissions());
        permissionsList.addAll(PermissionUtil.getListOfSettingPermissions());
        permissionsList.addAll(PermissionUtil.getListOfCameraPermissions());
        permissionsList.addAll(PermissionUtil.getListOfCameraIntruderPermissions());
        permissionsList.addAll(PermissionUtil.getListOfAntiPhishingPermissions());
        permissionsList.addAll(PermissionUtil.getListOfAdminPermissions());
        permissionsList.addAll(PermissionUtil.getListOfFirewallPermissions());


        return new ArrayList<>(permissionsList);
    }

    /**
     * On API 29 this returns 7 names; on API 30 (R) and above it returns 5, because the read/write
     * storage permissions are left out there and all-files access is checked by
     * hasAccessAllFilePermission instead.
     */
    public static List<String> getListOfNecessaryPermissions() {
        List<String> list = new ArrayList<>();
        final int sdkVersion = Build.VERSION.SDK_INT;
        list.add(Manifest.permission.REQUEST_DELETE_PACKAGES);
        if (sdkVersion < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        list.add(Manifest.permission.INTERNET);
        list.add(Manifest.permission.ACCESS_NETWORK_STATE);
        list.add(Manifest.permission.WAKE_LOCK);
        list.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        return list;
    }

    /**
     * Below R this returns only READ_EXTERNAL_STORAGE; from R on it returns an empty list.
     */
    public static List<String> getListOfAppProtectionPermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * Same as the necessary list without WAKE_LOCK and RECEIVE_BOOT_COMPLETED, so it holds 5 names
     * below R and 3 from R on.
     */
    public static List<String> getListOfScanPermissions() {
        List<String> list = new ArrayList<>();
        final int sdkVersion = Build.VERSION.SDK_INT;
        list.add(Manifest.permission.REQUEST_DELETE_PACKAGES);
        if (sdkVersion < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        list.add(Manifest.permission.INTERNET);
        list.add(Manifest.permission.ACCESS_NETWORK_STATE);
        return list;
    }

    public static List<String> getListOfMalwareCleaningPermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    public static List<String> getListOfJunkCleanerPermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * The location permissions plus the whole limited anti-theft list, so anything added to the
     * limited list is also required here.
     */
    public static List<String> getListOfAntiTheftPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);

        list.addAll(getListOfLimitedAntiTheftPermissions());
        return list;
    }

    public static List<String> getListOfLimitedAntiTheftPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_PHONE_STATE);
        list.add(Manifest.permission.READ_SMS);
        list.add(Manifest.permission.RECEIVE_SMS);
        return list;
    }

    /**
     * Returns an empty list. Each call builds a fresh mutable list, so a caller may modify the
     * result without affecting later calls.
     */
    public static List<String> getListOfFirewallPermissions() {
        List<String> list = new ArrayList<>();
        return list;
    }

    public static List<String> getListOfAntiPhishingPermissions() {
        List<String> list = new ArrayList<>();
        return list;
    }

    /**
     * CAMERA plus both location permissions; this overlaps the camera-intruder list, which holds
     * the same three names in a different order.
     */
    public static List<String> getListOfSettingPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return list;
    }


    public static List<String> getListOfAdminPermissions() {
        List<String> list = new ArrayList<>();
        return list;
    }

    public static List<String> getListOfCustomSliderPermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }


    public static List<String> getListOfCameraPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        return list;
    }


    /**
     * Adds location on top of CAMERA; getListOfCameraPermissions returns CAMERA alone.
     */
    public static List<String> getListOfCameraIntruderPermissions() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.CAMERA);
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        return list;
    }

    /**
     * Dispatches on the enum; a null argument makes the switch throw NullPointerException. Every
     * branch returns a newly built list. APP_LOCK and the default branch return an empty list
     * rather than null, so callers can iterate the result without a check.
     */
    public static List<String> getModulePermission(ModulePermissions modulePermissions) {
        List<String> result;
        switch (modulePermissions) {
            case ENTIRE_APP:
                result = PermissionUtil.getListOfEntireAppPermissions();
                break;
            case NECESSARY:
                result = PermissionUtil.getListOfNecessaryPermissions();
                break;
            case APP_PROTECTION:
                result = PermissionUtil.getListOfAppProtectionPermissions();
                break;
            case SCAN:
                result = PermissionUtil.getListOfScanPermissions();
                break;
            case MALWARE_CLEANING:
                result = PermissionUtil.getListOfMalwareCleaningPermissions();
                break;
            case JUNK_CLEANER:
                result = PermissionUtil.getListOfJunkCleanerPermissions();
                break;
            case ANTI_THEFT:
                result = PermissionUtil.getListOfAntiTheftPermissions();
                break;
            case ANTI_THEFT_LIMITED:
                result = PermissionUtil.getListOfLimitedAntiTheftPermissions();
                break;
            case FIREWALL:
                result = getListOfFirewallPermissions();
                break;
            case ANTI_PHISHING:
                result = getListOfAntiPhishingPermissions();
                break;
            case CUSTOM_SLIDER:
                result = getListOfCustomSliderPermissions();
                break;
            case APP_LOCK:
                result = new ArrayList<>();
                break;

            case SETTING:
                result = PermissionUtil.getListOfSettingPermissions();
                break;

            case CAMERA:
                result = getListOfCameraPermissions();
                break;

            case CAMERA_INTRUDER:
                result = getListOfCameraIntruderPermissions();
                break;

            case ADMIN:
                result = getListOfAdminPermissions();
                break;
            default:
                result = new ArrayList<>();
                break;
        }
        return result;
    }

    /**
     * Keeps the order of the module list, which for ENTIRE_APP is HashSet order. An empty result
     * means either that every listed permission is granted or that the module lists none.
     */
    public static List<String> getNotGrantedPermissions(Context context, ModulePermissions permissions) {
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String item : getModulePermission(permissions)) {
            if (ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(item);
            }
        }
        return notGrantedPermissions;
    }

    /**
     * Returns the first permission in module-list order for which the platform says a rationale
     * should be shown, or "" when none qualifies. Callers test for emptiness, not null.
     */
    public static String shouldShowRequestPermissionRationale(Activity activity, ModulePermissions permissions) {
        for (String item : getModulePermission(permissions)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, item)) {
                return item;
            }
        }
        return "";
    }

    /**
     * From R on, the result is the MANAGE_EXTERNAL_STORAGE special access reported by
     * Environment.isExternalStorageManager. Below R, both read and write storage must be granted.
     */
    public static boolean hasAccessAllFilePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            // The non-short-circuit & evaluates both checks every time; the boolean result is the
            // same as with &&.
            boolean i = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            return i;
        }
    }

    /**
     * Reads the app-op for the app's own uid. MODE_ALLOWED gives true, and any other explicit mode
     * (for example MODE_IGNORED) gives false. Only MODE_DEFAULT falls through to checking the
     * PACKAGE_USAGE_STATS permission grant.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        if (mode != AppOpsManager.MODE_DEFAULT) {
            return false;
        }
        return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports whether the GPS provider is switched on in device settings, not whether the app
     * holds a location permission.
     */
    private static boolean hasGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the system lists this package as exempt from battery optimizations.
     */
    private static boolean hasBatteryOptimization(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the app may draw overlays over other apps.
     */
    private static boolean hasOverOtherApp(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * VpnService.prepare returns null once the user has already consented to this app's VPN, and
     * returns a consent Intent otherwise.
     */
    public static boolean hasVPNPermission(Context context) {
        Intent intent = VpnService.prepare(context);
        if (intent == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only while the APAdminReceiver component of this package is an active device
     * administrator.
     */
    public static boolean isDeviceAdmin(Context context) {
        DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mAdminReceiver = new ComponentName(context, APAdminReceiver.class);
        return mDPM.isAdminActive(mAdminReceiver);
    }

    /**
     * Needs two conditions. The global ACCESSIBILITY_ENABLED setting must equal 1; if the setting
     * is missing, the exception is caught, the value stays 0 and the method returns false. Then
     * ENABLED_ACCESSIBILITY_SERVICES must contain the entry "<package>/<canonical class name>".
     * For a package p, the entry must read
     * "p/com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing", compared
     * case-insensitively.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        int accessibilityEnabled = 0;
        final String service = context.getPackageName() + "/" + APServiceAccessibilityAntiPhishing.class.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                // The setting is a colon-separated list of service components, so each piece is
                // compared on its own and a partial substring match does not count.
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The list begins with one entry per merged runtime permission, in HashSet order, followed by
     * exactly seven special-access entries in a fixed order. Their labels are literal strings that
     * consumers must match exactly.
     */
    public static ArrayList<PermissionStatus> getEntirePermissionsStatus(Context context) {
        List<String> permissions = getListOfEntireAppPermissions();

        ArrayList<PermissionStatus> res = new ArrayList<>();

        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED) {

                res.add(new PermissionStatus(p, true));
            } else {
                res.add(new PermissionStatus(p, false));
            }
        }


        // Read all files on the device
        if (hasAccessAllFilePermission(context)) {
            // The MANAGE_EXTERNAL_STORAGE entry is always present. Below R it reflects the
            // combined read and write grant; from R on, the read/write runtime entries above are
            // absent, so this entry carries the storage state.
            res.add(new PermissionStatus(Manifest.permission.MANAGE_EXTERNAL_STORAGE, true));
        } else {
            res.add(new PermissionStatus(Manifest.permission.MANAGE_EXTERNAL_STORAGE, false));
        }

        if (hasUsageStatsPermission(context)) {
            // The label text differs from the permission string that hasUsageStatsPermission
            // checks, so consumers must match this exact literal.
            res.add(new PermissionStatus("android.Manifest.permission.PACKAGE_USAGE_STATS", true));
        } else {
            res.add(new PermissionStatus("android.Manifest.permission.PACKAGE_USAGE_STATS", false));
        }

        if (isDeviceAdmin(context)) {
            res.add(new PermissionStatus("DEVICE_POLICY_SERVICE", true));
        } else {
            res.add(new PermissionStatus("DEVICE_POLICY_SERVICE", false));
        }

        // draw over other apps
        if (hasOverOtherApp(context)) {
            res.add(new PermissionStatus("action.MANAGE_OVERLAY_PERMISSION", true));

        } else {
            res.add(new PermissionStatus("action.MANAGE_OVERLAY_PERMISSION", false));

        }

        // This entry reflects the GPS provider switch; the location grants themselves are in the
        // runtime entries above.
        if (hasGPS(context)) {
            res.add(new PermissionStatus("LOCATION_SOURCE_SETTINGS", true));

        } else {
            res.add(new PermissionStatus("LOCATION_SOURCE_SETTINGS", false));
        }

        if (hasBatteryOptimization(context)) {
            res.add(new PermissionStatus("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", true));

        } else {
            res.add(new PermissionStatus("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", false));
        }

        if (hasVPNPermission(context)) {
            res.add(new PermissionStatus("permission.VPN_SERVICE", true));

        } else {
            res.add(new PermissionStatus("permission.VPN_SERVICE", false));
        }


        return res;
    }

    /**
     * An instance method, so a caller needs a PermissionUtil object. It scans every installed
     * package with GET_PERMISSIONS. It returns null when the package is not found or the query
     * throws, and an empty list when the package is found but has no granted permissions. A null
     * packageName throws on equals, which is caught and yields null, provided at least one package
     * is listed.
     */
    public ArrayList<String> getGrantedPermissions(String packageName, Context context) {
        try {
            List<PackageInfo> packageInfos =
                    context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
            for (PackageInfo info : packageInfos) {
                if (packageName.equals(info.packageName)) {
                    return getPermissionsStrings(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<String> getPermissionsStrings(PackageInfo packageInfo) {
        ArrayList<String> result = new ArrayList<>();

        // requestedPermissions and requestedPermissionsFlags are parallel arrays, so index i in
        // one describes index i in the other.
        if (packageInfo.requestedPermissions != null) {
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                String p = packageInfo.requestedPermissions[i];
                // Keeps a permission only when the grant bit is set in its flags word; other bits
                // in that word do not matter. Requested but ungranted permissions are skipped, and
                // request order is preserved.
                if ((packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    result.add(p);
                }
            }
        }
        return result;
    }
}
