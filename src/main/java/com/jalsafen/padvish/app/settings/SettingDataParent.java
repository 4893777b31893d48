package com.jalsafen.padvish.app.settings;

import java.util.ArrayList;

/**
 * A group of the settings list: its key in the groups map, its title and its rows.
 */
public class SettingDataParent {
    public int Key;
    public String title;
    public ArrayList<SettingDataChild> mChildren = new ArrayList<>();
}
