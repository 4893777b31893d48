/*
 * Describes one scanned app: hashes, names, directory, icon and ApplicationInfo, with risk,
 * permission counts, progress and size values. Sorting puts apps with the higher permNum first,
 * then the higher permission count. equals compares almost every field, while hashCode uses only
 * apkName. That stays consistent because equal objects always share an apkName.
 */
package com.jalsafen.padvish.utilities.datastructure;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Objects;

public class ModelAppProtection implements Serializable, Comparable {

    // region Objects (public)

    public String MD5;
    public String SHA1;
    public String SHA256;
    public String apkName;
    public String versionName;
    public String Directory;
    public String itemName;
    public Drawable appIcon;
    public ApplicationInfo applicationInfo;
    /**
     * isSelected is private and has no accessor, yet equals still compares it.
     */
    private boolean isSelected;
    private int installLocation = 0;
    public double risk;

    // endregion

    // region Integers (public)

    public int numberOfPermission;
    public int progressBar;
    public int progressPercent;
    int itemchecked;
    // endregion

    // region Long (public)
    public byte permRiskStatusFlag;
    public long permNum;
    public long appSize;
    // endregion

    // region Methods

    // Sorts by permNum, then by number of permissions, both descending
    @Override
    public int compareTo(Object obj) {
        // The cast throws ClassCastException if the argument is not a ModelAppProtection.
        ModelAppProtection app = (ModelAppProtection) obj;
        // This is descending order, so permNum 5 against 3 returns -1 and the larger value sorts
        // first.
        if (this.permNum > app.permNum) {
            return -1;
        } else if (this.permNum < app.permNum) {
            return 1;
        } else if (this.getNumberOfPermission() > ((ModelAppProtection) obj).getNumberOfPermission()) {
            return -1;
        } else if (this.getNumberOfPermission() < ((ModelAppProtection) obj).getNumberOfPermission()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ModelAppProtection) {
            ModelAppProtection pp = (ModelAppProtection) obj;
            // Double.compare counts NaN as equal to NaN but keeps 0.0 and -0.0 apart. The
            // reference fields use Objects.equals, so two nulls match.
            return (pp.permRiskStatusFlag == this.permRiskStatusFlag &&
                    pp.isSelected == isSelected &&
                    pp.itemchecked == itemchecked &&
                    Double.compare(risk, pp.risk) == 0 &&
                    progressBar == pp.progressBar &&
                    permNum == pp.permNum &&
                    progressPercent == pp.progressPercent &&
                    appSize == pp.appSize &&
                    installLocation == pp.installLocation &&
                    numberOfPermission==pp.numberOfPermission &&
                    Objects.equals(apkName, pp.apkName) &&
                    Objects.equals(itemName, pp.itemName) &&
                    Objects.equals(appIcon, pp.appIcon) &&
                    Objects.equals(Directory, pp.Directory) &&
                    Objects.equals(MD5, pp.MD5) &&
                    Objects.equals(SHA1, pp.SHA1) &&
                    Objects.equals(SHA256, pp.SHA256) &&
                    Objects.equals(versionName, pp.versionName) &&
                    Objects.equals(applicationInfo, pp.applicationInfo)
            );
        }
        return false;
    }

    public void setPermRiskStatusFlag(byte permRiskStatusFlag) {
        this.permRiskStatusFlag = permRiskStatusFlag;
    }

    public String getApkName() {
        return apkName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public int getNumberOfPermission() {
        return numberOfPermission;
    }

    public byte getPermRiskStatusFlag() {
        return permRiskStatusFlag;
    }

    public int getProgressBar() {
        return progressBar;
    }

    public int getProgressPercent() {
        return progressPercent;
    }


    @Override
    public int hashCode() {
        // Only apkName is hashed, and it must be non-null here or hashCode throws
        // NullPointerException.
        return this.apkName.hashCode();
    }
    // endregion
}
