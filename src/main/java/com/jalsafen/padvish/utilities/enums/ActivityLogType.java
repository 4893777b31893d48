package com.jalsafen.padvish.utilities.enums;

import android.content.Context;

import com.padvish.antivirus.R;

/**
 * Category of an activity log row. The number is what activity_log_history_table and the log
 * filter store; the tag is the category name shown in the log list.
 */
public enum ActivityLogType {
    UNKNOWN(0, R.string.txt_category_unknown_in_activity_log),
    SETTINGS(1, R.string.txt_category_settings_in_activity_log),
    APP_PROTECTION(2, R.string.txt_category_app_protection_in_activity_log),
    SCAN(3, R.string.txt_category_scan_in_activity_log),
    MALWARE_LIST(4, R.string.txt_category_malware_list_in_activity_log),
    UPDATE_DATABASE(5, R.string.txt_category_update_database_in_activity_log),
    JUNK_CLEANER(6, R.string.txt_category_junk_cleaner_in_activity_log),
    LICENSE(7, R.string.txt_category_license_in_activity_log),
    ANTI_PHISHING(8, R.string.txt_category_anti_phishing_in_activity_log),
    FIREWALL(9, R.string.txt_category_firewall_in_activity_log),
    ANTI_THEFT(10, R.string.txt_category_anti_theft_in_activity_log);

    private final int value;
    private final int tagId;

    ActivityLogType(int value, int tagId) {
        this.value = value;
        this.tagId = tagId;
    }

    public int getValue() {
        return value;
    }

    public static int activityLogToValue(ActivityLogType activityLogType) {
        return activityLogType.getValue();
    }

    /**
     * A number that no type carries reads back as UNKNOWN.
     */
    public static ActivityLogType fromValue(int value) {
        for (ActivityLogType type : values()) {
            if (type.value == value)
                return type;
        }
        return UNKNOWN;
    }

    public static String getTag(ActivityLogType activityLogType, Context context) {
        return context.getString(activityLogType.tagId);
    }
}
