/*
 * Room open callback: after Room's own onOpen handling, it queues a DatabaseOpenTask on the shared
 * write executor, and that task ends in runOnOpen.
 */
package com.jalsafen.padvish.databases;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

class PadvishRoomDatabaseCallback extends RoomDatabase.Callback {
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        super.onOpen(db);
        PadvishRoomDatabase.databaseWriteExecutor.execute(new DatabaseOpenTask());
    }

    public static void runOnOpen() {
        // Nothing to do when the database is opened.
    }
}
