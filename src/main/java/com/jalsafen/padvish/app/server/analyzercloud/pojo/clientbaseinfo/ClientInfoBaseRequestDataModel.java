/*
 * Abstract request body that pairs PMS and client device snapshots with a list of cloud data
 * entries supplied by the caller, and renders itself as JSON. Both snapshots are built when the
 * constructor runs.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo;

import android.content.Context;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.ClientCloudClient;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.ClientCloudPMS;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ClientInfoBaseRequestDataModel {
    @SerializedName("PMS")
    private ClientCloudPMS pms;
    @SerializedName("Client")
    private ClientCloudClient client;

    /**
     * Gson writes each element by its runtime class, so subclass fields appear in the JSON even
     * though the declared element type has none.
     */
    @SerializedName("CloudData")
    List<ClientAnalyzerCloudDataBaseRequestDataModel> cloudDataList;

    public ClientInfoBaseRequestDataModel(Context context, List<ClientAnalyzerCloudDataBaseRequestDataModel> clientCloudDataList) {
        pms = new ClientCloudPMS();
        client = new ClientCloudClient(context);
        cloudDataList = clientCloudDataList;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
