/*
 * Stores user-listed domains in anti_phishing_user_link_table through Room, each with a boolean
 * link type. Writes use adapters built once in the constructor, and each runs in its own
 * transaction. Reads run the same query again each time: as LiveData refreshed on table changes,
 * or as an RxJava Single once per subscription. The boolean is written as 1 or 0 and read back as
 * true for any non-zero value. Only domain_name and link_type are written or read, and delete
 * identifies rows by domain_name.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import io.reactivex.Single;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AntiPhishingUserLinksDAO_Impl implements AntiPhishingUserLinksDAO {
  private final RoomDatabase __db;

  // Insert with OR IGNORE: if the new row breaks a constraint, it is skipped and the existing row
  // keeps its link type.
  private final EntityInsertionAdapter __insertionAdapterOfAntiPhishingUserLinkEntity;

  // Uses the same binding with OR REPLACE, which removes the conflicting row before inserting, so
  // the new link type wins.
  private final EntityInsertionAdapter __insertionAdapterOfAntiPhishingUserLinkEntity_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAntiPhishingUserLinkEntity;

  // Sets link_type for one domain_name; the parameters bind in SQL order, type first and then
  // domain.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLinkType;

  public AntiPhishingUserLinksDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiPhishingUserLinkEntity = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `anti_phishing_user_link_table` (`link_type`,`domain_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(SupportSQLiteStatement stmt, AntiPhishingUserLinkEntity value) {
        // true is written as 1 and false as 0.
        final int _tmp;
        _tmp = value.getLinkType() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getDomainName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDomainName());
        }
      }
    };
    this.__insertionAdapterOfAntiPhishingUserLinkEntity_1 = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `anti_phishing_user_link_table` (`link_type`,`domain_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(SupportSQLiteStatement stmt, AntiPhishingUserLinkEntity value) {
        final int _tmp;
        _tmp = value.getLinkType() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getDomainName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDomainName());
        }
      }
    };
    // Deletes by domain_name, not by link type: removing a true link for example.com also removes
    // a row stored as false for example.com. A null domain binds NULL, which equals nothing, so
    // nothing is deleted.
    this.__deletionAdapterOfAntiPhishingUserLinkEntity = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_phishing_user_link_table` WHERE `domain_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(SupportSQLiteStatement stmt, AntiPhishingUserLinkEntity value) {
        if (value.getDomainName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDomainName());
        }
      }
    };
    this.__preparedStmtOfUpdateLinkType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE anti_phishing_user_link_table SET link_type = ? WHERE domain_name = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs inside a transaction that commits only if the adapter returns normally; a constraint
  // conflict is swallowed by OR IGNORE rather than thrown.
  @Override
  public void insert(AntiPhishingUserLinkEntity userLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAntiPhishingUserLinkEntity.insert(userLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs in its own transaction; it affects every row whose domain_name equals the entity's,
  // whatever their link type.
  @Override
  public void delete(AntiPhishingUserLinkEntity userLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAntiPhishingUserLinkEntity.handle(userLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // LiveData over every row, in SQLite's order. It is re-queried whenever Room sees the table
  // change, and the pooled statement is freed only in finalize.
  @Override
  public LiveData getAllUserLinks() {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_phishing_user_link_table"}, new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final List<AntiPhishingUserLinkEntity> _result = new ArrayList<AntiPhishingUserLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingUserLinkEntity _item;
            final boolean _tmpLinkType;
            final int _tmp;
            // Any non-zero value reads as true: 1 gives true, 0 gives false, and 2 would also give
            // true.
            _tmp = _cursor.getInt(_cursorIndexOfLinkType);
            _tmpLinkType = _tmp != 0;
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            // Each entity is built from the two columns only, so the list has one entry per row.
            _item = new AntiPhishingUserLinkEntity(_tmpLinkType,_tmpDomainName);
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

  // link_type is bound once as 1 or 0, so true matches only rows stored as exactly 1. A row
  // holding 2 reads as true in the other readers but is not returned here.
  @Override
  public LiveData getAllUserLinksByType(boolean linkType) {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table WHERE link_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = linkType ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_phishing_user_link_table"}, new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final List<AntiPhishingUserLinkEntity> _result = new ArrayList<AntiPhishingUserLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingUserLinkEntity _item;
            final boolean _tmpLinkType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLinkType);
            _tmpLinkType = _tmp != 0;
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            _item = new AntiPhishingUserLinkEntity(_tmpLinkType,_tmpDomainName);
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

  // Single.fromCallable runs the query again on each subscription, on the subscribing thread. An
  // empty table emits an empty list, not an error. The statement is kept until the callable is
  // garbage-collected, because every subscription reuses it.
  @Override
  public Single<List<AntiPhishingUserLinkEntity>> getAllUserLinksAsSingle() {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Callable _callable = new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final List<AntiPhishingUserLinkEntity> _result = new ArrayList<AntiPhishingUserLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingUserLinkEntity _item;
            final boolean _tmpLinkType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLinkType);
            _tmpLinkType = _tmp != 0;
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            _item = new AntiPhishingUserLinkEntity(_tmpLinkType,_tmpDomainName);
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
    };
    return Single.fromCallable(_callable);
  }
}
