package com.jalsafen.padvish.utilities.enums;

/**
 * One kind of activity-log entry: the log category it is filed under and the string resource,
 * named txt_log_desc_<constant in lower case>_in_activity_log, that describes it.
 */
public enum ActivityLogDetailsType {
    ANTI_PHISHING_ADD_NEW_PHISHING_LINK(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_ADD_NEW_TRUSTED_LINK(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_CLEAN_TRANSACTIONS(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_DETECT_PHISHING_GATEWAY(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_DETECT_SECURE_GATEWAY(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_IGNORING_PHISHING_GATEWAY(ActivityLogType.ANTI_PHISHING),
    ANTI_PHISHING_TURN_OFF(ActivityLogType.ANTI_PHISHING),
    ANTI_THEFT_FIND(ActivityLogType.ANTI_THEFT),
    ANTI_THEFT_TURN_OFF(ActivityLogType.ANTI_THEFT),
    ANTI_THEFT_TURN_ON(ActivityLogType.ANTI_THEFT),
    APP_SCAN_SCHEDULED(ActivityLogType.SCAN),
    AUTO_SCAN_TURN_OFF(ActivityLogType.SCAN),
    AUTO_SCAN_TURN_ON(ActivityLogType.SCAN),
    AUTO_UPDATE_BUNDLE_TURN_OFF(ActivityLogType.UPDATE_DATABASE),
    AUTO_UPDATE_BUNDLE_TURN_ON(ActivityLogType.UPDATE_DATABASE),
    CAMERA_INTRUDER_PHOTO(ActivityLogType.ANTI_THEFT),
    CAMERA_INTRUDER_PHOTO_OFF(ActivityLogType.ANTI_THEFT),
    CAMERA_LOCK(ActivityLogType.ANTI_THEFT),
    CAMERA_LOCK_OFF(ActivityLogType.ANTI_THEFT),
    CLEAN_JUNKS(ActivityLogType.JUNK_CLEANER),
    FIREWALL_TURN_OFF(ActivityLogType.FIREWALL),
    FIREWALL_TURN_ON(ActivityLogType.FIREWALL),
    GUARD_DISABLE(ActivityLogType.APP_PROTECTION),
    GUARD_ENABLE(ActivityLogType.APP_PROTECTION),
    LICENSE_ACTIVATE_SERIAL_NUMBER(ActivityLogType.LICENSE),
    MALWARE_DATABASE_UPDATED(ActivityLogType.UPDATE_DATABASE),
    PASSWORD_CHANGED(ActivityLogType.SETTINGS),
    PASSWORD_REMOVED(ActivityLogType.SETTINGS),
    PASSWORD_SET(ActivityLogType.SETTINGS),
    SCAN_AFTER_INSTALL_DETECTED_AS_MALWARE(ActivityLogType.SCAN),
    SCAN_AFTER_INSTALL_DETECTED_SAFE(ActivityLogType.SCAN),
    SCAN_APP_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_APP_NO_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_CLOUD_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_CLOUD_NO_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_FILE_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_FILE_NO_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_FULL_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_FULL_NO_FOUND_MALWARE(ActivityLogType.SCAN),
    SCAN_MALWARE_NAME(ActivityLogType.SCAN);

    private final ActivityLogType activityLogType;

    ActivityLogDetailsType(ActivityLogType activityLogType) {
        this.activityLogType = activityLogType;
    }

    public ActivityLogType getActivityLogType() {
        return activityLogType;
    }

    public String getDescriptionKey() {
        return "txt_log_desc_" + name().toLowerCase(java.util.Locale.ROOT) + "_in_activity_log";
    }
}
