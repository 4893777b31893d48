/*
 * Maps ClientSoftwareInfoEntity objects to rows of client_software_table through a RoomDatabase.
 * The constructor builds insert, delete and full-update templates whose bind methods copy entity
 * getters into numbered parameters in column-list order. It also builds one reusable statement
 * that sets installMode for a package. updateInstallMode binds its two arguments into that shared
 * statement and runs it in a transaction. getAllClientSoftware returns a LiveData that rereads
 * every row whenever the invalidation tracker reports a write to the table, so an installMode
 * change reaches observers. Booleans are kept as 1 or 0 in both directions.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.ClientSoftwareInfoEntity;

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

public final class ClientSoftwareInfoDAO_Impl implements ClientSoftwareInfoDAO {
  /**
   * Database handle shared by every statement and query here; the transactions in
   * updateInstallMode and the invalidation tracker both use it.
   */
  private final RoomDatabase __db;

  /**
   * Insert template that binds entity by entity, using the same parameter order as its column
   * list.
   */
  private final EntityInsertionAdapter<ClientSoftwareInfoEntity> __insertionAdapterOfClientSoftwareInfoEntity;

  /**
   * Delete-by-id template; only getClientSoftwareId is bound.
   */
  private final EntityDeletionOrUpdateAdapter<ClientSoftwareInfoEntity> __deletionAdapterOfClientSoftwareInfoEntity;

  /**
   * Full-row update template keyed on id; an id that is not present updates nothing.
   */
  private final EntityDeletionOrUpdateAdapter<ClientSoftwareInfoEntity> __updateAdapterOfClientSoftwareInfoEntity;

  /**
   * Compiled installMode update that is reused across calls through acquire and release instead of
   * being recompiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInstallMode;

  public ClientSoftwareInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientSoftwareInfoEntity = new EntityInsertionAdapter<ClientSoftwareInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps out an existing row that clashes on a key or unique constraint instead
        // of failing. nullif(?, 0) stores an id of 0 as NULL, so an entity whose id was never set
        // does not write the literal id 0; an id of 12 is written as 12.
        return "INSERT OR REPLACE INTO `client_software_table` (`id`,`appName`,`packageName`,`appVersion`,`DeviceAdminStatus`,`appSize`,`appCacheSize`,`appDataSize`,`md5`,`sha1`,`sha256`,`action`,`permissions`,`sendStatus`,`eventDate`,`installMode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientSoftwareInfoEntity value) {
        // Parameters 1 to 16 follow the column list: 1 id, 2 appName, 3 packageName, 4 appVersion,
        // 5 DeviceAdminStatus, and so on up to 16 installMode. Reordering either side would store
        // values in the wrong columns.
        stmt.bindLong(1, value.getClientSoftwareId());
        // Each nullable String goes through this check, so an absent value is stored as SQL NULL.
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppVersion());
        }
        final int _tmp;
        // isDeviceAdmin is stored in DeviceAdminStatus as 1 or 0, since SQLite has no boolean
        // type.
        _tmp = value.isDeviceAdmin() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The sizes are primitive longs and are bound with no null check.
        stmt.bindLong(6, value.getAppSize());
        stmt.bindLong(7, value.getAppCacheSize());
        stmt.bindLong(8, value.getAppDataSize());
        if (value.getMd5Hash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMd5Hash());
        }
        if (value.getSha1Hash() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSha1Hash());
        }
        if (value.getSha256Hash() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSha256Hash());
        }
        // getInstallAction goes into the column named action, and the permissions column receives
        // getAppPermissionsList as a single string.
        stmt.bindLong(12, value.getInstallAction());
        if (value.getAppPermissionsList() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppPermissionsList());
        }
        final int _tmp_1;
        // sendStatus, and installMode below, use the same 1/0 encoding; the read path treats any
        // nonzero value as true.
        _tmp_1 = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getEventDate());
        final int _tmp_2;
        _tmp_2 = value.isInstallMode() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
      }
    };
    this.__deletionAdapterOfClientSoftwareInfoEntity = new EntityDeletionOrUpdateAdapter<ClientSoftwareInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `client_software_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientSoftwareInfoEntity value) {
        stmt.bindLong(1, value.getClientSoftwareId());
      }
    };
    this.__updateAdapterOfClientSoftwareInfoEntity = new EntityDeletionOrUpdateAdapter<ClientSoftwareInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement on a constraint violation. id is set to the same
        // value it is matched on.
        return "UPDATE OR ABORT `client_software_table` SET `id` = ?,`appName` = ?,`packageName` = ?,`appVersion` = ?,`DeviceAdminStatus` = ?,`appSize` = ?,`appCacheSize` = ?,`appDataSize` = ?,`md5` = ?,`sha1` = ?,`sha256` = ?,`action` = ?,`permissions` = ?,`sendStatus` = ?,`eventDate` = ?,`installMode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientSoftwareInfoEntity value) {
        // Parameters 1 to 16 bind exactly as in the insert.
        stmt.bindLong(1, value.getClientSoftwareId());
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getAppVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppVersion());
        }
        final int _tmp;
        _tmp = value.isDeviceAdmin() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getAppSize());
        stmt.bindLong(7, value.getAppCacheSize());
        stmt.bindLong(8, value.getAppDataSize());
        if (value.getMd5Hash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMd5Hash());
        }
        if (value.getSha1Hash() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSha1Hash());
        }
        if (value.getSha256Hash() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSha256Hash());
        }
        stmt.bindLong(12, value.getInstallAction());
        if (value.getAppPermissionsList() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAppPermissionsList());
        }
        final int _tmp_1;
        _tmp_1 = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getEventDate());
        final int _tmp_2;
        _tmp_2 = value.isInstallMode() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        // Parameter 17 fills WHERE `id` = ? and picks the row by the entity's id.
        stmt.bindLong(17, value.getClientSoftwareId());
      }
    };
    this.__preparedStmtOfUpdateInstallMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by packageName rather than id, so every row sharing that package name gets the
        // new flag.
        final String _query = "UPDATE client_software_table SET installMode = ? WHERE packageName = ? ";
        return _query;
      }
    };
  }

  @Override
  public void updateInstallMode(final String packageName, final boolean isInstall) {
    // Fails fast if called inside a suspending transaction on __db, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, which must be handed back through release in the outer
    // finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInstallMode.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0, the same encoding the insert uses for installMode.
    _tmp = isInstall ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null packageName binds SQL NULL, and packageName = NULL is never true in SQL, so no row
    // changes.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    try {
      // The single UPDATE runs in its own transaction. Once it commits, the invalidation tracker
      // sees the write and reruns any active getAllClientSoftware query.
      __db.beginTransaction();
      try {
        // The count of changed rows is discarded, so the caller is not told when no row matched
        // the package.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        // Closes the transaction on every path; if setTransactionSuccessful did not run, the
        // update is rolled back.
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the statement even when the update throws, so later
      // calls can reuse it.
      __preparedStmtOfUpdateInstallMode.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ClientSoftwareInfoEntity>> getAllClientSoftware() {
    // Reads every row with no filter or ordering.
    final String _sql = "SELECT * FROM client_software_table";
    // There are no bind arguments. The query object lives as long as the LiveData and is reused on
    // every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs when the LiveData becomes active, and again after any committed write to
    // client_software_table, including one from updateInstallMode.
    return __db.getInvalidationTracker().createLiveData(new String[]{"client_software_table"}, new Callable<List<ClientSoftwareInfoEntity>>() {
      @Override
      public List<ClientSoftwareInfoEntity> call() {
        // The cursor is closed in the finally block below, even when building an entity throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once before the loop, so the column order of SELECT * does
          // not matter; a missing column throws.
          final int _cursorIndexOfClientSoftwareId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfDeviceAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceAdminStatus");
          final int _cursorIndexOfAppSize = CursorUtil.getColumnIndexOrThrow(_cursor, "appSize");
          final int _cursorIndexOfAppCacheSize = CursorUtil.getColumnIndexOrThrow(_cursor, "appCacheSize");
          final int _cursorIndexOfAppDataSize = CursorUtil.getColumnIndexOrThrow(_cursor, "appDataSize");
          final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
          final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
          final int _cursorIndexOfInstallAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfAppPermissionsList = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          final int _cursorIndexOfInstallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "installMode");
          // Presized to the row count; an empty table yields an empty list.
          final List<ClientSoftwareInfoEntity> _result = new ArrayList<ClientSoftwareInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpAppName;
            // Checking isNull before getString keeps a stored NULL as a Java null.
            if (_cursor.isNull(_cursorIndexOfAppName)) {
              _tmpAppName = null;
            } else {
              _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final boolean _tmpDeviceAdmin;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviceAdmin);
            // Nonzero means true, for example the 1 written by the bind methods for a device admin
            // app.
            _tmpDeviceAdmin = _tmp != 0;
            final long _tmpAppSize;
            // Numeric columns are read directly into primitives.
            _tmpAppSize = _cursor.getLong(_cursorIndexOfAppSize);
            final long _tmpAppCacheSize;
            _tmpAppCacheSize = _cursor.getLong(_cursorIndexOfAppCacheSize);
            final long _tmpAppDataSize;
            _tmpAppDataSize = _cursor.getLong(_cursorIndexOfAppDataSize);
            final String _tmpMd5Hash;
            if (_cursor.isNull(_cursorIndexOfMd5Hash)) {
              _tmpMd5Hash = null;
            } else {
              _tmpMd5Hash = _cursor.getString(_cursorIndexOfMd5Hash);
            }
            final String _tmpSha1Hash;
            if (_cursor.isNull(_cursorIndexOfSha1Hash)) {
              _tmpSha1Hash = null;
            } else {
              _tmpSha1Hash = _cursor.getString(_cursorIndexOfSha1Hash);
            }
            final String _tmpSha256Hash;
            if (_cursor.isNull(_cursorIndexOfSha256Hash)) {
              _tmpSha256Hash = null;
            } else {
              _tmpSha256Hash = _cursor.getString(_cursorIndexOfSha256Hash);
            }
            final int _tmpInstallAction;
            _tmpInstallAction = _cursor.getInt(_cursorIndexOfInstallAction);
            final String _tmpAppPermissionsList;
            if (_cursor.isNull(_cursorIndexOfAppPermissionsList)) {
              _tmpAppPermissionsList = null;
            } else {
              _tmpAppPermissionsList = _cursor.getString(_cursorIndexOfAppPermissionsList);
            }
            final boolean _tmpSendStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSendStatus);
            _tmpSendStatus = _tmp_1 != 0;
            final long _tmpEventDate;
            _tmpEventDate = _cursor.getLong(_cursorIndexOfEventDate);
            final boolean _tmpInstallMode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfInstallMode);
            _tmpInstallMode = _tmp_2 != 0;
            // The constructor takes every column except id; the id is read next and applied
            // through the setter.
            final ClientSoftwareInfoEntity _item = new ClientSoftwareInfoEntity(_tmpAppName,_tmpPackageName,_tmpAppVersion,_tmpDeviceAdmin,_tmpAppSize,_tmpAppCacheSize,_tmpAppDataSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpInstallAction,_tmpAppPermissionsList,_tmpSendStatus,_tmpEventDate,_tmpInstallMode);
            final int _tmpClientSoftwareId;
            _tmpClientSoftwareId = _cursor.getInt(_cursorIndexOfClientSoftwareId);
            _item.setClientSoftwareId(_tmpClientSoftwareId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on each run; the LiveData keeps only the built list.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the query object to its pool when the Callable is garbage collected, because it
        // was acquired once outside call().
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps directly to a String, int, long or
    // boolean.
    return Collections.emptyList();
  }
}
