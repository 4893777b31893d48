/*
 * Captures one installed app for the software-info request: name, package and version, whether it
 * is a device admin, code, cache and data sizes, three hash digests, an install action code, a
 * permissions list held as one string, a sent flag, an event date and an install-mode flag. It
 * extends a different request data model from the detection and cloud entities. All these values
 * come from the constructor and are read-only afterwards. Only the id has a setter, and toString
 * emits JSON through Gson.
 */
package com.jalsafen.padvish.databases.entities;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientSoftwareInfoBaseRequestDataModel;

import com.google.gson.Gson;

public class ClientSoftwareInfoEntity extends ClientSoftwareInfoBaseRequestDataModel {
    /**
     * Starts at 0 until setClientSoftwareId; Gson writes it under the capitalized name as
     * declared.
     */
    private int ClientSoftwareId;
    private String appName;
    private String packageName;
    private String appVersion;
    /**
     * The field keeps the "is" prefix, so both its getter and its default Gson JSON key are
     * isDeviceAdmin.
     */
    private boolean isDeviceAdmin;
    /**
     * The three sizes are kept apart, and this class never adds them up.
     */
    private long appSize;
    private long appCacheSize;
    private long appDataSize;
    private String md5Hash;
    private String sha1Hash;
    private String sha256Hash;
    private int installAction;
    /**
     * Permissions arrive as a single String, not a collection, and are returned exactly as passed.
     */
    private String appPermissionsList;
    private boolean sendStatus;
    private long eventDate;
    private boolean installMode;

    //constructor
    public ClientSoftwareInfoEntity(String appName, String packageName, String appVersion, boolean isDeviceAdmin, long appSize, long appCacheSize, long appDataSize, String md5Hash, String sha1Hash, String sha256Hash, int installAction, String appPermissionsList, boolean sendStatus, long eventDate, boolean installMode) {
        this.appName = appName;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.isDeviceAdmin = isDeviceAdmin;
        this.appSize = appSize;
        this.appCacheSize = appCacheSize;
        this.appDataSize = appDataSize;
        this.md5Hash = md5Hash;
        this.sha1Hash = sha1Hash;
        this.sha256Hash = sha256Hash;
        this.installAction = installAction;
        this.appPermissionsList = appPermissionsList;
        this.sendStatus = sendStatus;
        this.eventDate = eventDate;
        this.installMode = installMode;
    }
    //constructor

    //getter and setter
    public long getAppCacheSize() {
        return appCacheSize;
    }

    public long getAppDataSize() {
        return appDataSize;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPermissionsList() {
        return appPermissionsList;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getClientSoftwareId() {
        return ClientSoftwareId;
    }

    public long getEventDate() {
        return eventDate;
    }

    public int getInstallAction() {
        return installAction;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSha1Hash() {
        return sha1Hash;
    }

    public String getSha256Hash() {
        return sha256Hash;
    }

    public boolean isDeviceAdmin() {
        return isDeviceAdmin;
    }

    public boolean isInstallMode() {
        return installMode;
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    public void setClientSoftwareId(int clientSoftwareId) {
        ClientSoftwareId = clientSoftwareId;
    }
    //getter and setter

    @Override
    public String toString() {
        // Output comes from a fresh Gson's JSON of this object.
        Gson od = new Gson();
        return od.toJson(this);
    }
}
