/*
 * Holds one change-log entry for APAdapterChangeUpgradeLog: its type plus release version, date
 * and comment as strings. They are set only in the constructor and read through getters, with no
 * parsing or null checks, so values stay exactly as passed.
 */
package com.jalsafen.padvish.app.update.applicationupdate.changeupgrade;

public class ChangeUpgradeLogModel {
    private APAdapterChangeUpgradeLog.ChangeLogType changeLogType;
    private String releaseVersion;
    private String releaseDate;
    private String releaseComment;

    public ChangeUpgradeLogModel(APAdapterChangeUpgradeLog.ChangeLogType changeLogType, String releaseVersion, String releaseDate, String releaseComment) {
        this.changeLogType = changeLogType;
        this.releaseVersion = releaseVersion;
        this.releaseDate = releaseDate;
        this.releaseComment = releaseComment;
    }

    public APAdapterChangeUpgradeLog.ChangeLogType getChangeLogType() {
        return changeLogType;
    }

    public String getReleaseComment() {
        return releaseComment;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }
}
