package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.AntiPhishingTransactionsDAO;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;

/**
 * Records each link the accessibility service checks.
 */
public class AntiPhishingTransactionsRepository {
    private final AntiPhishingTransactionsDAO transactionsDAO;

    public AntiPhishingTransactionsRepository(Context context) {
        transactionsDAO = PadvishRoomDatabase.getDatabase(context).getAntiPhishingTransactionsDAO();
    }

    public void insert(AntiPhishingTransactionEntity transactionEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> transactionsDAO.insert(transactionEntity));
    }
}
