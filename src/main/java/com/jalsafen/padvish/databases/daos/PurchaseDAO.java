package com.jalsafen.padvish.databases.daos;

/**
 * Marks purchase_table for the database's converter map. No query reads or writes it.
 */
public interface PurchaseDAO {
}
