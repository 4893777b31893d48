/*
 * Pairs a domain name with a boolean link type, both fixed at construction since there are no
 * setters, and gives instances value equality over both fields so they work as set members or map
 * keys.
 */
package com.jalsafen.padvish.databases.entities;

import java.util.Objects;

public class AntiPhishingServerLinkEntity {
    private boolean linkType;
    private String domainName;

    //constructor
    public AntiPhishingServerLinkEntity(boolean linkType, String domainName) {
        this.linkType = linkType;
        this.domainName = domainName;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof AntiPhishingServerLinkEntity))
            return false;

        if (obj == this)
            return true;

        AntiPhishingServerLinkEntity other = (AntiPhishingServerLinkEntity) obj;
        // Link types are compared first; the domain check then calls equals on this object's
        // domain name, so that name has to be non-null.
        if (getLinkType() != other.getLinkType())
            return false;

        return getDomainName().equals(other.getDomainName());
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares.
        return Objects.hash(domainName, linkType);
    }
    //equals and hashCode

    //getter and setter
    public String getDomainName() {
        return domainName;
    }

    public boolean getLinkType() {
        return linkType;
    }
    //getter and setter
}
