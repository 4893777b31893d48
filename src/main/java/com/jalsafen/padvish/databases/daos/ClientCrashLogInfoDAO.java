/*
 * Declares inserting one crash-log entity and reading back the list of stored entries.
 */
package com.jalsafen.padvish.databases.daos;

import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;

import java.util.List;

public interface ClientCrashLogInfoDAO {
    void insert(ClientCrashLogInfoEntity loginfo);

    List<ClientCrashLogInfoEntity> getListClientCrashLog();
}
