/*
 * Describes one malware detection for the analyzer cloud: the file and package, type codes,
 * version, size and three hash digests, scan type, severity, description, detection time, a sent
 * flag and an event date. It extends the same request data model as ClientCloudEntity. The
 * constructor fixes every field except the id, and toString serializes the object, inherited
 * fields included, as JSON through Gson.
 */
package com.jalsafen.padvish.databases.entities;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientAnalyzerCloudDataBaseRequestDataModel;

import com.google.gson.Gson;

public class ClientDetectionInfoEntity extends ClientAnalyzerCloudDataBaseRequestDataModel {
    /**
     * Left at 0 until setClientDetectionId is called; with default Gson naming its JSON key keeps
     * the capital letter.
     */
    private int ClientDetectionId;
    private String fileName;
    private String packageName;
    private String fileAddress;
    private int malwareFileType;
    private int dataType;
    private String appVersion;
    private long fileSize;
    private String md5Hash;
    private String sha1Hash;
    private String sha256Hash;
    /**
     * An int here, while ClientCloudEntity keeps its scanType as a String.
     */
    private int scanType;
    private String severity;
    private String description;
    /**
     * dateOfDetection and eventDate are two separate longs, both passed in; neither is derived
     * from the other.
     */
    private long dateOfDetection;
    private boolean sendStatus;
    private long eventDate;

    //constructor
    public ClientDetectionInfoEntity(String fileName, String packageName, String fileAddress, int malwareFileType, int dataType, String appVersion, long fileSize, String md5Hash, String sha1Hash, String sha256Hash, int scanType, String severity, String description, long dateOfDetection, boolean sendStatus, long eventDate) {
        // Arguments are stored as given, without checks, so null strings or zero sizes reach the
        // getters unchanged.
        this.fileName = fileName;
        this.packageName = packageName;
        this.fileAddress = fileAddress;
        this.malwareFileType = malwareFileType;
        this.dataType = dataType;
        this.appVersion = appVersion;
        this.fileSize = fileSize;
        this.md5Hash = md5Hash;
        this.sha1Hash = sha1Hash;
        this.sha256Hash = sha256Hash;
        this.scanType = scanType;
        this.severity = severity;
        this.description = description;
        this.dateOfDetection = dateOfDetection;
        this.sendStatus = sendStatus;
        this.eventDate = eventDate;
    }
    //constructor

    //getter and setter
    public String getAppVersion() {
        return appVersion;
    }

    public int getClientDetectionId() {
        return ClientDetectionId;
    }

    public int getDataType() {
        return dataType;
    }

    public long getDateOfDetection() {
        return dateOfDetection;
    }

    public String getDescription() {
        return description;
    }

    public long getEventDate() {
        return eventDate;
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

    public int getMalwareFileType() {
        return malwareFileType;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getScanType() {
        return scanType;
    }

    public String getSeverity() {
        return severity;
    }

    public String getSha1Hash() {
        return sha1Hash;
    }

    public String getSha256Hash() {
        return sha256Hash;
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    /**
     * The only setter in the class; it fills the id that the constructor leaves at 0.
     */
    public void setClientDetectionId(int clientDetectionId) {
        ClientDetectionId = clientDetectionId;
    }
    //getter and setter

    @Override
    public String toString() {
        // Output comes from a fresh Gson's JSON of this object.
        Gson od = new Gson();
        return od.toJson(this);
    }
}
