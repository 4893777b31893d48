/*
 * Bundles what is known about one scanned file or app for the analyzer cloud: name, package and
 * location, installer, engine and category, version, permissions and intents, size, three hash
 * digests, signature, detection outcome, scan context and a time. It extends a request data model,
 * so an instance can be passed wherever that model is expected. Most fields are fixed by the
 * constructor. The id, malware file type and severity are set later through setters, and toString
 * turns the whole object into JSON with Gson.
 */
package com.jalsafen.padvish.databases.entities;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientAnalyzerCloudDataBaseRequestDataModel;

import com.google.gson.Gson;

public class ClientCloudEntity extends ClientAnalyzerCloudDataBaseRequestDataModel {
    /**
     * Not given by the constructor; stays 0 until setId is called.
     */
    private int id;
    private String fileName;
    private String packageName;
    private String installer;
    private String fileAddress;
    private String type;
    private String engine;
    private String category;
    private String trigger;
    private String versionName;
    private String versionCode;
    private String permissions;
    private String intents;
    /**
     * Held as a long, so sizes above 2,147,483,647 fit without overflow.
     */
    private long fileSize;
    private String md5Hash;
    private String sha1Hash;
    private String sha256Hash;
    private String signValue;
    private String description;
    /**
     * Supplied by the caller and read through isSendStatus; this class has no setter for it.
     */
    private boolean sendStatus;
    private boolean detected;
    private String detection;
    private String accessType;
    private String scanType;
    private long time;
    /**
     * The last constructor argument, returned unchanged by getEdr.
     */
    private int edr;
    /**
     * Not a constructor argument; it stays 0 until setMalwareFileType runs.
     */
    private int malwareFileType;
    /**
     * Null until setSeverity runs; with default Gson settings a null field is left out of the JSON
     * that toString builds.
     */
    private String severity;


    //constructor
    public ClientCloudEntity(String fileName, String packageName, String installer, String fileAddress, String type, String engine, String category, String trigger, String versionName, String versionCode, String permissions, String intents, long fileSize, String md5Hash, String sha1Hash, String sha256Hash, String signValue, String description, boolean sendStatus, boolean detected, String detection, String accessType, String scanType, long time, int edr) {
        this.fileName = fileName;
        this.packageName = packageName;
        this.installer = installer;
        this.fileAddress = fileAddress;
        this.type = type;
        this.engine = engine;
        this.category = category;
        this.trigger = trigger;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.permissions = permissions;
        this.intents = intents;
        this.fileSize = fileSize;
        this.md5Hash = md5Hash;
        this.sha1Hash = sha1Hash;
        this.sha256Hash = sha256Hash;
        this.signValue = signValue;
        this.description = description;
        this.sendStatus = sendStatus;
        this.detected = detected;
        this.detection = detection;
        this.accessType = accessType;
        this.scanType = scanType;
        this.time = time;
        this.edr = edr;
    }
    //constructor

    //getter and setter
    public String getAccessType() {
        return accessType;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDetection() {
        return detection;
    }

    public int getEdr() {
        return edr;
    }

    public String getEngine() {
        return engine;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getInstaller() {
        return installer;
    }

    public String getIntents() {
        return intents;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getScanType() {
        return scanType;
    }

    public String getSha1Hash() {
        return sha1Hash;
    }

    public String getSha256Hash() {
        return sha256Hash;
    }

    public String getSignValue() {
        return signValue;
    }

    public long getTime() {
        return time;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getType() {
        return type;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDetected() {
        return detected;
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    /**
     * The only way to give the record an id, which otherwise reads 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getMalwareFileType() {
        return malwareFileType;
    }

    public void setMalwareFileType(int malwareFileType) {
        this.malwareFileType = malwareFileType;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    //getter and setter
    @Override
    public String toString() {
        // Output comes from a fresh Gson's JSON of this object.
        Gson od = new Gson();
        // Gson also writes the fields declared in the superclass, so the JSON carries them
        // alongside the ones here.
        return od.toJson(this);
    }
}
