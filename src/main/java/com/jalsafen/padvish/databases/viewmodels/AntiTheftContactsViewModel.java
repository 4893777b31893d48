package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiTheftContactsDAO;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

import java.util.List;

/**
 * Trusted contacts: phone numbers have trusted type 0, e-mail addresses type 1.
 */
public class AntiTheftContactsViewModel extends AndroidViewModel {
    private final AntiTheftContactsDAO contactsDAO;
    private final LiveData<List<AntiTheftContactEntity>> trustedContacts;
    private final LiveData<List<AntiTheftContactEntity>> trustedNumbers;
    private final LiveData<List<AntiTheftContactEntity>> trustedEmails;

    public AntiTheftContactsViewModel(Application application) {
        super(application);
        contactsDAO = PadvishRoomDatabase.getDatabase(application).getAntiTheftContactsDAO();
        trustedContacts = contactsDAO.getAllTrustedContacts();
        trustedNumbers = contactsDAO.getAllTrustedContactsByType(0);
        trustedEmails = contactsDAO.getAllTrustedContactsByType(1);
    }

    public LiveData<List<AntiTheftContactEntity>> getAllLiveTrustedContacts() {
        return trustedContacts;
    }

    public LiveData<List<AntiTheftContactEntity>> getAllLiveTrustedNumbers() {
        return trustedNumbers;
    }

    public LiveData<List<AntiTheftContactEntity>> getAllLiveTrustedEmails() {
        return trustedEmails;
    }

    public void insert(AntiTheftContactEntity contact) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> contactsDAO.insert(contact));
    }

    public void delete(AntiTheftContactEntity contact) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> contactsDAO.delete(contact));
    }
}
