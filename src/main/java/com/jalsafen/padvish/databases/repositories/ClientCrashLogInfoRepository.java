package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ClientCrashLogInfoDAO;
import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;

import java.util.List;

/**
 * Crash-log ids waiting to be sent to the analyzer cloud.
 */
public class ClientCrashLogInfoRepository {
    private final ClientCrashLogInfoDAO crashLogInfoDAO;

    public ClientCrashLogInfoRepository(Context context) {
        crashLogInfoDAO = PadvishRoomDatabase.getDatabase(context).getClientCrashLogInfoDAO();
    }

    public void insert(ClientCrashLogInfoEntity crashLogInfoEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> callInsert(this, crashLogInfoEntity));
    }

    public static void callInsert(ClientCrashLogInfoRepository repository, ClientCrashLogInfoEntity crashLogInfoEntity) {
        repository.crashLogInfoDAO.insert(crashLogInfoEntity);
    }

    /**
     * Reads on the caller's thread, which must not be the main thread.
     */
    public List<ClientCrashLogInfoEntity> getListClientCrashLog() {
        return crashLogInfoDAO.getListClientCrashLog();
    }
}
