package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.entities.FirewallAppEntity;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;
import com.jalsafen.padvish.databases.viewmodels.IntruderPhotoViewModel;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class IntruderPhotoAndFirewallRepositoriesTest extends DatabaseTest {
    @Test
    public void intruderPhotosStoredListedAndDeleted() throws Exception {
        for (int i = 1; i <= 3; i++) {
            IntruderPhotoEntity photo = new IntruderPhotoEntity(i == 1 ? null : 35.7, 51.4, "photo" + i, new Date(i * 1000L), "/photos/" + i);
            afterWrites(() -> {
                PadvishRoomDatabase.getDatabase(app).getIntruderPhotosDAO().insert(photo);
                return null;
            });
        }
        IntruderPhotoViewModel viewModel = new IntruderPhotoViewModel(app);
        List<IntruderPhotoEntity> newest = value(viewModel.getCandidateIntruderPhotos(2));
        assertEquals(2, newest.size());
        assertEquals("photo3", newest.get(0).getPhotoName());
        viewModel.delete(newest.get(0));
        assertEquals(2, value(new IntruderPhotoViewModel(app).getAllLiveIntruderPhoto()).size());
    }

    @Test
    public void firewallAppsStoredAndListed() throws Exception {
        FirewallAppsRepository repository = new FirewallAppsRepository(app);
        repository.insert(new FirewallAppEntity("com.browser", "Browser", 0, 1, 1));
        repository.insert(new FirewallAppEntity("com.system", "System", 1, 0, 1));
        List<FirewallAppEntity> apps = afterWrites(() -> PadvishRoomDatabase.getDatabase(app).getFirewallAppsDAO().getAllApps());
        assertEquals(2, apps.size());
        assertEquals(2, value(PadvishRoomDatabase.getDatabase(app).getFirewallAppsDAO().getAllLiveApps()).size());
    }
}
