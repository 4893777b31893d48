package com.jalsafen.padvish.utilities.enums;

/**
 * Entry of the scan-directory chooser.
 */
public enum DirectoryType {
    FOLDER,
    FILE
}
