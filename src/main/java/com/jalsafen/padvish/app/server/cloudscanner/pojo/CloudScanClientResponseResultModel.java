/*
 * Holds one per-app verdict from a cloud scan reply, which Gson fills from one element of the
 * response's result array. The package name and version identify the app, and the two hash fields
 * hold SHA-1 and SHA-256 strings. Three integers carry heuristic, flag and severity values, and
 * nothing in this class interprets them.
 */
package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import com.google.gson.annotations.SerializedName;

public class CloudScanClientResponseResultModel {

    /**
     * Gson does not call this constructor when parsing. Since there is no no-argument constructor,
     * Gson creates the object without running any constructor and sets the fields directly.
     */
    public CloudScanClientResponseResultModel(String packageName, String version, String dbName, String hash_SHA1,
                                              String hash_SHA256, int heuristic, int flag, int severity) {
        this.packageName = packageName;
        this.version = version;
        this.dbName = dbName;
        this.hash_SHA1 = hash_SHA1;
        this.hash_SHA256 = hash_SHA256;
        this.heuristic = heuristic;
        this.flag = flag;
        this.severity = severity;
    }

    @SerializedName("PackageName")
    private String packageName;

    @SerializedName("Version")
    private String version;

    /**
     * The JSON key "Name" fills dbName, so the field name and the key differ.
     */
    @SerializedName("Name")
    private String dbName;

    @SerializedName("Hash_SHA1")
    private String hash_SHA1;

    @SerializedName("Hash_SHA256")
    private String hash_SHA256;

    /**
     * A missing numeric key leaves its int field at 0, so a 0 here can mean either that the key
     * was absent or that the value was zero.
     */
    @SerializedName("Heuristic")
    private int heuristic;

    /**
     * The key is plural "Flags" while the field is singular "flag", so renaming must keep the
     * annotation as it is.
     */
    @SerializedName("Flags")
    private int flag;

    @SerializedName("Severity")
    private int severity;

    public String getDbName() {
        return dbName;
    }

    public int getFlag() {
        return flag;
    }

    public String getHash_SHA1() {
        return hash_SHA1;
    }

    public String getHash_SHA256() {
        return hash_SHA256;
    }

    public int getHeuristic() {
        return heuristic;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSeverity() {
        return severity;
    }

    public String getVersion() {
        return version;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHash_SHA1(String hash_SHA1) {
        this.hash_SHA1 = hash_SHA1;
    }

    public void setHash_SHA256(String hash_SHA256) {
        this.hash_SHA256 = hash_SHA256;
    }

    public void setHeuristic(int heuristic) {
        this.heuristic = heuristic;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A hand-built string, not JSON: strings are single-quoted and null fields print as the word
     * null.
     */
    @Override
    public String toString() {
        return "CloudScanClientResponseResultModel{" +
            "packageName='" + packageName + '\'' +
            ", version='" + version + '\'' +
            ", dbName='" + dbName + '\'' +
            ", hash_SHA1='" + hash_SHA1 + '\'' +
            ", hash_SHA256='" + hash_SHA256 + '\'' +
            ", heuristic=" + heuristic +
            ", flag=" + flag +
            ", severity=" + severity +
            '}';
    }
}
