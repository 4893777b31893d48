/*
 * Data-access contract for activity log history rows. It offers a read filtered by type and time,
 * returned as an RxJava Maybe, plus single-row insert and delete.
 */
package com.jalsafen.padvish.databases.daos;

import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;

public interface ActivitiesLogHistoriesDAO {

    Maybe getCloneActivitiesLogHistory(List<ActivityLogType> activityLogTypes, Date startTime, Date endTime);

    void insert(ActivityLogHistoryEntity activityLogHistoryEntity);

    void delete(ActivityLogHistoryEntity activityLogHistoryEntity);
}
