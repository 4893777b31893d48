/*
 * Wraps the given entity itself as the "Application" object, where ClientCloudFrom looks up the
 * installer's record instead. The constructor always sets the field.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import com.google.gson.annotations.SerializedName;

public class ClientCloudTo {

    @SerializedName("Application")
    private ClientCloudApplication application;


    public ClientCloudTo(ClientCloudEntity clientCloudEntity, Context context) {
        application = new ClientCloudApplication(clientCloudEntity, context);
    }
}
