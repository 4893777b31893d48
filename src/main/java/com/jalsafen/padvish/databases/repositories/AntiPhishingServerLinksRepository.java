package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiPhishingServerLinksDAO;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Link lists from the anti-phishing server, keyed by domain or link hash.
 */
public class AntiPhishingServerLinksRepository {
    private final AntiPhishingServerLinksDAO serverLinksDAO;

    public AntiPhishingServerLinksRepository(Context context) {
        serverLinksDAO = PadvishRoomDatabase.getDatabase(context).getAntiPhishingServerLinksDAO();
    }

    public void insert(AntiPhishingServerLinkEntity serverLinkEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> runInsertTask(this, serverLinkEntity));
    }

    public static void runInsertTask(AntiPhishingServerLinksRepository repository, AntiPhishingServerLinkEntity serverLinkEntity) {
        repository.serverLinksDAO.insert(serverLinkEntity);
    }

    public Single<List<AntiPhishingServerLinkEntity>> getAllServerLinksAsSingle() {
        return serverLinksDAO.getAllServerLinksAsSingle();
    }

    /**
     * Empties the table on the subscribing thread when subscribed.
     */
    public Completable deleteAllAsync() {
        return Completable.fromAction(serverLinksDAO::deleteAll);
    }
}
