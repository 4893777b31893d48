package com.jalsafen.padvish.databases.repositories;

import android.content.Context;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ActivitiesLogHistoriesDAO;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;

/**
 * Writes rows of the activity log.
 */
public class ActivityLogHistoriesRepository {
    private final ActivitiesLogHistoriesDAO logHistoriesDAO;

    public ActivityLogHistoriesRepository(Context context) {
        logHistoriesDAO = PadvishRoomDatabase.getDatabase(context).getActivityLogHistoriesDAO();
    }

    public void insert(ActivityLogHistoryEntity activityLogHistoryEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> logHistoriesDAO.insert(activityLogHistoryEntity));
    }
}
