package com.jalsafen.padvish.app.server.cloudscanner.pojo;

/**
 * Stands for a cloud-scan reply that failed, carrying the package that was asked about.
 */
public class CloudScanClientResponseWrapperModelOnError extends CloudScanClientResponseWrapperModel {
    private final String packageName;

    public CloudScanClientResponseWrapperModelOnError(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
