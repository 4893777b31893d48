package com.jalsafen.padvish.utilities.datastructure;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One junk item (a cache, an APK file, an ad folder, a process) or a folder of them; folders sort
 * their children largest first.
 */
public class JunkInfo implements Comparable<JunkInfo> {
    public String name;
    public String mPackageName;
    public String mPath;
    public long mSize;
    public Drawable mIcon;
    public boolean mIsChild = true;
    public boolean mIsVisible = true;
    public boolean IS_CHECK;
    public boolean isInstalledApk;
    public String versionApk;
    public String installDateApk;
    public String versionState;
    public Drawable installIcon;
    public String installIconText;
    public int numberofAdsItem;
    public ArrayList<JunkInfo> mChildren = new ArrayList<>();

    public boolean isIS_CHECK() {
        return IS_CHECK;
    }

    public void setIS_CHECK(boolean IS_CHECK) {
        this.IS_CHECK = IS_CHECK;
    }

    @Override
    public int compareTo(JunkInfo another) {
        return Long.compare(another.mSize, mSize);
    }
}
