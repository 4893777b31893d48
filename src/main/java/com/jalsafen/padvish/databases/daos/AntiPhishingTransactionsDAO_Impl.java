/*
 * Maps AntiPhishingTransactionEntity objects to and from rows of anti_phishing_transaction_table
 * through Room. The constructor builds the insert, delete and update adapters and a shared
 * range-delete statement once, against the single RoomDatabase. Every write runs inside its own
 * transaction on that database. Dates pass through DateConverter as long timestamps in
 * occurrence_time, and the transaction type passes through AntiPhishingTransactionType as an
 * integer code. Two readers return LiveData that re-runs the same bound query whenever the table
 * changes, and one returns a plain list at once on the calling thread.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.converters.DateConverter;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

/**
 * All fields are final and set in the constructor; the adapters and the statement get their SQL
 * from createQuery and are reused for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AntiPhishingTransactionsDAO_Impl implements AntiPhishingTransactionsDAO {
  // Database that every adapter and query runs against; each write method brackets its work
  // between its beginTransaction and endTransaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAntiPhishingTransactionEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAntiPhishingTransactionEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAntiPhishingTransactionEntity;

  // Pooled range-delete statement; each acquire must be paired with release, which clearTable does
  // in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public AntiPhishingTransactionsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: primary_key is bound through nullif(?, 0), so an entity whose key is still 0
    // is inserted with a NULL key, while a key of 7 is written as 7. OR IGNORE means a row that
    // breaks a constraint is skipped without an exception.
    this.__insertionAdapterOfAntiPhishingTransactionEntity = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `anti_phishing_transaction_table` (`primary_key`,`transaction_type`,`domain_name`,`web_address`,`network_ip`,`occurrence_time`,`browser_name`,`browser_package_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Untyped entry point called by the adapter; the cast makes any argument that is not an
      // AntiPhishingTransactionEntity fail with ClassCastException.
      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingTransactionEntity) value);
      }

      // Parameter positions follow the column list in createQuery: 1 key, 2 type code, 3 to 5
      // domain, address and IP, 6 time, 7 and 8 browser fields. Each null string is bound as SQL
      // NULL.
      public void bind(SupportSQLiteStatement stmt, AntiPhishingTransactionEntity value) {
        stmt.bindLong(1, value.getKey());
        // The enum is stored as the integer from transactionToValue, and the readers turn it back
        // with fromValue, so the two must stay inverse of each other.
        stmt.bindLong(2, AntiPhishingTransactionType.transactionToValue(value.getTransactionType()));
        if (value.getDomainName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomainName());
        }
        if (value.getWebAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWebAddress());
        }
        if (value.getNetworkIP() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNetworkIP());
        }
        final Long _tmp;
        // occurrence_time holds the Long from DateConverter; when the converter yields null, the
        // column gets NULL.
        _tmp = DateConverter.dateToTimestamp(value.getOccurrenceTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getBrowserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBrowserName());
        }
        if (value.getBrowserPackageName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBrowserPackageName());
        }
      }
    };
    // The delete adapter matches only on primary_key, so the other fields of the passed entity
    // play no part; a key that matches no row deletes nothing.
    this.__deletionAdapterOfAntiPhishingTransactionEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_phishing_transaction_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingTransactionEntity) value);
      }

      public void bind(SupportSQLiteStatement stmt, AntiPhishingTransactionEntity value) {
        stmt.bindLong(1, value.getKey());
      }
    };
    // The update adapter rewrites every column of the row whose primary_key equals the entity's
    // key, so the key is bound twice. OR ABORT makes a constraint conflict throw, and that
    // exception leaves the surrounding transaction unsuccessful.
    this.__updateAdapterOfAntiPhishingTransactionEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `anti_phishing_transaction_table` SET `primary_key` = ?,`transaction_type` = ?,`domain_name` = ?,`web_address` = ?,`network_ip` = ?,`occurrence_time` = ?,`browser_name` = ?,`browser_package_name` = ? WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingTransactionEntity) value);
      }

      public void bind(SupportSQLiteStatement stmt, AntiPhishingTransactionEntity value) {
        stmt.bindLong(1, value.getKey());
        stmt.bindLong(2, AntiPhishingTransactionType.transactionToValue(value.getTransactionType()));
        if (value.getDomainName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomainName());
        }
        if (value.getWebAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWebAddress());
        }
        if (value.getNetworkIP() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNetworkIP());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getOccurrenceTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getBrowserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBrowserName());
        }
        if (value.getBrowserPackageName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBrowserPackageName());
        }
        // Parameter 9 is the WHERE key; when no row matches, the update changes nothing and raises
        // no error.
        stmt.bindLong(9, value.getKey());
      }
    };
    // BETWEEN includes both endpoints, and a NULL bound makes the comparison NULL, so in that case
    // no row is removed.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM anti_phishing_transaction_table WHERE occurrence_time BETWEEN ? AND ? ";
        return _query;
      }
    };
  }

  // No converter classes are listed for this DAO; DateConverter and the enum helpers are called
  // directly as static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs one insert inside its own transaction. endTransaction in the finally block commits only
  // if setTransactionSuccessful was reached, so an exception from the adapter rolls the insert
  // back.
  @Override
  public void insert(AntiPhishingTransactionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAntiPhishingTransactionEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern as insert, through the key-only delete adapter; the row
  // count that handle returns is discarded.
  @Override
  public void delete(AntiPhishingTransactionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAntiPhishingTransactionEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A conflict raised by OR ABORT rolls this transaction back and then reaches the caller as an
  // exception.
  @Override
  public void update(AntiPhishingTransactionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAntiPhishingTransactionEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds both dates as timestamps into the pooled statement, runs it in a transaction, and always
  // releases the statement. Example: start 1000 and end 2000 remove rows whose occurrence_time is
  // 1000, 1500 or 2000, but keep a row at 2001.
  @Override
  public void clearTable(Date startDate, Date endDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.dateToTimestamp(startDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.dateToTimestamp(endDate);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    // The outer finally returns the statement to its pool even when execution or the transaction
    // throws, so the next acquire can reuse it.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  // Returns LiveData of the entities whose occurrence_time lies in the inclusive range, largest
  // timestamp first. The dates are bound once here, so every re-run after a table change queries
  // the same range.
  @Override
  public LiveData getAllTransactions(Date fromDate, Date toDate) {
    final String _sql = "SELECT * FROM anti_phishing_transaction_table WHERE occurrence_time BETWEEN ? AND ? ORDER BY occurrence_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = DateConverter.dateToTimestamp(fromDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.dateToTimestamp(toDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Only anti_phishing_transaction_table is observed, so any insert, update, delete or
    // clearTable on it triggers a re-run of call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_phishing_transaction_table"}, new Callable<List<AntiPhishingTransactionEntity>>() {
      @Override
      public List<AntiPhishingTransactionEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop; a missing column
          // throws instead of letting the loop read the wrong field.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "web_address");
          final int _cursorIndexOfNetworkIP = CursorUtil.getColumnIndexOrThrow(_cursor, "network_ip");
          final int _cursorIndexOfOccurrenceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrence_time");
          final int _cursorIndexOfBrowserName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_name");
          final int _cursorIndexOfBrowserPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_package_name");
          // The list is sized by the row count, so an empty table gives an empty list, never null.
          final List<AntiPhishingTransactionEntity> _result = new ArrayList<AntiPhishingTransactionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingTransactionEntity _item;
            final AntiPhishingTransactionType _tmpTransactionType;
            _tmpTransactionType = AntiPhishingTransactionType.fromValue(_cursor.getInt(_cursorIndexOfTransactionType));
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            final String _tmpWebAddress;
            if (_cursor.isNull(_cursorIndexOfWebAddress)) {
              _tmpWebAddress = null;
            } else {
              _tmpWebAddress = _cursor.getString(_cursorIndexOfWebAddress);
            }
            final String _tmpNetworkIP;
            if (_cursor.isNull(_cursorIndexOfNetworkIP)) {
              _tmpNetworkIP = null;
            } else {
              _tmpNetworkIP = _cursor.getString(_cursorIndexOfNetworkIP);
            }
            final Date _tmpOccurrenceTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfOccurrenceTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOccurrenceTime);
            }
            // A NULL occurrence_time is passed to fromTimestamp as a null Long instead of being
            // read as 0.
            _tmpOccurrenceTime = DateConverter.fromTimestamp(_tmp);
            final String _tmpBrowserName;
            if (_cursor.isNull(_cursorIndexOfBrowserName)) {
              _tmpBrowserName = null;
            } else {
              _tmpBrowserName = _cursor.getString(_cursorIndexOfBrowserName);
            }
            final String _tmpBrowserPackageName;
            if (_cursor.isNull(_cursorIndexOfBrowserPackageName)) {
              _tmpBrowserPackageName = null;
            } else {
              _tmpBrowserPackageName = _cursor.getString(_cursorIndexOfBrowserPackageName);
            }
            // The constructor takes no key, so primary_key is set afterwards; without setKey, a
            // later delete or update of this entity would bind the wrong key.
            _item = new AntiPhishingTransactionEntity(_tmpTransactionType,_tmpDomainName,_tmpWebAddress,_tmpNetworkIP,_tmpOccurrenceTime,_tmpBrowserName,_tmpBrowserPackageName);
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is garbage-collected, because the
      // LiveData may run call any number of times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Has no filter and no ORDER BY, so rows come back in whatever order SQLite returns them, and
  // every change to the table re-runs the query.
  @Override
  public LiveData getAllTransactions() {
    final String _sql = "SELECT * FROM anti_phishing_transaction_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_phishing_transaction_table"}, new Callable<List<AntiPhishingTransactionEntity>>() {
      @Override
      public List<AntiPhishingTransactionEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "web_address");
          final int _cursorIndexOfNetworkIP = CursorUtil.getColumnIndexOrThrow(_cursor, "network_ip");
          final int _cursorIndexOfOccurrenceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrence_time");
          final int _cursorIndexOfBrowserName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_name");
          final int _cursorIndexOfBrowserPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_package_name");
          final List<AntiPhishingTransactionEntity> _result = new ArrayList<AntiPhishingTransactionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingTransactionEntity _item;
            final AntiPhishingTransactionType _tmpTransactionType;
            _tmpTransactionType = AntiPhishingTransactionType.fromValue(_cursor.getInt(_cursorIndexOfTransactionType));
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            final String _tmpWebAddress;
            if (_cursor.isNull(_cursorIndexOfWebAddress)) {
              _tmpWebAddress = null;
            } else {
              _tmpWebAddress = _cursor.getString(_cursorIndexOfWebAddress);
            }
            final String _tmpNetworkIP;
            if (_cursor.isNull(_cursorIndexOfNetworkIP)) {
              _tmpNetworkIP = null;
            } else {
              _tmpNetworkIP = _cursor.getString(_cursorIndexOfNetworkIP);
            }
            final Date _tmpOccurrenceTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfOccurrenceTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOccurrenceTime);
            }
            _tmpOccurrenceTime = DateConverter.fromTimestamp(_tmp);
            final String _tmpBrowserName;
            if (_cursor.isNull(_cursorIndexOfBrowserName)) {
              _tmpBrowserName = null;
            } else {
              _tmpBrowserName = _cursor.getString(_cursorIndexOfBrowserName);
            }
            final String _tmpBrowserPackageName;
            if (_cursor.isNull(_cursorIndexOfBrowserPackageName)) {
              _tmpBrowserPackageName = null;
            } else {
              _tmpBrowserPackageName = _cursor.getString(_cursorIndexOfBrowserPackageName);
            }
            _item = new AntiPhishingTransactionEntity(_tmpTransactionType,_tmpDomainName,_tmpWebAddress,_tmpNetworkIP,_tmpOccurrenceTime,_tmpBrowserName,_tmpBrowserPackageName);
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every row once, synchronously on the calling thread. Unlike the LiveData readers, it
  // releases the query in finally right after use, because it never runs again.
  @Override
  public List<AntiPhishingTransactionEntity> getAllTransactionsList() {
    final String _sql = "SELECT * FROM anti_phishing_transaction_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
      final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_type");
      final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
      final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "web_address");
      final int _cursorIndexOfNetworkIP = CursorUtil.getColumnIndexOrThrow(_cursor, "network_ip");
      final int _cursorIndexOfOccurrenceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrence_time");
      final int _cursorIndexOfBrowserName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_name");
      final int _cursorIndexOfBrowserPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "browser_package_name");
      final List<AntiPhishingTransactionEntity> _result = new ArrayList<AntiPhishingTransactionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // All text columns and occurrence_time are NOT NULL, so they are read without a null check.
        final AntiPhishingTransactionEntity _item = new AntiPhishingTransactionEntity(
            AntiPhishingTransactionType.fromValue(_cursor.getInt(_cursorIndexOfTransactionType)),
            _cursor.getString(_cursorIndexOfDomainName),
            _cursor.getString(_cursorIndexOfWebAddress),
            _cursor.getString(_cursorIndexOfNetworkIP),
            DateConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfOccurrenceTime)),
            _cursor.getString(_cursorIndexOfBrowserName),
            _cursor.getString(_cursorIndexOfBrowserPackageName));
        _item.setKey(_cursor.getInt(_cursorIndexOfKey));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
