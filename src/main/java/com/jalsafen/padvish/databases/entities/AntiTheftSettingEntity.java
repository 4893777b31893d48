/*
 * Carries one set of anti-theft settings: a keyword and two on/off flags for wipe and SIM-change
 * status, all changeable through setters. Equality and hashing use only the key set through
 * setKey, so editing the keyword or flags does not change how an instance compares.
 */
package com.jalsafen.padvish.databases.entities;

import java.util.Objects;

public class AntiTheftSettingEntity {
    /**
     * The constructor leaves it alone, so it is 0 until setKey.
     */
    private int key;
    private String keyword;
    private boolean wipeStatus;
    private boolean simChangeStatus;

    //constructor
    public AntiTheftSettingEntity(String keyword, boolean wipeStatus, boolean simChangeStatus) {
        this.keyword = keyword;
        this.wipeStatus = wipeStatus;
        this.simChangeStatus = simChangeStatus;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof AntiTheftSettingEntity))
            return false;

        if (obj == this)
            return true;

        AntiTheftSettingEntity other = (AntiTheftSettingEntity) obj;
        // Settings objects with the same key are equal even if their keyword or flags differ.
        return (getKey() == other.getKey());
    }

    @Override
    public int hashCode() {
        // A key of 3 hashes to 31 + 3 = 34.
        return Objects.hash(key);
    }
    //equals and hashCode

    //getter and setter
    public int getKey() {
        return key;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isSimChangeStatus() {
        return simChangeStatus;
    }

    public boolean isWipeStatus() {
        return wipeStatus;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSimChangeStatus(boolean simChangeStatus) {
        this.simChangeStatus = simChangeStatus;
    }

    public void setWipeStatus(boolean wipeStatus) {
        this.wipeStatus = wipeStatus;
    }
    //getter and setter
}
