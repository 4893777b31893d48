/*
 * Declares the detection record store: an observable list of all detection entries and a bulk
 * insert of a list.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity;

import java.util.List;

public interface ClientDetectionInfoDAO {

    LiveData<List<ClientDetectionInfoEntity>> getAllClientDetection();

    void insertList(List<ClientDetectionInfoEntity> clientDetectionInfoEntities);

}
