/*
 * Declares the settings operations: insert and update a single entity, and read all settings as
 * observable LiveData, as a Maybe, or as a plain list.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.List;

import io.reactivex.Maybe;

public interface AntiTheftSettingsDAO {
    void insert(AntiTheftSettingEntity setting);

    void update(AntiTheftSettingEntity setting);

    LiveData<List<AntiTheftSettingEntity>> getAllSettings();

    Maybe<List<AntiTheftSettingEntity>> getCloneSettings();

    List<AntiTheftSettingEntity> getCloneSettingsWithDelay();
}
