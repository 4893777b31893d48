/*
 * Abstract contract for anti-theft contacts: insert and delete single entities, observe all
 * contacts or those of one integer contact type as LiveData, and read getCloneContacts as a Maybe
 * or getCloneContactsWithDelay as a List.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

import java.util.List;

import io.reactivex.Maybe;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class AntiTheftContactsDAO {
    public abstract void insert(AntiTheftContactEntity antiTheftContactEntity);

    public abstract void delete(AntiTheftContactEntity antiTheftContactEntity);

    public abstract LiveData getAllTrustedContacts();

    public abstract LiveData getAllTrustedContactsByType(int contactType);

    public abstract Maybe getCloneContacts();

    public abstract List<AntiTheftContactEntity> getCloneContactsWithDelay();
}
