package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.viewmodels.ActivityLogHistoriesViewModel;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivityLogHistoriesRepositoryTest extends DatabaseTest {
    @Test
    public void logsFilteredByDateAndType() throws Exception {
        ActivityLogHistoriesRepository repository = new ActivityLogHistoriesRepository(app);
        repository.insert(new ActivityLogHistoryEntity(ActivityLogType.JUNK_CLEANER, "junk", new Date(1000)));
        repository.insert(new ActivityLogHistoryEntity(ActivityLogType.SCAN, "scan", new Date(2000)));
        repository.insert(new ActivityLogHistoryEntity(ActivityLogType.FIREWALL, "firewall", new Date(2500)));
        repository.insert(new ActivityLogHistoryEntity(ActivityLogType.SCAN, "later", new Date(9000)));
        ActivityLogHistoriesViewModel viewModel = new ActivityLogHistoriesViewModel(app);
        List<ActivityLogType> types = Arrays.asList(ActivityLogType.JUNK_CLEANER, ActivityLogType.SCAN);

        List<ActivityLogHistoryEntity> logs = afterWrites(() -> viewModel.getCloneAllLogHistories(types, new Date(0), new Date(3000)).blockingGet());
        assertEquals(2, logs.size());
        assertEquals(ActivityLogType.SCAN, logs.get(0).getActivityLogType());
        assertEquals("junk", logs.get(1).getExplanation());
        assertTrue(afterWrites(() -> viewModel.getCloneAllLogHistories(types, new Date(3000), new Date(8000)).blockingGet()).isEmpty());
    }
}
