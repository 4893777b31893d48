/*
 * Gives the firewall its encrypted preference stores and a set of checks on network, power,
 * telephony and package state. Each store getter builds its EncryptedSharedPreferences on the
 * first call, from a file name held in a string resource. It keeps the result in a static field
 * that every caller shares for the life of the process. The checks query Android system services
 * and return plain values, and some delegate to an overload, such as isEU(Context) to
 * isEU(String). Loading the class also loads the firewall-lib native library, and class
 * initialization fails if that library cannot be loaded.
 */
package com.jalsafen.padvish.utilities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.padvish.antivirus.R;

import java.io.IOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The `FirewallUtilities` class provides helpers for the firewall:
 * encrypted preferences and network, power and telephony state.
 */
public abstract class FirewallUtilities {
    /**
     * Each store field stays null until its getter first succeeds. Once set, later calls return it
     * whatever Context they pass.
     */
    private static SharedPreferences apply;
    private static SharedPreferences lockdown;
    private static SharedPreferences notify;
    private static SharedPreferences other;
    private static SharedPreferences roaming;
    private static SharedPreferences screen_other;
    private static SharedPreferences screen_wifi;
    private static SharedPreferences wifi;

    /**
     * Resolves the resource id to a file name and opens that file under a master key alias, which
     * is created in the Android Keystore on first use. Keys are encrypted with AES256-SIV, so the
     * same key name always maps to the same stored entry, and values are encrypted with
     * AES256-GCM. Returns null if key creation or file access throws, so callers must handle null.
     */
    private static SharedPreferences getEncryptedSharedPreferencesGeneratorForFirewall(Context context,int fileName){
        SharedPreferences encryptedSharedPreferences = null;
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            encryptedSharedPreferences = EncryptedSharedPreferences
                    .create(context.getString(fileName),
                            masterKeyAlias,
                            context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }catch (GeneralSecurityException | IOException e){
            e.printStackTrace();
        }
        return encryptedSharedPreferences;
    }
    /**
     * True only when the active network is Wi-Fi. A missing ConnectivityManager or no active
     * network gives false.
     */
    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ani = (cm == null ? null : cm.getActiveNetworkInfo());
        return (ani != null && ani.getType() == ConnectivityManager.TYPE_WIFI);
    }
    /**
     * Works like the resource-id variant but takes the file name directly and caches nothing, so
     * each call builds a new instance.
     */
    public static SharedPreferences getEncryptedSharedPreferencesGeneratorForFirewall(Context context, String fileName){
        SharedPreferences encryptedSharedPreferences = null;
        try {
            String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            encryptedSharedPreferences = EncryptedSharedPreferences
                    .create(fileName,
                            masterKeyAlias,
                            context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        }catch (GeneralSecurityException | IOException e){
            e.printStackTrace();
        }
        return encryptedSharedPreferences;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallScreenWifi(Context context) {
        // The same lazy pattern is used by every store getter below. A null result from a failed
        // creation is not kept, so the next call tries again.
        if (screen_wifi == null){
            screen_wifi = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_screen_wifi);

        }
        return screen_wifi;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallWifi(Context context) {
        if (wifi == null){
            wifi = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_wifi);

        }
        return wifi;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallOther(Context context) {
        if (other == null){
            other = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_other);

        }
        return other;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallNotify(Context context) {
        if (notify == null){
            notify = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_notify);

        }
        return notify;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallLockDown(Context context) {
        if (lockdown == null){
            lockdown = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_lockdown);

        }
        return lockdown;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallScreenOther(Context context) {
        if (screen_other == null){
            screen_other = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_screen_other);

        }
        return screen_other;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallRoaming(Context context) {
        if (roaming == null){
            roaming = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_roaming);

        }
        return roaming;
    }
    public static SharedPreferences getEncryptedSharedPreferencesForFirewallApply(Context context) {
        if (apply == null){
            apply = getEncryptedSharedPreferencesGeneratorForFirewall(context, R.string.sharedpreferences_for_firewall_apply);

        }
        return apply;
    }
    /**
     * Takes the package's runtime enabled state from PackageManager. A package name the
     * PackageManager does not know throws IllegalArgumentException, which is treated as the
     * default state 0. In the default state the answer falls back to the enabled flag in
     * applicationInfo. Otherwise only COMPONENT_ENABLED_STATE_ENABLED counts as enabled, so every
     * disabled state returns false.
     */
    public static boolean isEnabled(PackageInfo infoObject,Context context) {
        int setting;
        try {
            setting = context.getPackageManager().getApplicationEnabledSetting(infoObject.packageName);
        } catch (IllegalArgumentException ex) {
            setting = 0;
        }
        if (setting == 0)
            return infoObject.applicationInfo.enabled;
        return (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }
    /**
     * Upper-case two-letter country codes matched by isEU(String). Arrays.asList makes this list
     * fixed in size.
     */
    private static final List<String> listEU = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU",
            "IS", "IE", "IT", "LV", "LI", "LT", "LU",
            "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB"
    );

    static {
        // Jni Library
        System.loadLibrary("firewall-lib");
    }

    // get network generation
    public static String getNetworkGeneration(Context context) {
        // Only an active mobile network yields a generation label. Wi-Fi, other network types or
        // no active network return null, whereas the int overload never returns null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ani = cm.getActiveNetworkInfo();
        if (ani != null && ani.getType() == ConnectivityManager.TYPE_MOBILE)
            return getNetworkGeneration(ani.getSubtype());
        return null;
    }

    // get network generation
    public static String getNetworkGeneration(int networkType) {
        // Maps a TelephonyManager network type code to a generation label. For example,
        // NETWORK_TYPE_HSPAP (15) gives "3G". Any code not listed here falls through to the final
        // "?G", the same label UNKNOWN gets.
        switch (networkType) {
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 0
                return "?G";

            // 2G
            case TelephonyManager.NETWORK_TYPE_GPRS: // 1
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2
            case TelephonyManager.NETWORK_TYPE_CDMA: // 4
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
            case TelephonyManager.NETWORK_TYPE_IDEN: // 11
            case TelephonyManager.NETWORK_TYPE_GSM: // 16
                return "2G";

            // 3G
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
            case TelephonyManager.NETWORK_TYPE_HSPA: // 10
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // 17
                return "3G";

            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE: // 13
            case TelephonyManager.NETWORK_TYPE_IWLAN: // 18
                return "4G";
        }
        return "?G";
    }

    // Api >= 23
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean batteryOptimizing(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True while the system still applies battery optimization to this app, that is, when the
        // app is not on the exemption list. Call only on API 23 or higher.
        return !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
    // Api >= 24
    @TargetApi(Build.VERSION_CODES.N)
    public static boolean dataSaving(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when Data Saver restricts this app's background data. The whitelisted and
        // disabled statuses both give false. Call only on API 24 or higher.
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
    public static boolean hasPhoneStatePermission(Context context) {
        // Checks this app's own runtime grant of READ_PHONE_STATE, not another package's.
        return (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }
    // Get Device Configured DNS
    public static List<String> getDefaultDNS(Context context) {
        // Collects the DNS servers of the active network as address strings. The list is empty
        // when there is no active network, no link properties or no DNS list.
        List<String> dns = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network anwn = cm.getActiveNetwork();
        LinkProperties lp = (anwn == null ? null : cm.getLinkProperties(anwn));
        List<InetAddress> listDNS = (lp == null ? null : lp.getDnsServers());
        if (listDNS != null)
            for (InetAddress iaddr : listDNS) {
                iaddr.getHostAddress();
                // Drops an IPv6 scope suffix. For example, "fe80::1%wlan0" is stored as "fe80::1",
                // while IPv4 addresses contain no "%" and pass through unchanged.
                dns.add(iaddr.getHostAddress().split("%")[0]);
            }
        return dns;
    }
    // check package has internet Permission
    public static boolean hasInternet(String packageName, Context context) {
        // Asks the PackageManager whether the given package holds INTERNET. That permission is
        // granted at install time, so this in effect shows whether the package requests it.
        return (context.getPackageManager().checkPermission(Manifest.permission.INTERNET, packageName) == PackageManager.PERMISSION_GRANTED);
    }
    // get current network ssid
    public static String getWifiSSID(Context context) {
        String ssid = null;
        // Reads the SSID through the application context's WifiManager.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService (Context.WIFI_SERVICE);
        if (wm == null)
            ssid = null;
        else
            ssid = wm.getConnectionInfo().getSSID();
        // Callers get the literal string "NULL" instead of null when no SSID is available.
        if (ssid == null)
            return "NULL";
        return ssid;
    }
    // get connection state
    public static boolean isConnected(Context context) {
        // First trusts the active network. If that network is missing or not connected, it scans
        // every known network for any connected non-VPN one. Returns false when the
        // ConnectivityManager or the network array is missing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo ani = cm.getActiveNetworkInfo();
        if (ani != null && ani.isConnected())
            return true;
        Network[] allNetworks = cm.getAllNetworks();
        if (allNetworks == null)
            return false;
        for (Network wn : allNetworks) {
            NetworkInfo wni = cm.getNetworkInfo(wn);
            if (wni == null)
                continue;
            // A VPN alone does not count as connectivity, because it needs a real network
            // underneath it.
            if (wni.getType() == ConnectivityManager.TYPE_VPN)
                continue;
            if (wni.isConnected())
                return true;
        }
        return false;
    }
    public static boolean isEU(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both the SIM country and the network country must be in listEU, so a SIM from a
            // listed country roaming outside the list gives false. Any Throwable, including a
            // SecurityException, also gives false.
            if (tm != null)
                return isEU(tm.getSimCountryIso()) && isEU(tm.getNetworkCountryIso());
        } catch (Throwable ex) {
            // treated as not in the EU
        }
        return false;
    }
    public static boolean isEU(String country) {
        // Matching ignores case, so "de" and "DE" both match. A null country gives false.
        return country != null && listEU.contains(country.toUpperCase());
    }
    public static boolean isInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True when the device is interactive, as when the screen is on. A missing PowerManager
        // gives false.
        return (pm != null && pm.isInteractive());
    }
    public static boolean isMeteredNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports whether the active network is metered. A missing ConnectivityManager gives
        // false.
        return (cm != null && cm.isActiveNetworkMetered());
    }
    public static boolean isNational(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                return (tm.getSimCountryIso() != null && tm.getSimCountryIso().equals(tm.getNetworkCountryIso()));
        } catch (Throwable ex) {
            // treated as not national
        }
        return false;
    }
    public static boolean isPrivateDns(Context context) {
        final String PRIVATE_DNS_MODE_OFF = "off";
        // Reads the global private DNS mode setting. If the setting is absent, private DNS counts
        // as off. Any value other than "off", such as an opportunistic or a hostname mode, counts
        // as on.
        String privateDnsMode = Settings.Global.getString(context.getContentResolver(), "private_dns_mode");
        if(privateDnsMode == null) return false;
        return !PRIVATE_DNS_MODE_OFF.equals(privateDnsMode);
    }
    // roaming state of the active network
    public static boolean isRoaming(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports roaming for the active network only. No ConnectivityManager or no active network
        // gives false.
        NetworkInfo ani = (cm == null ? null : cm.getActiveNetworkInfo());
        return (ani != null && ani.isRoaming());
    }

}
