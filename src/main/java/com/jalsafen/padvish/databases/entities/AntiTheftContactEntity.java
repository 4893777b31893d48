package com.jalsafen.padvish.databases.entities;

import com.google.gson.Gson;

import java.util.Objects;

/**
 * A trusted contact with an int type code. The key is 0 until setKey assigns it.
 */
public class AntiTheftContactEntity {
    private int key;
    private String trustedContact;
    private int trustedType;

    //constructor
    public AntiTheftContactEntity(String trustedContact, int trustedType) {
        this.trustedContact = trustedContact;
        this.trustedType = trustedType;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof AntiTheftContactEntity))
            return false;

        if (obj == this)
            return true;

        AntiTheftContactEntity other = (AntiTheftContactEntity) obj;
        // Equality uses the key only, so two unsaved contacts (key 0) are equal whatever their
        // contact strings.
        return (getKey() == other.getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
    //equals and hashCode

    //getter and setter
    public int getKey() {
        return key;
    }

    public String getTrustedContact() {
        return trustedContact;
    }

    public int getTrustedType() {
        return trustedType;
    }

    public void setKey(int key) {
        this.key = key;
    }
    //getter and setter

    @Override
    public String toString() {
        // A new Gson is built on every call, and its JSON of this object is returned.
        Gson od = new Gson();
        return od.toJson(this);
    }
}
