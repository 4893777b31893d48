package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.List;

import oa.f_2;

/**
 * Settings are only inserted or updated through this interface; it declares no delete.
 */
public interface AntiTheftSettingsDAO {
    void insert(AntiTheftSettingEntity setting);

    void update(AntiTheftSettingEntity setting);

    LiveData<List<AntiTheftSettingEntity>> getAllSettings();

    f_2<List<AntiTheftSettingEntity>> getCloneSettings();

    List<AntiTheftSettingEntity> getCloneSettingsWithDelay();
}
