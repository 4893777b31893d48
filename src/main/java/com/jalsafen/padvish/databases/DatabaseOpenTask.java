/*
 * Hands control to PadvishRoomDatabaseCallback.runOnOpen when run on the write executor.
 */
package com.jalsafen.padvish.databases;

public final class DatabaseOpenTask implements Runnable {

    @Override
    public final void run() {
        PadvishRoomDatabaseCallback.runOnOpen();
    }
}
