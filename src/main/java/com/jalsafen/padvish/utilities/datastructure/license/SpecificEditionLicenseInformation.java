/*
 * A concrete LicenseInformation that keeps all of the base fields and equality rules and adds only
 * a fixed identifier.
 */
package com.jalsafen.padvish.utilities.datastructure.license;

import com.jalsafen.padvish.utilities.enums.LicenseStatus;
import com.jalsafen.padvish.utilities.enums.LicenseType;

public class SpecificEditionLicenseInformation extends LicenseInformation {

    public SpecificEditionLicenseInformation(String licenseFileName, String licenseSerialNumber, String licenseOwner, String licenseSeller, long licenseStartActivationDate, long licenseExpirationDate, LicenseType licenseType, LicenseStatus licenseStatus) {
        super(licenseFileName, licenseSerialNumber, licenseOwner, licenseSeller, licenseStartActivationDate, licenseExpirationDate, licenseType, licenseStatus);
    }

    /**
     * Returns the same constant for every instance, so the identifier cannot tell two licenses
     * apart. equals and hashCode still rely on serial number and type.
     */
    @Override
    public String getLicenseIdentifier() {
        return "";
    }
}
