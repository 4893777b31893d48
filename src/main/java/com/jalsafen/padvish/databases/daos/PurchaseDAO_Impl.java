package com.jalsafen.padvish.databases.daos;

import java.util.Collections;
import java.util.List;

/**
 * Holds only the converter list the database asks for; the DAO declares no query.
 */
public final class PurchaseDAO_Impl implements PurchaseDAO {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
