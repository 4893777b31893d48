/*
 * Declares ClientCloudEntity storage: insert one entity or a list of them, fetch one by string id,
 * observe all as LiveData, and fetch lists by two int bounds or by file path and name.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import java.util.List;

public interface ClientCloudDAO {
    void insert(ClientCloudEntity clientCloudEntity);

    ClientCloudEntity getClientCloud(String id);

    LiveData<List<ClientCloudEntity>> getAllClientCloud();

    List<ClientCloudEntity> getListClientCloud(int minIndex, int maxIndex);

    List<ClientCloudEntity> getListClientCloudByFileAddress(String filePath, String fileName);

    void insertList(List<ClientCloudEntity> clientCloudList);
}
