package com.jalsafen.padvish.app.settings;

import java.util.ArrayList;

/**
 * A row of the settings list (title and description); also used to gather rows in mChildren
 * before they go to a group.
 */
public class SettingDataChild {
    public String mTitle;
    public String mDescription;
    public ArrayList<SettingDataChild> mChildren = new ArrayList<>();
}
