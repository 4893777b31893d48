/*
 * Holds the app's single Room database, a lazily built instance for the whole process. It exposes
 * one DAO getter per table group, a shared four-thread executor for writes, and the schema
 * migrations from version 1 up to 7. getDatabase builds the instance once, with the open callback
 * and the migration chain attached; callers then fetch DAOs from the returned instance. Room
 * generates the concrete subclass and the bodies of the abstract getters.
 */
package com.jalsafen.padvish.databases;

import android.content.Context;

import com.jalsafen.padvish.databases.daos.ActivitiesLogHistoriesDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingServerLinksDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingTransactionsDAO;
import com.jalsafen.padvish.databases.daos.AntiPhishingUserLinksDAO;
import com.jalsafen.padvish.databases.daos.AntiTheftContactsDAO;
import com.jalsafen.padvish.databases.daos.AntiTheftSettingsDAO;
import com.jalsafen.padvish.databases.daos.ClientCloudDAO;
import com.jalsafen.padvish.databases.daos.ClientCrashLogInfoDAO;
import com.jalsafen.padvish.databases.daos.ClientDetectionInfoDAO;
import com.jalsafen.padvish.databases.daos.ClientSoftwareInfoDAO;
import com.jalsafen.padvish.databases.daos.FirewallAppsDAO;
import com.jalsafen.padvish.databases.daos.IntruderPhotosDAO;
import com.jalsafen.padvish.databases.daos.MalwaresDAO;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabase.Callback;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Abstract so that Room can generate the implementation; each abstract getter returns the DAO for
 * its tables.
 */
public abstract class PadvishRoomDatabase extends RoomDatabase {

    public abstract ClientSoftwareInfoDAO getClientSoftwareInfoDAO();

    public abstract ClientDetectionInfoDAO getClientDetectionInfoDAO();

    public abstract MalwaresDAO getMalwaresDAO();

    public abstract ClientCrashLogInfoDAO getClientCrashLogInfoDAO();

    public abstract AntiPhishingServerLinksDAO getAntiPhishingServerLinksDAO();

    public abstract AntiPhishingUserLinksDAO getAntiPhishingUserLinksDAO();

    public abstract AntiPhishingTransactionsDAO getAntiPhishingTransactionsDAO();

    public abstract AntiTheftContactsDAO getAntiTheftContactsDAO();

    public abstract AntiTheftSettingsDAO getAntiTheftSettingsDAO();

    public abstract ClientCloudDAO getCloudDAO();

    public abstract FirewallAppsDAO getFirewallAppsDAO();

    public abstract IntruderPhotosDAO getIntruderPhotosDAO();

    public abstract ActivitiesLogHistoriesDAO getActivityLogHistoriesDAO();

    /**
     * volatile, so a thread that sees a non-null INSTANCE in the unlocked check also sees the
     * fully built database.
     */
    private static volatile PadvishRoomDatabase INSTANCE;

    /**
     * Four fixed worker threads shared by callers and by PadvishRoomDatabaseCallback, which queues
     * its open task here.
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(4);

    /**
     * Uses double-checked locking: the first check skips the lock once the database is built, and
     * the second check, inside the lock, stops two threads that both saw null from building two
     * databases. The application context is used so the singleton does not keep an Activity alive.
     * The context argument is ignored after the first build.
     */
    public static PadvishRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (PadvishRoomDatabase.class) {
                if (INSTANCE == null) {
                    // Room runs the migrations in sequence from the stored version; for example, a
                    // version-3 file runs 3_4, 4_5, 5_6 and then 6_7. When no chain covers the
                    // stored version, fallbackToDestructiveMigration drops and recreates all
                    // tables instead of failing, and their rows are lost.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PadvishRoomDatabase.class, "padvish_database")
                            .addCallback(sRoomDatabaseCallback)
                            .addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Version 2 adds the anti-phishing, anti-theft and firewall tables; IF NOT EXISTS keeps a
     * statement from failing on a table that is already there.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS anti_phishing_user_link_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, link_type INTEGER NOT NULL, domain_name TEXT NOT NULL)");

            database.execSQL("CREATE TABLE IF NOT EXISTS anti_phishing_transaction_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, transaction_type INTEGER, domain_name TEXT NOT NULL, web_address TEXT NOT NULL, network_ip TEXT NOT NULL, occurrence_time INTEGER NOT NULL, browser_name TEXT NOT NULL, browser_package_name TEXT NOT NULL)");

            database.execSQL("CREATE TABLE IF NOT EXISTS anti_theft_contact_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, trusted_phone_number TEXT NOT NULL , trusted_email TEXT NOT NULL , trusted_type INTEGER NOT NULL ) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS anti_theft_setting_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, keyword TEXT NOT NULL , wipe_status INTEGER NOT NULL , sim_change_status INTEGER NOT NULL ) ");

            database.execSQL("CREATE TABLE IF NOT EXISTS firewall_app_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, package_name TEXT, app_name TEXT, system INTEGER NOT NULL, internet INTEGER NOT NULL, enabled INTEGER NOT NULL)");
        }
    };

    /**
     * Version 3 adds the intruder photo, timing and purchase tables.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS intruder_photo_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, latitude REAL, longitude REAL, photo_name TEXT NOT NULL, occurrence_time INTEGER NOT NULL, photo_address TEXT NOT NULL, notification_seen INTEGER NOT NULL, email_sent INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS timing_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, checkpoint_name TEXT NOT NULL, date INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS purchase_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sku TEXT, purchase_time INTEGER, purchase_expiration_time INTEGER, purchase_token TEXT)");
        }
    };

    /**
     * Removes timing_table, so a database upgraded from 2 to 4 creates that table and then drops
     * it.
     */
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS timing_table");
        }
    };

    /**
     * The column names here are camelCase, unlike the other tables. Room compares the migrated
     * schema with the entity, so these names and types must match it.
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS client_cloud_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,fileName TEXT, packageName TEXT, fileAddress TEXT, malwareFileType INTEGER NOT NULL, category TEXT, type TEXT, triggerFile TEXT, versionName TEXT, versionCode TEXT, fileSize INTEGER NOT NULL, md5 TEXT, sha1 TEXT, sha256 TEXT, signValue TEXT, permissions TEXT, intents TEXT, engine TEXT, severity TEXT, description TEXT, sendStatus INTEGER NOT NULL, detected INTEGER NOT NULL, detection TEXT, accessType TEXT, scanType TEXT, time INTEGER NOT NULL, edr INTEGER NOT NULL, installer TEXT)");
        }
    };

    /**
     * Recreates anti_phishing_server_link_table with the same autoincrement layout as the user
     * link table.
     */
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS anti_phishing_server_link_table ( primary_key INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, link_type INTEGER NOT NULL, domain_name TEXT NOT NULL)");
        }
    };

    /**
     * Drops both link tables and rebuilds them keyed by domain_name, with a nullable link_type,
     * which discards every stored link. The server DAO's INSERT OR REPLACE relies on this key to
     * overwrite an existing domain instead of adding a duplicate row.
     */
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // The drop must come first, because CREATE TABLE IF NOT EXISTS would otherwise keep
            // the old primary_key layout.
            db.execSQL("DROP TABLE IF EXISTS anti_phishing_server_link_table;");
            db.execSQL("DROP TABLE IF EXISTS anti_phishing_user_link_table;");
            db.execSQL("CREATE TABLE IF NOT EXISTS anti_phishing_server_link_table (domain_name TEXT PRIMARY KEY NOT NULL,link_type INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS anti_phishing_user_link_table (domain_name TEXT PRIMARY KEY NOT NULL,link_type INTEGER)");
        }
    };

    /**
     * Passed to the builder so that each time the database opens, a DatabaseOpenTask is queued on
     * databaseWriteExecutor.
     */
    private static final Callback sRoomDatabaseCallback =
            new PadvishRoomDatabaseCallback();
}
