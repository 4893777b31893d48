/*
 * Immutable value holding a guest flag, phone number, guid and login timestamp, with equals and
 * hashCode both covering all four fields so that equal values hash alike. There is no getter for
 * guid; it shows only through equals, hashCode and toString, and null phone numbers or guids are
 * accepted.
 */
package com.jalsafen.padvish.app.user;

import java.util.Objects;

public final class UserInfo {
    private final String guid;
    private final boolean isGuest;

    private final long loginTimestamp;
    private final String phoneNumber;

    public UserInfo(boolean isGuest, String phoneNumber, String guid, long loginTimestamp) {
        this.isGuest = isGuest;
        this.phoneNumber = phoneNumber;
        this.guid = guid;
        this.loginTimestamp = loginTimestamp;
    }

    public final long getLoginTimestamp() {
        return this.loginTimestamp;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int hashCode() {
        int guidHash = 0;
        int result = (this.isGuest ? 1 : 0) * 31;
        // Null fields add 0; for example, isGuest true, both strings null and timestamp 5 give
        // ((1*31+0)*31+0)*31+5 = 29796.
        int hashCode = (result + (this.phoneNumber == null ? 0 : this.phoneNumber.hashCode())) * 31;
        if (this.guid != null) {
            guidHash = this.guid.hashCode();
        }
        return ((hashCode + guidHash) * 31) + Long.hashCode(this.loginTimestamp);
    }

    public final boolean isGuest() {
        return this.isGuest;
    }

    public String toString() {
        // Null phone numbers or guids print as "null".
        return "UserInfo(isGuest=" + this.isGuest + ", phoneNumber=" + this.phoneNumber + ", guid=" + this.guid + ", loginTimestamp=" + this.loginTimestamp + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) other;
        if (this.isGuest != userInfo.isGuest) {
            return false;
        }
        if (!Objects.equals(this.phoneNumber, userInfo.phoneNumber)) {
            return false;
        }
        // Objects.equals counts two null guids as equal, and the timestamps must also match
        // exactly.
        if (Objects.equals(this.guid, userInfo.guid)) {
            return this.loginTimestamp == userInfo.loginTimestamp;
        }
        return false;
    }
}
