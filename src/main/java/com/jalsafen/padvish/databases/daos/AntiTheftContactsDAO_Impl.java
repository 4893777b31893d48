/*
 * Maps AntiTheftContactEntity objects to rows of anti_theft_contact_table through Room adapters
 * and statements. All of them are built once in the constructor around the supplied RoomDatabase.
 * Writes go through insert and delete, and each wraps one adapter call in its own transaction.
 * Reads come in three forms over the same row-to-entity mapping: LiveData that Room re-runs when
 * the table changes, a Maybe that queries when subscribed, and a plain list read on the calling
 * thread. Each read builds entities from the contact and type columns and sets the key afterwards,
 * since the constructor takes no key.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;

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

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import io.reactivex.Maybe;

public final class AntiTheftContactsDAO_Impl extends AntiTheftContactsDAO {
  /**
   * Database handle shared by every adapter, statement and query below; insert and delete open and
   * close their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert. Its OR IGNORE clause means that when the new row conflicts with an existing
   * one, such as one with the same key, the existing row is left as it was and no error is raised.
   */
  private final EntityInsertionAdapter<AntiTheftContactEntity> __insertionAdapterOfAntiTheftContactEntity;

  /**
   * Binds the columns the same way as the adapter above, but OR REPLACE removes a conflicting row
   * and writes the new one in its place.
   */
  private final EntityInsertionAdapter<AntiTheftContactEntity> __insertionAdapterOfAntiTheftContactEntity_1;

  /**
   * Deletes by key alone; the contact and type fields play no part in matching.
   */
  private final EntityDeletionOrUpdateAdapter<AntiTheftContactEntity> __deletionAdapterOfAntiTheftContactEntity;

  /**
   * Rewrites all three columns of the row whose key matches the entity's key.
   */
  private final EntityDeletionOrUpdateAdapter<AntiTheftContactEntity> __updateAdapterOfAntiTheftContactEntity;

  /**
   * Reusable statement that empties the table; SharedSQLiteStatement lets Room reuse one compiled
   * statement instead of compiling it on every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AntiTheftContactsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiTheftContactEntity = new EntityInsertionAdapter<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so an entity not yet stored is written without
        // an explicit key and SQLite assigns one if the column is an integer primary key; a key of
        // 5 is written as 5.
        return "INSERT OR IGNORE INTO `anti_theft_contact_table` (`primary_key`,`trusted_contact`,`trusted_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftContactEntity value) {
        stmt.bindLong(1, value.getKey());
        // A null contact is bound as SQL NULL instead of being passed to bindString.
        if (value.getTrustedContact() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrustedContact());
        }
        stmt.bindLong(3, value.getTrustedType());
      }
    };
    this.__insertionAdapterOfAntiTheftContactEntity_1 = new EntityInsertionAdapter<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `anti_theft_contact_table` (`primary_key`,`trusted_contact`,`trusted_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftContactEntity value) {
        stmt.bindLong(1, value.getKey());
        if (value.getTrustedContact() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrustedContact());
        }
        stmt.bindLong(3, value.getTrustedType());
      }
    };
    this.__deletionAdapterOfAntiTheftContactEntity = new EntityDeletionOrUpdateAdapter<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_theft_contact_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftContactEntity value) {
        stmt.bindLong(1, value.getKey());
      }
    };
    this.__updateAdapterOfAntiTheftContactEntity = new EntityDeletionOrUpdateAdapter<AntiTheftContactEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail this statement with an exception instead of
        // skipping or replacing; an entity whose key matches no row changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `anti_theft_contact_table` SET `primary_key` = ?,`trusted_contact` = ?,`trusted_type` = ? WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftContactEntity value) {
        stmt.bindLong(1, value.getKey());
        if (value.getTrustedContact() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrustedContact());
        }
        stmt.bindLong(3, value.getTrustedType());
        // Parameter 4 is the WHERE key and parameter 1 sets the same value, so the key itself
        // never changes through this statement.
        stmt.bindLong(4, value.getKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM anti_theft_contact_table;";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AntiTheftContactEntity contact) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // fails before any work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the keyed DELETE; an entity whose key is not in the table removes nothing and
      // raises no error.
      __deletionAdapterOfAntiTheftContactEntity.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AntiTheftContactEntity>> getAllTrustedContacts() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    // The query has no parameters, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, Room watches anti_theft_contact_table and re-runs call()
    // after each change, so observers get a fresh list after every insert or delete.
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_theft_contact_table"}, new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        // Each run opens a new cursor over the same statement, and the finally block closes it
        // even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws before any
          // row is read.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_type");
          // Capacity is the row count, so an empty table gives an empty list, never null.
          final List<AntiTheftContactEntity> _result = new ArrayList<AntiTheftContactEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftContactEntity _item;
            final String _tmpTrustedContact;
            // NULL in the contact column maps to a null string rather than to a default value.
            if (_cursor.isNull(_cursorIndexOfTrustedContact)) {
              _tmpTrustedContact = null;
            } else {
              _tmpTrustedContact = _cursor.getString(_cursorIndexOfTrustedContact);
            }
            final int _tmpTrustedType;
            _tmpTrustedType = _cursor.getInt(_cursorIndexOfTrustedType);
            // The constructor takes only contact and type, so a row (7, x, 2) is built as an
            // entity with x and 2 and is then given key 7.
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

      // The statement is built once per call of the enclosing method and reused on every run of
      // call(). It reaches release() only when this callable is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AntiTheftContactEntity>> getAllTrustedContactsByType(final int type) {
    final String _sql = "SELECT * FROM anti_theft_contact_table WHERE trusted_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The type is bound once here, and every re-run triggered by a table change reuses that value;
    // observing another type needs a new call.
    _statement.bindLong(1, type);
    // Any change to the table re-runs this filtered query, even a change to rows of another type.
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_theft_contact_table"}, new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_type");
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
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<AntiTheftContactEntity>> getCloneContacts() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the same query as getAllTrustedContacts, but no table names are passed with the
    // callable. The statement again reaches release() only at finalization.
    return Maybe.fromCallable(new Callable<List<AntiTheftContactEntity>>() {
      @Override
      public List<AntiTheftContactEntity> call() throws Exception {
        // The query runs when the Maybe is subscribed and again for each new subscription; because
        // the list is never null, a successful run emits a list, empty when the table has no rows,
        // instead of completing without a value.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfTrustedContact = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_contact");
          final int _cursorIndexOfTrustedType = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_type");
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
        _statement.release();
      }
    });
  }

  @Override
  public List<AntiTheftContactEntity> getCloneContactsWithDelay() {
    final String _sql = "SELECT * FROM anti_theft_contact_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads on the calling thread and returns a snapshot that later table changes do not update.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
      final int _cursorIndexOfTrustedContact = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_contact");
      final int _cursorIndexOfTrustedType = CursorUtil.getColumnIndexOrThrow(_cursor, "trusted_type");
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
      // The cursor is closed first and then the statement goes to release(). Both steps run on the
      // normal path and on the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are required because every column maps directly to a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
