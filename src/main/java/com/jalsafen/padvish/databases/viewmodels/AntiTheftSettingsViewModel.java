package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiTheftSettingsDAO;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.List;

import io.reactivex.Maybe;

/**
 * The anti-theft settings row: SMS keyword, wipe and SIM-change flags.
 */
public class AntiTheftSettingsViewModel extends AndroidViewModel {
    private final AntiTheftSettingsDAO settingsDAO;
    private final LiveData<List<AntiTheftSettingEntity>> allSettings;

    public AntiTheftSettingsViewModel(Application application) {
        super(application);
        settingsDAO = PadvishRoomDatabase.getDatabase(application).getAntiTheftSettingsDAO();
        allSettings = settingsDAO.getAllSettings();
    }

    public Maybe<List<AntiTheftSettingEntity>> getCloneAllSettings() {
        return settingsDAO.getCloneSettings();
    }

    public LiveData<List<AntiTheftSettingEntity>> getAllLiveAntiTheftSettings() {
        return allSettings;
    }

    public void insert(AntiTheftSettingEntity setting) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> settingsDAO.insert(setting));
    }

    public void update(AntiTheftSettingEntity setting) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> settingsDAO.update(setting));
    }
}
