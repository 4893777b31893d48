/*
 * Holds one activity-log record: a type, an explanation and an occurrence time, plus a numeric key
 * that callers set through setKey after construction. Identity rests on that key alone, so equals
 * and hashCode ignore the other three fields and stay consistent with each other.
 */
package com.jalsafen.padvish.databases.entities;

import com.jalsafen.padvish.utilities.enums.ActivityLogType;

import java.util.Date;
import java.util.Objects;

public class ActivityLogHistoryEntity {
    /**
     * Neither constructor sets it, so it reads 0 until setKey is called.
     */
    private long key;
    private ActivityLogType activityLogType;
    private Date occurrenceTime;
    private String explanation;

    //constructor
    public ActivityLogHistoryEntity() {
    }
    //constructor

    public ActivityLogHistoryEntity(ActivityLogType activityLogType, String explanation, Date occurrenceTime) {
        this.activityLogType = activityLogType;
        this.explanation = explanation;
        this.occurrenceTime = occurrenceTime;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        // Only keys are compared, so two records whose keys were never set both hold 0 and count
        // as equal whatever their text or time.
        if (obj == null)
            return false;

        if (!(obj instanceof ActivityLogHistoryEntity))
            return false;

        if (obj == this)
            return true;

        ActivityLogHistoryEntity other = (ActivityLogHistoryEntity) obj;
        return (getKey() == other.getKey());
    }

    /**
     * Hashes the boxed key alone; key 5 gives 31 + 5 = 36, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
    //equals and hashCode

    //getter and setter
    public ActivityLogType getActivityLogType() {
        return activityLogType;
    }

    public String getExplanation() {
        return explanation;
    }

    public long getKey() {
        return key;
    }

    public Date getOccurrenceTime() {
        return occurrenceTime;
    }

    public void setActivityLogType(ActivityLogType activityLogType) {
        this.activityLogType = activityLogType;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setOccurrenceTime(Date occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }
    //getter and setter
}
