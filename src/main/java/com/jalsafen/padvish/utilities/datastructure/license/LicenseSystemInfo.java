/*
 * Carries device details gathered for a license request as a Gson-serializable bean, with every
 * value set by the constructor and changeable through setters.
 */
package com.jalsafen.padvish.utilities.datastructure.license;

import com.google.gson.annotations.SerializedName;

/**
 * System details sent alongside a license request. Each field is written under its SerializedName name,
 * not its Java name, so renaming a field leaves the JSON unchanged.
 */
public class LicenseSystemInfo {

    /**
     * Gson reads this field directly, so the JSON key is x64OS and the getter name isIs64OS has no
     * effect on serialization.
     */
    @SerializedName("x64OS")
    private boolean is64OS;

    @SerializedName("computerName")
    private String computerName;

    @SerializedName("padvishBuild")
    private String padvishVersion;

    @SerializedName("processorInfo")
    private String cpuArchitecture;

    /**
     * The Android ID is written under the JSON key userName, so anyone reading the JSON finds it
     * there and not under androidID.
     */
    @SerializedName("userName")
    private String androidID;

    /**
     * In the same way, the API version is written under windowsVersionName and the CPU
     * architecture under processorInfo. Changing any of these annotation strings changes the keys
     * in the produced JSON.
     */
    @SerializedName("windowsVersionName")
    private String apiVersion;

    public LicenseSystemInfo(boolean is64OS, String computerName, String padvishVersion, String cpuArchitecture, String androidID, String apiVersion) {
        this.is64OS = is64OS;
        this.computerName = computerName;
        this.padvishVersion = padvishVersion;
        this.cpuArchitecture = cpuArchitecture;
        this.androidID = androidID;
        this.apiVersion = apiVersion;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getComputerName() {
        return computerName;
    }

    public String getCpuArchitecture() {
        return cpuArchitecture;
    }

    public String getPadvishVersion() {
        return padvishVersion;
    }

    public boolean isIs64OS() {
        return is64OS;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public void setCpuArchitecture(String cpuArchitecture) {
        this.cpuArchitecture = cpuArchitecture;
    }

    public void setIs64OS(boolean is64OS) {
        this.is64OS = is64OS;
    }

    public void setPadvishVersion(String padvishVersion) {
        this.padvishVersion = padvishVersion;
    }

    @Override
    public String toString() {
        // The text uses Java field names, not the serialized keys, so it does not match the JSON
        // for the same object. For example, it shows androidID where the JSON has userName.
        return "LicenseSystemInfo{" +
                "is64OS=" + is64OS +
                ", computerName='" + computerName + '\'' +
                ", padvishVersion='" + padvishVersion + '\'' +
                ", cpuArchitecture='" + cpuArchitecture + '\'' +
                ", androidID='" + androidID + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                '}';
    }
}
