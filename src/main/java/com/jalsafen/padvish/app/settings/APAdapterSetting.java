package com.jalsafen.padvish.app.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The settings list: group i is the group under key i of the map, shown by its title; each row
 * shows its title over its description, and a click on it goes to the listener with the group and
 * row positions.
 */
public class APAdapterSetting extends BaseExpandableListAdapter {

    public interface clickSetting {
        void onClickSetting(View view, int pId, int cId);
    }

    private final Context context;
    private final HashMap<Integer, SettingDataParent> mGroups;
    private final clickSetting listenerClick;

    public APAdapterSetting(Context context, HashMap<Integer, SettingDataParent> mGroups,
                            clickSetting listenerClick) {
        this.context = context;
        this.mGroups = mGroups;
        this.listenerClick = listenerClick;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).mChildren.size();
    }

    @Override
    public SettingDataParent getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public SettingDataChild getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).mChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private TextView textView(String text, boolean title) {
        TextView textView = new TextView(context);
        textView.setText(text);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        if (title) textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(getGroup(groupPosition).title, true);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        SettingDataChild child = getChild(groupPosition, childPosition);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(textView(child.mTitle, true));
        row.addView(textView(child.mDescription, false));
        row.setOnClickListener(view -> listenerClick.onClickSetting(view, groupPosition, childPosition));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
