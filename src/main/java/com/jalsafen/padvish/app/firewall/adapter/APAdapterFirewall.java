/*
 * Backs the firewall screen's RecyclerView, where each row shows one Rule with its app icon, its
 * name and two checkboxes for blocking on Wi-Fi and on other networks. Rows bind from listAll,
 * which set() replaces and getRulesList() exposes. Icons missing from appIconCache are loaded off
 * the main thread and then applied through a payload rebind. Checkbox clicks go through the
 * ViewHolder to the single static listener, which gets the row position and which toggle was hit.
 * After the caller changes a Rule, updateRule writes its settings to encrypted preferences, copies
 * them to related packages and asks ServiceSinkhole to reload.
 */
package com.jalsafen.padvish.app.firewall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.firewall.Rule;
import com.jalsafen.padvish.app.services.ServiceSinkhole;
import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class APAdapterFirewall extends RecyclerView.Adapter<APAdapterFirewall.ViewHolder> {
    /**
     * Replaced wholesale by set(); the adapter holds the caller's list itself, so changes made to
     * it elsewhere appear only after a notify call.
     */
    private List<Rule> listAll = new ArrayList<>();
    /**
     * Static, so one listener is shared by every adapter instance and the last one set wins.
     */
    private static OnItemClickListenerFirewall listener;
    /**
     * Maps package name to icon; concurrent because cacheAppIcon writes from an IO thread while
     * binding reads on the main thread.
     */
    private Map<String, BitmapDrawable> appIconCache = new ConcurrentHashMap<>();
    /**
     * Holds every pending icon load so onDetachedFromRecyclerView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    private boolean wifiActive = true;
    private boolean otherActive = true;
    private boolean live = true;
    /**
     * Display language read once at construction, defaulting to "en"; passed to each ViewHolder to
     * align the app name.
     */
    private final String lang;

    /**
     * Tells the listener which of a row's two checkboxes was clicked.
     */
    public enum OnClickStrategy {
        WIFI_CHANGE,
        MOBILE_DATA_CHANGE,
    }

    public interface OnItemClickListenerFirewall {
        void onStrategyClick(View v, int position, OnClickStrategy strategy);
    }

    public APAdapterFirewall(final Context context) {
        this.context = context;
        lang = Utilities.getEncryptedSharedPreferences(context).getString(context.getResources().
                getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_firewall, viewGroup, false);
        return new ViewHolder(itemView, context, lang);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        Rule rule = listAll.get(i);
        if (rule.icon <= 0) {
            holder.iconApps.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            BitmapDrawable drawable = appIconCache.get(rule.packageName);
            if (drawable != null) {
                holder.iconApps.setImageDrawable(drawable);
            } else {
                // Load the icon on the IO scheduler, then refresh the row on the main thread with the package name as payload
                Action loadIcon = () -> cacheAppIcon(rule);
                Completable iconSource = Completable.fromAction(loadIcon);
                Scheduler ioScheduler = Schedulers.io();
                Completable subscribedOn = iconSource.subscribeOn(ioScheduler);
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                Completable observedOn = subscribedOn.observeOn(mainScheduler);
                Action refreshItem = () -> {
                    try {
                        // The position is captured at bind time; the payload overload re-checks
                        // the package name, so the icon is not applied if that row now holds
                        // another rule.
                        notifyItemChanged(i, rule.packageName);
                    } catch (Exception ex) {
                    }
                };
                // Load errors go to RxJava's global error handler rather than to this subscriber.
                Disposable observer = observedOn.subscribe(refreshItem, RxJavaPlugins::onError);
                disposables.add(observer);
            }
        }
        holder.appsName.setText(rule.name);
        // Both toggles can be used only when rule.apply is true, but they still show the stored
        // blocked state.
        holder.wifi.setEnabled(rule.apply);
        // Clearing any checked-change listener before setChecked keeps an old listener on a
        // recycled row from firing for the new rule; user clicks arrive through onClick instead.
        holder.wifi.setOnCheckedChangeListener(null);
        holder.wifi.setChecked(rule.wifi_blocked);
        holder.mobileData.setEnabled(rule.apply);
        holder.mobileData.setOnCheckedChangeListener(null);
        holder.mobileData.setChecked(rule.other_blocked);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position, @NonNull final List<Object> payloads) {
        // An empty payload list means a full rebind, which super forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is checked, and the icon is applied only if it names the
            // package still bound here; e.g. a load started for "a.b" at position 3 is ignored if
            // position 3 now holds "c.d".
            Object payload = payloads.get(0);
            if (payload instanceof String && payload.equals(listAll.get(position).packageName)) {
                BitmapDrawable drawable = appIconCache.get(payload);
                if (drawable != null) {
                    holder.iconApps.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Runs on the IO scheduler; fetches the icon via Utilities.getAppIcon with -1 as its last
     * argument and stores it under the package name.
     */
    private void cacheAppIcon(Rule rule) {
        final BitmapDrawable drawable = Utilities.getAppIcon(context, rule.packageName, -1);
        appIconCache.put(rule.packageName, drawable);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconApps;
        private TextView appsName;
        private CheckBox wifi, mobileData;


        /**
         * Clicks are wired once here rather than on every bind, because onClick works out the
         * position and the listener at click time.
         */
        public ViewHolder(final View itemView, final Context context, final String lang) {
            super(itemView);
            this.iconApps = itemView.findViewById(R.id.iv_icon_apps_firewall);
            this.appsName = itemView.findViewById(R.id.tv_app_name_firewall);
            this.wifi = itemView.findViewById(R.id.cb_icon_wifi_firewall);
            this.mobileData = itemView.findViewById(R.id.cb_icon_mobile_data_firewall);
            this.wifi.setOnClickListener(this);
            this.mobileData.setOnClickListener(this);
            // Gravity is forced only for "en" (left) and "fa" (right); any other language keeps
            // the layout's own gravity.
            if (lang != null) {
                if (lang.equals("en")) {
                    this.appsName.setGravity(Gravity.LEFT);
                } else if (lang.equals("fa")) {
                    this.appsName.setGravity(Gravity.RIGHT);
                }
            }

        }

        @Override
        public void onClick(final View v) {
            // The static listener is read on each click, so a listener set after this row was
            // created still receives it; the position passed is the adapter position at click
            // time.
            if (v.getId() == this.wifi.getId()) {
                if (APAdapterFirewall.getOnItemClickListener() != null) {
                    APAdapterFirewall.getOnItemClickListener().onStrategyClick(v, this.getAdapterPosition(), OnClickStrategy.WIFI_CHANGE);
                }
            } else if (v.getId() == this.mobileData.getId()) {
                if (APAdapterFirewall.getOnItemClickListener() != null) {
                    APAdapterFirewall.getOnItemClickListener().onStrategyClick(v, this.getAdapterPosition(), OnClickStrategy.MOBILE_DATA_CHANGE);
                }
            }
        }
    }

    public static OnItemClickListenerFirewall getOnItemClickListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return listAll.size();
    }

    /**
     * Stores the reference as given and rebinds every row.
     */
    public void set(final List<Rule> list) {
        listAll = list;
        notifyDataSetChanged();
    }

    public List<Rule> getRulesList() {
        return listAll;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        disposables.dispose();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Records that neither network is active and rebinds all rows; setWifiActive and
     * setMobileActive each set one flag in the same way.
     */
    public void setDisconnected() {
        wifiActive = false;
        otherActive = false;
        notifyDataSetChanged();
    }

    public void setWifiActive() {
        wifiActive = true;
        otherActive = false;
        notifyDataSetChanged();
    }

    public void setMobileActive() {
        wifiActive = false;
        otherActive = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListenerFirewall listener) {
        APAdapterFirewall.listener = listener;
    }

    /**
     * Persists one rule and, recursively, the packages named in rule.related. When root is true,
     * the method works on a copy of listAll and ends with a row refresh, a notification cancel and
     * a service reload. Recursive calls pass position -1 and root false and share that copy. The
     * listAll parameter shadows the adapter's field, so the field itself is not touched here.
     */
    public void updateRule(final Context context, final Rule rule, final int position, boolean root, List<Rule> listAll) {
        SharedPreferences prefWifi = FirewallUtilities.getEncryptedSharedPreferencesForFirewallWifi(context);
        SharedPreferences prefOther = FirewallUtilities.getEncryptedSharedPreferencesForFirewallOther(context);
        SharedPreferences prefApply = FirewallUtilities.getEncryptedSharedPreferencesForFirewallApply(context);
        SharedPreferences prefScreenWifi = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenWifi(context);
        SharedPreferences prefScreenOther = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenOther(context);
        SharedPreferences prefRoaming = FirewallUtilities.getEncryptedSharedPreferencesForFirewallRoaming(context);
        SharedPreferences prefFilter = FirewallUtilities.getEncryptedSharedPreferencesForFirewallLockDown(context);
        SharedPreferences prefNotify = FirewallUtilities.getEncryptedSharedPreferencesForFirewallNotify(context);
        // Each setting is stored only when it differs from the rule's default and is removed
        // otherwise, so a missing key means default; e.g. wifi_default true with wifi_blocked
        // false stores false, while both true removes the key.
        if (rule.wifi_blocked == rule.wifi_default)
            prefWifi.edit().remove(rule.packageName).apply();
        else
            prefWifi.edit().putBoolean(rule.packageName, rule.wifi_blocked).apply();
        if (rule.other_blocked == rule.other_default)
            prefOther.edit().remove(rule.packageName).apply();
        else
            prefOther.edit().putBoolean(rule.packageName, rule.other_blocked).apply();
        // apply has no default field: the key exists only when apply is false, so absence reads as
        // true. notify below follows the same rule, while lockdown is stored only when true.
        if (rule.apply)
            prefApply.edit().remove(rule.packageName).apply();
        else
            prefApply.edit().putBoolean(rule.packageName, rule.apply).apply();
        if (rule.screen_wifi == rule.screen_wifi_default)
            prefScreenWifi.edit().remove(rule.packageName).apply();
        else
            prefScreenWifi.edit().putBoolean(rule.packageName, rule.screen_wifi).apply();
        if (rule.screen_other == rule.screen_other_default)
            prefScreenOther.edit().remove(rule.packageName).apply();
        else
            prefScreenOther.edit().putBoolean(rule.packageName, rule.screen_other).apply();
        if (rule.roaming == rule.roaming_default)
            prefRoaming.edit().remove(rule.packageName).apply();
        else
            prefRoaming.edit().putBoolean(rule.packageName, rule.roaming).apply();
        if (rule.lockdown)
            prefFilter.edit().putBoolean(rule.packageName, rule.lockdown).apply();
        else
            prefFilter.edit().remove(rule.packageName).apply();
        if (rule.notify)
            prefNotify.edit().remove(rule.packageName).apply();
        else
            prefNotify.edit().putBoolean(rule.packageName, rule.notify).apply();
        rule.updateChanged(context);
        rule.toString();
        List<Rule> lstHosts = new ArrayList<>();
        // Copies every setting onto each rule in the list whose package name appears in
        // rule.related; if one package matches several rules, all of them are copied and
        // collected.
        for (String related : rule.related)
            for (Rule host : listAll)
                if (host.packageName.equals(related)) {
                    host.wifi_blocked = rule.wifi_blocked;
                    host.other_blocked = rule.other_blocked;
                    host.apply = rule.apply;
                    host.screen_wifi = rule.screen_wifi;
                    host.screen_other = rule.screen_other;
                    host.roaming = rule.roaming;
                    host.lockdown = rule.lockdown;
                    host.notify = rule.notify;
                    lstHosts.add(host);
                }
        // The copy keeps the removals below from altering the caller's list.
        if (root)
            listAll = new ArrayList<>(listAll);
        // Removing the rule and its collected hosts before recursing stops cycles: if A lists B
        // and B lists A, the call for B runs on a list without A, finds no match and ends.
        listAll.remove(rule);
        for (Rule host : lstHosts) listAll.remove(host);
        for (Rule host : lstHosts)
            updateRule(context, host, -1, false, listAll);
        // Only the outermost call refreshes the UI and the service, once for the whole group.
        if (root) {
            // Passing position -1 skips the row refresh.
            if (position != -1) {
                notifyItemChanged(position);
            }
            // Cancels the notification whose id is the app's uid.
            NotificationManagerCompat.from(context).cancel(rule.uid);
            ServiceSinkhole.reload(context.getString(R.string.txt_firewall_service_call_reason_rule_changed_in_firewall), context, false);
        }
    }

    /**
     * Bulk variant that persists every rule in the given list with the same key rules as above but
     * does not follow rule.related. It then rebinds all rows and reloads ServiceSinkhole once
     * rather than once per rule.
     */
    public void updateRule(final Context context, final List<Rule> listAll) {
        SharedPreferences prefWifi = FirewallUtilities.getEncryptedSharedPreferencesForFirewallWifi(context);
        SharedPreferences prefOther = FirewallUtilities.getEncryptedSharedPreferencesForFirewallOther(context);
        SharedPreferences prefApply = FirewallUtilities.getEncryptedSharedPreferencesForFirewallApply(context);
        SharedPreferences prefScreenWifi = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenWifi(context);
        SharedPreferences prefScreenOther = FirewallUtilities.getEncryptedSharedPreferencesForFirewallScreenOther(context);
        SharedPreferences prefRoaming = FirewallUtilities.getEncryptedSharedPreferencesForFirewallRoaming(context);
        SharedPreferences prefFilter = FirewallUtilities.getEncryptedSharedPreferencesForFirewallLockDown(context);
        SharedPreferences prefNotify = FirewallUtilities.getEncryptedSharedPreferencesForFirewallNotify(context);
        for (Rule rule : listAll) {
            if (rule.wifi_blocked == rule.wifi_default)
                prefWifi.edit().remove(rule.packageName).apply();
            else
                prefWifi.edit().putBoolean(rule.packageName, rule.wifi_blocked).apply();
            if (rule.other_blocked == rule.other_default)
                prefOther.edit().remove(rule.packageName).apply();
            else
                prefOther.edit().putBoolean(rule.packageName, rule.other_blocked).apply();
            if (rule.apply)
                prefApply.edit().remove(rule.packageName).apply();
            else
                prefApply.edit().putBoolean(rule.packageName, rule.apply).apply();
            if (rule.screen_wifi == rule.screen_wifi_default)
                prefScreenWifi.edit().remove(rule.packageName).apply();
            else
                prefScreenWifi.edit().putBoolean(rule.packageName, rule.screen_wifi).apply();
            if (rule.screen_other == rule.screen_other_default)
                prefScreenOther.edit().remove(rule.packageName).apply();
            else
                prefScreenOther.edit().putBoolean(rule.packageName, rule.screen_other).apply();
            if (rule.roaming == rule.roaming_default)
                prefRoaming.edit().remove(rule.packageName).apply();
            else
                prefRoaming.edit().putBoolean(rule.packageName, rule.roaming).apply();
            if (rule.lockdown)
                prefFilter.edit().putBoolean(rule.packageName, rule.lockdown).apply();
            else
                prefFilter.edit().remove(rule.packageName).apply();
            if (rule.notify)
                prefNotify.edit().remove(rule.packageName).apply();
            else
                prefNotify.edit().putBoolean(rule.packageName, rule.notify).apply();
            rule.updateChanged(context);
            rule.toString();
        }
        notifyDataSetChanged();
        ServiceSinkhole.reload(context.getString(R.string.txt_firewall_service_call_reason_rule_changed_in_firewall), context, false);
    }
}
