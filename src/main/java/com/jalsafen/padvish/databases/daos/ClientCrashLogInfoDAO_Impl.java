/*
 * Writes crash-log entries to client_crash_log_table and reads them all back for the
 * ClientCrashLogInfoDAO contract. insert wraps a replace-on-conflict insert in a transaction.
 * getListClientCrashLog reads every row on the calling thread and maps each one to an entity, then
 * closes the cursor and releases the statement. The send flag is stored as 1 or 0 and the event
 * date as a long.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

public final class ClientCrashLogInfoDAO_Impl implements ClientCrashLogInfoDAO {
  private final RoomDatabase __db;

  /**
   * Used by insert; OR REPLACE removes any row that conflicts with the new one, such as a row with
   * the same id, and then writes the new row.
   */
  private final EntityInsertionAdapter<ClientCrashLogInfoEntity> __insertionAdapterOfClientCrashLogInfoEntity;

  private final EntityDeletionOrUpdateAdapter<ClientCrashLogInfoEntity> __deletionAdapterOfClientCrashLogInfoEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ClientCrashLogInfoEntity> __updateAdapterOfClientCrashLogInfoEntity;

  public ClientCrashLogInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientCrashLogInfoEntity = new EntityInsertionAdapter<ClientCrashLogInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new entry is not written with id 0; an id
        // of 12 replaces any existing row with id 12.
        return "INSERT OR REPLACE INTO `client_crash_log_table` (`id`,`description`,`sendStatus`,`eventDate`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCrashLogInfoEntity value) {
        stmt.bindLong(1, value.getClientCrashLogId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final int _tmp;
        // true is bound as 1 and false as 0.
        _tmp = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The event date is bound as a long with no conversion.
        stmt.bindLong(4, value.getEventDate());
      }
    };
    this.__deletionAdapterOfClientCrashLogInfoEntity = new EntityDeletionOrUpdateAdapter<ClientCrashLogInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `client_crash_log_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCrashLogInfoEntity value) {
        stmt.bindLong(1, value.getClientCrashLogId());
      }
    };
    this.__updateAdapterOfClientCrashLogInfoEntity = new EntityDeletionOrUpdateAdapter<ClientCrashLogInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `client_crash_log_table` SET `id` = ?,`description` = ?,`sendStatus` = ?,`eventDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientCrashLogInfoEntity value) {
        stmt.bindLong(1, value.getClientCrashLogId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final int _tmp;
        _tmp = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getEventDate());
        // WHERE uses the same id that parameter 1 sets, so the id never changes through this
        // statement.
        stmt.bindLong(5, value.getClientCrashLogId());
      }
    };
  }

  @Override
  public void insert(final ClientCrashLogInfoEntity loginfo) {
    __db.assertNotSuspendingTransaction();
    // The write is rolled back if the adapter throws, because setTransactionSuccessful runs only
    // after a successful insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClientCrashLogInfoEntity.insert(loginfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClientCrashLogInfoEntity> getListClientCrashLog() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM client_crash_log_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClientCrashLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final List<ClientCrashLogInfoEntity> _result = new ArrayList<ClientCrashLogInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClientCrashLogInfoEntity _item;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpSendStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
        // Any non-zero value reads as true; only 0 reads as false.
        _tmpSendStatus = _tmp != 0;
        final long _tmpEventDate;
        _tmpEventDate = _cursor.getLong(_cursorIndexOfEventDate);
        _item = new ClientCrashLogInfoEntity(_tmpDescription,_tmpSendStatus,_tmpEventDate);
        final int _tmpClientCrashLogId;
        // The id is set after construction because the constructor takes only the description, the
        // send flag and the date.
        _tmpClientCrashLogId = _cursor.getInt(_cursorIndexOfClientCrashLogId);
        _item.setClientCrashLogId(_tmpClientCrashLogId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the success path and the
      // failure path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All columns map to String, int, boolean or long, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
