package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ClientCloudDAO;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import java.util.List;

/**
 * Client-cloud records of scanned apps and files. Writes run on the database pool; reads run on
 * the caller's thread, which must not be the main thread.
 */
public class ClientCloudRepository {
    private final ClientCloudDAO clientCloudDAO;

    public ClientCloudRepository(Context context) {
        clientCloudDAO = PadvishRoomDatabase.getDatabase(context).getCloudDAO();
    }

    public void insert(ClientCloudEntity clientCloudEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> runInsertTask(this, clientCloudEntity));
    }

    public static void runInsertTask(ClientCloudRepository repository, ClientCloudEntity clientCloudEntity) {
        repository.clientCloudDAO.insert(clientCloudEntity);
    }

    public static void runInsertListTask(ClientCloudRepository repository, List<ClientCloudEntity> clientCloudEntities) {
        repository.clientCloudDAO.insertList(clientCloudEntities);
    }

    /**
     * Null when no record has that package name.
     */
    public ClientCloudEntity getAppClientCloud(String packageName) {
        return clientCloudDAO.getClientCloud(packageName);
    }

    /**
     * Up to count records with ids from startId on; ids missing after deletes shorten the batch.
     */
    public List<ClientCloudEntity> getListClientCloudByCount(int startId, int count) {
        return clientCloudDAO.getListClientCloud(startId, startId + count - 1);
    }

    /**
     * Records the scan wrote for the file at path; the scan stores them in category "Repository".
     */
    public List<ClientCloudEntity> getListClientCloudByFileAddress(String path) {
        return clientCloudDAO.getListClientCloudByFileAddress(path, "Repository");
    }
}
