package com.jalsafen.padvish.utilities.enums;

/**
 * Kind of scanned entity. The name is what profiles and the bundle file store; the value is what
 * client_detection_info_table stores.
 */
public enum EntityProfileType {
    APP(0),
    FILE(1);

    private final int value;

    EntityProfileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
