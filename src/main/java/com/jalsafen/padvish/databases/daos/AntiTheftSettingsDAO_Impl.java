/*
 * Stores and reads AntiTheftSettingEntity rows of anti_theft_setting_table for the
 * AntiTheftSettingsDAO contract, using Room adapters built once in the constructor. insert and
 * update each wrap one adapter call in a transaction. The two flags are written as 1 or 0 and read
 * back as true for any non-zero value. The three reads share one row mapping and differ only in
 * delivery: LiveData that re-runs on table changes, a Maybe that queries on subscription, and a
 * list returned directly to the caller.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import io.reactivex.Maybe;

public final class AntiTheftSettingsDAO_Impl implements AntiTheftSettingsDAO {
  /**
   * Shared by all adapters and queries; insert and update open their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert; OR IGNORE leaves an existing conflicting row untouched and drops the new
   * values without an error.
   */
  private final EntityInsertionAdapter<AntiTheftSettingEntity> __insertionAdapterOfAntiTheftSettingEntity;

  /**
   * Deletes the row whose key matches the entity's key; the other fields are not bound.
   */
  private final EntityDeletionOrUpdateAdapter<AntiTheftSettingEntity> __deletionAdapterOfAntiTheftSettingEntity;

  /**
   * Used by update; rewrites all four columns of the row whose key equals the entity's key.
   */
  private final EntityDeletionOrUpdateAdapter<AntiTheftSettingEntity> __updateAdapterOfAntiTheftSettingEntity;

  public AntiTheftSettingsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiTheftSettingEntity = new EntityInsertionAdapter<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds a key of 0 as NULL, so a new setting gets no key from the entity,
        // while a non-zero key such as 3 is written as 3.
        return "INSERT OR IGNORE INTO `anti_theft_setting_table` (`primary_key`,`keyword`,`wipe_status`,`sim_change_status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftSettingEntity value) {
        stmt.bindLong(1, value.getKey());
        // A null keyword is stored as SQL NULL.
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        final int _tmp;
        // Each boolean is stored as an integer: true is bound as 1 and false as 0.
        _tmp = value.isWipeStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSimChangeStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    this.__deletionAdapterOfAntiTheftSettingEntity = new EntityDeletionOrUpdateAdapter<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_theft_setting_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftSettingEntity value) {
        stmt.bindLong(1, value.getKey());
      }
    };
    this.__updateAdapterOfAntiTheftSettingEntity = new EntityDeletionOrUpdateAdapter<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails this statement with an exception on a constraint clash; a key with no
        // matching row updates nothing and raises no error.
        return "UPDATE OR ABORT `anti_theft_setting_table` SET `primary_key` = ?,`keyword` = ?,`wipe_status` = ?,`sim_change_status` = ? WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AntiTheftSettingEntity value) {
        stmt.bindLong(1, value.getKey());
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        final int _tmp;
        _tmp = value.isWipeStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSimChangeStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // The fifth parameter is the WHERE key and equals the value set in parameter 1, so the key
        // never changes here.
        stmt.bindLong(5, value.getKey());
      }
    };
  }

  @Override
  public void insert(final AntiTheftSettingEntity setting) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is never reached and endTransaction rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAntiTheftSettingEntity.insert(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AntiTheftSettingEntity setting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the keyed UPDATE once for this entity inside the surrounding transaction.
      __updateAdapterOfAntiTheftSettingEntity.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AntiTheftSettingEntity>> getAllSettings() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, Room re-runs call() after each change to
    // anti_theft_setting_table and posts the new list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"anti_theft_setting_table"}, new Callable<List<AntiTheftSettingEntity>>() {
      @Override
      public List<AntiTheftSettingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfWipeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wipe_status");
          final int _cursorIndexOfSimChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_change_status");
          // Sized to the row count; an empty table yields an empty list.
          final List<AntiTheftSettingEntity> _result = new ArrayList<AntiTheftSettingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftSettingEntity _item;
            final String _tmpKeyword;
            if (_cursor.isNull(_cursorIndexOfKeyword)) {
              _tmpKeyword = null;
            } else {
              _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            }
            final boolean _tmpWipeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWipeStatus);
            // Any non-zero value reads as true, so a stored 1 or 2 both become true and only 0
            // becomes false.
            _tmpWipeStatus = _tmp != 0;
            final boolean _tmpSimChangeStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSimChangeStatus);
            _tmpSimChangeStatus = _tmp_1 != 0;
            // The key is not a constructor argument, so it is set on the entity after
            // construction, from the primary_key column.
            _item = new AntiTheftSettingEntity(_tmpKeyword,_tmpWipeStatus,_tmpSimChangeStatus);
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

      // The statement is reused for every run of call() and reaches release() only when this callable is
      // finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<AntiTheftSettingEntity>> getCloneSettings() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription and repeats it for each subscriber; the
    // list is never null, so a successful run emits a list instead of completing empty.
    return Maybe.fromCallable(new Callable<List<AntiTheftSettingEntity>>() {
      @Override
      public List<AntiTheftSettingEntity> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, while the statement stays in use
        // until finalization.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfWipeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wipe_status");
          final int _cursorIndexOfSimChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_change_status");
          final List<AntiTheftSettingEntity> _result = new ArrayList<AntiTheftSettingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AntiTheftSettingEntity _item;
            final String _tmpKeyword;
            if (_cursor.isNull(_cursorIndexOfKeyword)) {
              _tmpKeyword = null;
            } else {
              _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            }
            final boolean _tmpWipeStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWipeStatus);
            _tmpWipeStatus = _tmp != 0;
            final boolean _tmpSimChangeStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSimChangeStatus);
            _tmpSimChangeStatus = _tmp_1 != 0;
            _item = new AntiTheftSettingEntity(_tmpKeyword,_tmpWipeStatus,_tmpSimChangeStatus);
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
  public List<AntiTheftSettingEntity> getCloneSettingsWithDelay() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query on the calling thread. In the finally block the cursor is closed before the
    // statement is handed to release(), whether or not reading fails.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfWipeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "wipe_status");
      final int _cursorIndexOfSimChangeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sim_change_status");
      final List<AntiTheftSettingEntity> _result = new ArrayList<AntiTheftSettingEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AntiTheftSettingEntity _item;
        final String _tmpKeyword;
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _tmpKeyword = null;
        } else {
          _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final boolean _tmpWipeStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWipeStatus);
        _tmpWipeStatus = _tmp != 0;
        final boolean _tmpSimChangeStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSimChangeStatus);
        _tmpSimChangeStatus = _tmp_1 != 0;
        _item = new AntiTheftSettingEntity(_tmpKeyword,_tmpWipeStatus,_tmpSimChangeStatus);
        final int _tmpKey;
        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps to a String, int or boolean, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
