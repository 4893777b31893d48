/*
 * Shows the entries of a directory being browsed for scanning as RecyclerView rows, drawn as a
 * tree with connector lines. onCreateViewHolder reloads the font choice and inflates a row, and
 * onBindViewHolder styles each row in one of three ways: as a file, as a plain folder, or, while
 * the chooser screen's isRoot flag is set, as the internal storage or SD card root. Clicks on a
 * row's icon, name or scan button go to one static listener along with the row's adapter position.
 * The list is held by reference, so changes to it appear only after the usual RecyclerView notify
 * calls.
 */
package com.jalsafen.padvish.app.scanner.mainscan.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.scanner.mainscan.APActivityChooseFileScanDirectory;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ModelDirectoryFileScan;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.util.ArrayList;

/***
 * A class for supplying item views for recyclerView
 * that will be displayed on tha screen
 */
public class ScanDirectoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An interface that helps us to handle itemClick view
     */
    public static OnItemClickListener mItemClickListener;
    /**
     * Rows to show, shared with the caller, and indexed directly by adapter position.
     */
    private ArrayList<ModelDirectoryFileScan> listOfDirectories;
    private Context context;
    /**
     * The SD card fields are rewritten in onBindViewHolder for each row, but isSDMounted,
     * fileSDCard and mountedStatus are assigned only while a card is reported present.
     */
    private boolean isSDPresent;
    private boolean isSDMounted;
    /**
     * Font for row names, set by initFont and applied on every bind.
     */
    private Typeface myFont;
    private File fileSDCard;
    private String mountedStatus;

    public ScanDirectoriesAdapter(Context context, ArrayList<ModelDirectoryFileScan> listOfDirectories) {
        this.context = context;
        this.listOfDirectories = listOfDirectories;
    }

    @Override
    public int getItemCount() {
        return listOfDirectories.size();
    }

    /**
     * Set text font
     *
     * @param context application context
     */
    public void initFont(Context context) {
        SharedPreferences setting = Utilities.getEncryptedSharedPreferences(context);
        // The language code comes from the encrypted settings and defaults to "en"; only "fa"
        // selects iran_sans_mobile, and any other code, such as the default, selects
        // roboto_regular.
        String language = setting.getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (language != null) {
            if (language.equals("fa")) {
                myFont = ResourcesCompat.getFont(context, R.font.iran_sans_mobile);

            } else {
                myFont = ResourcesCompat.getFont(context, R.font.roboto_regular);

            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The name is first set to the file name; the root-storage branches below overwrite it
            // with a localized label.
            ModelDirectoryFileScan directory = listOfDirectories.get(position);

            ((ViewHolder) holder).tvDirectoryName.setText(directory.getFile().getName());

            // The last row uses the end-of-branch connector and hides the bottom line so the tree
            // stops there; with 3 entries, position 2 ends the tree while positions 0 and 1 keep
            // both lines. Both branches set every line view because holders are recycled across
            // positions.
            if (position == listOfDirectories.size() - 1) {
                ((ViewHolder) holder).ivTreeLineTop.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ivTreeLineCenter.setImageDrawable((ContextCompat.getDrawable(context, R.drawable.ic_line_tree_in_file_scan_last_item)));
                ((ViewHolder) holder).ivTreeLineBottom.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) holder).ivTreeLineTop.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ivTreeLineCenter.setImageDrawable((ContextCompat.getDrawable(context, R.drawable.ic_line_tree_in_file_scan_middle_items)));
                ((ViewHolder) holder).ivTreeLineBottom.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).ivTreeLineCenter.setColorFilter(context.getColor(R.color.colorPurplePrimaryDark));

            // isDirectory picks the style: files get the file icon, and directories get either a
            // storage-root icon or the folder icon.
            boolean isDirectory = directory.getFile().isDirectory();
            isSDPresent = Utilities.externalMemoryAvailable(context);
            // Storage roots are looked up again on every bind; when a card is present, its root is
            // taken from the first entry of this array, so the array must be non-empty in that
            // case.
            String[] phoneStorages = Utilities.getExternalStorageDirectories(context);
            if (isSDPresent) {
                fileSDCard = new File(phoneStorages[0] + "/");
                mountedStatus = Environment.getExternalStorageState(fileSDCard);
                // Only an exact MEDIA_MOUNTED state counts, so a read-only mount leaves
                // isSDMounted false.
                isSDMounted = mountedStatus.equals(Environment.MEDIA_MOUNTED);
            }
            String internalStorageTreePath = Utilities.getInternalPath();
            // java.io.File drops the trailing slash when it normalizes the path, so this equals a
            // File built from the plain path.
            File fileInternalStorage = new File(internalStorageTreePath + "/");

            // File rows restore the tint and padding captured when the holder was created, undoing
            // the 2 or 10 pixel padding and tint that a recycled holder may still carry from a
            // storage or folder row.
            if (!isDirectory) {
                ((ViewHolder) holder).ivDirectoryType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_file_directory_in_file_scan, null));
                ((ViewHolder) holder).ivDirectoryType.setColorFilter(((ViewHolder) holder).defaultColorFilter);
                int[] padding = ((ViewHolder) holder).defaultPadding;
                ((ViewHolder) holder).ivDirectoryType.setPadding(padding[0], padding[1], padding[2], padding[3]);
                ((ViewHolder) holder).tvDirectoryName.setTextSize(14.0f);
                ((ViewHolder) holder).tvDirectoryName.setTypeface(myFont, Typeface.NORMAL);
                ((ViewHolder) holder).tvDirectoryName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorGrayEnterTXTInLicenseManager, null));
            } else if (APActivityChooseFileScanDirectory.isRoot) {
                // In root mode, the row whose file equals the internal storage path gets the
                // storage icon, padding 2, a localized label and bold 16sp purple text.
                if (directory.getFile().equals(fileInternalStorage)) {
                    ((ViewHolder) holder).ivDirectoryType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_internal_storage_in_scan_file, null));
                    ((ViewHolder) holder).ivDirectoryType.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.colorPurplePrimaryDark, null));
                    ((ViewHolder) holder).ivDirectoryType.setPadding(2, 2, 2, 2);
                    ((ViewHolder) holder).tvDirectoryName.setText(context.getString(R.string.txt_internal_storage_in_file_scan));
                    ((ViewHolder) holder).tvDirectoryName.setTextSize(16.0f);
                    ((ViewHolder) holder).tvDirectoryName.setTypeface(myFont, Typeface.BOLD);
                    ((ViewHolder) holder).tvDirectoryName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPurplePrimaryDark, null));
                }
                // The SD card row gets the same styling, but only when the card is present and
                // mounted and the row's file equals the card root.
                if (isSDMounted) {
                    if (directory.getFile().equals(fileSDCard)) {
                        ((ViewHolder) holder).ivDirectoryType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_sd_card_in_file_scan, null));
                        ((ViewHolder) holder).ivDirectoryType.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.colorPurplePrimaryDark, null));
                        ((ViewHolder) holder).ivDirectoryType.setPadding(2, 2, 2, 2);
                        ((ViewHolder) holder).tvDirectoryName.setText(context.getString(R.string.txt_sd_card_in_file_scan));
                        ((ViewHolder) holder).tvDirectoryName.setTextSize(16.0f);
                        ((ViewHolder) holder).tvDirectoryName.setTypeface(myFont, Typeface.BOLD);
                        ((ViewHolder) holder).tvDirectoryName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPurplePrimaryDark, null));
                    }
                }

            } else {
                ((ViewHolder) holder).ivDirectoryType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_folder_directory_in_file_scan, null));
                ((ViewHolder) holder).ivDirectoryType.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.colorLightGrayEnterTXTInLicenseManager, null));
                ((ViewHolder) holder).ivDirectoryType.setPadding(10, 10, 10, 10);
                ((ViewHolder) holder).tvDirectoryName.setTextSize(14.0f);
                ((ViewHolder) holder).tvDirectoryName.setTypeface(myFont, Typeface.NORMAL);
                ((ViewHolder) holder).tvDirectoryName.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.colorGrayEnterTXTInLicenseManager, null));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // initFont runs for each new holder, so a language change reaches rows created afterwards;
        // because myFont is an adapter field, existing rows pick it up on their next bind.
        initFont(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_directory_for_scan, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The listener is static, so setting it on any adapter instance replaces it for all of them;
     * it must be set before any row is clicked, since onClick calls it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener callback) {
        mItemClickListener = callback;
    }

    /**
     * Holds one row's views and reports clicks on the icon, the name and the scan button to the
     * shared listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ivDirectoryType;
        public TextView tvDirectoryName;
        public ImageView ivScanDirectory;
        public ImageView ivTreeLineTop;
        public ImageView ivTreeLineCenter;
        public ImageView ivTreeLineBottom;
        public ColorFilter defaultColorFilter;
        public int[] defaultPadding;

        public ViewHolder(View view) {
            super(view);

            ivDirectoryType = view.findViewById(R.id.iv_directory_type_icon_in_layout_item_directory_for_scan);
            // The inflated icon's tint and padding are saved before any binding, so file rows can
            // restore them after the holder was styled for another kind of row.
            defaultColorFilter = ivDirectoryType.getColorFilter();
            defaultPadding = new int[]{ivDirectoryType.getPaddingLeft(), ivDirectoryType.getPaddingTop(),
                    ivDirectoryType.getPaddingRight(), ivDirectoryType.getPaddingBottom()};
            tvDirectoryName = view.findViewById(R.id.tv_directory_name_in_layout_item_directory_for_scan);
            ivScanDirectory = view.findViewById(R.id.iv_scan_directory_in_layout_item_directory_for_scan);
            ivTreeLineTop = view.findViewById(R.id.iv_tree_line_top_of_directories_in_layout_item_directory_for_scan);
            ivTreeLineCenter = view.findViewById(R.id.iv_tree_line_center_of_directories_in_layout_item_directory_for_scan);
            ivTreeLineBottom = view.findViewById(R.id.iv_tree_line_end_of_directories_in_layout_item_directory_for_scan);


            // The tree-line views get no listener, so only these three views react to clicks.
            ivDirectoryType.setOnClickListener(this);
            tvDirectoryName.setOnClickListener(this);
            ivScanDirectory.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.iv_directory_type_icon_in_layout_item_directory_for_scan
                    || id == R.id.iv_scan_directory_in_layout_item_directory_for_scan
                    || id == R.id.tv_directory_name_in_layout_item_directory_for_scan) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's
                // position is pending or after removal, and that value is passed on unchanged.
                mItemClickListener.onDirectoryItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Callback for row clicks, given the clicked view and the row's adapter position.
     */
    public interface OnItemClickListener {
        void onDirectoryItemClick(View view, int position);
    }
}
