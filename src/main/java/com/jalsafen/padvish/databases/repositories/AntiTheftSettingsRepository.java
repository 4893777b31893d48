package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiTheftSettingsDAO;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Anti-theft settings (SMS keyword, wipe and SIM-change flags), read by the SMS command handlers.
 */
public class AntiTheftSettingsRepository {
    private final AntiTheftSettingsDAO settingsDAO;

    public AntiTheftSettingsRepository(Context context) {
        settingsDAO = PadvishRoomDatabase.getDatabase(context).getAntiTheftSettingsDAO();
    }

    public Maybe<List<AntiTheftSettingEntity>> getCloneSettings() {
        return settingsDAO.getCloneSettings();
    }

    /**
     * Reads on the caller's thread, which must not be the main thread.
     */
    public List<AntiTheftSettingEntity> getCloneSettingsWithDelay() {
        return settingsDAO.getCloneSettingsWithDelay();
    }
}
