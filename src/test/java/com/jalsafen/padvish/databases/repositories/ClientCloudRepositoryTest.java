package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;

import org.junit.Test;

import java.util.List;

public class ClientCloudRepositoryTest extends DatabaseTest {
    @Test
    public void batchesOfHundredAndLookups() throws Exception {
        ClientCloudRepository repository = new ClientCloudRepository(app);
        for (int i = 1; i <= 120; i++) {
            repository.insert(new ClientCloudEntity("f" + i, "p" + i, "installer", "/data/" + i + ".apk", "File", "", "Repository", "Seen", "1.0", "1", "", "", 10L, "md5", "sha1", "sha256", "sign", "", false, false, "", "", "", 0L, 0));
        }
        List<ClientCloudEntity> batch = afterWrites(() -> repository.getListClientCloudByCount(1, 100));
        assertEquals(100, batch.size());
        int next = batch.get(batch.size() - 1).getId() + 1;
        assertEquals(20, afterWrites(() -> repository.getListClientCloudByCount(next, 100)).size());
        assertTrue(afterWrites(() -> repository.getListClientCloudByCount(next + 20, 100)).isEmpty());

        assertEquals("f7", afterWrites(() -> repository.getAppClientCloud("p7")).getFileName());
        assertNull(afterWrites(() -> repository.getAppClientCloud("missing")));
        assertEquals(1, afterWrites(() -> repository.getListClientCloudByFileAddress("/data/9.apk")).size());
        assertTrue(afterWrites(() -> repository.getListClientCloudByFileAddress("/data/none.apk")).isEmpty());
    }
}
