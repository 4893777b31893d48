/*
 * Declares access to firewall app records: a plain list, an observable LiveData list, a single
 * insert and a table clear.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.FirewallAppEntity;

import java.util.List;

public interface FirewallAppsDAO {

    List<FirewallAppEntity> getAllApps();

    LiveData<List<FirewallAppEntity>> getAllLiveApps();

    void insert(FirewallAppEntity app);

    void clearTable();
}
