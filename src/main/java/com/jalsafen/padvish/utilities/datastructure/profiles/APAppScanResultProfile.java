/*
 * Scan result for an installed package that uses the package's source directory as the scanned
 * path, or an empty path when no PackageInfo is given.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

import android.content.pm.PackageInfo;

public class APAppScanResultProfile extends APScanResultProfile {

    private PackageInfo packageInfo;

    public APAppScanResultProfile(long scannedObjectSize, PackageInfo packageInfo, boolean malware) {
        super(scannedObjectSize, packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir, malware);
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
