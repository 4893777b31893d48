/*
 * Holds the details of one license in mutable fields set by the constructor and setters, and
 * leaves only getLicenseIdentifier for subclasses to supply. Equality and hashing use just the
 * serial number and license type. Two objects with the same concrete class and the same two values
 * therefore compare equal even when their owner, seller, dates, file name or status differ.
 */
package com.jalsafen.padvish.utilities.datastructure.license;

import com.jalsafen.padvish.utilities.enums.LicenseStatus;
import com.jalsafen.padvish.utilities.enums.LicenseType;

public abstract class LicenseInformation {

    private String licenseFileName;

    private String licenseSerialNumber;

    private String licenseOwner;

    private String licenseSeller;

    /**
     * Both dates are kept as raw long values, and nothing here converts them or checks that the
     * start comes before the expiration.
     */
    private long licenseStartActivationDate;

    private long licenseExpirationDate;

    private LicenseType licenseType;

    private LicenseStatus licenseStatus;

    public LicenseInformation(String licenseFileName, String licenseSerialNumber, String licenseOwner, String licenseSeller, long licenseStartActivationDate, long licenseExpirationDate, LicenseType licenseType, LicenseStatus licenseStatus) {
        this.licenseFileName = licenseFileName;
        this.licenseSerialNumber = licenseSerialNumber;
        this.licenseOwner = licenseOwner;
        this.licenseSeller = licenseSeller;
        this.licenseStartActivationDate = licenseStartActivationDate;
        this.licenseExpirationDate = licenseExpirationDate;
        this.licenseType = licenseType;
        this.licenseStatus = licenseStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because the runtime classes must match, an instance of one subclass never equals an
        // instance of another subclass, even with the same serial number and type.
        if (obj == null || getClass() != obj.getClass()) return false;

        LicenseInformation that = (LicenseInformation) obj;
        // The serial number on this object must not be null, or this call throws
        // NullPointerException. The enum type is compared by identity, so a null type on both
        // sides still matches.
        if (!getLicenseSerialNumber().equals(that.getLicenseSerialNumber())) {
            return false;
        }
        return getLicenseType() == that.getLicenseType();

    }

    public long getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }

    /**
     * Each subclass decides which identifier it reports, and the identifier plays no part in
     * equals or hashCode.
     */
    public abstract String getLicenseIdentifier();

    public String getLicenseOwner() {
        return licenseOwner;
    }

    public String getLicenseSeller() {
        return licenseSeller;
    }

    public String getLicenseSerialNumber() {
        return licenseSerialNumber;
    }

    public long getLicenseStartActivationDate() {
        return licenseStartActivationDate;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same two values that equals uses, so equal objects share a
        // hash, and both values must be non-null here. If a setter changes either value while the
        // object is a HashSet member or a HashMap key, the object stays filed under its old hash.
        int result = getLicenseSerialNumber().hashCode();
        result = 17 * result + getLicenseType().hashCode();
        return result;
    }

    public void setLicenseExpirationDate(long licenseExpirationDate) {
        this.licenseExpirationDate = licenseExpirationDate;
    }

    public void setLicenseFileName(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    public void setLicenseOwner(String licenseOwner) {
        this.licenseOwner = licenseOwner;
    }

    public void setLicenseSeller(String licenseSeller) {
        this.licenseSeller = licenseSeller;
    }

    public void setLicenseSerialNumber(String licenseSerialNumber) {
        this.licenseSerialNumber = licenseSerialNumber;
    }

    public void setLicenseStartActivationDate(long licenseStartActivationDate) {
        this.licenseStartActivationDate = licenseStartActivationDate;
    }

    public void setLicenseStatus(LicenseStatus licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    @Override
    public String toString() {
        return "LicenseInformation{" +
                "licenseFileName='" + licenseFileName + '\'' +
                ", licenseSerialNumber='" + licenseSerialNumber + '\'' +
                ", licenseOwner='" + licenseOwner + '\'' +
                ", licenseSeller='" + licenseSeller + '\'' +
                ", licenseStartActivationDate=" + licenseStartActivationDate +
                ", licenseExpirationDate=" + licenseExpirationDate +
                ", licenseType=" + licenseType +
                '}';
    }
}
