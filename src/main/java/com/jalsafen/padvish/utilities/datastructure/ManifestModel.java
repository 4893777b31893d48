/*
 * Holds data parsed from an app's manifest and keeps null out of every getter. String getters fall
 * back to "", and list getters fall back to a new empty list. Otherwise each list getter returns a
 * new, duplicate-free copy in first-seen order. The app name is either the stored value or is
 * looked up through PackageManager on each call. toString dumps the raw fields as JSON.
 */
package com.jalsafen.padvish.utilities.datastructure;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ManifestModel {
    String packageName;
    boolean parsable;
    String appName;
    List<String> activities;
    List<String> permissions;
    String versionName;
    String versionCode;
    List<String> broadcasts;
    List<String> services;
    List<String> contentProviders;
    List<String> intents;

    public String getPackageName() {
        // Returns "" rather than null when the package name was never set.
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isParsable() {
        return parsable;
    }

    public void setParsable(boolean parsable) {
        this.parsable = parsable;
    }

    public List<String> getActivities() {
        // The LinkedHashSet drops repeats but keeps the first order: ["a","b","a"] becomes
        // ["a","b"]. Each call builds a new list, so editing it leaves the stored field unchanged.
        return activities == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(activities));
    }

    public void setActivities(List<String> activities) {
        this.activities = activities;
    }

    public List<String> getPermissions() {
        return permissions == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(permissions));
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode == null ? "" : versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public List<String> getBroadcasts() {
        return broadcasts == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(broadcasts));
    }

    public void setBroadcasts(List<String> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public List<String> getServices() {
        return services == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(services));
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public List<String> getContentProviders() {
        return contentProviders == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(contentProviders));
    }

    public void setContentProviders(List<String> contentProviders) {
        this.contentProviders = contentProviders;
    }

    public List<String> getIntents() {
        return intents == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(intents));
    }

    public void setIntents(List<String> intents) {
        this.intents = intents;
    }

    public String getAppName(Context context) {
        // A stored name wins; the looked-up label is not saved, so each later call queries
        // PackageManager again.
        if (appName != null)
            return appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any failure here, such as a package that is not installed, is caught and turned into
            // "".
            return String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
        } catch (Exception ignore) {
            return "";
        }
    }

    @Override
    public String toString() {
        // Gson serializes the fields directly, not through the getters, so duplicates stay in and
        // null fields are left out.
        return new Gson().toJson(this);
    }
}
