/*
 * Builds the "Application" object for the app that installed a given app. It looks up the entity's
 * installer in ClientCloudRepository and wraps the result in a ClientCloudApplication only when a
 * record is found.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;

import com.google.gson.annotations.SerializedName;

public class ClientCloudFrom {

    @SerializedName("Application")
    private ClientCloudApplication application;


    public ClientCloudFrom(ClientCloudEntity clientCloudEntity, Context context) {
        ClientCloudRepository clientCloudRepository = new ClientCloudRepository(context);
        ClientCloudEntity anotherSideClientCloudEntity = clientCloudRepository.getAppClientCloud(clientCloudEntity.getInstaller());
        // If the lookup returns null or the package name is empty, application stays null and Gson
        // leaves the key out by default.
        if (anotherSideClientCloudEntity!=null && !anotherSideClientCloudEntity.getPackageName().isEmpty())
            application = new ClientCloudApplication(anotherSideClientCloudEntity, context);
    }
}
