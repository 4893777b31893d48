package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiPhishingUserLinksDAO;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;

import java.util.List;

/**
 * The user's trusted (link type true) and black (false) links. The LiveData objects are built once,
 * so a screen that observes one can read its current value later.
 */
public class AntiPhishingUserLinksViewModel extends AndroidViewModel {
    private final AntiPhishingUserLinksDAO userLinksDAO;
    private final LiveData<List<AntiPhishingUserLinkEntity>> allUserLinks;
    private final LiveData<List<AntiPhishingUserLinkEntity>> trustedUserLinks;
    private final LiveData<List<AntiPhishingUserLinkEntity>> blackUserLinks;

    public AntiPhishingUserLinksViewModel(Application application) {
        super(application);
        userLinksDAO = PadvishRoomDatabase.getDatabase(application).getAntiPhishingUserLinksDAO();
        allUserLinks = userLinksDAO.getAllUserLinks();
        trustedUserLinks = userLinksDAO.getAllUserLinksByType(true);
        blackUserLinks = userLinksDAO.getAllUserLinksByType(false);
    }

    public LiveData<List<AntiPhishingUserLinkEntity>> getAllLiveUserLinks() {
        return allUserLinks;
    }

    public LiveData<List<AntiPhishingUserLinkEntity>> getAllLiveTrustedUserLinks() {
        return trustedUserLinks;
    }

    public LiveData<List<AntiPhishingUserLinkEntity>> getAllLiveBlackUserLinks() {
        return blackUserLinks;
    }

    public void insert(AntiPhishingUserLinkEntity userLink) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> userLinksDAO.insert(userLink));
    }

    public void delete(AntiPhishingUserLinkEntity userLink) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> userLinksDAO.delete(userLink));
    }
}
