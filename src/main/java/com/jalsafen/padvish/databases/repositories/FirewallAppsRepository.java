package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.FirewallAppsDAO;
import com.jalsafen.padvish.databases.entities.FirewallAppEntity;

/**
 * Per-app firewall entries.
 */
public class FirewallAppsRepository {
    private final FirewallAppsDAO firewallAppsDAO;

    public FirewallAppsRepository(Context context) {
        firewallAppsDAO = PadvishRoomDatabase.getDatabase(context).getFirewallAppsDAO();
    }

    public void insert(FirewallAppEntity firewallAppEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> callInsert(this, firewallAppEntity));
    }

    public static void callInsert(FirewallAppsRepository repository, FirewallAppEntity firewallAppEntity) {
        repository.firewallAppsDAO.insert(firewallAppEntity);
    }
}
