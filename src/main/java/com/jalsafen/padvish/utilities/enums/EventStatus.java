package com.jalsafen.padvish.utilities.enums;

/**
 * Severity of one issue.
 */
public enum EventStatus {
    SAFE,
    WARNING,
    DANGER
}
