/*
 * Data-access contract for anti-phishing transaction rows. It offers LiveData reads of all rows or
 * of a time window, a list read, and insert, update, delete and clearing of rows by time range.
 */
package com.jalsafen.padvish.databases.daos;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;

import java.util.Date;
import java.util.List;

public interface AntiPhishingTransactionsDAO {

    LiveData getAllTransactions();

    LiveData getAllTransactions(Date startTime, Date endTime);

    // The same rows as getAllTransactions, read once on the calling thread.
    List<AntiPhishingTransactionEntity> getAllTransactionsList();

    void insert(AntiPhishingTransactionEntity transactionEntity);

    void clearTable(Date startTime, Date endTime);

    void update(AntiPhishingTransactionEntity transactionEntity);

    void delete(AntiPhishingTransactionEntity transactionEntity);
}
