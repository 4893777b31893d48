package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import c7.a_2;

import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import l.f_2;

import n4.c0_2;
import n4.c_2;
import n4.d_2;
import n4.g0;
import n4.y_2;

import oa.p_2;

import t4.g_2;

import x1.x0_2;

/**
 * Data access for anti_phishing_user_link_table. Deletes match on domain_name, and the boolean
 * link_type is stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AntiPhishingUserLinksDAO_Impl implements AntiPhishingUserLinksDAO {
  private final y_2 __db;

  private final d_2 __insertionAdapterOfAntiPhishingUserLinkEntity;

  private final d_2 __insertionAdapterOfAntiPhishingUserLinkEntity_1;

  private final c_2 __deletionAdapterOfAntiPhishingUserLinkEntity;

  private final g0 __preparedStmtOfUpdateLinkType;

  public AntiPhishingUserLinksDAO_Impl(y_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiPhishingUserLinkEntity = new d_2(__db) {
      @Override
      public String createQuery() {
        // The key is not in the column list, so the table supplies it. OR IGNORE drops a row that
        // breaks a constraint without raising an error.
        return "INSERT OR IGNORE INTO `anti_phishing_user_link_table` (`link_type`,`domain_name`) VALUES (?,?)";
      }

      @Override
      public void bind(g_2 stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(g_2 stmt, AntiPhishingUserLinkEntity value) {
        final int _tmp;
        // true is stored as 1 and false as 0, and the readers treat any nonzero value as true.
        _tmp = value.getLinkType() ? 1 : 0;
        stmt.S(1, _tmp);
        if (value.getDomainName() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getDomainName());
        }
      }
    };
    this.__insertionAdapterOfAntiPhishingUserLinkEntity_1 = new d_2(__db) {
      @Override
      public String createQuery() {
        // This uses the same columns as the adapter above, but OR REPLACE removes a conflicting
        // row and writes this one in its place.
        return "INSERT OR REPLACE INTO `anti_phishing_user_link_table` (`link_type`,`domain_name`) VALUES (?,?)";
      }

      @Override
      public void bind(g_2 stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(g_2 stmt, AntiPhishingUserLinkEntity value) {
        final int _tmp;
        _tmp = value.getLinkType() ? 1 : 0;
        stmt.S(1, _tmp);
        if (value.getDomainName() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getDomainName());
        }
      }
    };
    this.__deletionAdapterOfAntiPhishingUserLinkEntity = new c_2(__db) {
      @Override
      public String createQuery() {
        // Deletion is by domain_name, so every row with that name is removed, whatever its
        // link_type.
        return "DELETE FROM `anti_phishing_user_link_table` WHERE `domain_name` = ?";
      }

      @Override
      public void bind(g_2 stmt, Object value) {
        bind(stmt, (AntiPhishingUserLinkEntity) value);
      }

      public void bind(g_2 stmt, AntiPhishingUserLinkEntity value) {
        if (value.getDomainName() == null) {
          stmt.C(1);
        } else {
          stmt.s(1, value.getDomainName());
        }
      }
    };
    this.__preparedStmtOfUpdateLinkType = new g0(__db) {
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

  @Override
  public void insert(AntiPhishingUserLinkEntity userLink) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This uses the OR IGNORE adapter, so inserting a conflicting row leaves the stored row as
      // it was.
      __insertionAdapterOfAntiPhishingUserLinkEntity.insert(userLink);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public LiveData getAllUserLinks() {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // Because the query is registered on this table, the LiveData re-queries after each change to
    // it.
    return __db.getInvalidationTracker().b(new String[]{"anti_phishing_user_link_table"}, new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfLinkType = f_2.J(_cursor, "link_type");
          final int _cursorIndexOfDomainName = f_2.J(_cursor, "domain_name");
          final List<AntiPhishingUserLinkEntity> _result = new ArrayList<AntiPhishingUserLinkEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AntiPhishingUserLinkEntity _item;
            final boolean _tmpLinkType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLinkType);
            // Any nonzero value reads as true, so stored values other than 0 and 1 still map to a
            // boolean.
            _tmpLinkType = _tmp != 0;
            final String _tmpDomainName;
            if (_cursor.isNull(_cursorIndexOfDomainName)) {
              _tmpDomainName = null;
            } else {
              _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            }
            // Only link_type and domain_name are read, and the other columns returned by SELECT *
            // are ignored.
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
        _statement.m();
      }
    });
  }

  @Override
  public LiveData getAllUserLinksByType(boolean linkType) {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table WHERE link_type = ?";
    final c0_2 _statement = c0_2.b(1, _sql);
    int _argIndex = 1;
    final int _tmp;
    // The flag is matched as 1 or 0, the same encoding the insert adapters write.
    _tmp = linkType ? 1 : 0;
    _statement.S(_argIndex, _tmp);
    return __db.getInvalidationTracker().b(new String[]{"anti_phishing_user_link_table"}, new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfLinkType = f_2.J(_cursor, "link_type");
          final int _cursorIndexOfDomainName = f_2.J(_cursor, "domain_name");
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
        _statement.m();
      }
    });
  }

  @Override
  public p_2<List<AntiPhishingUserLinkEntity>> getAllUserLinksAsSingle() {
    final String _sql = "SELECT * FROM anti_phishing_user_link_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // This runs the same query as getAllUserLinks but is not registered with the invalidation
    // tracker, so nothing here re-runs it when the table changes.
    final Callable _callable = new Callable<List<AntiPhishingUserLinkEntity>>() {
      @Override
      public List<AntiPhishingUserLinkEntity> call() {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfLinkType = f_2.J(_cursor, "link_type");
          final int _cursorIndexOfDomainName = f_2.J(_cursor, "domain_name");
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
        _statement.m();
      }
    };
    final a_2 _source = new a_2(2, _callable);
    return new ab.a_2(0, _source);
  }
}
