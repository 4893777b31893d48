package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.FirewallAppEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Room implementation of the firewall app DAO on firewall_app_table. The three Integer flags are
 * NOT NULL columns, so an entity with a null flag fails to insert.
 */
@SuppressWarnings({"unchecked", "deprecation", "ALL"})
public final class FirewallAppsDAO_Impl implements FirewallAppsDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FirewallAppEntity> __insertionAdapterOfFirewallAppEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public FirewallAppsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirewallAppEntity = new EntityInsertionAdapter<FirewallAppEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `firewall_app_table` (`primary_key`,`package_name`,`app_name`,`system`,`internet`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirewallAppEntity value) {
        stmt.bindLong(1, value.getKey());
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        stmt.bindLong(4, value.getSystem());
        stmt.bindLong(5, value.getInternet());
        stmt.bindLong(6, value.getEnabled());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firewall_app_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(FirewallAppEntity app) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirewallAppEntity.insert(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<FirewallAppEntity> getAllApps() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM firewall_app_table", 0);
    __db.assertNotSuspendingTransaction();
    try {
      return readApps(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FirewallAppEntity>> getAllLiveApps() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM firewall_app_table", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"firewall_app_table"}, new Callable<List<FirewallAppEntity>>() {
      @Override
      public List<FirewallAppEntity> call() {
        return readApps(_statement);
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  private List<FirewallAppEntity> readApps(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      final int _cursorIndexOfInternet = CursorUtil.getColumnIndexOrThrow(_cursor, "internet");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final List<FirewallAppEntity> _result = new ArrayList<FirewallAppEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FirewallAppEntity _item = new FirewallAppEntity(_cursor.getString(_cursorIndexOfPackageName),
            _cursor.getString(_cursorIndexOfAppName),
            _cursor.getInt(_cursorIndexOfSystem),
            _cursor.getInt(_cursorIndexOfInternet),
            _cursor.getInt(_cursorIndexOfEnabled));
        _item.setKey(_cursor.getInt(_cursorIndexOfKey));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
