/*
 * Maps ClientDetectionInfoEntity objects to rows of client_detection_table through a RoomDatabase.
 * The constructor builds insert, delete and full-update templates. Their bind methods copy entity
 * getters into numbered parameters in the exact order of each SQL column list. insertList writes a
 * whole list inside one transaction through the insert template. getAllClientDetection returns a
 * LiveData that reruns a SELECT of every row whenever the invalidation tracker reports a write to
 * that table, and rebuilds entities from the cursor by column name. Every statement and query goes
 * through the shared __db handle passed in at construction.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity;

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

public final class ClientDetectionInfoDAO_Impl implements ClientDetectionInfoDAO {
  /**
   * Database handle shared by every template and query here; both transactions and invalidation
   * tracking go through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert template whose insert call binds each entity of a list in turn and executes the
   * statement for it.
   */
  private final EntityInsertionAdapter<ClientDetectionInfoEntity> __insertionAdapterOfClientDetectionInfoEntity;

  /**
   * Delete-by-id template; only the id parameter is bound, so the other fields of the passed
   * entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<ClientDetectionInfoEntity> __deletionAdapterOfClientDetectionInfoEntity;

  /**
   * Full-row update template keyed on id; an entity whose id is not in the table changes no row.
   */
  private final EntityDeletionOrUpdateAdapter<ClientDetectionInfoEntity> __updateAdapterOfClientDetectionInfoEntity;

  public ClientDetectionInfoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientDetectionInfoEntity = new EntityInsertionAdapter<ClientDetectionInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is removed and
        // replaced rather than failing the insert. nullif(?, 0) turns an id of 0 into NULL, so an
        // entity whose id was never set does not write the literal id 0; for example, ids 0 and 7
        // bind as NULL and 7.
        return "INSERT OR REPLACE INTO `client_detection_table` (`id`,`fileName`,`packageName`,`fileAddress`,`malwareFileType`,`type`,`appVersion`,`fileSize`,`md5`,`sha1`,`sha256`,`detectionType`,`severity`,`description`,`dateOfDetection`,`sendStatus`,`eventDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientDetectionInfoEntity value) {
        // Parameter numbers start at 1 and must follow the column list above, from 1 id and 2
        // fileName through 17 eventDate; shifting one would store values in the wrong columns.
        stmt.bindLong(1, value.getClientDetectionId());
        // Each nullable String goes through this check, so a missing value is stored as SQL NULL.
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getFileAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileAddress());
        }
        // Numeric fields are primitives and are bound directly with no null check; getDataType
        // feeds the column named type.
        stmt.bindLong(5, value.getMalwareFileType());
        stmt.bindLong(6, value.getDataType());
        if (value.getAppVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppVersion());
        }
        stmt.bindLong(8, value.getFileSize());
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
        // getScanType is stored in the detectionType column, so the column name and the getter
        // name differ here and in the read path.
        stmt.bindLong(12, value.getScanType());
        if (value.getSeverity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSeverity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        stmt.bindLong(15, value.getDateOfDetection());
        final int _tmp;
        // SQLite has no boolean type, so sendStatus is stored as 1 for true and 0 for false.
        _tmp = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindLong(17, value.getEventDate());
      }
    };
    this.__deletionAdapterOfClientDetectionInfoEntity = new EntityDeletionOrUpdateAdapter<ClientDetectionInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone.
        return "DELETE FROM `client_detection_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientDetectionInfoEntity value) {
        stmt.bindLong(1, value.getClientDetectionId());
      }
    };
    this.__updateAdapterOfClientDetectionInfoEntity = new EntityDeletionOrUpdateAdapter<ClientDetectionInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement and undoes its changes if a constraint is violated.
        // id appears in both SET and WHERE and receives the same value in each.
        return "UPDATE OR ABORT `client_detection_table` SET `id` = ?,`fileName` = ?,`packageName` = ?,`fileAddress` = ?,`malwareFileType` = ?,`type` = ?,`appVersion` = ?,`fileSize` = ?,`md5` = ?,`sha1` = ?,`sha256` = ?,`detectionType` = ?,`severity` = ?,`description` = ?,`dateOfDetection` = ?,`sendStatus` = ?,`eventDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClientDetectionInfoEntity value) {
        // Parameters 1 to 17 bind exactly as in the insert, so parameter 1 sets id to the value it
        // already has.
        stmt.bindLong(1, value.getClientDetectionId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        if (value.getFileAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileAddress());
        }
        stmt.bindLong(5, value.getMalwareFileType());
        stmt.bindLong(6, value.getDataType());
        if (value.getAppVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAppVersion());
        }
        stmt.bindLong(8, value.getFileSize());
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
        stmt.bindLong(12, value.getScanType());
        if (value.getSeverity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSeverity());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        stmt.bindLong(15, value.getDateOfDetection());
        final int _tmp;
        _tmp = value.isSendStatus() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        stmt.bindLong(17, value.getEventDate());
        // Parameter 18 fills the WHERE clause and selects the row by the entity's current id.
        stmt.bindLong(18, value.getClientDetectionId());
      }
    };
  }

  @Override
  public void insertList(List<ClientDetectionInfoEntity> clientDetectionInfoEntities) {
    // Fails fast if called inside a suspending transaction on __db, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // All rows of the list go into one transaction, so a failure partway, for example on the third
    // of five entities, leaves none of them stored.
    __db.beginTransaction();
    try {
      // An empty list binds nothing and commits an empty transaction.
      __insertionAdapterOfClientDetectionInfoEntity.insert(clientDetectionInfoEntities);
      // Marks the work to commit; if insert throws, this step is skipped and endTransaction rolls
      // everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ClientDetectionInfoEntity>> getAllClientDetection() {
    // Selects every row with no filter or ordering, so rows come back in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM client_detection_table";
    // The 0 is the argument count, since the query has no placeholders. The acquired query object
    // is kept for the life of the LiveData and reused on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the Callable when it becomes active, and again whenever the invalidation
    // tracker sees a committed write to client_detection_table, such as one from insertList. The
    // table-name array is what ties those writes to this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"client_detection_table"}, new Callable<List<ClientDetectionInfoEntity>>() {
      @Override
      public List<ClientDetectionInfoEntity> call() {
        // The cursor is closed in the finally block below, even if building an entity throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop, so the column order of
          // SELECT * does not matter; a missing column throws instead of reading the wrong data.
          final int _cursorIndexOfClientDetectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
          final int _cursorIndexOfMalwareFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "malwareFileType");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
          final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
          final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "detectionType");
          final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDateOfDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfDetection");
          final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
          final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
          // Presized to the row count; an empty table gives an empty list, never null.
          final List<ClientDetectionInfoEntity> _result = new ArrayList<ClientDetectionInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpFileName;
            // isNull is checked before getString so that a stored NULL comes back as a Java null.
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpFileAddress;
            if (_cursor.isNull(_cursorIndexOfFileAddress)) {
              _tmpFileAddress = null;
            } else {
              _tmpFileAddress = _cursor.getString(_cursorIndexOfFileAddress);
            }
            final int _tmpMalwareFileType;
            // Integer and long columns are read with no null check, because the entity holds
            // primitives.
            _tmpMalwareFileType = _cursor.getInt(_cursorIndexOfMalwareFileType);
            final int _tmpDataType;
            _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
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
            final int _tmpScanType;
            _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
            final String _tmpSeverity;
            if (_cursor.isNull(_cursorIndexOfSeverity)) {
              _tmpSeverity = null;
            } else {
              _tmpSeverity = _cursor.getString(_cursorIndexOfSeverity);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final long _tmpDateOfDetection;
            _tmpDateOfDetection = _cursor.getLong(_cursorIndexOfDateOfDetection);
            final boolean _tmpSendStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
            // Any nonzero value reads as true, which matches the 1 or 0 written by the bind
            // methods.
            _tmpSendStatus = _tmp != 0;
            final long _tmpEventDate;
            _tmpEventDate = _cursor.getLong(_cursorIndexOfEventDate);
            // The constructor takes every column except id; the id is read next and applied
            // through the setter.
            final ClientDetectionInfoEntity _item = new ClientDetectionInfoEntity(_tmpFileName,_tmpPackageName,_tmpFileAddress,_tmpMalwareFileType,_tmpDataType,_tmpAppVersion,_tmpFileSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpScanType,_tmpSeverity,_tmpDescription,_tmpDateOfDetection,_tmpSendStatus,_tmpEventDate);
            final int _tmpClientDetectionId;
            _tmpClientDetectionId = _cursor.getInt(_cursorIndexOfClientDetectionId);
            _item.setClientDetectionId(_tmpClientDetectionId);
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
        // Returns the shared query object to its pool once the Callable is garbage collected,
        // because it was acquired once outside call().
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, since every column maps directly to a String, int, long or
   * boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
