package com.jalsafen.padvish.utilities.enums;

/**
 * Overall protection status; its name is stored in the settings.
 */
public enum PadvishStatus {
    SAFE,
    DANGER,
    NOT_SCANNED
}
