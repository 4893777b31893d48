package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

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

import t4.g_2;

import x1.x0_2;

/**
 * Reads and writes anti_theft_contact_table. Every write runs in a transaction of its own. Every
 * read looks up columns by name, so the column order of SELECT * does not matter.
 */
public final class AntiTheftContactsDAO_Impl extends AntiTheftContactsDAO {
  private final y_2 __db;

  private final d_2<AntiTheftContactEntity> __insertionAdapterOfAntiTheftContactEntity;

  private final d_2<AntiTheftContactEntity> __insertionAdapterOfAntiTheftContactEntity_1;

  private final c_2<AntiTheftContactEntity> __deletionAdapterOfAntiTheftContactEntity;

  private final c_2<AntiTheftContactEntity> __updateAdapterOfAntiTheftContactEntity;

  private final g0 __preparedStmtOfDeleteAll;

  public AntiTheftContactsDAO_Impl(y_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiTheftContactEntity = new d_2<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE: if a row with the same primary_key already exists, the new row is
        // dropped without an error and the stored row is kept. nullif turns a key of 0 into NULL,
        // so an entity whose key was never set is not stored under key 0.
        return "INSERT OR IGNORE INTO `anti_theft_contact_table` (`primary_key`,`trusted_contact`,`trusted_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftContactEntity value) {
        stmt.S(1, value.getKey());
        // A null contact does not go through the string binding; it takes a branch of its own.
        if (value.getTrustedContact() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getTrustedContact());
        }
        stmt.S(3, value.getTrustedType());
      }
    };
    this.__insertionAdapterOfAntiTheftContactEntity_1 = new d_2<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `anti_theft_contact_table` (`primary_key`,`trusted_contact`,`trusted_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftContactEntity value) {
        stmt.S(1, value.getKey());
        if (value.getTrustedContact() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getTrustedContact());
        }
        stmt.S(3, value.getTrustedType());
      }
    };
    this.__deletionAdapterOfAntiTheftContactEntity = new c_2<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on primary_key alone. The other fields of the entity play no part, and
        // a key with no row deletes nothing.
        return "DELETE FROM `anti_theft_contact_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftContactEntity value) {
        stmt.S(1, value.getKey());
      }
    };
    this.__updateAdapterOfAntiTheftContactEntity = new c_2<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `anti_theft_contact_table` SET `primary_key` = ?,`trusted_contact` = ?,`trusted_type` = ? WHERE `primary_key` = ?";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftContactEntity value) {
        stmt.S(1, value.getKey());
        if (value.getTrustedContact() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getTrustedContact());
        }
        stmt.S(3, value.getTrustedType());
        stmt.S(4, value.getKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new g0(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM anti_theft_contact_table;";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AntiTheftContactEntity contact) {
    // The check runs before the transaction opens. If the insert throws, setTransactionSuccessful
    // is skipped and endTransaction ends the transaction without committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAntiTheftContactEntity.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AntiTheftContactEntity contact) {
    // Uses the same transaction pattern as insert, so a delete that throws leaves the table as it
    // was.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAntiTheftContactEntity.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AntiTheftContactEntity>> getAllTrustedContacts() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // The table array passed with the callable must name every table the query reads.
    return __db.getInvalidationTracker().b(new String[]{"anti_theft_contact_table"}, new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = f_2.J(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = f_2.J(_cursor, "trusted_type");
          // An empty table yields an empty list, never null. The list is sized from the row count
          // before the loop.
          final List<AntiTheftContactEntity> _result = new ArrayList<AntiTheftContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftContactEntity _item;
            final String _tmpTrustedContact;
            // A NULL trusted_contact stays null instead of being read with getString.
            if (_cursor.isNull(_cursorIndexOfTrustedContact)) {
              _tmpTrustedContact = null;
            } else {
              _tmpTrustedContact = _cursor.getString(_cursorIndexOfTrustedContact);
            }
            final int _tmpTrustedType;
            _tmpTrustedType = _cursor.getInt(_cursorIndexOfTrustedType);
            _item = new AntiTheftContactEntity(_tmpTrustedContact,_tmpTrustedType);
            // The constructor takes no key, so the stored key is set afterwards. Without setKey
            // the entity would keep its default key.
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

      // The statement is built once per call of the enclosing method and reused on every run of
      // call(). It reaches m() only when this callable is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.m();
      }
    });
  }

  @Override
  public LiveData<List<AntiTheftContactEntity>> getAllTrustedContactsByType(final int type) {
    final String _sql = "SELECT * FROM anti_theft_contact_table WHERE trusted_type = ?";
    final c0_2 _statement = c0_2.b(1, _sql);
    // type is bound once here. Observing a different type needs a new call.
    _statement.S(1, type);
    return __db.getInvalidationTracker().b(new String[]{"anti_theft_contact_table"}, new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = f_2.J(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = f_2.J(_cursor, "trusted_type");
          final List<AntiTheftContactEntity> _result = new ArrayList<AntiTheftContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftContactEntity _item;
            final String _tmpTrustedContact;
            if (_cursor.isNull(_cursorIndexOfTrustedContact)) {
              _tmpTrustedContact = null;
            } else {
              _tmpTrustedContact = _cursor.getString(_cursorIndexOfTrustedContact);
            }
            final int _tmpTrustedType;
            _tmpTrustedType = _cursor.getInt(_cursorIndexOfTrustedType);
            _item = new AntiTheftContactEntity(_tmpTrustedContact,_tmpTrustedType);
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
        _statement.m();
      }
    });
  }

  @Override
  public oa.f_2<List<AntiTheftContactEntity>> getCloneContacts() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // Runs the same query as getAllTrustedContacts, but no table names are passed with the
    // callable. The statement again reaches m() only at finalization.
    return new xa.c_2<List<AntiTheftContactEntity>>(new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = f_2.J(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = f_2.J(_cursor, "trusted_type");
          final List<AntiTheftContactEntity> _result = new ArrayList<AntiTheftContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftContactEntity _item;
            final String _tmpTrustedContact;
            if (_cursor.isNull(_cursorIndexOfTrustedContact)) {
              _tmpTrustedContact = null;
            } else {
              _tmpTrustedContact = _cursor.getString(_cursorIndexOfTrustedContact);
            }
            final int _tmpTrustedType;
            _tmpTrustedType = _cursor.getInt(_cursorIndexOfTrustedType);
            _item = new AntiTheftContactEntity(_tmpTrustedContact,_tmpTrustedType);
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
        _statement.m();
      }
    });
  }

  @Override
  public List<AntiTheftContactEntity> getCloneContactsWithDelay() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // Runs the query on the calling thread and returns the rows directly.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = x0_2.N(__db, _statement);
    try {
      final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
      final int _cursorIndexOfTrustedContact = f_2.J(_cursor, "trusted_contact");
      final int _cursorIndexOfTrustedType = f_2.J(_cursor, "trusted_type");
      final List<AntiTheftContactEntity> _result = new ArrayList<AntiTheftContactEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AntiTheftContactEntity _item;
        final String _tmpTrustedContact;
        if (_cursor.isNull(_cursorIndexOfTrustedContact)) {
          _tmpTrustedContact = null;
        } else {
          _tmpTrustedContact = _cursor.getString(_cursorIndexOfTrustedContact);
        }
        final int _tmpTrustedType;
        _tmpTrustedType = _cursor.getInt(_cursorIndexOfTrustedType);
        _item = new AntiTheftContactEntity(_tmpTrustedContact,_tmpTrustedType);
        final int _tmpKey;
        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the statement goes to m(). Both steps run on the
      // normal path and on the exception path.
      _cursor.close();
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
