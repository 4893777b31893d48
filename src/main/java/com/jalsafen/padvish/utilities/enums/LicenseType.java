package com.jalsafen.padvish.utilities.enums;

/**
 * Where a licence comes from. The name is stored in licence files and file names.
 */
public enum LicenseType {
    JALSAFEN_HOME_ORDINARY_EDITION,
    BAZAAR_HOME_ORDINARY_EDITION,
    BAZAAR_HOME_ORDINARY_EDITION_TRIAL,
    MYKET_HOME_ORDINARY_EDITION,
    CORPORATE_ORDINARY_EDITION
}
