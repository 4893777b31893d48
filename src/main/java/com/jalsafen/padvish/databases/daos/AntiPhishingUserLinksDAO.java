/*
 * Contract for user-listed anti-phishing domains: insert, delete, and read all entries or those of
 * one boolean link type, as LiveData or as an RxJava Single.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;

import java.util.List;

import io.reactivex.Single;

@SuppressWarnings({"unchecked", "deprecation"})
public interface AntiPhishingUserLinksDAO {
    void insert(AntiPhishingUserLinkEntity userLink);

    void delete(AntiPhishingUserLinkEntity userLink);

    LiveData getAllUserLinks();

    LiveData getAllUserLinksByType(boolean linkType);

    Single<List<AntiPhishingUserLinkEntity>> getAllUserLinksAsSingle();
}
