package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import da.n_2;

import ea.b_2;

public class CloudScanClientRequestDataModel {

    public CloudScanClientRequestDataModel(String packageName, String version, String SHA1,
                                           String SHA256, HeuristicData heuristic) {
        this.packageName = packageName;
        this.version = version;
        this.sha1 = SHA1;
        this.sha256 = SHA256;
        this.heuristic = heuristic;
    }

    @b_2("PackageName")
    private String packageName;

    @b_2("Version")
    private String version;

    @b_2("SHA1")
    private String sha1;

    @b_2("SHA256")
    private String sha256;

    @b_2("HeuristicData")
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

    @Override
    public String toString() {
        return new n_2().d(this);
    }
}
