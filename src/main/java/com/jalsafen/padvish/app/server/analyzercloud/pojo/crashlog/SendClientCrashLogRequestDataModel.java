/*
 * Carries one crash log report, which Gson serializes as a request body. The constructor sets all
 * five fields at once, and since there are no setters they do not change afterwards.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog;

import com.google.gson.annotations.SerializedName;

public class SendClientCrashLogRequestDataModel {

    public SendClientCrashLogRequestDataModel(String androidID, String clientID, String clientType, long timestamp, String crashLogContent) {
        this.androidID = androidID;
        this.clientID = clientID;
        this.clientType = clientType;
        this.timestamp = timestamp;
        this.crashLogContent = crashLogContent;
    }

    @SerializedName("AndroidID")
    private String androidID;

    @SerializedName("ClientID")
    private String clientID;

    /**
     * This key is lower camel case "clientType", unlike the capitalized keys around it, so the
     * receiving side must match that exact spelling.
     */
    @SerializedName("clientType")
    private String clientType;

    /**
     * The long timestamp is sent under the key "infoDate" as a plain number, not as a formatted
     * date.
     */
    @SerializedName("infoDate")
    private long timestamp;

    @SerializedName("CrashLogContent")
    private String crashLogContent;

    /**
     * Includes the whole crash log content, so the string can be as long as the log itself.
     */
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
