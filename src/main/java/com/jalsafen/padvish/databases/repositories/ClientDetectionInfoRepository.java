package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ClientDetectionInfoDAO;
import com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity;

import java.util.List;

/**
 * Detections waiting to be sent to the analyzer cloud.
 */
public class ClientDetectionInfoRepository {
    private final ClientDetectionInfoDAO detectionInfoDAO;

    public ClientDetectionInfoRepository(Context context) {
        detectionInfoDAO = PadvishRoomDatabase.getDatabase(context).getClientDetectionInfoDAO();
    }

    public void insertList(List<ClientDetectionInfoEntity> detectionInfoEntities) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> callInsertList(this, detectionInfoEntities));
    }

    public static void callInsertList(ClientDetectionInfoRepository repository, List<ClientDetectionInfoEntity> detectionInfoEntities) {
        repository.detectionInfoDAO.insertList(detectionInfoEntities);
    }
}
