/*
 * Read-only record of one scanned object's size, path and malware verdict, all set once in the
 * constructor, with subclasses adding app or cloud details.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

public abstract class APScanResultProfile {

    /**
     * The size is stored exactly as given, and no unit or range is checked.
     */
    private long scannedObjectSize;

    private String scannedObjectPath;

    private boolean malware;

    public APScanResultProfile(long scannedObjectSize, String scannedObjectPath, boolean malware) {
        this.scannedObjectSize = scannedObjectSize;
        this.scannedObjectPath = scannedObjectPath;
        this.malware = malware;
    }

    public String getScannedObjectPath() {
        return scannedObjectPath;
    }

    public long getScannedObjectSize() {
        return scannedObjectSize;
    }

    public boolean isMalware() {
        return malware;
    }

}
