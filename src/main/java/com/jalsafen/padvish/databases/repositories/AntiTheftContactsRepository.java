package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiTheftContactsDAO;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Trusted numbers and e-mail addresses, read by the SMS command handlers.
 */
public class AntiTheftContactsRepository {
    private final AntiTheftContactsDAO contactsDAO;

    public AntiTheftContactsRepository(Context context) {
        contactsDAO = PadvishRoomDatabase.getDatabase(context).getAntiTheftContactsDAO();
    }

    public Maybe<List<AntiTheftContactEntity>> getCloneContacts() {
        return contactsDAO.getCloneContacts();
    }

    /**
     * Reads on the caller's thread, which must not be the main thread.
     */
    public List<AntiTheftContactEntity> getCloneContactsWithDelay() {
        return contactsDAO.getCloneContactsWithDelay();
    }
}
