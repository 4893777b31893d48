package com.jalsafen.padvish.utilities.enums;

/**
 * Issue kinds the issues manager reviews, in the order of the issues list.
 */
public enum EventType {
    MALWARE,
    ROOT,
    REGISTER,
    UPGRADE,
    UPDATE,
    SCAN_FULL,
    SCAN_CUSTOM
}
