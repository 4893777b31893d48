/*
 * Holds a domain name and a boolean link type, neither changeable after construction, and treats
 * two instances as equal when both values match, which suits hashed collections.
 */
package com.jalsafen.padvish.databases.entities;

import java.util.Objects;

public class AntiPhishingUserLinkEntity {
    private boolean linkType;
    private String domainName;

    //constructor
    public AntiPhishingUserLinkEntity(boolean linkType, String domainName) {
        this.linkType = linkType;
        this.domainName = domainName;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof AntiPhishingUserLinkEntity))
            return false;

        if (obj == this)
            return true;

        AntiPhishingUserLinkEntity other = (AntiPhishingUserLinkEntity) obj;
        // A link-type mismatch returns false at once; otherwise the result rests on this object's
        // domain name, which must not be null here.
        if (getLinkType() != other.getLinkType())
            return false;

        return getDomainName().equals(other.getDomainName());
    }

    @Override
    public int hashCode() {
        // Same fields as equals, so equal instances hash alike.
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
