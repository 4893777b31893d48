/*
 * Describes one app for the firewall: package name, app name and three Integer flags for system,
 * internet and enabled, plus a key set after construction. Equality compares all five values but
 * not the key. hashCode uses only package and app name, which still gives equal objects equal
 * hashes.
 */
package com.jalsafen.padvish.databases.entities;

import java.util.Objects;

public class FirewallAppEntity {
    private int key;
    private String packageName;
    private String appName;
    /**
     * Boxed Integers are compared in equals by value, so two separate objects holding 1000 still
     * match.
     */
    private Integer system;
    private Integer internet;
    private Integer enabled;

    //constructor
    public FirewallAppEntity(String packageName, String appName, Integer system, Integer internet, Integer enabled) {
        this.packageName = packageName;
        this.appName = appName;
        this.system = system;
        this.internet = internet;
        this.enabled = enabled;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof FirewallAppEntity))
            return false;

        if (obj == this)
            return true;

        FirewallAppEntity other = (FirewallAppEntity) obj;
        // The key is left out, so two rows with different keys but identical app data are equal.
        return (getPackageName().equals(other.getPackageName()) &&
                        getAppName().equals(other.getAppName()) &&
                        getSystem().equals(other.getSystem()) &&
                        getInternet().equals(other.getInternet()) &&
                        getEnabled().equals(other.getEnabled()));
    }

    @Override
    public int hashCode() {
        // Two instances that differ only in a flag share a hash but are unequal, which hashing
        // permits.
        return Objects.hash(packageName, appName);
    }
    //equals and hashCode

    //getter and setter
    public String getAppName() {
        return appName;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Integer getInternet() {
        return internet;
    }

    public int getKey() {
        return key;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getSystem() {
        return system;
    }

    public void setKey(int key) {
        this.key = key;
    }
    //getter and setter
}
