package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftContactsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftSettingsViewModel;

import org.junit.Test;

import java.util.List;

public class AntiTheftRepositoriesTest extends DatabaseTest {
    @Test
    public void trustedContactsSavedAndRead() throws Exception {
        AntiTheftContactsViewModel viewModel = new AntiTheftContactsViewModel(app);
        viewModel.insert(new AntiTheftContactEntity("09120000000", 0));
        viewModel.insert(new AntiTheftContactEntity("owner@example.com", 1));
        AntiTheftContactsRepository repository = new AntiTheftContactsRepository(app);
        assertEquals(2, afterWrites(repository::getCloneContactsWithDelay).size());
        assertEquals("09120000000", value(viewModel.getAllLiveTrustedNumbers()).get(0).getTrustedContact());

        List<AntiTheftContactEntity> contacts = afterWrites(() -> repository.getCloneContacts().blockingGet());
        viewModel.delete(contacts.get(0));
        assertEquals(1, afterWrites(repository::getCloneContactsWithDelay).size());
    }

    @Test
    public void settingsSavedAndKeywordChanged() throws Exception {
        AntiTheftSettingsRepository repository = new AntiTheftSettingsRepository(app);
        assertTrue(afterWrites(repository::getCloneSettingsWithDelay).isEmpty());
        AntiTheftSettingsViewModel viewModel = new AntiTheftSettingsViewModel(app);
        viewModel.insert(new AntiTheftSettingEntity("secret", true, false));
        AntiTheftSettingEntity setting = afterWrites(() -> viewModel.getCloneAllSettings().blockingGet()).get(0);
        setting.setKeyword("changed");
        viewModel.update(setting);

        List<AntiTheftSettingEntity> settings = afterWrites(() -> repository.getCloneSettings().blockingGet());
        assertEquals(1, settings.size());
        assertEquals("changed", settings.get(0).getKeyword());
        assertTrue(value(viewModel.getAllLiveAntiTheftSettings()).get(0).isWipeStatus());
    }
}
