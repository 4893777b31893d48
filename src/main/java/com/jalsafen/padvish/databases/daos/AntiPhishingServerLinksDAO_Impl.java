/*
 * Implements AntiPhishingServerLinksDAO over anti_phishing_server_link_table, the table keyed by
 * domain_name since MIGRATION_6_7. Inserts and the bulk delete run synchronously on the calling
 * thread inside transactions. The full read is deferred into a Single, which builds entities
 * through their two-argument constructor. The link type is a boolean stored as 1 or 0.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Single;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class AntiPhishingServerLinksDAO_Impl implements AntiPhishingServerLinksDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAntiPhishingServerLinkEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAntiPhishingServerLinkEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AntiPhishingServerLinksDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiPhishingServerLinkEntity = new EntityInsertionAdapter<AntiPhishingServerLinkEntity>(__db) {
      @Override
      public String createQuery() {
        // With domain_name as the primary key, inserting a domain already present replaces its
        // row, updating link_type instead of adding a duplicate.
        return "INSERT OR REPLACE INTO `anti_phishing_server_link_table` (`link_type`,`domain_name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiPhishingServerLinkEntity value) {
        final int _tmp;
        // true is stored as 1 and false as 0; the reader treats any nonzero value as true.
        _tmp = value.getLinkType() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getDomainName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDomainName());
        }
      }
    };
    // Removes by domain_name only; a null domain binds NULL, which matches no row.
    this.__deletionAdapterOfAntiPhishingServerLinkEntity = new EntityDeletionOrUpdateAdapter<AntiPhishingServerLinkEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_phishing_server_link_table` WHERE `domain_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiPhishingServerLinkEntity value) {
        if (value.getDomainName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDomainName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM anti_phishing_server_link_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(AntiPhishingServerLinkEntity antiPhishingServerLinkEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAntiPhishingServerLinkEntity.insert(antiPhishingServerLinkEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the outer finally,
    // so it goes back to the pool even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<AntiPhishingServerLinkEntity>> getAllServerLinksAsSingle() {
    final String _sql = "SELECT * FROM anti_phishing_server_link_table";
    // No arguments are bound. The statement is returned to the pool only when the callable below
    // is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<AntiPhishingServerLinkEntity>>() {
      @Override
      public List<AntiPhishingServerLinkEntity> call() {
        // Runs on each subscription; an empty table yields an empty list, not an error.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_type");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_name");
          final List<AntiPhishingServerLinkEntity> _result = new ArrayList<AntiPhishingServerLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingServerLinkEntity _item;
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
            _item = new AntiPhishingServerLinkEntity(_tmpLinkType,_tmpDomainName);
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
