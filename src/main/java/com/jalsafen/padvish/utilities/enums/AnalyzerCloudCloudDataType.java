package com.jalsafen.padvish.utilities.enums;

/**
 * Kind of row queued for the analyzer cloud; the value is what client_detection_info_table stores.
 */
public enum AnalyzerCloudCloudDataType {
    DETECTION_INFO(0);

    private final int value;

    AnalyzerCloudCloudDataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
