/*
 * Turns a map of junk groups, keyed by list position, into rows of an expandable list. Each group
 * has child JunkInfo entries, and both levels carry selection checkboxes. A group checkbox goes
 * through handleGroupCheck, which checks or clears every child. A child checkbox updates one
 * child, then counts the checked siblings to set the group's three-state value (0 none, 1 some, 2
 * all). Each change asks the activity singleton to recheck scan completion, recalculates the
 * chosen size when checking, then calls notifyDataSetChanged so getGroupView redraws the group
 * icon. Row visibility follows the activity's finishState and per-category scan-done flags, and
 * the saved language sets text alignment and Persian digits.
 */
package com.jalsafen.padvish.app.junkcleaner.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.animationlib.loading.SpinKitView;
import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkGroup;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class APAdapterJunkCleaner extends BaseExpandableListAdapter {
    /**
     * Assigned in the constructor, so it refers to the most recently constructed adapter.
     */
    private static APAdapterJunkCleaner instance = null;
    private Context context = null;
    /**
     * Keys are group positions; getGroupCount returns the map size, so positions are expected to
     * run from 0 to size minus one. A missing key reads as a null group.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups = null;
    private clickListenerJunk mListener;
    /**
     * Running tally of checked children, shared across child clicks. It is reset to zero before
     * each recount.
     */
    private int count = 0;
    private int counteroSize = 0;
    /**
     * Read once when the adapter is created, so it holds whatever activity instance existed at
     * that moment and may be null.
     */
    private APActivityJunkCleaner junkCleanActivity = APActivityJunkCleaner.getInstance();
    /**
     * Holds the last bound group holder, overwritten on every getGroupView call.
     */
    private GroupViewHolder holder;
    /**
     * Holds the holder from the most recent child inflation; the visibility and background steps
     * at the end of getChildView act on it.
     */
    private ChildViewHolder holderChild;
    /**
     * Re-read from preferences on every row bind, so a language change shows up at the next
     * redraw.
     */
    private String lang;

    /**
     * Keeps a reference to the caller's map rather than a copy. Changes the caller makes to it
     * appear after the next notifyDataSetChanged.
     */
    public APAdapterJunkCleaner(Context context, HashMap<Integer, JunkGroup> junkGroups,clickListenerJunk mListener) {
        try {
            instance = this;
            this.context = context;
            mJunkGroups = junkGroups;
            this.mListener = mListener;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called only when a group checkbox becomes checked, with that group's position; unchecking
     * does not call it.
     */
    public interface clickListenerJunk {
        void click(View v, int groupPosition);
    }

    /**
     * The view is the group checkbox, whose tag getGroupView set to the group at this position, so
     * object and groupItem normally refer to the same JunkGroup. Example: a group with three
     * children, none checked. Clicking its unchecked box makes isChecked true, sets all three
     * children's IS_CHECK to true and sets state 2.
     */
    private void handleGroupCheck(JunkGroup groupItem, int groupPosition, View view) {
        CheckBox checkBox = (CheckBox) view;
        JunkGroup object = (JunkGroup) checkBox.getTag();
        object.setParentSelected(checkBox.isChecked());
        groupItem.setParentSelected(checkBox.isChecked());
        // The listener runs before the children are marked, so at callback time the children still
        // carry their old check state.
        if (checkBox.isChecked()) {
            mListener.click(view, groupPosition);
            groupItem.IS_CHECKED = true;
            for (int i = 0; i < groupItem.mChildren.size(); i++) {
                groupItem.mChildren.get(i).IS_CHECK = true;
            }
            // State 2 draws the tick icon in getGroupView, and 0 draws the empty icon.
            groupItem.setIsParentSelected_(2);
            if(junkCleanActivity!=null) {
                junkCleanActivity.recalculateChosenSize();
                junkCleanActivity.checkScanFinish();
            }
            // Redraws every row so child checkboxes and the group icon pick up the values just
            // set.
            notifyDataSetChanged();
        } else {
            groupItem.IS_CHECKED = false;
            for (int i = 0; i < groupItem.mChildren.size(); i++) {
                groupItem.mChildren.get(i).IS_CHECK = false;
            }
            groupItem.setIsParentSelected_(0);
            junkCleanActivity.checkScanFinish();
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        try {
            if (mJunkGroups.get(groupPosition) != null) {
                return mJunkGroups.get(groupPosition).mChildren.get(childPosition);
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0; hasStableIds returns false, so the list does not depend on these
        // ids.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View child, ViewGroup parent) {
        JunkInfo junkInfo = mJunkGroups.get(groupPosition).mChildren.get(childPosition);

        try {
            if (junkInfo.mIsVisible == true) {


                child = LayoutInflater.from(context).inflate(R.layout.layout_item_junk_child_list, null);

                holderChild = new ChildViewHolder();
                holderChild.mJunkImageView = child.findViewById(R.id.iv_child_item_icon_in_item_junk_child_list);
                holderChild.mJunkTypeTv = child.findViewById(R.id.tv_child_item_junk_type_in_item_junk_child_list);
                holderChild.mJunkSizeTv = child.findViewById(R.id.tv_junk_child_size_in_item_junk_child_list);
                holderChild.checkBoxChild = child.findViewById(R.id.child_checkbox_of_junk_items_in_item_junk_child_list);
                holderChild.mJunkApkInstall = child.findViewById(R.id.tv_status_of_installation_of_junk_apk_file_in_item_junk_child_list);
                holderChild.mJunkApkVersion = child.findViewById(R.id.tv_junk_apk_file_version_in_item_junk_child_list);
                holderChild.constraintLayoutChild = child.findViewById(R.id.cnsl_of_child_items_in_item_junk_child_list);
                // Defaults to "en". English aligns the name left, Persian aligns it right, and any
                // other value leaves the layout's gravity as it is.
                lang = Utilities.getEncryptedSharedPreferences(context).getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
                if (lang != null) {
                    if (lang.equals("en")) {
                        holderChild.mJunkTypeTv.setGravity(Gravity.LEFT);
                    } else if (lang.equals("fa")) {
                        holderChild.mJunkTypeTv.setGravity(Gravity.RIGHT);
                    }
                }
                // The APK group is recognised by comparing its name with the localized apk_clean
                // string. Only that group shows install state and version, with the name and both
                // labels shifted up by fixed offsets to make room.
                if (mJunkGroups.get(groupPosition).mName.equals(context.getResources().getString(R.string.apk_clean))) {
                    holderChild.mJunkApkInstall.setVisibility(View.VISIBLE);
                    holderChild.mJunkApkVersion.setVisibility(View.VISIBLE);
                    holderChild.mJunkTypeTv.setY(-16);
                    holderChild.mJunkApkInstall.setY(-8);
                    holderChild.mJunkApkVersion.setY(-8);

                    if (junkInfo.isInstalledApk) {
                        holderChild.mJunkApkInstall.setText(context.getResources().getString(R.string.junk_apk_installed_state));
                    } else {
                        holderChild.mJunkApkInstall.setText(context.getResources().getString(R.string.junk_apk_unInstalled_state));
                    }

                    // For Persian, the version digits are converted to Persian numerals before
                    // formatting; every other language uses the raw version string.
                    if (lang.equals("fa")) {
                        holderChild.mJunkApkVersion.setText(String.format(context.getResources().getString(R.string.junk_apk_versions), CleanUtil.ConvertNumberEngToPer(junkInfo.versionApk)));
                    } else if (lang.equals("en")) {
                        holderChild.mJunkApkVersion.setText(String.format(context.getResources().getString(R.string.junk_apk_versions), junkInfo.versionApk));
                    } else {
                        holderChild.mJunkApkVersion.setText(String.format(context.getResources().getString(R.string.junk_apk_versions), junkInfo.versionApk));
                    }
                } else {
                    holderChild.mJunkApkInstall.setVisibility(View.GONE);
                    holderChild.mJunkApkVersion.setVisibility(View.GONE);
                }
                // The tag carries this child's JunkInfo, so the click listener reads and updates
                // the same object the row was built from.
                holderChild.checkBoxChild.setTag(junkInfo);
                if (mJunkGroups.get(groupPosition).mChildren.get(childPosition).IS_CHECK) {
                    holderChild.checkBoxChild.setChecked(true);
                } else {
                    holderChild.checkBoxChild.setChecked(false);
                }
                // The handler sets the child's IS_CHECK, refreshes the activity, then recounts
                // checked siblings to pick the group state. Example: 4 children with 2 checked
                // gives count 2, which is below 4 and above 0, so state 1. Clearing the last
                // checked child gives count 0, so state 0 and parentSelected false.
                holderChild.checkBoxChild.setOnClickListener(v -> {
                    int sizeChildOfGroup = mJunkGroups.get(groupPosition).mChildren.size();
                    if (mJunkGroups.get(groupPosition) != null) {
                        CheckBox cb = (CheckBox) v;
                        JunkInfo junkInfo1 = (JunkInfo) cb.getTag();
                        junkInfo1.setIS_CHECK(cb.isChecked());
                        junkInfo.setIS_CHECK(cb.isChecked());
                        if (cb.isChecked()) {

                            // The count field keeps its value between clicks, so it must be zeroed
                            // here or earlier clicks would inflate the tally.
                            counteroSize = 0;
                            count = 0;
                            mJunkGroups.get(groupPosition).mChildren.get(childPosition).IS_CHECK = true;


                            if(junkCleanActivity!=null) {
                                junkCleanActivity.recalculateChosenSize();
                                junkCleanActivity.checkScanFinish();
                            }
                            notifyDataSetChanged();

                        } else {
                            counteroSize = 0;
                            count = 0;
                            mJunkGroups.get(groupPosition).mChildren.get(childPosition).IS_CHECK = false;

                            junkCleanActivity.checkScanFinish();
                            notifyDataSetChanged();
                        }

                        // Uses the child count read at the start of the click.
                        for (int z = 0; z < sizeChildOfGroup; z++) {

                            if (mJunkGroups.get(groupPosition).mChildren.get(z).IS_CHECK) {
                                count++;
                            }
                        }
                        // Only the count of 0 branch clears parentSelected; the state 2 and state
                        // 1 branches leave parentSelected at its previous value.
                        if (count == sizeChildOfGroup) {
                            mJunkGroups.get(groupPosition).setIsParentSelected_(2);
                            notifyDataSetChanged();
                        } else if (count < sizeChildOfGroup && count > 0) {
                            mJunkGroups.get(groupPosition).setIsParentSelected_(1);
                            notifyDataSetChanged();
                        } else if (count == 0) {
                            mJunkGroups.get(groupPosition).setIsParentSelected_(0);
                            mJunkGroups.get(groupPosition).setParentSelected(false);
                            notifyDataSetChanged();
                        }


                    }
                });
                // The icon drawable is also stored as the image view's tag.
                holderChild.mJunkImageView.setImageDrawable(junkInfo.mIcon);
                holderChild.mJunkImageView.setTag(junkInfo.mIcon);
                holderChild.mJunkTypeTv.setText(junkInfo.name);
                // readableFileSize turns the byte count into display text, and for Persian its
                // digits are converted too.
                if (lang.equals("fa")) {
                    holderChild.mJunkSizeTv.setText(CleanUtil.ConvertNumberEngToPer(CleanUtil.readableFileSize(junkInfo.mSize, context)));

                } else {
                    holderChild.mJunkSizeTv.setText(CleanUtil.readableFileSize(junkInfo.mSize, context));

                }
            } else {
                // Hidden children get this placeholder layout; the holder fields are not refreshed
                // in this branch.
                child = LayoutInflater.from(context).inflate(R.layout.layout_item_junk_null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only after the whole scan finishes are zero-size children hidden; before that the row's
        // visibility stays as the layout sets it.
        if (junkInfo != null && APActivityJunkCleaner.getInstance().finishState) {
            if (junkInfo.mSize == 0) {
                holderChild.constraintLayoutChild.setVisibility(View.GONE);
            } else {
                holderChild.constraintLayoutChild.setVisibility(View.VISIBLE);
            }
        }

        // The final child of a group gets its own background drawable; every other child gets the
        // standard one.
        if (isLastChild) {
            holderChild.constraintLayoutChild.setBackground(ContextCompat.getDrawable(context, R.drawable.background_child_expand_last));
        } else {
            holderChild.constraintLayoutChild.setBackground(ContextCompat.getDrawable(context, R.drawable.background_child));
        }
        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            if (mJunkGroups.get(groupPosition) != null) {
                if (mJunkGroups.get(groupPosition).mChildren != null) {
                    return mJunkGroups.get(groupPosition).mChildren.size();
                } else {
                    return 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {

        try {
            return mJunkGroups.get(groupPosition);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        try {
            if (mJunkGroups != null) {
                return mJunkGroups.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All group ids are 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View group, ViewGroup parent) {

        // A new view is inflated only when the list has none to recycle; otherwise the holder
        // saved on the recycled view is reused.
        if (group == null) {
            group = LayoutInflater.from(context).inflate(R.layout.layout_item_junk_group_list, null);
            holder = new GroupViewHolder();
            holder.mPackageNameTv = group.findViewById(R.id.tv_junk_category_title_in_item_junk_group_list);
            holder.mPackageSizeTv = group.findViewById(R.id.tv_junk_parent_size_in_item_junk_group_list);
            holder.mCheckbox = group.findViewById(R.id.parent_checkbox_of_junk_items_in_item_junk_group_list);
            holder.cons_layout_checkbox = group.findViewById(R.id.cnsl_of_checkbox_in_item_junk_group_list);
            holder.arrowIcon = group.findViewById(R.id.iv_arrow_in_item_junk_group_list);
            holder.imageLoading = group.findViewById(R.id.spinkit_loading_of_junk_items_in_item_junk_group_list);
            holder.constraintLayoutParent = group.findViewById(R.id.cnsl_of_parent_items_in_item_junk_group_list);

            group.setTag(holder);
        } else {
            holder = (GroupViewHolder) group.getTag();
        }

        JunkGroup groupItem = mJunkGroups.get(groupPosition);
        if (groupItem != null) {
            holder.mPackageNameTv.setText(groupItem.mName);
            holder.imageLoading.setTag(groupItem);

            // While the scan is still running, every group shows a spinner and hides its size and
            // checkbox. If the done flag matching the group's localized name is set, that group
            // swaps its spinner for the size and checkbox. Example: processScanDone true and a
            // name equal to process_clean reveals only that group.
            if (!APActivityJunkCleaner.getInstance().finishState) {
                holder.imageLoading.setVisibility(View.VISIBLE);
                holder.mPackageSizeTv.setVisibility(View.INVISIBLE);
                holder.mCheckbox.setVisibility(View.INVISIBLE);
                group.setEnabled(true);
                group.setClickable(true);

                holder.imageLoading.getTag();
                if (APActivityJunkCleaner.getInstance().processScanDone && groupItem.mName.equals(context.getResources().getString(R.string.process_clean))) {
                    holder.imageLoading.clearAnimation();
                    holder.imageLoading.setVisibility(View.GONE);
                    holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                } else if (APActivityJunkCleaner.getInstance().cacheScanDone && groupItem.mName.equals(context.getResources().getString(R.string.cache_clean))) {
                    holder.imageLoading.clearAnimation();
                    holder.imageLoading.setVisibility(View.GONE);
                    holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                } else if (APActivityJunkCleaner.getInstance().apkScanDone && groupItem.mName.equals(context.getResources().getString(R.string.apk_clean))) {
                    holder.imageLoading.clearAnimation();
                    holder.imageLoading.setVisibility(View.GONE);
                    holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                } else if (APActivityJunkCleaner.getInstance().downloadScanDone && groupItem.mName.equals(context.getResources().getString(R.string.download_clean))) {
                    holder.imageLoading.clearAnimation();
                    holder.imageLoading.setVisibility(View.GONE);
                    holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                } else if (APActivityJunkCleaner.getInstance().adScanDone && groupItem.mName.equals(context.getResources().getString(R.string.ad_clean))) {
                    holder.imageLoading.clearAnimation();
                    holder.imageLoading.setVisibility(View.GONE);
                    holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                }
            } else {
                // Once the scan is finished, every group shows its size and checkbox, the row is
                // disabled, and groups with a total size of zero are hidden.
                holder.imageLoading.clearAnimation();
                holder.imageLoading.setVisibility(View.GONE);
                holder.mPackageSizeTv.setVisibility(View.VISIBLE);
                holder.mCheckbox.setVisibility(View.VISIBLE);
                group.setEnabled(false);
                group.setClickable(false);
                if (groupItem.mSize == 0) {
                    holder.constraintLayoutParent.setVisibility(View.GONE);

                } else {
                    holder.constraintLayoutParent.setVisibility(View.VISIBLE);
                }

            }
            // The size label uses the same language rule as the child rows, with Persian digits
            // for "fa".
            lang = Utilities.getEncryptedSharedPreferences(context).getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            if (lang.equals("fa")) {
                holder.mPackageSizeTv.setText(CleanUtil.ConvertNumberEngToPer(CleanUtil.readableFileSize(groupItem.mSize, context)));
            } else {
                holder.mPackageSizeTv.setText(CleanUtil.readableFileSize(groupItem.mSize, context));
            }

            // The checked flag comes from isParentSelected, while the drawn icon comes from
            // isParentSelected_. State 0 draws the empty icon, 1 the stop icon, and any other
            // value the tick.
            holder.mCheckbox.setChecked(groupItem.isParentSelected);
            holder.mCheckbox.setTag(groupItem);
            int count = groupItem.isParentSelected_;
            if (count == 0) {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_junk_cleaner_empty);
            } else if (count == 1) {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_junk_cleaner_stop);
            } else {
                holder.mCheckbox.setBackgroundResource(R.drawable.ic_junk_cleaner_tick);

            }
            // Set again on every bind, so the listener captures the group and position currently
            // shown in this recycled view.
            holder.mCheckbox.setOnClickListener(v -> {
                handleGroupCheck(groupItem, groupPosition, v);
            });

        }

        // The arrow and the parent background follow the expansion state; an expanded group gets
        // the selected-item background.
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.up_arrow);
            holder.constraintLayoutParent.setBackground(context.getResources().getDrawable(R.drawable.shape_selected_background_junk_item));
        } else {
            holder.arrowIcon.setImageResource(R.drawable.down_arrow);
            holder.constraintLayoutParent.setBackground(context.getResources().getDrawable(R.drawable.background_parent));

        }

        return group;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable because both id methods return 0 for every row.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself as selectable.
        return true;
    }

    /**
     * Caches the group row's child views and is stored as that row's tag so recycled rows skip the
     * lookups.
     */
    public static class GroupViewHolder {
        public CheckBox mCheckbox;
        public ConstraintLayout cons_layout_checkbox;
        public ImageView arrowIcon;
        public SpinKitView imageLoading;
        public TextView mPackageNameTv;
        public TextView mPackageSizeTv;
        public ConstraintLayout constraintLayoutParent;
    }

    /**
     * A new holder is created on each child inflation and is never attached to the row as a tag.
     */
    public static class ChildViewHolder {
        public ImageView mJunkImageView;
        public TextView mJunkTypeTv;
        public TextView mJunkSizeTv;
        public CheckBox checkBoxChild;
        public TextView mJunkApkInstall;
        public TextView mJunkApkVersion;
        public ConstraintLayout constraintLayoutChild;
    }
}
