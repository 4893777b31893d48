/*
 * Declares the software record store: an observable list of every record and an install-flag
 * update keyed by package name.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.ClientSoftwareInfoEntity;

import java.util.List;

public interface ClientSoftwareInfoDAO {

    LiveData<List<ClientSoftwareInfoEntity>> getAllClientSoftware();

    void updateInstallMode(String packageName, boolean isInstall);
}
