package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import ea.b_2;

public class ClientCloudTo {

    @b_2("Application")
    private ClientCloudApplication application;


    public ClientCloudTo(ClientCloudEntity clientCloudEntity, Context context) {
        application = new ClientCloudApplication(clientCloudEntity, context);
    }
}
