package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.converters.DateConverter;
import com.jalsafen.padvish.databases.entities.IntruderPhotoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room implementation of the intruder photo DAO on intruder_photo_table. Both reads are LiveData
 * registered on this table, so they re-query after each write to it.
 */
@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class IntruderPhotosDAO_Impl implements IntruderPhotosDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IntruderPhotoEntity> __insertionAdapterOfIntruderPhotoEntity;

  private final EntityDeletionOrUpdateAdapter<IntruderPhotoEntity> __deletionAdapterOfIntruderPhotoEntity;

  public IntruderPhotosDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIntruderPhotoEntity = new EntityInsertionAdapter<IntruderPhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `intruder_photo_table` (`primary_key`,`latitude`,`longitude`,`photo_name`,`occurrence_time`,`photo_address`,`notification_sent`,`email_sent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IntruderPhotoEntity value) {
        stmt.bindLong(1, value.getKey());
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        }
        if (value.getPhotoName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoName());
        }
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getOccurrenceTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getPhotoAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhotoAddress());
        }
        stmt.bindLong(7, value.isNotificationSent() ? 1 : 0);
        stmt.bindLong(8, value.isEmailSent() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfIntruderPhotoEntity = new EntityDeletionOrUpdateAdapter<IntruderPhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `intruder_photo_table` WHERE `primary_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IntruderPhotoEntity value) {
        stmt.bindLong(1, value.getKey());
      }
    };
  }

  @Override
  public void insert(IntruderPhotoEntity intruderPhotoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIntruderPhotoEntity.insert(intruderPhotoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(IntruderPhotoEntity intruderPhotoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIntruderPhotoEntity.handle(intruderPhotoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<IntruderPhotoEntity>> getAllLiveIntruderPhotos() {
    final String _sql = "SELECT * FROM intruder_photo_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"intruder_photo_table"}, new IntruderPhotosQuery(_statement));
  }

  @Override
  public LiveData<List<IntruderPhotoEntity>> getCandidateIntruderPhotos(int maxPictures) {
    final String _sql = "SELECT * FROM intruder_photo_table ORDER BY occurrence_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, maxPictures);
    return __db.getInvalidationTracker().createLiveData(new String[]{"intruder_photo_table"}, new IntruderPhotosQuery(_statement));
  }

  /**
   * Runs one of the SELECT * queries above; the statement is released when this is collected.
   */
  private final class IntruderPhotosQuery implements Callable<List<IntruderPhotoEntity>> {
    private final RoomSQLiteQuery _statement;

    IntruderPhotosQuery(RoomSQLiteQuery _statement) {
      this._statement = _statement;
    }

    @Override
    public List<IntruderPhotoEntity> call() {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfPhotoName = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_name");
        final int _cursorIndexOfOccurrenceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrence_time");
        final int _cursorIndexOfPhotoAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_address");
        final int _cursorIndexOfNotificationSent = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_sent");
        final int _cursorIndexOfEmailSent = CursorUtil.getColumnIndexOrThrow(_cursor, "email_sent");
        final List<IntruderPhotoEntity> _result = new ArrayList<IntruderPhotoEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Double _tmpLatitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getDouble(_cursorIndexOfLatitude);
          final Double _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getDouble(_cursorIndexOfLongitude);
          final IntruderPhotoEntity _item = new IntruderPhotoEntity(_tmpLatitude, _tmpLongitude,
              _cursor.getString(_cursorIndexOfPhotoName),
              DateConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfOccurrenceTime)),
              _cursor.getString(_cursorIndexOfPhotoAddress));
          _item.setKey(_cursor.getInt(_cursorIndexOfKey));
          _item.setNotificationSent(_cursor.getInt(_cursorIndexOfNotificationSent) != 0);
          _item.setEmailSent(_cursor.getInt(_cursorIndexOfEmailSent) != 0);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
      }
    }

    @Override
    protected void finalize() {
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
