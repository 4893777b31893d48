package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiPhishingUserLinksDAO;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * The user's trusted and black links as a one-off read, for the accessibility service.
 */
public class AntiPhishingUserLinksRepositorySingle {
    private final AntiPhishingUserLinksDAO userLinksDAO;

    public AntiPhishingUserLinksRepositorySingle(Context context) {
        userLinksDAO = PadvishRoomDatabase.getDatabase(context).getAntiPhishingUserLinksDAO();
    }

    public Single<List<AntiPhishingUserLinkEntity>> getAllUserLinksAsSingle() {
        return userLinksDAO.getAllUserLinksAsSingle();
    }
}
