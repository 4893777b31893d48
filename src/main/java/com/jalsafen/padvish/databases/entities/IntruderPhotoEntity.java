/*
 * Holds one intruder photo: optional coordinates as boxed Doubles, a photo name and file address,
 * an occurrence time, and flags for whether a notification and an email have gone out. Only the
 * key and the two flags can change after construction. Equality and hashing use the occurrence
 * time and photo name, never the key or location.
 */
package com.jalsafen.padvish.databases.entities;

import java.util.Date;
import java.util.Objects;

public class IntruderPhotoEntity {
    private int key;
    /**
     * Boxed, so a photo without a location can hold null here.
     */
    private Double latitude;
    private Double longitude;
    private String photoName;
    private Date occurrenceTime;
    private String photoAddress;
    /**
     * Both flags start false; the constructor takes no values for them, so they change only
     * through their setters.
     */
    private boolean notificationSent;
    private boolean emailSent;

    //constructor
    public IntruderPhotoEntity(Double latitude, Double longitude, String photoName, Date occurrenceTime, String photoAddress) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.photoName = photoName;
        this.occurrenceTime = occurrenceTime;
        this.photoAddress = photoAddress;
        this.notificationSent = notificationSent;
        this.emailSent = emailSent;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof IntruderPhotoEntity))
            return false;

        if (obj == this)
            return true;

        IntruderPhotoEntity other = (IntruderPhotoEntity) obj;

        // Time is checked before name, so a photo with the same time but another name is not
        // equal.
        if (!this.getOccurrenceTime().equals(other.getOccurrenceTime()))
            return false;

        return this.getPhotoName().equals(other.getPhotoName());

    }

    @Override
    public int hashCode() {
        // Same two fields as equals, so a hashed set keeps only one photo per name and time.
        return Objects.hash(occurrenceTime, photoName);
    }
    //equals and hashCode

    //getter and setter
    public int getKey() {
        return key;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Date getOccurrenceTime() {
        return occurrenceTime;
    }

    public String getPhotoAddress() {
        return photoAddress;
    }

    public String getPhotoName() {
        return photoName;
    }

    public boolean isEmailSent() {
        return emailSent;
    }

    public boolean isNotificationSent() {
        return notificationSent;
    }

    public void setEmailSent(boolean emailSent) {
        this.emailSent = emailSent;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setNotificationSent(boolean notificationSent) {
        this.notificationSent = notificationSent;
    }
    //getter and setter
}
