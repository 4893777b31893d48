package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiPhishingTransactionsDAO;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;

import java.util.Date;
import java.util.List;

/**
 * Links the accessibility service checked, with the user's lists applied to their types.
 */
public class AntiPhishingTransactionsViewModel extends AndroidViewModel {
    private final AntiPhishingTransactionsDAO transactionsDAO;
    private final LiveData<List<AntiPhishingTransactionEntity>> allTransactions;

    public AntiPhishingTransactionsViewModel(Application application) {
        super(application);
        transactionsDAO = PadvishRoomDatabase.getDatabase(application).getAntiPhishingTransactionsDAO();
        allTransactions = transactionsDAO.getAllTransactions();
    }

    public LiveData<List<AntiPhishingTransactionEntity>> getAllLiveTransactions() {
        return allTransactions;
    }

    /**
     * Rows from startTime to endTime inclusive, newest first.
     */
    public LiveData<List<AntiPhishingTransactionEntity>> getAllLiveTransactions(Date startTime, Date endTime) {
        return transactionsDAO.getAllTransactions(startTime, endTime);
    }

    public void clearTable(Date startTime, Date endTime) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> transactionsDAO.clearTable(startTime, endTime));
    }

    public void delete(AntiPhishingTransactionEntity transactionEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> transactionsDAO.delete(transactionEntity));
    }

    /**
     * Marks each stored transaction by the list its domain is in: a SAFE or FRAUD link becomes
     * _TRUSTED or _BLACK, and one whose domain left both lists goes back to SAFE or FRAUD. Only
     * changed rows are written.
     */
    public void updateTransactionsType(List<AntiPhishingUserLinkEntity> userLinks) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> {
            for (AntiPhishingTransactionEntity transaction : transactionsDAO.getAllTransactionsList()) {
                AntiPhishingTransactionType type = transaction.getTransactionType();
                boolean fraud = type == AntiPhishingTransactionType.FRAUD || type == AntiPhishingTransactionType.FRAUD_BLACK || type == AntiPhishingTransactionType.FRAUD_TRUSTED;
                AntiPhishingTransactionType newType = fraud ? AntiPhishingTransactionType.FRAUD : AntiPhishingTransactionType.SAFE;
                for (AntiPhishingUserLinkEntity userLink : userLinks) {
                    if (userLink.getDomainName().equals(transaction.getDomainName())) {
                        if (userLink.getLinkType())
                            newType = fraud ? AntiPhishingTransactionType.FRAUD_TRUSTED : AntiPhishingTransactionType.SAFE_TRUSTED;
                        else
                            newType = fraud ? AntiPhishingTransactionType.FRAUD_BLACK : AntiPhishingTransactionType.SAFE_BLACK;
                    }
                }
                if (newType != type) {
                    transaction.setTransactionType(newType);
                    transactionsDAO.update(transaction);
                }
            }
        });
    }
}
