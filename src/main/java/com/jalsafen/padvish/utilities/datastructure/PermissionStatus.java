/*
 * Pairs a permission name with whether it is granted. Gson annotations fix the JSON keys, so the
 * flag is read and written as "state".
 */
package com.jalsafen.padvish.utilities.datastructure;

import com.google.gson.annotations.SerializedName;

public class PermissionStatus {

    @SerializedName("permissionName")
    private String permissionName;
    /**
     * The JSON key is "state", not "isGranted", so renaming the field does not change the
     * serialized form.
     */
    @SerializedName("state")
    private boolean isGranted;

    public PermissionStatus(String permissionName, boolean isGranted) {
        this.permissionName = permissionName;
        this.isGranted = isGranted;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public void setIsGranted(boolean isGranted) {
        this.isGranted = isGranted;
    }

    @Override
    public String toString() {
        // The boolean is wrapped in quotes, printing as isGranted='true'.
        return "PermissionStatus{" +
                "permissionName='" + permissionName + '\'' +
                ", isGranted='" + isGranted + '\'' +
                '}';
    }
}
