/*
 * Scan result that also keeps the cloud scanner's response model and, optionally, the scanned
 * package's PackageInfo.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

import android.content.pm.PackageInfo;

import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseResultModel;

public class APCloudScanResultProfile extends APScanResultProfile {

    private CloudScanClientResponseResultModel resultModel;

    private PackageInfo packageInfo;

    /**
     * This constructor leaves packageInfo null, so getPackageInfo returns null for results built
     * here.
     */
    public APCloudScanResultProfile(long scannedObjectSize, String scannedObjectPath, boolean malware, CloudScanClientResponseResultModel resultModel) {
        super(scannedObjectSize, scannedObjectPath, malware);
        this.resultModel = resultModel;
    }
    public APCloudScanResultProfile(long scannedObjectSize, String scannedObjectPath,PackageInfo packageInfo, boolean malware, CloudScanClientResponseResultModel resultModel) {
        // Unlike APAppScanResultProfile, the path is taken as given and not derived from
        // packageInfo.
        super(scannedObjectSize, scannedObjectPath, malware);
        this.resultModel = resultModel;
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
