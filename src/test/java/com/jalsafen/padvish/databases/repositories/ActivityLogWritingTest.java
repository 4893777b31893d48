package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;

import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.viewmodels.ActivityLogHistoriesViewModel;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivityLogWritingTest extends DatabaseTest {
    @Test
    public void writeActivityLogFilesRowUnderItsCategory() throws Exception {
        Utilities.writeActivityLog(ActivityLogDetailsType.FIREWALL_TURN_ON, app);
        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, app, "Bad.App");

        List<ActivityLogHistoryEntity> logs = afterWrites(() -> new ActivityLogHistoriesViewModel(app).getCloneAllLogHistories(
                Arrays.asList(ActivityLogType.values()), new Date(0), new Date(System.currentTimeMillis() + 1000)).blockingGet());
        assertEquals(2, logs.size());
        ActivityLogHistoryEntity scan = logs.get(0).getActivityLogType() == ActivityLogType.SCAN ? logs.get(0) : logs.get(1);
        assertEquals("txt_log_desc_scan_malware_name_in_activity_log|Bad.App", scan.getExplanation());
        // A description whose key names no string resource (an older row's plain text) reads back as stored.
        assertEquals("Firewall on|x", Utilities.resolveStringFromKey(app, "Firewall on|x"));
        assertEquals("Firewall", Utilities.resolveStringFromKey(app, "txt_category_firewall_in_activity_log"));
    }
}
