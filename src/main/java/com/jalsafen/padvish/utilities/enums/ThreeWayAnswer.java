package com.jalsafen.padvish.utilities.enums;

/**
 * Yes, no, not known, or not applicable to this entity.
 */
public enum ThreeWayAnswer {
    TRUE,
    FALSE,
    UNKNOWN,
    NOT_AVAILABLE
}
