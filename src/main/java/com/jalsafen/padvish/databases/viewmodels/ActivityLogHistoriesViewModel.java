package com.jalsafen.padvish.databases.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.daos.ActivitiesLogHistoriesDAO;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;

/**
 * The activity log, filtered by type and time for the history screen.
 */
public class ActivityLogHistoriesViewModel extends AndroidViewModel {
    private final ActivitiesLogHistoriesDAO logHistoriesDAO;

    public ActivityLogHistoriesViewModel(Application application) {
        super(application);
        logHistoriesDAO = PadvishRoomDatabase.getDatabase(application).getActivityLogHistoriesDAO();
    }

    /**
     * Rows of the given types from startTime to endTime inclusive, newest first.
     */
    public Maybe<List<ActivityLogHistoryEntity>> getCloneAllLogHistories(List<ActivityLogType> activityLogTypes, Date startTime, Date endTime) {
        return logHistoriesDAO.getCloneActivitiesLogHistory(activityLogTypes, startTime, endTime);
    }

    public void delete(ActivityLogHistoryEntity activityLogHistoryEntity) {
        PadvishRoomDatabase.databaseWriteExecutor.execute(() -> logHistoriesDAO.delete(activityLogHistoryEntity));
    }
}
