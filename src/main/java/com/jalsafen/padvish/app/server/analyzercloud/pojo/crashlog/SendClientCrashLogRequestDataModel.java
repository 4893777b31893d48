package com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog;

import ea.b_2;

public class SendClientCrashLogRequestDataModel {

    public SendClientCrashLogRequestDataModel(String androidID, String clientID, String clientType, long timestamp, String crashLogContent) {
        this.androidID = androidID;
        this.clientID = clientID;
        this.clientType = clientType;
        this.timestamp = timestamp;
        this.crashLogContent = crashLogContent;
    }

    @b_2("AndroidID")
    private String androidID;

    @b_2("ClientID")
    private String clientID;

    @b_2("clientType")
    private String clientType;

    @b_2("infoDate")
    private long timestamp;

    @b_2("CrashLogContent")
    private String crashLogContent;

    @Override
    public String toString() {
        return "SendClientCrashLogRequestDataModel{" +
            "androidID='" + androidID + '\'' +
            ", clientID='" + clientID + '\'' +
            ", clientType='" + clientType + '\'' +
            ", timestamp=" + timestamp +
            ", crashLogContent='" + crashLogContent + '\'' +
            '}';
    }
}
