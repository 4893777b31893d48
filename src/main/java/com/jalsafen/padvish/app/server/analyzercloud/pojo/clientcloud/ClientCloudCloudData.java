/*
 * One cloud data entry built from a stored ClientCloudEntity. It copies the event's category,
 * type, trigger, engine, time and detection flag, then builds nested Detail, From and To blocks
 * from the same entity. Extending the empty base type lets it sit in the CloudData list of
 * ClientInfoBaseRequestDataModel, where Gson writes these fields by runtime class.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientAnalyzerCloudDataBaseRequestDataModel;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.google.gson.annotations.SerializedName;

public class ClientCloudCloudData extends ClientAnalyzerCloudDataBaseRequestDataModel {
    @SerializedName("Category")
    private String category;
    @SerializedName("Type")
    private String type;
    @SerializedName("Trigger")
    private String trigger;
    @SerializedName("Engine")
    private String engine;
    @SerializedName("Time")
    private long time;
    @SerializedName("Detected")
    private boolean detected;
    @SerializedName("Detail")
    private ClientCloudDetails detail;
    @SerializedName("From")
    private ClientCloudFrom cloudFrom;
    @SerializedName("To")
    private ClientCloudTo cloudTo;

    public ClientCloudCloudData(ClientCloudEntity clientCloudEntity, Context context) {
        category = clientCloudEntity.getCategory();
        type = clientCloudEntity.getType();
        trigger = clientCloudEntity.getTrigger();
        engine = clientCloudEntity.getEngine();
        time = clientCloudEntity.getTime();
        detected = clientCloudEntity.isDetected();
        // From and To also receive the context; Detail needs only the entity.
        detail = new ClientCloudDetails(clientCloudEntity);
        cloudFrom = new ClientCloudFrom(clientCloudEntity, context);
        cloudTo = new ClientCloudTo(clientCloudEntity, context);
    }
}
