/*
 * A Gson model with four string fields. Each field starts as "", so a field that is never set is
 * sent as an empty string instead of being dropped.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import com.google.gson.annotations.SerializedName;

public class ClientCloudPMS {
    @SerializedName("ID")
    String ID = "";
    @SerializedName("Name")
    String Name = "";
    @SerializedName("IP")
    String IP = "";
    @SerializedName("MDRToken")
    String MDRToken = "";
}
