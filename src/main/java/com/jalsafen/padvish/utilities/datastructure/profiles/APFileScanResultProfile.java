/*
 * Scan result for a plain file that adds nothing to the size, path and verdict of its base class.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

public class APFileScanResultProfile extends APScanResultProfile {

    public APFileScanResultProfile(long scannedObjectSize, String scannedObjectPath, boolean malware) {
        super(scannedObjectSize, scannedObjectPath, malware);
    }

}
