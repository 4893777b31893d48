/*
 * Stores and reads ClientCloudEntity rows in client_cloud_table through a Room database handle.
 * The constructor builds three statement adapters over the shared __db: an INSERT OR REPLACE
 * adapter used by insert and insertList, a delete-by-id adapter and an update-by-id adapter. The
 * blocking read methods bind their arguments into a pooled RoomSQLiteQuery and run it through
 * DBUtil. They map each row, column by column, into a new ClientCloudEntity, then close the cursor
 * and release the query. getAllClientCloud instead returns LiveData that reruns one held query
 * whenever the table is marked changed, and releases that query only when its callable is
 * finalized.
 */
package com.jalsafen.padvish.databases.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

import androidx.room.util.CursorUtil;

/**
 * Silences unchecked and deprecation warnings for the whole class. The finalize override inside
 * getAllClientCloud is one use of a deprecated Object method that this covers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientCloudDAO_Impl implements ClientCloudDAO {
    // Database handle shared by all three adapters and every query method. Transactions, query
    // execution and the invalidation tracker all go through it, so it must be the database that
    // owns client_cloud_table.
    private final RoomDatabase __db;

    // Built once in the constructor and reused for every insert. Its SQL comes from createQuery,
    // and each call binds one entity through bind before executing.
    private final EntityInsertionAdapter<ClientCloudEntity> __insertionAdapterOfClientCloudEntity;

    // Deletes a row matched by id alone, so the other fields of the entity passed in play no part
    // in which row is removed.
    private final EntityDeletionOrUpdateAdapter<ClientCloudEntity> __deletionAdapterOfClientCloudEntity;

    // Rewrites every column of the row whose id matches the entity's id. It uses the same
    // 28-column layout as the insert adapter, plus one trailing WHERE parameter.
    private final EntityDeletionOrUpdateAdapter<ClientCloudEntity> __updateAdapterOfClientCloudEntity;

    // Only wires the adapters to the given database. No SQL runs in the constructor itself, so
    // building the DAO does not touch the table.
    public ClientCloudDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfClientCloudEntity = new EntityInsertionAdapter<ClientCloudEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a key or unique constraint is removed and
                // the new one is written in its place. nullif(?, 0) turns an id of 0 into NULL, so
                // an entity with id 0 is inserted with NULL and the database can choose the key. A
                // nonzero id such as 42 is written as is and replaces any existing row 42.
                return "INSERT OR REPLACE INTO `client_cloud_table` (`id`,`fileName`,`packageName`,`fileAddress`,`malwareFileType`,`category`,`type`,`triggerFile`,`versionName`,`versionCode`,`fileSize`,`md5`,`sha1`,`sha256`,`signValue`,`permissions`,`intents`,`engine`,`severity`,`description`,`sendStatus`,`detected`,`detection`,`accessType`,`scanType`,`time`,`edr`,`installer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder positions follow the column list in createQuery exactly: position n
            // binds the n-th listed column. Adding, removing or reordering a column therefore
            // means changing the SQL and these bind calls together.
            @Override
            public void bind(SupportSQLiteStatement stmt, ClientCloudEntity value) {
                // The raw id goes to position 1. The nullif in the SQL, not this code, decides
                // whether 0 becomes NULL.
                stmt.bindLong(1, value.getId());
                // Nullable string fields get an explicit bindNull because the framework's
                // bindString rejects null. Each following string field repeats this check for its
                // own position.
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
                // malwareFileType comes from a primitive getter, so it is bound with bindLong and
                // no null branch and can never be stored as NULL by this adapter.
                stmt.bindLong(5, value.getMalwareFileType());
                if (value.getCategory() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCategory());
                }
                if (value.getType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getType());
                }
                // The entity's trigger value goes to the column named triggerFile. The readers map
                // triggerFile back to the same field, so both sides must change together if either
                // name moves.
                if (value.getTrigger() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTrigger());
                }
                if (value.getVersionName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getVersionName());
                }
                // versionCode is a String on the entity, so it goes through the same null check as
                // the other text fields rather than being bound as a number.
                if (value.getVersionCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getVersionCode());
                }
                // fileSize is a primitive long, bound directly at position 11 with no null branch.
                stmt.bindLong(11, value.getFileSize());
                // The three hash getters feed the columns md5, sha1 and sha256 at positions 12 to
                // 14. The getter names differ from the column names, so match them by position,
                // not by name.
                if (value.getMd5Hash() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMd5Hash());
                }
                if (value.getSha1Hash() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSha1Hash());
                }
                if (value.getSha256Hash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSha256Hash());
                }
                if (value.getSignValue() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSignValue());
                }
                if (value.getPermissions() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPermissions());
                }
                if (value.getIntents() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getIntents());
                }
                if (value.getEngine() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEngine());
                }
                if (value.getSeverity() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSeverity());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDescription());
                }
                final int _tmp;
                // SQLite has no boolean type, so sendStatus is written as 1 for true and 0 for
                // false. The readers turn any nonzero value back into true.
                _tmp = value.isSendStatus() ? 1 : 0;
                stmt.bindLong(21, _tmp);
                final int _tmp_1;
                // detected follows the same 1-or-0 encoding at position 22.
                _tmp_1 = value.isDetected() ? 1 : 0;
                stmt.bindLong(22, _tmp_1);
                if (value.getDetection() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDetection());
                }
                if (value.getAccessType() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAccessType());
                }
                if (value.getScanType() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getScanType());
                }
                // time is a long and edr an int. bindLong widens the int, so position 27 holds the
                // same number the entity returns.
                stmt.bindLong(26, value.getTime());
                stmt.bindLong(27, value.getEdr());
                // installer is the 28th and last placeholder. The count of ? markers in
                // createQuery must stay at 28 for the positions to line up.
                if (value.getInstaller() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getInstaller());
                }
            }
        };
        this.__deletionAdapterOfClientCloudEntity = new EntityDeletionOrUpdateAdapter<ClientCloudEntity>(__db) {
            @Override
            public String createQuery() {
                // id is the only condition, so an entity whose id matches no row deletes nothing
                // and raises no error.
                return "DELETE FROM `client_cloud_table` WHERE `id` = ?";
            }

            // Only position 1 is bound because the delete statement has a single placeholder. For
            // an entity with id 7 this runs the delete with WHERE id = 7.
            @Override
            public void bind(SupportSQLiteStatement stmt, ClientCloudEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfClientCloudEntity = new EntityDeletionOrUpdateAdapter<ClientCloudEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and undo its change,
                // rather than replacing or skipping rows. The SET list names id too, so the id is
                // rewritten to the same value it is matched on.
                return "UPDATE OR ABORT `client_cloud_table` SET `id` = ?,`fileName` = ?,`packageName` = ?,`fileAddress` = ?,`malwareFileType` = ?,`category` = ?,`type` = ?,`triggerFile` = ?,`versionName` = ?,`versionCode` = ?,`fileSize` = ?,`md5` = ?,`sha1` = ?,`sha256` = ?,`signValue` = ?,`permissions` = ?,`intents` = ?,`engine` = ?,`severity` = ?,`description` = ?,`sendStatus` = ?,`detected` = ?,`detection` = ?,`accessType` = ?,`scanType` = ?,`time` = ?,`edr` = ?,`installer` = ? WHERE `id` = ?";
            }

            // Positions 1 through 28 repeat the insert binding, so any change to one bind method
            // must be mirrored in the other. Unlike the insert, there is no nullif here: an id of
            // 0 is bound as 0 and matches only a row whose id is 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, ClientCloudEntity value) {
                stmt.bindLong(1, value.getId());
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
                // Primitive fields are again bound without null checks, in the same positions the
                // insert uses.
                stmt.bindLong(5, value.getMalwareFileType());
                if (value.getCategory() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCategory());
                }
                if (value.getType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getType());
                }
                if (value.getTrigger() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTrigger());
                }
                if (value.getVersionName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getVersionName());
                }
                if (value.getVersionCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getVersionCode());
                }
                stmt.bindLong(11, value.getFileSize());
                if (value.getMd5Hash() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMd5Hash());
                }
                if (value.getSha1Hash() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSha1Hash());
                }
                if (value.getSha256Hash() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSha256Hash());
                }
                if (value.getSignValue() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSignValue());
                }
                if (value.getPermissions() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getPermissions());
                }
                if (value.getIntents() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getIntents());
                }
                if (value.getEngine() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEngine());
                }
                if (value.getSeverity() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSeverity());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getDescription());
                }
                final int _tmp;
                // The booleans again become 1 or 0, matching what the readers expect when they
                // test for nonzero.
                _tmp = value.isSendStatus() ? 1 : 0;
                stmt.bindLong(21, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isDetected() ? 1 : 0;
                stmt.bindLong(22, _tmp_1);
                if (value.getDetection() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getDetection());
                }
                if (value.getAccessType() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAccessType());
                }
                if (value.getScanType() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getScanType());
                }
                stmt.bindLong(26, value.getTime());
                stmt.bindLong(27, value.getEdr());
                if (value.getInstaller() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getInstaller());
                }
                // Position 29 is the WHERE id = ? value. It uses the same getter as position 1, so
                // an entity with id 12 updates row 12 and leaves its id at 12. This adapter cannot
                // move a row to a new id.
                stmt.bindLong(29, value.getId());
            }
        };
    }

    // Writes one entity inside its own transaction. Because of the adapter's OR REPLACE, a row
    // with the same id is replaced rather than causing a conflict error.
    @Override
    public void insert(final ClientCloudEntity clientCloudEntity) {
        // Room check that throws when this blocking call is made from inside a suspending
        // coroutine transaction, where blocking database calls are not allowed.
        __db.assertNotSuspendingTransaction();
        // If the caller already holds a transaction on this database, this one nests inside it,
        // and the outer transaction decides the final commit.
        __db.beginTransaction();
        try {
            // Binds the entity through the adapter's bind method and executes the INSERT OR
            // REPLACE once.
            __insertionAdapterOfClientCloudEntity.insert(clientCloudEntity);
            // Reached only if the insert did not throw. Without this call, endTransaction rolls
            // the write back.
            __db.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction always ends. If the insert threw, the write is
            // undone and the exception still reaches the caller.
            __db.endTransaction();
        }
    }

    // Writes the whole list in one transaction: either every entity is stored or, if any bind or
    // insert throws, none are. An empty list commits an empty transaction and changes nothing.
    @Override
    public void insertList(final List<ClientCloudEntity> clientCloudEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter loops over the list with one prepared statement. Two entities with the
            // same nonzero id leave only the later one in the table, because each insert replaces
            // the previous row.
            __insertionAdapterOfClientCloudEntity.insert(clientCloudEntities);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the batch transaction. If setTransactionSuccessful was skipped, rows already
            // inserted from earlier list items are undone as well.
            __db.endTransaction();
        }
    }

    // Looks up a single entity by exact package name. It returns the first matching row, or null
    // when none match.
    @Override
    public ClientCloudEntity getClientCloud(String pkgName) {
        // There is no ORDER BY, so when several rows share a package name, which one comes first
        // is up to SQLite.
        final String _sql = "SELECT * FROM client_cloud_table WHERE packageName=?";
        // Takes a pooled query sized for one argument. It must be released in the finally below so
        // it can return to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null package name is bound as NULL. packageName = NULL is never true in SQL, so a null
        // argument always makes this method return null.
        if (pkgName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkgName);
        }
        // Checked before the query runs, so a call from a suspending transaction fails before
        // touching the database.
        __db.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory first, and null passes no
        // cancellation signal. The cursor therefore reads directly from the database until it is
        // closed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws if a name is missing, so a table whose columns no
            // longer match these names fails here rather than yielding wrong fields.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
            final int _cursorIndexOfMalwareFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "malwareFileType");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The entity's trigger field is read from triggerFile, mirroring the column it is
            // written to.
            final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerFile");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            // The hash columns md5, sha1 and sha256 are read into the fields named with a Hash
            // suffix.
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
            final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
            final int _cursorIndexOfSignValue = CursorUtil.getColumnIndexOrThrow(_cursor, "signValue");
            final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
            final int _cursorIndexOfIntents = CursorUtil.getColumnIndexOrThrow(_cursor, "intents");
            final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
            final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "detected");
            final int _cursorIndexOfDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "detection");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfEdr = CursorUtil.getColumnIndexOrThrow(_cursor, "edr");
            final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
            // Declared final but assigned on both branches of the if, so exactly one of the mapped
            // entity or null is returned.
            final ClientCloudEntity _result;
            // moveToFirst is false on an empty result. Otherwise only the first row is mapped, and
            // any further matches are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpFileName;
                // Each text column is tested with isNull first, so a NULL in the table becomes a
                // Java null field on the entity.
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
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTrigger;
                if (_cursor.isNull(_cursorIndexOfTrigger)) {
                    _tmpTrigger = null;
                } else {
                    _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
                }
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                }
                // fileSize is read with getLong and no null check, since the entity holds it as a
                // primitive long.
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
                final String _tmpSignValue;
                if (_cursor.isNull(_cursorIndexOfSignValue)) {
                    _tmpSignValue = null;
                } else {
                    _tmpSignValue = _cursor.getString(_cursorIndexOfSignValue);
                }
                final String _tmpPermissions;
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null;
                } else {
                    _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
                }
                final String _tmpIntents;
                if (_cursor.isNull(_cursorIndexOfIntents)) {
                    _tmpIntents = null;
                } else {
                    _tmpIntents = _cursor.getString(_cursorIndexOfIntents);
                }
                final String _tmpEngine;
                if (_cursor.isNull(_cursorIndexOfEngine)) {
                    _tmpEngine = null;
                } else {
                    _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                // The stored integer becomes a boolean by comparing it with 0, so 1 reads as true
                // and 0 as false.
                final boolean _tmpSendStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
                _tmpSendStatus = _tmp != 0;
                final boolean _tmpDetected;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDetected);
                _tmpDetected = _tmp_1 != 0;
                final String _tmpDetection;
                if (_cursor.isNull(_cursorIndexOfDetection)) {
                    _tmpDetection = null;
                } else {
                    _tmpDetection = _cursor.getString(_cursorIndexOfDetection);
                }
                final String _tmpAccessType;
                if (_cursor.isNull(_cursorIndexOfAccessType)) {
                    _tmpAccessType = null;
                } else {
                    _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
                }
                final String _tmpScanType;
                if (_cursor.isNull(_cursorIndexOfScanType)) {
                    _tmpScanType = null;
                } else {
                    _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                // edr is read as an int to match the int the entity takes, while time just above
                // is read as a long.
                final int _tmpEdr;
                _tmpEdr = _cursor.getInt(_cursorIndexOfEdr);
                final String _tmpInstaller;
                if (_cursor.isNull(_cursorIndexOfInstaller)) {
                    _tmpInstaller = null;
                } else {
                    _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
                }
                // The constructor takes 25 values in its own order, not the column order:
                // installer is third, and malwareFileType, id and severity are absent. Most
                // arguments are Strings, so swapping two of them would still compile while putting
                // values in the wrong fields. Keep this order matched to the entity's constructor.
                _result = new ClientCloudEntity(_tmpFileName,_tmpPackageName,_tmpInstaller,_tmpFileAddress,_tmpType,_tmpEngine,_tmpCategory,_tmpTrigger,_tmpVersionName,_tmpVersionCode,_tmpPermissions,_tmpIntents,_tmpFileSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpSignValue,_tmpDescription,_tmpSendStatus,_tmpDetected,_tmpDetection,_tmpAccessType,_tmpScanType,_tmpTime,_tmpEdr);
                // id is set after construction because the constructor does not take it. It is
                // read with getInt, so stored ids must fit in an int even though the insert binds
                // them as a long.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                // malwareFileType is also applied through a setter after construction, read as an
                // int.
                _result.setMalwareFileType(_cursor.getInt(_cursorIndexOfMalwareFileType));
                // severity is read last, after the entity exists, because it too is set through a
                // setter rather than passed to the constructor.
                final String _tmpSeverity;
                if (_cursor.isNull(_cursorIndexOfSeverity)) {
                    _tmpSeverity = null;
                } else {
                    _tmpSeverity = _cursor.getString(_cursorIndexOfSeverity);
                }
                _result.setSeverity(_tmpSeverity);
            } else {
                // No matching row gives null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool. Both steps run
            // after the result is computed and also when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an observable list of every row. The query runs when the LiveData is active and runs
    // again after writes that touch client_cloud_table.
    @Override
    public LiveData<List<ClientCloudEntity>> getAllClientCloud() {
        final String _sql = "SELECT * FROM client_cloud_table";
        // Acquired once for the LiveData's lifetime rather than per run, because the callable
        // below reruns this same query each time the table changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array tells the invalidation tracker which table to watch. Writes through
        // insert and insertList mark it changed and trigger a fresh call.
        return __db.getInvalidationTracker().createLiveData(new String[]{"client_cloud_table"}, new Callable<List<ClientCloudEntity>>() {
            // Each run builds a new list, so observers receive a fresh list object after every
            // change rather than an edited one.
            @Override
            public List<ClientCloudEntity> call() throws Exception {
                // There is no suspending-transaction check here. This runs when the LiveData
                // refreshes, not on the thread that called getAllClientCloud.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
                    final int _cursorIndexOfMalwareFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "malwareFileType");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerFile");
                    final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
                    final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
                    final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
                    final int _cursorIndexOfSignValue = CursorUtil.getColumnIndexOrThrow(_cursor, "signValue");
                    final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
                    final int _cursorIndexOfIntents = CursorUtil.getColumnIndexOrThrow(_cursor, "intents");
                    final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
                    final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
                    final int _cursorIndexOfDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "detected");
                    final int _cursorIndexOfDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "detection");
                    final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
                    final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfEdr = CursorUtil.getColumnIndexOrThrow(_cursor, "edr");
                    final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
                    // The cursor's row count sets the list's starting capacity, so the list does
                    // not grow while rows are added. An empty table gives an empty list, never
                    // null.
                    final List<ClientCloudEntity> _result = new ArrayList<ClientCloudEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row once
                    // and the loop ends when it returns false.
                    while(_cursor.moveToNext()) {
                        final ClientCloudEntity _item;
                        final String _tmpFileName;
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
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpTrigger;
                        if (_cursor.isNull(_cursorIndexOfTrigger)) {
                            _tmpTrigger = null;
                        } else {
                            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
                        }
                        final String _tmpVersionName;
                        if (_cursor.isNull(_cursorIndexOfVersionName)) {
                            _tmpVersionName = null;
                        } else {
                            _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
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
                        final String _tmpSignValue;
                        if (_cursor.isNull(_cursorIndexOfSignValue)) {
                            _tmpSignValue = null;
                        } else {
                            _tmpSignValue = _cursor.getString(_cursorIndexOfSignValue);
                        }
                        final String _tmpPermissions;
                        if (_cursor.isNull(_cursorIndexOfPermissions)) {
                            _tmpPermissions = null;
                        } else {
                            _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
                        }
                        final String _tmpIntents;
                        if (_cursor.isNull(_cursorIndexOfIntents)) {
                            _tmpIntents = null;
                        } else {
                            _tmpIntents = _cursor.getString(_cursorIndexOfIntents);
                        }
                        final String _tmpEngine;
                        if (_cursor.isNull(_cursorIndexOfEngine)) {
                            _tmpEngine = null;
                        } else {
                            _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpSendStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
                        _tmpSendStatus = _tmp != 0;
                        final boolean _tmpDetected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfDetected);
                        _tmpDetected = _tmp_1 != 0;
                        final String _tmpDetection;
                        if (_cursor.isNull(_cursorIndexOfDetection)) {
                            _tmpDetection = null;
                        } else {
                            _tmpDetection = _cursor.getString(_cursorIndexOfDetection);
                        }
                        final String _tmpAccessType;
                        if (_cursor.isNull(_cursorIndexOfAccessType)) {
                            _tmpAccessType = null;
                        } else {
                            _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
                        }
                        final String _tmpScanType;
                        if (_cursor.isNull(_cursorIndexOfScanType)) {
                            _tmpScanType = null;
                        } else {
                            _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
                        }
                        final long _tmpTime;
                        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        final int _tmpEdr;
                        _tmpEdr = _cursor.getInt(_cursorIndexOfEdr);
                        final String _tmpInstaller;
                        if (_cursor.isNull(_cursorIndexOfInstaller)) {
                            _tmpInstaller = null;
                        } else {
                            _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
                        }
                        // Same 25-argument constructor call as in getClientCloud. id,
                        // malwareFileType and severity are filled in by setters right after.
                        _item = new ClientCloudEntity(_tmpFileName,_tmpPackageName,_tmpInstaller,_tmpFileAddress,_tmpType,_tmpEngine,_tmpCategory,_tmpTrigger,_tmpVersionName,_tmpVersionCode,_tmpPermissions,_tmpIntents,_tmpFileSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpSignValue,_tmpDescription,_tmpSendStatus,_tmpDetected,_tmpDetection,_tmpAccessType,_tmpScanType,_tmpTime,_tmpEdr);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        _item.setMalwareFileType(_cursor.getInt(_cursorIndexOfMalwareFileType));
                        final String _tmpSeverity;
                        if (_cursor.isNull(_cursorIndexOfSeverity)) {
                            _tmpSeverity = null;
                        } else {
                            _tmpSeverity = _cursor.getString(_cursorIndexOfSeverity);
                        }
                        _item.setSeverity(_tmpSeverity);
                        // Rows are appended in cursor order, which without ORDER BY is whatever
                        // order SQLite returns.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query stays acquired for later reruns
                    // and is released in finalize instead.
                    _cursor.close();
                }
            }

            // Releases the pooled query when the callable is garbage collected, which ties its
            // lifetime to the LiveData holding the callable. When that happens is up to the
            // garbage collector.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Returns rows whose id lies in the inclusive range from..to, read in one blocking call.
    @Override
    public List<ClientCloudEntity> getListClientCloud(int from, int to) {
        // BETWEEN includes both ends: from 3 and to 5 returns ids 3, 4 and 5, while from 5 and to
        // 3 matches nothing and gives an empty list.
        final String _sql = "SELECT * FROM client_cloud_table WHERE id BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The int bounds are widened to long for binding. Positions 1 and 2 match the two ?
        // markers in order, so swapping them would turn a valid range into an empty one.
        _statement.bindLong(_argIndex, from);
        _argIndex = 2;
        _statement.bindLong(_argIndex, to);
        __db.assertNotSuspendingTransaction();
        // Runs after the suspending-transaction check above. Filtering by id happens in SQLite, so
        // only rows in the range come back.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
            final int _cursorIndexOfMalwareFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "malwareFileType");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerFile");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
            final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
            final int _cursorIndexOfSignValue = CursorUtil.getColumnIndexOrThrow(_cursor, "signValue");
            final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
            final int _cursorIndexOfIntents = CursorUtil.getColumnIndexOrThrow(_cursor, "intents");
            final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
            final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "detected");
            final int _cursorIndexOfDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "detection");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfEdr = CursorUtil.getColumnIndexOrThrow(_cursor, "edr");
            final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
            // Capacity comes from getCount, and a range with no ids gives a list of size 0 rather
            // than null.
            final List<ClientCloudEntity> _result = new ArrayList<ClientCloudEntity>(_cursor.getCount());
            // Each row is mapped the same way as in getAllClientCloud, field by field, into a new
            // entity.
            while(_cursor.moveToNext()) {
                final ClientCloudEntity _item;
                final String _tmpFileName;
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
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTrigger;
                if (_cursor.isNull(_cursorIndexOfTrigger)) {
                    _tmpTrigger = null;
                } else {
                    _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
                }
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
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
                final String _tmpSignValue;
                if (_cursor.isNull(_cursorIndexOfSignValue)) {
                    _tmpSignValue = null;
                } else {
                    _tmpSignValue = _cursor.getString(_cursorIndexOfSignValue);
                }
                final String _tmpPermissions;
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null;
                } else {
                    _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
                }
                final String _tmpIntents;
                if (_cursor.isNull(_cursorIndexOfIntents)) {
                    _tmpIntents = null;
                } else {
                    _tmpIntents = _cursor.getString(_cursorIndexOfIntents);
                }
                final String _tmpEngine;
                if (_cursor.isNull(_cursorIndexOfEngine)) {
                    _tmpEngine = null;
                } else {
                    _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final boolean _tmpSendStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
                _tmpSendStatus = _tmp != 0;
                final boolean _tmpDetected;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDetected);
                _tmpDetected = _tmp_1 != 0;
                final String _tmpDetection;
                if (_cursor.isNull(_cursorIndexOfDetection)) {
                    _tmpDetection = null;
                } else {
                    _tmpDetection = _cursor.getString(_cursorIndexOfDetection);
                }
                final String _tmpAccessType;
                if (_cursor.isNull(_cursorIndexOfAccessType)) {
                    _tmpAccessType = null;
                } else {
                    _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
                }
                final String _tmpScanType;
                if (_cursor.isNull(_cursorIndexOfScanType)) {
                    _tmpScanType = null;
                } else {
                    _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final int _tmpEdr;
                _tmpEdr = _cursor.getInt(_cursorIndexOfEdr);
                final String _tmpInstaller;
                if (_cursor.isNull(_cursorIndexOfInstaller)) {
                    _tmpInstaller = null;
                } else {
                    _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
                }
                // Constructor arguments follow the same order used at every other mapping site in
                // this class. If the entity's constructor changes, all four sites must change
                // together.
                _item = new ClientCloudEntity(_tmpFileName,_tmpPackageName,_tmpInstaller,_tmpFileAddress,_tmpType,_tmpEngine,_tmpCategory,_tmpTrigger,_tmpVersionName,_tmpVersionCode,_tmpPermissions,_tmpIntents,_tmpFileSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpSignValue,_tmpDescription,_tmpSendStatus,_tmpDetected,_tmpDetection,_tmpAccessType,_tmpScanType,_tmpTime,_tmpEdr);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setMalwareFileType(_cursor.getInt(_cursorIndexOfMalwareFileType));
                final String _tmpSeverity;
                if (_cursor.isNull(_cursorIndexOfSeverity)) {
                    _tmpSeverity = null;
                } else {
                    _tmpSeverity = _cursor.getString(_cursorIndexOfSeverity);
                }
                // Severity is attached after construction here too, so it is set on every item
                // before the item is added.
                _item.setSeverity(_tmpSeverity);
                _result.add(_item);
            }
            // The list is returned even when empty, and it is fully built before the cursor
            // closes.
            return _result;
        } finally {
            // Here the query is released straight away, because unlike the LiveData query it is
            // not reused.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every row whose fileAddress and category both equal the given strings.
    @Override
    public List<ClientCloudEntity> getListClientCloudByFileAddress(String filePath,
                                                                   String category) {
        // Both conditions must hold, so a row with the right path but another category is left
        // out. Matching is plain SQL equality on the stored text, with no path normalization.
        final String _sql = "SELECT * FROM client_cloud_table WHERE fileAddress=? AND category=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null filePath binds NULL, and fileAddress = NULL is never true, so a null path returns
        // an empty list. The same holds for a null category below.
        if (filePath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filePath);
        }
        _argIndex = 2;
        // category is the second placeholder, bound with the same null-or-string choice.
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        __db.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread. The whole result is read into the list before
        // the method returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            final int _cursorIndexOfFileAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fileAddress");
            final int _cursorIndexOfMalwareFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "malwareFileType");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerFile");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
            final int _cursorIndexOfMd5Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfSha1Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
            final int _cursorIndexOfSha256Hash = CursorUtil.getColumnIndexOrThrow(_cursor, "sha256");
            final int _cursorIndexOfSignValue = CursorUtil.getColumnIndexOrThrow(_cursor, "signValue");
            final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
            final int _cursorIndexOfIntents = CursorUtil.getColumnIndexOrThrow(_cursor, "intents");
            final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
            final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "detected");
            final int _cursorIndexOfDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "detection");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfEdr = CursorUtil.getColumnIndexOrThrow(_cursor, "edr");
            final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
            // Starting capacity matches the number of matching rows, which is zero when nothing
            // matches.
            final List<ClientCloudEntity> _result = new ArrayList<ClientCloudEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ClientCloudEntity _item;
                final String _tmpFileName;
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
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTrigger;
                if (_cursor.isNull(_cursorIndexOfTrigger)) {
                    _tmpTrigger = null;
                } else {
                    _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
                }
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                final String _tmpVersionCode;
                if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                    _tmpVersionCode = null;
                } else {
                    _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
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
                final String _tmpSignValue;
                if (_cursor.isNull(_cursorIndexOfSignValue)) {
                    _tmpSignValue = null;
                } else {
                    _tmpSignValue = _cursor.getString(_cursorIndexOfSignValue);
                }
                final String _tmpPermissions;
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null;
                } else {
                    _tmpPermissions = _cursor.getString(_cursorIndexOfPermissions);
                }
                final String _tmpIntents;
                if (_cursor.isNull(_cursorIndexOfIntents)) {
                    _tmpIntents = null;
                } else {
                    _tmpIntents = _cursor.getString(_cursorIndexOfIntents);
                }
                final String _tmpEngine;
                if (_cursor.isNull(_cursorIndexOfEngine)) {
                    _tmpEngine = null;
                } else {
                    _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final boolean _tmpSendStatus;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSendStatus);
                _tmpSendStatus = _tmp != 0;
                final boolean _tmpDetected;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDetected);
                _tmpDetected = _tmp_1 != 0;
                final String _tmpDetection;
                if (_cursor.isNull(_cursorIndexOfDetection)) {
                    _tmpDetection = null;
                } else {
                    _tmpDetection = _cursor.getString(_cursorIndexOfDetection);
                }
                final String _tmpAccessType;
                if (_cursor.isNull(_cursorIndexOfAccessType)) {
                    _tmpAccessType = null;
                } else {
                    _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
                }
                final String _tmpScanType;
                if (_cursor.isNull(_cursorIndexOfScanType)) {
                    _tmpScanType = null;
                } else {
                    _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final int _tmpEdr;
                _tmpEdr = _cursor.getInt(_cursorIndexOfEdr);
                final String _tmpInstaller;
                if (_cursor.isNull(_cursorIndexOfInstaller)) {
                    _tmpInstaller = null;
                } else {
                    _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
                }
                // Same constructor order as the other readers. The fields it omits are set just
                // below.
                _item = new ClientCloudEntity(_tmpFileName,_tmpPackageName,_tmpInstaller,_tmpFileAddress,_tmpType,_tmpEngine,_tmpCategory,_tmpTrigger,_tmpVersionName,_tmpVersionCode,_tmpPermissions,_tmpIntents,_tmpFileSize,_tmpMd5Hash,_tmpSha1Hash,_tmpSha256Hash,_tmpSignValue,_tmpDescription,_tmpSendStatus,_tmpDetected,_tmpDetection,_tmpAccessType,_tmpScanType,_tmpTime,_tmpEdr);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setMalwareFileType(_cursor.getInt(_cursorIndexOfMalwareFileType));
                final String _tmpSeverity;
                if (_cursor.isNull(_cursorIndexOfSeverity)) {
                    _tmpSeverity = null;
                } else {
                    _tmpSeverity = _cursor.getString(_cursorIndexOfSeverity);
                }
                // Severity is applied before the item is added, so callers never see an entity
                // without it.
                _item.setSeverity(_tmpSeverity);
                _result.add(_item);
            }
            // Returns all matches in cursor order, or an empty list.
            return _result;
        } finally {
            // Cursor closed first, then the pooled query is released, matching the other blocking
            // readers.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports that this DAO needs no type converters, since every field is a string, number or
    // boolean bound directly.
    public static List<Class<?>> getRequiredConverters() {
        // An empty immutable list, so callers cannot add converters to it.
        return Collections.emptyList();
    }
}
