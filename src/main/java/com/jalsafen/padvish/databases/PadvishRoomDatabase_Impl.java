/*
 * Builds and runs the app's local SQLite store through Room. createOpenHelper supplies a delegate
 * that creates fourteen tables at schema version 7, checks the live schema against expected column
 * lists, and drops the tables on destructive migration. createInvalidationTracker registers the
 * same table names so observers hear about writes, and clearAllTables deletes the rows of those
 * tables in one transaction. DAO implementations are built lazily, once per database instance, by
 * double-checked locking on volatile fields. Each getter passes this database to its DAO, so every
 * DAO shares one open helper, transaction state and invalidation tracker.
 */
package com.jalsafen.padvish.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalsafen.padvish.databases.daos.ActivitiesLogHistoriesDAO;
import com.jalsafen.padvish.databases.daos.ActivitiesLogHistoriesDAO_Impl;
import com.jalsafen.padvish.databases.daos.AntiPhishingServerLinksDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingServerLinksDAO_Impl;
import com.jalsafen.padvish.databases.daos.AntiPhishingTransactionsDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingTransactionsDAO_Impl;
import com.jalsafen.padvish.databases.daos.AntiPhishingUserLinksDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingUserLinksDAO_Impl;
import com.jalsafen.padvish.databases.daos.AntiTheftContactsDAO;
import com.jalsafen.padvish.databases.daos.AntiTheftContactsDAO_Impl;
import com.jalsafen.padvish.databases.daos.AntiTheftSettingsDAO;
import com.jalsafen.padvish.databases.daos.AntiTheftSettingsDAO_Impl;
import com.jalsafen.padvish.databases.daos.ClientCloudDAO;
import com.jalsafen.padvish.databases.daos.ClientCloudDAO_Impl;
import com.jalsafen.padvish.databases.daos.ClientCrashLogInfoDAO;
import com.jalsafen.padvish.databases.daos.ClientCrashLogInfoDAO_Impl;
import com.jalsafen.padvish.databases.daos.ClientDetectionInfoDAO;
import com.jalsafen.padvish.databases.daos.ClientDetectionInfoDAO_Impl;
import com.jalsafen.padvish.databases.daos.ClientSoftwareInfoDAO;
import com.jalsafen.padvish.databases.daos.ClientSoftwareInfoDAO_Impl;
import com.jalsafen.padvish.databases.daos.FirewallAppsDAO;
import com.jalsafen.padvish.databases.daos.FirewallAppsDAO_Impl;
import com.jalsafen.padvish.databases.daos.IntruderPhotosDAO;
import com.jalsafen.padvish.databases.daos.IntruderPhotosDAO_Impl;
import com.jalsafen.padvish.databases.daos.MalwaresDAO;
import com.jalsafen.padvish.databases.daos.MalwaresDAO_Impl;
import com.jalsafen.padvish.databases.daos.PurchaseDAO;
import com.jalsafen.padvish.databases.daos.PurchaseDAO_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room's builder instantiates, calling createOpenHelper and
 * createInvalidationTracker while it initializes. The abstract DAO getters of PadvishRoomDatabase
 * are implemented below, each backed by one of these volatile cache fields.
 */
public final class PadvishRoomDatabase_Impl extends PadvishRoomDatabase {
  /**
   * Null until getMalwaresDAO first runs. It is volatile so a thread that reads it as non-null
   * outside the lock also sees a fully constructed MalwaresDAO_Impl.
   */
  private volatile MalwaresDAO _malwaresDAO;

  /**
   * Lazily filled by getAntiPhishingServerLinksDAO and then reused for the lifetime of this
   * database object.
   */
  private volatile AntiPhishingServerLinksDAO _antiPhishingServerLinksDAO;

  /**
   * Cache for the user-link DAO, set once under the database monitor and then read without
   * locking.
   */
  private volatile AntiPhishingUserLinksDAO _antiPhishingUserLinksDAO;

  /**
   * Holds the transactions DAO after its first request; it stays null if the getter is never
   * called.
   */
  private volatile AntiPhishingTransactionsDAO _antiPhishingTransactionsDAO;

  /**
   * Cached contacts DAO. Like the other cache fields, it is written only inside
   * synchronized(this).
   */
  private volatile AntiTheftContactsDAO _antiTheftContactsDAO;

  /**
   * Cached settings DAO, built on first use by getAntiTheftSettingsDAO.
   */
  private volatile AntiTheftSettingsDAO _antiTheftSettingsDAO;

  /**
   * Filled by getActivityLogHistoriesDAO, whose name differs from this field's name.
   */
  private volatile ActivitiesLogHistoriesDAO _activitiesLogHistoriesDAO;

  /**
   * Cached firewall DAO, created on demand and shared by all callers.
   */
  private volatile FirewallAppsDAO _firewallAppsDAO;

  /**
   * Cached intruder-photo DAO, volatile for the unlocked fast-path read in its getter.
   */
  private volatile IntruderPhotosDAO _intruderPhotosDAO;

  /**
   * Cached DAO for client_software_table, created by getClientSoftwareInfoDAO.
   */
  private volatile ClientSoftwareInfoDAO _clientSoftwareInfoDAO;

  /**
   * Cached DAO for client_detection_table, created by getClientDetectionInfoDAO.
   */
  private volatile ClientDetectionInfoDAO _clientDetectionInfoDAO;

  /**
   * Cached DAO for client_crash_log_table, created by getClientCrashLogInfoDAO.
   */
  private volatile ClientCrashLogInfoDAO _clientCrashLogInfoDAO;

  /**
   * Cached DAO for client_cloud_table, returned by getCloudDAO.
   */
  private volatile ClientCloudDAO _clientCloudDAO;

  /**
   * Builds the tracker that records writes to the listed tables, so observable queries built on
   * them can be re-run after a change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is tracked through another table's name. Changes are recorded
    // under each table's own name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so there is no view-to-table mapping to resolve.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements in createAllTables exactly, because the tracker
    // only knows the tables named here. The list holds the same fourteen tables, in the same
    // order, that clearAllTables empties.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "malwares_table","anti_phishing_server_link_table","anti_phishing_user_link_table","anti_phishing_transaction_table","anti_theft_contact_table","anti_theft_setting_table","activity_log_history_table","firewall_app_table","intruder_photo_table","purchase_table","client_software_table","client_detection_table","client_crash_log_table","client_cloud_table");
  }

  /**
   * Empties every table in one transaction. The schema stays; VACUUM then shrinks the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    // Deleting every row and then vacuuming can take long enough to block the UI.
    super.assertNotMainThread();
    // Getting the writable database can itself trigger creation or migration through the helper
    // built in createOpenHelper, before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than the raw handle, so the invalidation tracker can sync
      // before the transaction and refresh after it ends.
      super.beginTransaction();
      // Same table list as the tracker. A table left out here would keep its rows after a clear.
      for (String _table : new String[]{"malwares_table","anti_phishing_server_link_table","anti_phishing_user_link_table","anti_phishing_transaction_table","anti_theft_contact_table","anti_theft_setting_table","activity_log_history_table","firewall_app_table","intruder_photo_table","purchase_table","client_software_table","client_detection_table","client_crash_log_table","client_cloud_table"}) {
        // Backticks quote the name. A DELETE without WHERE removes all rows, but for the
        // AUTOINCREMENT tables the sqlite_sequence counters survive, so new keys continue after
        // the old maximum instead of restarting at 1.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // Without this mark, endTransaction in the finally block rolls back every delete. For
      // example, if the delete on the eighth table throws, the first seven tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction nesting stays balanced. Ending the
      // transaction through RoomDatabase also lets the tracker notify observers of the emptied
      // tables.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had an outer transaction open,
      // VACUUM is skipped: the deletes take effect only when that outer transaction commits, and
      // the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Creates the open helper that Room uses for every connection. It wires the schema delegate, the
   * expected schema version, and the identity hashes into a helper made by the builder's factory.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 7 is the schema version. On open, RoomOpenHelper compares it with the file's stored
    // version to choose between creating, migrating, or leaving the schema as is. The two strings
    // passed after the delegate are the identity hash written into room_master_table and a legacy
    // hash; a stored hash matching neither makes Room refuse to open the file.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      // Called by RoomOpenHelper for a brand-new file, and after dropAllTables when a destructive
      // migration rebuilds the schema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three hash columns are NOT NULL here, unlike the same-named columns in the client
        // tables, so a malware row without all of md5, sha1 and sha256 is rejected. date_of_event
        // and is_active are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `malwares_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_of_event` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `md5` TEXT NOT NULL, `sha1` TEXT NOT NULL, `sha256` TEXT NOT NULL, `type` TEXT, `severity` TEXT, `description` TEXT, `app_name` TEXT, `package_name` TEXT, `version` TEXT, `file_name` TEXT, `file_address` TEXT)");
        // domain_name is the primary key, so each domain occurs at most once, and rows are
        // addressed by domain rather than by a numeric key. link_type is a required integer
        // classification.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `anti_phishing_server_link_table` (`link_type` INTEGER NOT NULL, `domain_name` TEXT NOT NULL, PRIMARY KEY(`domain_name`))");
        // Same layout as the server link table but stored separately, so an entry for a domain
        // here never collides with or replaces an entry for the same domain in the server table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `anti_phishing_user_link_table` (`link_type` INTEGER NOT NULL, `domain_name` TEXT NOT NULL, PRIMARY KEY(`domain_name`))");
        // transaction_type is the only nullable column. Domain, address, IP, time and both browser
        // fields must always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `anti_phishing_transaction_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transaction_type` INTEGER, `domain_name` TEXT NOT NULL, `web_address` TEXT NOT NULL, `network_ip` TEXT NOT NULL, `occurrence_time` INTEGER NOT NULL, `browser_name` TEXT NOT NULL, `browser_package_name` TEXT NOT NULL)");
        // Only primary_key is unique, so the schema itself does not stop the same trusted_contact
        // from being stored twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `anti_theft_contact_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trusted_contact` TEXT NOT NULL, `trusted_type` INTEGER NOT NULL)");
        // Holds a keyword and two required integer status flags. Nothing in the schema limits this
        // table to a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `anti_theft_setting_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL, `wipe_status` INTEGER NOT NULL, `sim_change_status` INTEGER NOT NULL)");
        // activity_log_type may be NULL, while explanation and occurrence_time are required for
        // every entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_log_history_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activity_log_type` INTEGER, `explanation` TEXT NOT NULL, `occurrence_time` INTEGER NOT NULL)");
        // package_name is nullable and not unique, so a lookup by package can return several rows.
        // system, internet and enabled are required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firewall_app_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `package_name` TEXT, `app_name` TEXT, `system` INTEGER NOT NULL, `internet` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
        // latitude and longitude are nullable REAL columns, so a photo taken without a location
        // fix is stored with NULLs. photo_name, occurrence_time and both sent flags are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `intruder_photo_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `photo_name` TEXT NOT NULL, `occurrence_time` INTEGER NOT NULL, `photo_address` TEXT, `notification_sent` INTEGER NOT NULL, `email_sent` INTEGER NOT NULL)");
        // Every column except primary_key is nullable, including both times, so code reading a
        // purchase must handle a row that has no expiration time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sku` TEXT, `purchase_time` INTEGER, `purchase_expiration_time` INTEGER, `purchase_token` TEXT)");
        // This and the remaining client tables key on id instead of primary_key and use camelCase
        // column names, so queries against them must use these exact spellings. DeviceAdminStatus
        // starts with a capital letter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_software_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT, `packageName` TEXT, `appVersion` TEXT, `DeviceAdminStatus` INTEGER NOT NULL, `appSize` INTEGER NOT NULL, `appCacheSize` INTEGER NOT NULL, `appDataSize` INTEGER NOT NULL, `md5` TEXT, `sha1` TEXT, `sha256` TEXT, `action` INTEGER NOT NULL, `permissions` TEXT, `sendStatus` INTEGER NOT NULL, `eventDate` INTEGER NOT NULL, `installMode` INTEGER NOT NULL)");
        // type is an INTEGER column here but a TEXT column in client_cloud_table, even though both
        // tables share several other column names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_detection_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `packageName` TEXT, `fileAddress` TEXT, `malwareFileType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `appVersion` TEXT, `fileSize` INTEGER NOT NULL, `md5` TEXT, `sha1` TEXT, `sha256` TEXT, `detectionType` INTEGER NOT NULL, `severity` TEXT, `description` TEXT, `dateOfDetection` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `eventDate` INTEGER NOT NULL)");
        // The smallest client table: an optional description with a required sendStatus and
        // eventDate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_crash_log_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `sendStatus` INTEGER NOT NULL, `eventDate` INTEGER NOT NULL)");
        // The widest table, with 28 columns. Only id, malwareFileType, fileSize, sendStatus,
        // detected, time and edr are NOT NULL; every text field may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_cloud_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `packageName` TEXT, `fileAddress` TEXT, `malwareFileType` INTEGER NOT NULL, `category` TEXT, `type` TEXT, `triggerFile` TEXT, `versionName` TEXT, `versionCode` TEXT, `fileSize` INTEGER NOT NULL, `md5` TEXT, `sha1` TEXT, `sha256` TEXT, `signValue` TEXT, `permissions` TEXT, `intents` TEXT, `engine` TEXT, `severity` TEXT, `description` TEXT, `sendStatus` INTEGER NOT NULL, `detected` INTEGER NOT NULL, `detection` TEXT, `accessType` TEXT, `scanType` TEXT, `time` INTEGER NOT NULL, `edr` INTEGER NOT NULL, `installer` TEXT)");
        // Room's bookkeeping table, created alongside the app tables so the identity hash can be
        // checked on every later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single row, so rebuilding the schema
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fc3136e6c4152197612f0aae739bba1')");
      }

      // Used when Room falls back to destructive migration, after which RoomOpenHelper calls
      // createAllTables. Every stored row is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets these drops run against an older file that lacks some of these tables,
        // without failing partway through.
        _db.execSQL("DROP TABLE IF EXISTS `malwares_table`");
        _db.execSQL("DROP TABLE IF EXISTS `anti_phishing_server_link_table`");
        _db.execSQL("DROP TABLE IF EXISTS `anti_phishing_user_link_table`");
        _db.execSQL("DROP TABLE IF EXISTS `anti_phishing_transaction_table`");
        _db.execSQL("DROP TABLE IF EXISTS `anti_theft_contact_table`");
        _db.execSQL("DROP TABLE IF EXISTS `anti_theft_setting_table`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_log_history_table`");
        _db.execSQL("DROP TABLE IF EXISTS `firewall_app_table`");
        _db.execSQL("DROP TABLE IF EXISTS `intruder_photo_table`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        _db.execSQL("DROP TABLE IF EXISTS `client_software_table`");
        _db.execSQL("DROP TABLE IF EXISTS `client_detection_table`");
        _db.execSQL("DROP TABLE IF EXISTS `client_crash_log_table`");
        _db.execSQL("DROP TABLE IF EXISTS `client_cloud_table`");
        // mCallbacks is null when the builder registered no callbacks. Otherwise each callback is
        // told, in registration order, only after all fourteen tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a new file. Only the builder's callbacks are notified; no
      // seed rows are inserted here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every successful open, after Room's identity check has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle before the tracker and the callbacks run, so code they reach sees this
        // database as open.
        mDatabase = _db;
        // Creates the tracker's change-log table and triggers on this connection. Without this
        // step, writes to the tables named in createInvalidationTracker would not reach observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a database whose tracker is already set up.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes FTS sync triggers, of which this schema declares none,
      // so a migration cannot trip over leftover triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // The raw connection is passed because this runs inside the migration, before onOpen has
        // stored mDatabase.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migrating, since no FTS tables need their triggers rebuilt.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live schema with the expected one, one table at a time in creation order. It
      // returns at the first mismatch, so the message names only that table and later tables go
      // unchecked. A false result makes Room stop opening the database instead of running DAO
      // queries against wrong columns.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column is given name, declared type, NOT NULL flag, position in the primary key,
        // default value and origin. Position 1 marks primary_key as the sole key column and 0
        // marks ordinary columns. The capacity of 14 equals the column count.
        final HashMap<String, Column> _columnsMalwaresTable = new HashMap<String, Column>(14);
        _columnsMalwaresTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("date_of_event", new Column("date_of_event", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("is_active", new Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("md5", new Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("sha1", new Column("sha1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("sha256", new Column("sha256", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is the first nullable column. The false flag must match the missing NOT NULL in the
        // CREATE statement, or the comparison fails.
        _columnsMalwaresTable.put("type", new Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("severity", new Column("severity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("description", new Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("app_name", new Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("package_name", new Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("version", new Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("file_name", new Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalwaresTable.put("file_address", new Column("file_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so both expected sets are empty.
        final HashSet<ForeignKey> _foreignKeysMalwaresTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesMalwaresTable = new HashSet<Index>(0);
        final TableInfo _infoMalwaresTable = new TableInfo("malwares_table", _columnsMalwaresTable, _foreignKeysMalwaresTable, _indicesMalwaresTable);
        // Reads the table's actual columns, keys and indices from the open file for comparison.
        final TableInfo _existingMalwaresTable = TableInfo.read(_db, "malwares_table");
        // Example: if a migration created sha256 without NOT NULL, the found column has notNull
        // false against true here, so equals fails and the message shows both layouts.
        if (! _infoMalwaresTable.equals(_existingMalwaresTable)) {
          return new RoomOpenHelper.ValidationResult(false, "malwares_table(com.jalsafen.padvish.databases.entities.MalwareEntity).\n"
                  + " Expected:\n" + _infoMalwaresTable + "\n"
                  + " Found:\n" + _existingMalwaresTable);
        }
        // Two columns are expected. The capacity is sized to that count, as in every block below.
        final HashMap<String, Column> _columnsAntiPhishingServerLinkTable = new HashMap<String, Column>(2);
        _columnsAntiPhishingServerLinkTable.put("link_type", new Column("link_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // domain_name carries key position 1 while link_type has 0, matching PRIMARY
        // KEY(`domain_name`) in the CREATE statement.
        _columnsAntiPhishingServerLinkTable.put("domain_name", new Column("domain_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysAntiPhishingServerLinkTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAntiPhishingServerLinkTable = new HashSet<Index>(0);
        final TableInfo _infoAntiPhishingServerLinkTable = new TableInfo("anti_phishing_server_link_table", _columnsAntiPhishingServerLinkTable, _foreignKeysAntiPhishingServerLinkTable, _indicesAntiPhishingServerLinkTable);
        final TableInfo _existingAntiPhishingServerLinkTable = TableInfo.read(_db, "anti_phishing_server_link_table");
        if (! _infoAntiPhishingServerLinkTable.equals(_existingAntiPhishingServerLinkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "anti_phishing_server_link_table(com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity).\n"
                  + " Expected:\n" + _infoAntiPhishingServerLinkTable + "\n"
                  + " Found:\n" + _existingAntiPhishingServerLinkTable);
        }
        // Checked separately from the server link table even though the layout is identical,
        // because each table can drift on its own during a migration.
        final HashMap<String, Column> _columnsAntiPhishingUserLinkTable = new HashMap<String, Column>(2);
        _columnsAntiPhishingUserLinkTable.put("link_type", new Column("link_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // As in the server link table, domain_name alone forms the primary key.
        _columnsAntiPhishingUserLinkTable.put("domain_name", new Column("domain_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysAntiPhishingUserLinkTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAntiPhishingUserLinkTable = new HashSet<Index>(0);
        final TableInfo _infoAntiPhishingUserLinkTable = new TableInfo("anti_phishing_user_link_table", _columnsAntiPhishingUserLinkTable, _foreignKeysAntiPhishingUserLinkTable, _indicesAntiPhishingUserLinkTable);
        final TableInfo _existingAntiPhishingUserLinkTable = TableInfo.read(_db, "anti_phishing_user_link_table");
        if (! _infoAntiPhishingUserLinkTable.equals(_existingAntiPhishingUserLinkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "anti_phishing_user_link_table(com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity).\n"
                  + " Expected:\n" + _infoAntiPhishingUserLinkTable + "\n"
                  + " Found:\n" + _existingAntiPhishingUserLinkTable);
        }
        // Eight columns. transaction_type is the only one expected to be nullable.
        final HashMap<String, Column> _columnsAntiPhishingTransactionTable = new HashMap<String, Column>(8);
        _columnsAntiPhishingTransactionTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // A required transaction_type found in the file would fail this check, because false is
        // expected here.
        _columnsAntiPhishingTransactionTable.put("transaction_type", new Column("transaction_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("domain_name", new Column("domain_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("web_address", new Column("web_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("network_ip", new Column("network_ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("occurrence_time", new Column("occurrence_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("browser_name", new Column("browser_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiPhishingTransactionTable.put("browser_package_name", new Column("browser_package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysAntiPhishingTransactionTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAntiPhishingTransactionTable = new HashSet<Index>(0);
        final TableInfo _infoAntiPhishingTransactionTable = new TableInfo("anti_phishing_transaction_table", _columnsAntiPhishingTransactionTable, _foreignKeysAntiPhishingTransactionTable, _indicesAntiPhishingTransactionTable);
        final TableInfo _existingAntiPhishingTransactionTable = TableInfo.read(_db, "anti_phishing_transaction_table");
        if (! _infoAntiPhishingTransactionTable.equals(_existingAntiPhishingTransactionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "anti_phishing_transaction_table(com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity).\n"
                  + " Expected:\n" + _infoAntiPhishingTransactionTable + "\n"
                  + " Found:\n" + _existingAntiPhishingTransactionTable);
        }
        // Three columns: the key, the contact text and its integer type, all NOT NULL.
        final HashMap<String, Column> _columnsAntiTheftContactTable = new HashMap<String, Column>(3);
        _columnsAntiTheftContactTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiTheftContactTable.put("trusted_contact", new Column("trusted_contact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiTheftContactTable.put("trusted_type", new Column("trusted_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysAntiTheftContactTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAntiTheftContactTable = new HashSet<Index>(0);
        final TableInfo _infoAntiTheftContactTable = new TableInfo("anti_theft_contact_table", _columnsAntiTheftContactTable, _foreignKeysAntiTheftContactTable, _indicesAntiTheftContactTable);
        final TableInfo _existingAntiTheftContactTable = TableInfo.read(_db, "anti_theft_contact_table");
        if (! _infoAntiTheftContactTable.equals(_existingAntiTheftContactTable)) {
          return new RoomOpenHelper.ValidationResult(false, "anti_theft_contact_table(com.jalsafen.padvish.databases.entities.AntiTheftContactEntity).\n"
                  + " Expected:\n" + _infoAntiTheftContactTable + "\n"
                  + " Found:\n" + _existingAntiTheftContactTable);
        }
        // Four columns, all NOT NULL. keyword and both status flags must exist with these exact
        // names.
        final HashMap<String, Column> _columnsAntiTheftSettingTable = new HashMap<String, Column>(4);
        _columnsAntiTheftSettingTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiTheftSettingTable.put("keyword", new Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiTheftSettingTable.put("wipe_status", new Column("wipe_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAntiTheftSettingTable.put("sim_change_status", new Column("sim_change_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysAntiTheftSettingTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesAntiTheftSettingTable = new HashSet<Index>(0);
        final TableInfo _infoAntiTheftSettingTable = new TableInfo("anti_theft_setting_table", _columnsAntiTheftSettingTable, _foreignKeysAntiTheftSettingTable, _indicesAntiTheftSettingTable);
        final TableInfo _existingAntiTheftSettingTable = TableInfo.read(_db, "anti_theft_setting_table");
        if (! _infoAntiTheftSettingTable.equals(_existingAntiTheftSettingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "anti_theft_setting_table(com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity).\n"
                  + " Expected:\n" + _infoAntiTheftSettingTable + "\n"
                  + " Found:\n" + _existingAntiTheftSettingTable);
        }
        // activity_log_type is nullable, so its flag below is false while explanation and
        // occurrence_time are true.
        final HashMap<String, Column> _columnsActivityLogHistoryTable = new HashMap<String, Column>(4);
        _columnsActivityLogHistoryTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLogHistoryTable.put("activity_log_type", new Column("activity_log_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLogHistoryTable.put("explanation", new Column("explanation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityLogHistoryTable.put("occurrence_time", new Column("occurrence_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysActivityLogHistoryTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesActivityLogHistoryTable = new HashSet<Index>(0);
        final TableInfo _infoActivityLogHistoryTable = new TableInfo("activity_log_history_table", _columnsActivityLogHistoryTable, _foreignKeysActivityLogHistoryTable, _indicesActivityLogHistoryTable);
        final TableInfo _existingActivityLogHistoryTable = TableInfo.read(_db, "activity_log_history_table");
        if (! _infoActivityLogHistoryTable.equals(_existingActivityLogHistoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "activity_log_history_table(com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity).\n"
                  + " Expected:\n" + _infoActivityLogHistoryTable + "\n"
                  + " Found:\n" + _existingActivityLogHistoryTable);
        }
        // Six columns: both name fields are optional and the three flags are required.
        final HashMap<String, Column> _columnsFirewallAppTable = new HashMap<String, Column>(6);
        _columnsFirewallAppTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirewallAppTable.put("package_name", new Column("package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirewallAppTable.put("app_name", new Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirewallAppTable.put("system", new Column("system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirewallAppTable.put("internet", new Column("internet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirewallAppTable.put("enabled", new Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysFirewallAppTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesFirewallAppTable = new HashSet<Index>(0);
        final TableInfo _infoFirewallAppTable = new TableInfo("firewall_app_table", _columnsFirewallAppTable, _foreignKeysFirewallAppTable, _indicesFirewallAppTable);
        final TableInfo _existingFirewallAppTable = TableInfo.read(_db, "firewall_app_table");
        if (! _infoFirewallAppTable.equals(_existingFirewallAppTable)) {
          return new RoomOpenHelper.ValidationResult(false, "firewall_app_table(com.jalsafen.padvish.databases.entities.FirewallAppEntity).\n"
                  + " Expected:\n" + _infoFirewallAppTable + "\n"
                  + " Found:\n" + _existingFirewallAppTable);
        }
        // Eight columns. The two coordinates are expected as nullable REAL and the two sent flags
        // as required INTEGER.
        final HashMap<String, Column> _columnsIntruderPhotoTable = new HashMap<String, Column>(8);
        _columnsIntruderPhotoTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("latitude", new Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("longitude", new Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("photo_name", new Column("photo_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("occurrence_time", new Column("occurrence_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("photo_address", new Column("photo_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("notification_sent", new Column("notification_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntruderPhotoTable.put("email_sent", new Column("email_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysIntruderPhotoTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesIntruderPhotoTable = new HashSet<Index>(0);
        final TableInfo _infoIntruderPhotoTable = new TableInfo("intruder_photo_table", _columnsIntruderPhotoTable, _foreignKeysIntruderPhotoTable, _indicesIntruderPhotoTable);
        final TableInfo _existingIntruderPhotoTable = TableInfo.read(_db, "intruder_photo_table");
        if (! _infoIntruderPhotoTable.equals(_existingIntruderPhotoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "intruder_photo_table(com.jalsafen.padvish.databases.entities.IntruderPhotoEntity).\n"
                  + " Expected:\n" + _infoIntruderPhotoTable + "\n"
                  + " Found:\n" + _existingIntruderPhotoTable);
        }
        // Five columns, with only the key expected to be NOT NULL.
        final HashMap<String, Column> _columnsPurchaseTable = new HashMap<String, Column>(5);
        _columnsPurchaseTable.put("primary_key", new Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseTable.put("sku", new Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseTable.put("purchase_time", new Column("purchase_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseTable.put("purchase_expiration_time", new Column("purchase_expiration_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPurchaseTable.put("purchase_token", new Column("purchase_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysPurchaseTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesPurchaseTable = new HashSet<Index>(0);
        final TableInfo _infoPurchaseTable = new TableInfo("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final TableInfo _existingPurchaseTable = TableInfo.read(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(com.jalsafen.padvish.databases.entities.PurchaseEntity).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        // Sixteen columns keyed by id. DeviceAdminStatus keeps the same capitalization as in the
        // CREATE statement.
        final HashMap<String, Column> _columnsClientSoftwareTable = new HashMap<String, Column>(16);
        _columnsClientSoftwareTable.put("id", new Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("appName", new Column("appName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("packageName", new Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("appVersion", new Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("DeviceAdminStatus", new Column("DeviceAdminStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("appSize", new Column("appSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("appCacheSize", new Column("appCacheSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("appDataSize", new Column("appDataSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("md5", new Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("sha1", new Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("sha256", new Column("sha256", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("action", new Column("action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("permissions", new Column("permissions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("sendStatus", new Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("eventDate", new Column("eventDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientSoftwareTable.put("installMode", new Column("installMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysClientSoftwareTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesClientSoftwareTable = new HashSet<Index>(0);
        final TableInfo _infoClientSoftwareTable = new TableInfo("client_software_table", _columnsClientSoftwareTable, _foreignKeysClientSoftwareTable, _indicesClientSoftwareTable);
        final TableInfo _existingClientSoftwareTable = TableInfo.read(_db, "client_software_table");
        if (! _infoClientSoftwareTable.equals(_existingClientSoftwareTable)) {
          return new RoomOpenHelper.ValidationResult(false, "client_software_table(com.jalsafen.padvish.databases.entities.ClientSoftwareInfoEntity).\n"
                  + " Expected:\n" + _infoClientSoftwareTable + "\n"
                  + " Found:\n" + _existingClientSoftwareTable);
        }
        // Seventeen columns keyed by id. Here type is expected as INTEGER, whereas the cloud table
        // expects TEXT.
        final HashMap<String, Column> _columnsClientDetectionTable = new HashMap<String, Column>(17);
        _columnsClientDetectionTable.put("id", new Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("fileName", new Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("packageName", new Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("fileAddress", new Column("fileAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("malwareFileType", new Column("malwareFileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("type", new Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("appVersion", new Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("fileSize", new Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("md5", new Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("sha1", new Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("sha256", new Column("sha256", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("detectionType", new Column("detectionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("severity", new Column("severity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("description", new Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("dateOfDetection", new Column("dateOfDetection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("sendStatus", new Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientDetectionTable.put("eventDate", new Column("eventDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysClientDetectionTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesClientDetectionTable = new HashSet<Index>(0);
        final TableInfo _infoClientDetectionTable = new TableInfo("client_detection_table", _columnsClientDetectionTable, _foreignKeysClientDetectionTable, _indicesClientDetectionTable);
        final TableInfo _existingClientDetectionTable = TableInfo.read(_db, "client_detection_table");
        if (! _infoClientDetectionTable.equals(_existingClientDetectionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "client_detection_table(com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity).\n"
                  + " Expected:\n" + _infoClientDetectionTable + "\n"
                  + " Found:\n" + _existingClientDetectionTable);
        }
        // Four columns: id, an optional description, and the required sendStatus and eventDate.
        final HashMap<String, Column> _columnsClientCrashLogTable = new HashMap<String, Column>(4);
        _columnsClientCrashLogTable.put("id", new Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCrashLogTable.put("description", new Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCrashLogTable.put("sendStatus", new Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCrashLogTable.put("eventDate", new Column("eventDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysClientCrashLogTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesClientCrashLogTable = new HashSet<Index>(0);
        final TableInfo _infoClientCrashLogTable = new TableInfo("client_crash_log_table", _columnsClientCrashLogTable, _foreignKeysClientCrashLogTable, _indicesClientCrashLogTable);
        final TableInfo _existingClientCrashLogTable = TableInfo.read(_db, "client_crash_log_table");
        if (! _infoClientCrashLogTable.equals(_existingClientCrashLogTable)) {
          return new RoomOpenHelper.ValidationResult(false, "client_crash_log_table(com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity).\n"
                  + " Expected:\n" + _infoClientCrashLogTable + "\n"
                  + " Found:\n" + _existingClientCrashLogTable);
        }
        // Twenty-eight columns, the largest expected layout. A single renamed or retyped field
        // fails the whole check.
        final HashMap<String, Column> _columnsClientCloudTable = new HashMap<String, Column>(28);
        _columnsClientCloudTable.put("id", new Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("fileName", new Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("packageName", new Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("fileAddress", new Column("fileAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("malwareFileType", new Column("malwareFileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("category", new Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("type", new Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("triggerFile", new Column("triggerFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("versionName", new Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("versionCode", new Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("fileSize", new Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("md5", new Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("sha1", new Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("sha256", new Column("sha256", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("signValue", new Column("signValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("permissions", new Column("permissions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("intents", new Column("intents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("engine", new Column("engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("severity", new Column("severity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("description", new Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("sendStatus", new Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("detected", new Column("detected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("detection", new Column("detection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("accessType", new Column("accessType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("scanType", new Column("scanType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("time", new Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("edr", new Column("edr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientCloudTable.put("installer", new Column("installer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<ForeignKey> _foreignKeysClientCloudTable = new HashSet<ForeignKey>(0);
        final HashSet<Index> _indicesClientCloudTable = new HashSet<Index>(0);
        final TableInfo _infoClientCloudTable = new TableInfo("client_cloud_table", _columnsClientCloudTable, _foreignKeysClientCloudTable, _indicesClientCloudTable);
        final TableInfo _existingClientCloudTable = TableInfo.read(_db, "client_cloud_table");
        if (! _infoClientCloudTable.equals(_existingClientCloudTable)) {
          return new RoomOpenHelper.ValidationResult(false, "client_cloud_table(com.jalsafen.padvish.databases.entities.ClientCloudEntity).\n"
                  + " Expected:\n" + _infoClientCloudTable + "\n"
                  + " Found:\n" + _existingClientCloudTable);
        }
        // Reached only when all fourteen tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1fc3136e6c4152197612f0aae739bba1", "356a68a1ea2a0120669040a163d8ae0d");
    // Passes the RoomOpenHelper as the callback of a helper configuration built for the builder's
    // context and file name. A null name, as from an in-memory builder, gives a database that
    // exists only in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openHelper, false, false);
    // The factory comes from the builder, so a custom SQLite helper factory can replace the
    // default one without changes here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No automatic migrations are declared. Every upgrade path must therefore come from migrations
   * added on the builder, or else from destructive fallback through dropAllTables.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // A fresh empty list is returned on each call, so the specs map passed in is never read.
    return new ArrayList<Migration>();
  }

  /**
   * Empty because no automatic migration requires a spec class to be supplied on the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can find
   * the converter instances that must be supplied on the builder.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map is built on each call; the DAO implementations report their needs through static
    // methods, so no DAO is instantiated here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MalwaresDAO.class, MalwaresDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AntiPhishingServerLinksDAO.class, AntiPhishingServerLinksDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AntiPhishingUserLinksDAO.class, AntiPhishingUserLinksDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AntiPhishingTransactionsDAO.class, AntiPhishingTransactionsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AntiTheftContactsDAO.class, AntiTheftContactsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AntiTheftSettingsDAO.class, AntiTheftSettingsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActivitiesLogHistoriesDAO.class, ActivitiesLogHistoriesDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(FirewallAppsDAO.class, FirewallAppsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(IntruderPhotosDAO.class, IntruderPhotosDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PurchaseDAO.class, PurchaseDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientSoftwareInfoDAO.class, ClientSoftwareInfoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientDetectionInfoDAO.class, ClientDetectionInfoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientCrashLogInfoDAO.class, ClientCrashLogInfoDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientCloudDAO.class, ClientCloudDAO_Impl.getRequiredConverters());
    // Holds fourteen entries, one per DAO class listed above.
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation. The unlocked read of the volatile field serves every call after
   * the first without locking, while the check inside the lock makes two threads racing on the
   * first call still share one MalwaresDAO_Impl.
   */
  @Override
  public MalwaresDAO getMalwaresDAO() {
    if (_malwaresDAO != null) {
      return _malwaresDAO;
    } else {
      // Locks the database object itself. All DAO getters share this monitor, so first-time
      // creation of different DAOs happens one at a time.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // first test and acquiring the monitor.
        if(_malwaresDAO == null) {
          _malwaresDAO = new MalwaresDAO_Impl(this);
        }
        return _malwaresDAO;
      }
    }
  }

  /**
   * Same lazy pattern. The server link DAO is created once and then returned from the volatile
   * field without locking.
   */
  @Override
  public AntiPhishingServerLinksDAO getAntiPhishingServerLinksDAO() {
    if (_antiPhishingServerLinksDAO != null) {
      return _antiPhishingServerLinksDAO;
    } else {
      synchronized(this) {
        if(_antiPhishingServerLinksDAO == null) {
          _antiPhishingServerLinksDAO = new AntiPhishingServerLinksDAO_Impl(this);
        }
        return _antiPhishingServerLinksDAO;
      }
    }
  }

  /**
   * Returns the single user-link DAO for this database, creating it under the shared monitor only
   * when the field is still null.
   */
  @Override
  public AntiPhishingUserLinksDAO getAntiPhishingUserLinksDAO() {
    if (_antiPhishingUserLinksDAO != null) {
      return _antiPhishingUserLinksDAO;
    } else {
      synchronized(this) {
        if(_antiPhishingUserLinksDAO == null) {
          _antiPhishingUserLinksDAO = new AntiPhishingUserLinksDAO_Impl(this);
        }
        return _antiPhishingUserLinksDAO;
      }
    }
  }

  /**
   * Lazily builds the transactions DAO. Later calls take the fast path on the non-null volatile
   * field.
   */
  @Override
  public AntiPhishingTransactionsDAO getAntiPhishingTransactionsDAO() {
    if (_antiPhishingTransactionsDAO != null) {
      return _antiPhishingTransactionsDAO;
    } else {
      synchronized(this) {
        if(_antiPhishingTransactionsDAO == null) {
          _antiPhishingTransactionsDAO = new AntiPhishingTransactionsDAO_Impl(this);
        }
        return _antiPhishingTransactionsDAO;
      }
    }
  }

  /**
   * Creates the contacts DAO on first request. The recheck inside the lock prevents a second
   * instance when threads race.
   */
  @Override
  public AntiTheftContactsDAO getAntiTheftContactsDAO() {
    if (_antiTheftContactsDAO != null) {
      return _antiTheftContactsDAO;
    } else {
      synchronized(this) {
        if(_antiTheftContactsDAO == null) {
          _antiTheftContactsDAO = new AntiTheftContactsDAO_Impl(this);
        }
        return _antiTheftContactsDAO;
      }
    }
  }

  /**
   * Returns the cached settings DAO, creating it on first use with this database as its backing
   * store.
   */
  @Override
  public AntiTheftSettingsDAO getAntiTheftSettingsDAO() {
    if (_antiTheftSettingsDAO != null) {
      return _antiTheftSettingsDAO;
    } else {
      synchronized(this) {
        if(_antiTheftSettingsDAO == null) {
          _antiTheftSettingsDAO = new AntiTheftSettingsDAO_Impl(this);
        }
        return _antiTheftSettingsDAO;
      }
    }
  }

  /**
   * Implements getActivityLogHistoriesDAO, whose name differs from the cached
   * ActivitiesLogHistoriesDAO_Impl it returns.
   */
  @Override
  public ActivitiesLogHistoriesDAO getActivityLogHistoriesDAO() {
    if (_activitiesLogHistoriesDAO != null) {
      return _activitiesLogHistoriesDAO;
    } else {
      synchronized(this) {
        if(_activitiesLogHistoriesDAO == null) {
          _activitiesLogHistoriesDAO = new ActivitiesLogHistoriesDAO_Impl(this);
        }
        return _activitiesLogHistoriesDAO;
      }
    }
  }

  /**
   * Lazily creates the firewall DAO. Every caller receives the same instance for this database's
   * lifetime.
   */
  @Override
  public FirewallAppsDAO getFirewallAppsDAO() {
    if (_firewallAppsDAO != null) {
      return _firewallAppsDAO;
    } else {
      synchronized(this) {
        if(_firewallAppsDAO == null) {
          _firewallAppsDAO = new FirewallAppsDAO_Impl(this);
        }
        return _firewallAppsDAO;
      }
    }
  }

  /**
   * Builds the intruder-photo DAO once, under the shared database monitor, and reuses it
   * afterwards.
   */
  @Override
  public IntruderPhotosDAO getIntruderPhotosDAO() {
    if (_intruderPhotosDAO != null) {
      return _intruderPhotosDAO;
    } else {
      synchronized(this) {
        if(_intruderPhotosDAO == null) {
          _intruderPhotosDAO = new IntruderPhotosDAO_Impl(this);
        }
        return _intruderPhotosDAO;
      }
    }
  }

  /**
   * Returns the one ClientSoftwareInfoDAO_Impl for this database, creating it when the volatile
   * field is still null.
   */
  @Override
  public ClientSoftwareInfoDAO getClientSoftwareInfoDAO() {
    if (_clientSoftwareInfoDAO != null) {
      return _clientSoftwareInfoDAO;
    } else {
      synchronized(this) {
        if(_clientSoftwareInfoDAO == null) {
          _clientSoftwareInfoDAO = new ClientSoftwareInfoDAO_Impl(this);
        }
        return _clientSoftwareInfoDAO;
      }
    }
  }

  /**
   * Same double-checked creation, here for the detection DAO.
   */
  @Override
  public ClientDetectionInfoDAO getClientDetectionInfoDAO() {
    if (_clientDetectionInfoDAO != null) {
      return _clientDetectionInfoDAO;
    } else {
      synchronized(this) {
        if(_clientDetectionInfoDAO == null) {
          _clientDetectionInfoDAO = new ClientDetectionInfoDAO_Impl(this);
        }
        return _clientDetectionInfoDAO;
      }
    }
  }

  /**
   * Creates the crash-log DAO on first use. Concurrent first calls still receive the same
   * instance.
   */
  @Override
  public ClientCrashLogInfoDAO getClientCrashLogInfoDAO() {
    if (_clientCrashLogInfoDAO != null) {
      return _clientCrashLogInfoDAO;
    } else {
      synchronized(this) {
        if(_clientCrashLogInfoDAO == null) {
          _clientCrashLogInfoDAO = new ClientCrashLogInfoDAO_Impl(this);
        }
        return _clientCrashLogInfoDAO;
      }
    }
  }

  /**
   * Implements getCloudDAO, lazily building the single ClientCloudDAO_Impl stored in
   * _clientCloudDAO.
   */
  @Override
  public ClientCloudDAO getCloudDAO() {
    if (_clientCloudDAO != null) {
      return _clientCloudDAO;
    } else {
      synchronized(this) {
        if(_clientCloudDAO == null) {
          _clientCloudDAO = new ClientCloudDAO_Impl(this);
        }
        return _clientCloudDAO;
      }
    }
  }
}
