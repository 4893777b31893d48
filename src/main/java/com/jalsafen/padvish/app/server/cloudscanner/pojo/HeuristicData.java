/*
 * Groups six lists of component names from one app: permissions, intents, activities, services,
 * broadcasts and providers. It is sent as the HeuristicData object inside each app entry of a
 * cloud scan request. Each list becomes a JSON string array under its capitalized key.
 */
package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeuristicData {

    /**
     * The six lists are stored as given, with no copying or null checks. A null list is left out
     * of the JSON, while an empty one is sent as [].
     */
    public HeuristicData(List<String> androidPermissions, List<String> androidIntents, List<String> androidActivities,
                         List<String> androidServices, List<String> androidBroadcasts, List<String> androidProviders) {
        this.androidPermissions = androidPermissions;
        this.androidIntents = androidIntents;
        this.androidActivities = androidActivities;
        this.androidServices = androidServices;
        this.androidBroadcasts = androidBroadcasts;
        this.androidProviders = androidProviders;
    }

    @SerializedName("AndroidPermissions")
    private List<String> androidPermissions;

    @SerializedName("AndroidIntents")
    private List<String> androidIntents;

    @SerializedName("AndroidActivities")
    private List<String> androidActivities;

    @SerializedName("AndroidServices")
    private List<String> androidServices;

    @SerializedName("AndroidBroadcasts")
    private List<String> androidBroadcasts;

    @SerializedName("AndroidProviders")
    private List<String> androidProviders;

    /**
     * The getters return the stored lists themselves, so changing a returned list changes what is
     * serialized later.
     */
    public List<String> getAndroidActivities() {
        return androidActivities;
    }

    public List<String> getAndroidBroadcasts() {
        return androidBroadcasts;
    }

    public List<String> getAndroidIntents() {
        return androidIntents;
    }

    public List<String> getAndroidPermissions() {
        return androidPermissions;
    }

    public List<String> getAndroidProviders() {
        return androidProviders;
    }

    public List<String> getAndroidServices() {
        return androidServices;
    }

    public void setAndroidActivities(List<String> androidActivities) {
        this.androidActivities = androidActivities;
    }

    public void setAndroidBroadcasts(List<String> androidBroadcasts) {
        this.androidBroadcasts = androidBroadcasts;
    }

    public void setAndroidIntents(List<String> androidIntents) {
        this.androidIntents = androidIntents;
    }

    public void setAndroidPermissions(List<String> androidPermissions) {
        this.androidPermissions = androidPermissions;
    }

    public void setAndroidProviders(List<String> androidProviders) {
        this.androidProviders = androidProviders;
    }

    public void setAndroidServices(List<String> androidServices) {
        this.androidServices = androidServices;
    }

    /**
     * Uses a fresh Gson on each call, giving the same JSON as this object has when nested in a
     * request entry.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
