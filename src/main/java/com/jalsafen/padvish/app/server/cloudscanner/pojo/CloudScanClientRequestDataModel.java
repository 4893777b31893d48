/*
 * Describes one app for a cloud scan request: its package name, version, two hashes and a
 * HeuristicData of manifest components. Instances go into the AppData list of
 * CloudScanClientRequestWrapperModel. toString gives the same JSON Gson produces for the body,
 * with keys set by the annotations.
 */
package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class CloudScanClientRequestDataModel {

    /**
     * The SHA1 and SHA256 parameters fill sha1 and sha256, which are sent under "SHA1" and
     * "SHA256". The response model reads "Hash_SHA1" and "Hash_SHA256" instead.
     */
    public CloudScanClientRequestDataModel(String packageName, String version, String SHA1,
                                           String SHA256, HeuristicData heuristic) {
        this.packageName = packageName;
        this.version = version;
        this.sha1 = SHA1;
        this.sha256 = SHA256;
        this.heuristic = heuristic;
    }

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("Version")
    private String version;

    @SerializedName("SHA1")
    private String sha1;

    @SerializedName("SHA256")
    private String sha256;

    @SerializedName("HeuristicData")
    private HeuristicData heuristic;

    public HeuristicData getHeuristic() {
        return heuristic;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSha1() {
        return sha1;
    }

    public String getSha256() {
        return sha256;
    }

    public String getVersion() {
        return version;
    }

    public void setHeuristic(HeuristicData heuristic) {
        this.heuristic = heuristic;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Creates a new Gson on each call. Null fields are left out, so a null heuristic drops the
     * HeuristicData key entirely.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
