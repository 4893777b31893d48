/*
 * The top-level body of a cloud scan request: the caller's ID and list of app entries, plus device
 * details the constructor reads itself. Model, brand and release come from android.os.Build, and
 * the architecture comes from the os.arch system property. These four values describe the device
 * the code runs on unless a setter replaces them afterwards.
 */
package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import android.os.Build;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CloudScanClientRequestWrapperModel {

    public CloudScanClientRequestWrapperModel(String androidID, ArrayList<CloudScanClientRequestDataModel> appData) {
        this.androidID = androidID;
        this.deviceModelName = Build.MODEL;
        this.deviceBrandName = Build.BRAND;
        // System.getProperty returns null when os.arch is not set, and Gson then leaves out
        // DeviceArchitecture.
        this.deviceArchitecture = System.getProperty("os.arch");
        this.deviceAndroidVersion = Build.VERSION.RELEASE;
        // The list is stored by reference, so changes the caller makes to it before serialization
        // appear in the body.
        this.appData = appData;
    }

    /**
     * The field is named androidID but is sent under the key "ClientID", so the Java name and the
     * JSON name differ.
     */
    @SerializedName("ClientID")
    private String androidID;

    @SerializedName("DeviceModelName")
    private String deviceModelName;

    @SerializedName("DeviceBrandName")
    private String deviceBrandName;

    @SerializedName("DeviceArchitecture")
    private String deviceArchitecture;

    @SerializedName("DeviceAndroidVersion")
    private String deviceAndroidVersion;

    @SerializedName("AppData")
    private ArrayList<CloudScanClientRequestDataModel> appData;

    public String getAndroidID() {
        return androidID;
    }

    public ArrayList<CloudScanClientRequestDataModel> getAppData() {
        return appData;
    }

    public String getDeviceAndroidVersion() {
        return deviceAndroidVersion;
    }

    public String getDeviceArchitecture() {
        return deviceArchitecture;
    }

    public String getDeviceBrandName() {
        return deviceBrandName;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setAppData(ArrayList<CloudScanClientRequestDataModel> appData) {
        this.appData = appData;
    }

    public void setDeviceAndroidVersion(String deviceAndroidVersion) {
        this.deviceAndroidVersion = deviceAndroidVersion;
    }

    public void setDeviceArchitecture(String deviceArchitecture) {
        this.deviceArchitecture = deviceArchitecture;
    }

    public void setDeviceBrandName(String deviceBrandName) {
        this.deviceBrandName = deviceBrandName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    /**
     * Uses a fresh Gson, giving the same JSON as the request body, with the nested AppData entries
     * and their HeuristicData included.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
