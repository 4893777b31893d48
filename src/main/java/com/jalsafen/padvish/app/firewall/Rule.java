package com.jalsafen.padvish.app.firewall;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The firewall's rule for one app: whether it may use Wi-Fi and other networks, read from the
 * firewall preferences, which hold only values that differ from the defaults.
 */
public class Rule {

    /**
     * Order of the rule list; the value is what the settings store.
     */
    public enum FirewallRuleSortType {
        NAME_ASC(0),
        NAME_DESC(1);

        private final int value;

        FirewallRuleSortType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static List<Rule> cache;

    public int uid;
    public String packageName;
    public int icon;
    public String name;

    public boolean wifi_default = false;
    public boolean other_default = false;
    public boolean screen_wifi_default = false;
    public boolean screen_other_default = false;
    public boolean roaming_default = false;

    public boolean wifi_blocked;
    public boolean other_blocked;
    public boolean screen_wifi;
    public boolean screen_other;
    public boolean roaming;
    public boolean lockdown;
    public boolean apply = true;
    public boolean notify = true;

    /**
     * Other packages that share this app's uid, and so its network access.
     */
    public List<String> related = new ArrayList<>();

    private Rule(PackageInfo info, PackageManager pm, Context context) {
        uid = info.applicationInfo.uid;
        packageName = info.packageName;
        icon = info.applicationInfo.icon;
        name = info.applicationInfo.loadLabel(pm).toString();
        wifi_blocked = FirewallUtilities.getEncryptedSharedPreferencesForFirewallWifi(context).getBoolean(packageName, wifi_default);
        other_blocked = FirewallUtilities.getEncryptedSharedPreferencesForFirewallOther(context).getBoolean(packageName, other_default);
        screen_wifi = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenWifi(context).getBoolean(packageName, screen_wifi_default);
        screen_other = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenOther(context).getBoolean(packageName, screen_other_default);
        roaming = FirewallUtilities.getEncryptedSharedPreferencesForFirewallRoaming(context).getBoolean(packageName, roaming_default);
        lockdown = FirewallUtilities.getEncryptedSharedPreferencesForFirewallLockDown(context).getBoolean(packageName, false);
        apply = FirewallUtilities.getEncryptedSharedPreferencesForFirewallApply(context).getBoolean(packageName, true);
        notify = FirewallUtilities.getEncryptedSharedPreferencesForFirewallNotify(context).getBoolean(packageName, true);
    }

    /**
     * Rules of the enabled apps that may use the internet, this app left out; system apps only
     * when all is true. Sorted by name as the settings say; kept until clearCache.
     */
    public static synchronized List<Rule> getRules(boolean all, Context context) {
        if (cache != null && all) {
            return new ArrayList<>(cache);
        }
        PackageManager pm = context.getPackageManager();
        List<Rule> rules = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo == null || info.packageName.equals(context.getPackageName())
                    || !FirewallUtilities.hasInternet(info.packageName, context) || !FirewallUtilities.isEnabled(info, context)
                    || (!all && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            rules.add(new Rule(info, pm, context));
        }
        for (Rule rule : rules) {
            for (Rule other : rules) {
                if (other != rule && other.uid == rule.uid) {
                    rule.related.add(other.packageName);
                }
            }
        }
        SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(context);
        int sortType = preferences.getInt(context.getString(R.string.sharedpreference_key_for_firewall_sort_type_in_rule), FirewallRuleSortType.NAME_ASC.getValue());
        Comparator<Rule> byName = (a, b) -> a.name.compareToIgnoreCase(b.name);
        Collections.sort(rules, sortType == FirewallRuleSortType.NAME_DESC.getValue() ? byName.reversed() : byName);
        if (all) {
            cache = new ArrayList<>(rules);
        }
        return rules;
    }

    public static synchronized void clearCache(Context context, Application application) {
        cache = null;
    }

    /**
     * Called after the rule's preferences were written: the cached rules no longer hold.
     */
    public void updateChanged(Context context) {
        clearCache(context, null);
    }

    @Override
    public String toString() {
        return packageName + " wifi_blocked=" + wifi_blocked + " other_blocked=" + other_blocked;
    }
}
