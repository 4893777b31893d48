package com.jalsafen.padvish.utilities.enums;

/**
 * State of one stored licence. The name is written into the licence files as JSON.
 */
public enum LicenseStatus {
    ACTIVE,
    ACTIVE_BY_MARKET,
    INACTIVE,
    EXPIRED
}
