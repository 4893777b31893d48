package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import l.f_2;

import n4.c0_2;
import n4.c_2;
import n4.d_2;
import n4.y_2;

import t4.g_2;

import x1.x0_2;

/**
 * Reads and writes anti_theft_setting_table. The two flags are stored as the integers 1 and 0, and
 * any non-zero value reads back as true.
 */
public final class AntiTheftSettingsDAO_Impl implements AntiTheftSettingsDAO {
  private final y_2 __db;

  private final d_2<AntiTheftSettingEntity> __insertionAdapterOfAntiTheftSettingEntity;

  private final c_2<AntiTheftSettingEntity> __deletionAdapterOfAntiTheftSettingEntity;

  private final c_2<AntiTheftSettingEntity> __updateAdapterOfAntiTheftSettingEntity;

  public AntiTheftSettingsDAO_Impl(y_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiTheftSettingEntity = new d_2<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE keeps an existing row with the same primary_key and silently drops the
        // new one. Changing a stored setting therefore has to go through update(). nullif sends a
        // key of 0 as NULL, never as 0.
        return "INSERT OR IGNORE INTO `anti_theft_setting_table` (`primary_key`,`keyword`,`wipe_status`,`sim_change_status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftSettingEntity value) {
        stmt.S(1, value.getKey());
        if (value.getKeyword() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getKeyword());
        }
        final int _tmp;
        // true is written as 1 and false as 0. The read side depends on this encoding.
        _tmp = value.isWipeStatus() ? 1 : 0;
        stmt.S(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSimChangeStatus() ? 1 : 0;
        stmt.S(4, _tmp_1);
      }
    };
    this.__deletionAdapterOfAntiTheftSettingEntity = new c_2<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `anti_theft_setting_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftSettingEntity value) {
        stmt.S(1, value.getKey());
      }
    };
    this.__updateAdapterOfAntiTheftSettingEntity = new c_2<AntiTheftSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint conflict stops the statement with an exception instead of
        // replacing rows.
        return "UPDATE OR ABORT `anti_theft_setting_table` SET `primary_key` = ?,`keyword` = ?,`wipe_status` = ?,`sim_change_status` = ? WHERE `primary_key` = ?";
      }

      @Override
      public void bind(g_2 stmt, AntiTheftSettingEntity value) {
        stmt.S(1, value.getKey());
        if (value.getKeyword() == null) {
          stmt.C(2);
        } else {
          stmt.s(2, value.getKeyword());
        }
        final int _tmp;
        _tmp = value.isWipeStatus() ? 1 : 0;
        stmt.S(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSimChangeStatus() ? 1 : 0;
        stmt.S(4, _tmp_1);
        // The key is bound both as the new value and in the WHERE clause, so the key never
        // changes. An entity whose key has no row updates nothing and raises no error.
        stmt.S(5, value.getKey());
      }
    };
  }

  @Override
  public void insert(final AntiTheftSettingEntity setting) {
    __db.assertNotSuspendingTransaction();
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
    // If the update throws, setTransactionSuccessful is skipped and endTransaction ends without
    // committing, so a partial change is not kept.
    __db.beginTransaction();
    try {
      __updateAdapterOfAntiTheftSettingEntity.handle(setting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AntiTheftSettingEntity>> getAllSettings() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // The table array passed with the callable must name every table the query reads.
    return __db.getInvalidationTracker().b(new String[]{"anti_theft_setting_table"}, new Callable<List<AntiTheftSettingEntity>>() {
      @Override
      public List<AntiTheftSettingEntity> call() throws Exception {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
          final int _cursorIndexOfKeyword = f_2.J(_cursor, "keyword");
          final int _cursorIndexOfWipeStatus = f_2.J(_cursor, "wipe_status");
          final int _cursorIndexOfSimChangeStatus = f_2.J(_cursor, "sim_change_status");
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
            // Any non-zero stored value counts as true. For example, 2 reads as true and 0 reads
            // as false.
            _tmpWipeStatus = _tmp != 0;
            final boolean _tmpSimChangeStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSimChangeStatus);
            _tmpSimChangeStatus = _tmp_1 != 0;
            _item = new AntiTheftSettingEntity(_tmpKeyword,_tmpWipeStatus,_tmpSimChangeStatus);
            // The key is not a constructor argument, so it is set after the entity is built.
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

      // The statement is reused for every run of call() and reaches m() only when this callable is
      // finalized.
      @Override
      public void finalize() {
        _statement.m();
      }
    });
  }

  @Override
  public oa.f_2<List<AntiTheftSettingEntity>> getCloneSettings() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    return new xa.c_2<List<AntiTheftSettingEntity>>(new Callable<List<AntiTheftSettingEntity>>() {
      @Override
      public List<AntiTheftSettingEntity> call() throws Exception {
        final Cursor _cursor = x0_2.N(__db, _statement);
        try {
          final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
          final int _cursorIndexOfKeyword = f_2.J(_cursor, "keyword");
          final int _cursorIndexOfWipeStatus = f_2.J(_cursor, "wipe_status");
          final int _cursorIndexOfSimChangeStatus = f_2.J(_cursor, "sim_change_status");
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
        _statement.m();
      }
    });
  }

  @Override
  public List<AntiTheftSettingEntity> getCloneSettingsWithDelay() {
    final String _sql = "SELECT * FROM anti_theft_setting_table";
    final c0_2 _statement = c0_2.b(0, _sql);
    // Runs the query on the calling thread. In the finally block the cursor is closed before the
    // statement is handed to m(), whether or not reading fails.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = x0_2.N(__db, _statement);
    try {
      final int _cursorIndexOfKey = f_2.J(_cursor, "primary_key");
      final int _cursorIndexOfKeyword = f_2.J(_cursor, "keyword");
      final int _cursorIndexOfWipeStatus = f_2.J(_cursor, "wipe_status");
      final int _cursorIndexOfSimChangeStatus = f_2.J(_cursor, "sim_change_status");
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
      _statement.m();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
