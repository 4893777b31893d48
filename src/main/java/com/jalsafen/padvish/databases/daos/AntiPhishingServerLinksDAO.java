/*
 * Data-access contract for server-supplied anti-phishing links: read every link once as an RxJava
 * Single, insert one link, or clear them all.
 */
package com.jalsafen.padvish.databases.daos;

import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;

import java.util.List;

import io.reactivex.Single;

public interface AntiPhishingServerLinksDAO {

    Single<List<AntiPhishingServerLinkEntity>> getAllServerLinksAsSingle();

    void insert(AntiPhishingServerLinkEntity antiPhishingServerLinkEntity);

    void deleteAll();
}
