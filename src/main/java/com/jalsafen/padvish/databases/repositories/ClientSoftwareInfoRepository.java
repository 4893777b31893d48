package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ClientSoftwareInfoDAO;

/**
 * Installed-software records sent to the analyzer cloud.
 */
public class ClientSoftwareInfoRepository {
    private final ClientSoftwareInfoDAO softwareInfoDAO;

    public ClientSoftwareInfoRepository(Context context) {
        softwareInfoDAO = PadvishRoomDatabase.getDatabase(context).getClientSoftwareInfoDAO();
    }

    public void updateInstallMode(String packageName, boolean isInstall) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> softwareInfoDAO.updateInstallMode(packageName, isInstall));
    }
}
