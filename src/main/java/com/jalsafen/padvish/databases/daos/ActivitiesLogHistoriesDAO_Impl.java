/*
 * Implements ActivitiesLogHistoriesDAO over activity_log_history_table using Room's adapters.
 * Writes run on the calling thread inside a transaction, through prepared insertion or deletion
 * adapters. The filtered read builds an IN-list query sized to the requested types, binds the
 * types as numbers and the dates as epoch milliseconds via DateConverter, and runs only when the
 * returned Maybe is subscribed. All statement objects are built once in the constructor and reused
 * on each call.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import com.jalsafen.padvish.databases.converters.DateConverter;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Maybe;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class ActivitiesLogHistoriesDAO_Impl implements ActivitiesLogHistoriesDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfActivityLogHistoryEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfActivityLogHistoryEntity;

  // Deletes rows whose occurrence_time lies in an inclusive range given as two epoch-millisecond
  // bounds.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Deletes rows strictly older than the bound; a row exactly at the bound is kept.
  private final SharedSQLiteStatement __preparedStmtOfClearTable_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ActivitiesLogHistoriesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityLogHistoryEntity = new EntityInsertionAdapter<ActivityLogHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a key of 0 into NULL, so SQLite assigns a new autoincrement key. A
        // nonzero key that already exists makes OR IGNORE skip the row silently instead of
        // throwing.
        return "INSERT OR IGNORE INTO `activity_log_history_table` (`primary_key`,`activity_log_type`,`explanation`,`occurrence_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLogHistoryEntity value) {
        stmt.bindLong(1, value.getKey());
        // The enum is stored as the number from activityLogToValue, and the read path maps it back
        // with fromValue; both mappings must stay in step.
        stmt.bindLong(2, ActivityLogType.activityLogToValue(value.getActivityLogType()));
        if (value.getExplanation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExplanation());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getOccurrenceTime());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfActivityLogHistoryEntity = new EntityDeletionOrUpdateAdapter<ActivityLogHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on primary key only, so the entity's other fields do not affect which row is
        // removed.
        return "DELETE FROM `activity_log_history_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLogHistoryEntity value) {
        stmt.bindLong(1, value.getKey());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM activity_log_history_table WHERE occurrence_time BETWEEN ? AND ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM activity_log_history_table WHERE occurrence_time < ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM activity_log_history_table ";
        return _query;
      }
    };
  }

  // Refuses to run inside a suspending transaction, then wraps the insert in its own transaction;
  // it commits only if the insert returns without throwing.
  @Override
  public void insert(ActivityLogHistoryEntity activityLogHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivityLogHistoryEntity.insert(activityLogHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ActivityLogHistoryEntity activityLogHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfActivityLogHistoryEntity.handle(activityLogHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe getCloneActivitiesLogHistory(List<ActivityLogType> activityLogTypes,
      Date startTime, Date endTime) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM activity_log_history_table WHERE activity_log_type IN (");
    // A null list still produces one placeholder, which is bound to NULL. Since "x IN (NULL)" is
    // never true in SQL, the query then returns no rows.
    final int _inputSize = activityLogTypes == null ? 1 : activityLogTypes.size();
    // One "?" placeholder per list item, separated by commas
    for (int _i = 0; _i < _inputSize; _i++) {
      _stringBuilder.append("?");
      if (_i < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(") AND occurrence_time BETWEEN ? AND ? ORDER BY occurrence_time DESC");
    final String _sql = _stringBuilder.toString();
    // The type placeholders come first and the two dates last. For example, three types give "IN
    // (?,?,?)", five arguments, start time at index 4 and end time at index 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (activityLogTypes == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (ActivityLogType _item : activityLogTypes) {
        _statement.bindLong(_argIndex, ActivityLogType.activityLogToValue(_item));
        _argIndex ++;
      }
    }
    // Recomputed from the list size rather than taken from the loop, so the date indexes are
    // correct even when the list is null.
    _argIndex = 1 + _inputSize;
    final Long _tmp;
    _tmp = DateConverter.dateToTimestamp(startTime);
    // A null start or end date binds NULL, and BETWEEN against NULL matches nothing, so the result
    // is an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2 + _inputSize;
    final Long _tmp_1;
    _tmp_1 = DateConverter.dateToTimestamp(endTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The query runs on each subscription, on the subscriber's thread. The callable always returns
    // a list, possibly empty, so the Maybe emits a value rather than completing empty.
    return Maybe.fromCallable(new Callable<List<ActivityLogHistoryEntity>>() {
      @Override
      public List<ActivityLogHistoryEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfActivityLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_log_type");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOccurrenceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrence_time");
          final List<ActivityLogHistoryEntity> _result = new ArrayList<ActivityLogHistoryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityLogHistoryEntity _item;
            _item = new ActivityLogHistoryEntity();
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final ActivityLogType _tmpActivityLogType;
            // The stored type is read as a short before being mapped back to the enum, so stored
            // values must fit that range.
            _tmpActivityLogType = ActivityLogType.fromValue(_cursor.getShort(_cursorIndexOfActivityLogType));
            _item.setActivityLogType(_tmpActivityLogType);
            final String _tmpExplanation;
            if (_cursor.isNull(_cursorIndexOfExplanation)) {
              _tmpExplanation = null;
            } else {
              _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            }
            _item.setExplanation(_tmpExplanation);
            final Date _tmpOccurrenceTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfOccurrenceTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfOccurrenceTime);
            }
            _tmpOccurrenceTime = DateConverter.fromTimestamp(_tmp);
            _item.setOccurrenceTime(_tmpOccurrenceTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a column lookup throws.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is garbage collected, so repeated
      // subscriptions reuse the same bound arguments.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Dates go through DateConverter called directly, so no converter classes are registered.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
