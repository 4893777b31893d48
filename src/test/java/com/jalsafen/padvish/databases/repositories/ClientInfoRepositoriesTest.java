package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.entities.ClientCrashLogInfoEntity;
import com.jalsafen.padvish.databases.entities.ClientDetectionInfoEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ClientInfoRepositoriesTest extends DatabaseTest {
    @Test
    public void crashLogsWrittenAndReadForSending() throws Exception {
        ClientCrashLogInfoRepository repository = new ClientCrashLogInfoRepository(app);
        assertTrue(afterWrites(repository::getListClientCrashLog).isEmpty());
        repository.insert(new ClientCrashLogInfoEntity("crash-1", false, 5L));
        assertTrue(String.valueOf(afterWrites(repository::getListClientCrashLog)).contains("crash-1"));
    }

    static ClientDetectionInfoEntity detection(String name) {
        return new ClientDetectionInfoEntity(name, "p." + name, "/data/" + name, 1, 2, "1.0", 10L, "md5", "sha1", "sha256", -100, "High", "", 1L, false, 2L);
    }

    @Test
    public void detectionsWrittenAndRead() throws Exception {
        ClientDetectionInfoRepository repository = new ClientDetectionInfoRepository(app);
        repository.insertList(Collections.emptyList());
        repository.insertList(Arrays.asList(detection("a"), detection("b")));
        assertEquals(2, value(PadvishRoomDatabase.getDatabase(app).getClientDetectionInfoDAO().getAllClientDetection()).size());
    }

    @Test
    public void uninstalledSoftwareMarked() throws Exception {
        ContentValues row = new ContentValues();
        row.put("packageName", "com.app");
        for (String column : new String[]{"DeviceAdminStatus", "appSize", "appCacheSize", "appDataSize", "action", "sendStatus", "eventDate"}) {
            row.put(column, 0);
        }
        row.put("installMode", 1);
        afterWrites(() -> PadvishRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase().insert("client_software_table", SQLiteDatabase.CONFLICT_NONE, row));
        new ClientSoftwareInfoRepository(app).updateInstallMode("com.app", false);
        assertFalse(value(PadvishRoomDatabase.getDatabase(app).getClientSoftwareInfoDAO().getAllClientSoftware()).get(0).isInstallMode());
    }
}
