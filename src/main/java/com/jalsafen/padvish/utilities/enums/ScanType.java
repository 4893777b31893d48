package com.jalsafen.padvish.utilities.enums;

/**
 * Scan the user chose; passed to the scan screen as a serializable extra.
 */
public enum ScanType {
    UNKNOWN,
    APP,
    FILE,
    FULL,
    CLOUD
}
