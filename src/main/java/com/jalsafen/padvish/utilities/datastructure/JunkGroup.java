/*
 * Groups JunkInfo children under a name, key and total size, with checked and selection state in
 * public fields. Selection is held twice, as a boolean and as an int, each with its own setter,
 * and nothing keeps the two in step.
 */
package com.jalsafen.padvish.utilities.datastructure;

import java.util.ArrayList;

public class JunkGroup {

    // region Objects (public)

    public static boolean adsType = false;
    /**
     * These type flags are static, so one value is shared by every group.
     */
    public static boolean apkType = false;
    public static boolean cacheType = false;
    public static boolean downloadType = false;

    public ArrayList<JunkInfo> mChildren;
    public String mName;
    public int Key;
    public long mSize;
    public boolean isParentSelected;
    public int isParentSelected_;
    public boolean IS_CHECKED;

    // endregion Objects

    public void setIsParentSelected_(int isParentSelected_) {
        this.isParentSelected_ = isParentSelected_;
    }
    public void setParentSelected(boolean parentSelected) {
        isParentSelected = parentSelected;
    }

}
