/*
 * Runs a directory picker for a file scan. The activity only shows a dialog, where the user either
 * picks one folder or asks for all storage roots, and the chosen absolute paths go back to the
 * caller with RESULT_OK as a string list under the extra key
 * selected_path_for_scan_intent_extra_key. listIndex tracks the navigation stage: 0 is the start
 * screen, 1 lists the internal root plus the first SD root when it is mounted, and 2 or more is
 * inside a folder. Going forward uses getSubDirectories and going back uses the header back button
 * and getSubDirectoriesUpper, both of which refill the one list held by the adapter. Dismissing
 * the dialog ends the activity as cancelled.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.scanner.mainscan.adapter.ScanDirectoriesAdapter;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFifthMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ModelDirectoryFileScan;
import com.jalsafen.padvish.utilities.enums.DirectoryType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class APActivityChooseFileScanDirectory extends AppCompatActivity implements View.OnClickListener {
    private Intent intent;
    /**
     * Navigation depth: 0 is the start screen, 1 is the roots list, and 2 or more is inside a
     * folder. Tapping the internal root gives 2, a subfolder of it gives 3, and each back press
     * steps down by one until 0 finishes the activity.
     */
    public int listIndex;
    /**
     * Static, so it is shared by every instance of this activity. It is set true when the roots
     * list is shown and false on the other navigation steps.
     */
    public static boolean isRoot = false;
    /**
     * The same list object is handed to the adapter's constructor. The listing methods clear and
     * refill it in place and return this field itself, so the field always points at that object.
     */
    private ArrayList<ModelDirectoryFileScan> listOfDirectories = new ArrayList<>();
    private Context context;
    private DialogChooseFileScanDirectory dialogChooseFileScanDirectory;
    private RecyclerView rvDirectories;
    private ScanDirectoriesAdapter directoriesAdapter;
    private TextView tvCurrentPath;
    private String rootInternal;
    /**
     * Only element 0 is ever read, and only when the SD card was reported present and mounted.
     */
    private String[] rootSD;
    private boolean isSDPresent;
    private boolean isSDMounted;
    /**
     * Captured once in the dialog constructor; onResume re-derives isSDMounted from this stored
     * value rather than querying storage again.
     */
    private String mountedStatus;
    private int viewMode = ViewMode.DEFAULT.getValue();
    private TextView tvChooseDirectoryStatus;
    private View vTreeLine;
    private ImageView ivAllDirectories;
    private TextView tvAllDirectories;
    private ImageView ivScanAllDirectories;
    /**
     * Paths returned to the caller: one folder from a row's scan icon, or the internal root plus
     * an optional SD root from scan-all.
     */
    private ArrayList<String> selectedDirectoryArray=new ArrayList<>();

    /**
     * Scratch buffers that let the listing methods sort folders and files separately before
     * joining them, folders first.
     */
    private ArrayList<ModelDirectoryFileScan> foldersDirectory = new ArrayList<>();
    private ArrayList<ModelDirectoryFileScan> filesDirectory = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog constructor looks up every view used later, so it must run before onResume
        // touches tvCurrentPath and refreshViews.
        this.context = this;
        dialogChooseFileScanDirectory = new DialogChooseFileScanDirectory(this);
        dialogChooseFileScanDirectory.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing fires the dismiss listener set in the dialog constructor, which reports
        // RESULT_CANCELED and finishes.
        dialogChooseFileScanDirectory.dismissDialog();
    }

    /**
     * Inner class, so it writes the outer activity's fields directly (listIndex, the views, the
     * adapter, rootSD and the SD flags).
     */
    public class DialogChooseFileScanDirectory extends DialogCreatorFifthMode {
        public DialogChooseFileScanDirectory(Activity editor) {
            super(editor);
            setContentView(R.layout.layout_dialog_choose_file_scan_directory);
            setDialogSize(0.90f, 0.80f, 0.15f);
            setDialogFirstTitle(APActivityChooseFileScanDirectory.this.getResources().getString(R.string.txt_choose_directory_title_in_scan_file));
            setCancelable(true);
            // Touching outside is ignored, so the dialog closes only through cancel, the back
            // button or a selection.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnDismissListener(dlg -> onDialogDismissed(dlg));
            // A new dialog always starts on the start screen.
            listIndex = 0;

            // Header back button: walks one level up the directory tree
            setOnItemClickListener(v -> {
                if (v.getId() == R.id.btn_back_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode) {
                    // java.io.File drops the trailing separator, so this names the folder whose
                    // path is shown. Only the deeper-than-2 branch uses it, to find the parent.
                    File fileCurrent = new File(tvCurrentPath.getText() + "/");
                    // At depth 0 there is nothing above the start screen, so the activity closes.
                    if (listIndex == 0) {
                        APActivityChooseFileScanDirectory.this.finish();
                    } else if (listIndex == 1) {
                        // Going from the roots list back to the start screen empties the list. The
                        // all-directories click relies on this, because it appends the roots
                        // without clearing first.
                        listOfDirectories.clear();
                        listIndex--;
                        isRoot = false;
                        APActivityChooseFileScanDirectory.this.setViewMode(APActivityChooseFileScanDirectory.ViewMode.DEFAULT.getValue());
                        refreshViews();
                    } else if (listIndex == 2) {
                        // Depth 2 means a folder directly under a root. Only when the shown path
                        // equals the internal root, or the SD root while mounted, is the roots
                        // list rebuilt. For any other path the list stays as it is.
                        if (tvCurrentPath.getText().equals(rootInternal) || (isSDMounted && tvCurrentPath.getText().equals(rootSD[0]))) {
                            listOfDirectories.clear();
                            listIndex--;
                            isRoot = true;
                            APActivityChooseFileScanDirectory.this.setViewMode(APActivityChooseFileScanDirectory.ViewMode.INSIDE_ROOT.getValue());
                            // refreshViews in INSIDE_ROOT mode resets the path label to "/", and
                            // that runs before the roots are added back.
                            refreshViews();
                            ModelDirectoryFileScan directoryFileScan = new ModelDirectoryFileScan();
                            ModelDirectoryFileScan directoryFileScan2 = new ModelDirectoryFileScan();
                            directoryFileScan.setFile(new File(rootInternal + "/"));
                            directoryFileScan.setDirectoryType(DirectoryType.FOLDER);
                            listOfDirectories.add(directoryFileScan);
                            if (isSDMounted) {
                                directoryFileScan2.setFile(new File(rootSD[0] + "/"));
                                directoryFileScan2.setDirectoryType(DirectoryType.FOLDER);
                                listOfDirectories.add(directoryFileScan2);
                            }
                        }
                        directoriesAdapter.notifyDataSetChanged();
                    } else if (listIndex > 2) {
                        isRoot = false;
                        File fileCurrentParent = fileCurrent.getAbsoluteFile().getParentFile();
                        File fileToList = new File(fileCurrentParent + "/");
                        listOfDirectories = getSubDirectoriesUpper(fileToList);
                        directoriesAdapter.notifyDataSetChanged();
                    }
                }
            });
            ivAllDirectories = (ImageView) findViewById(R.id.iv_all_directories_in_layout_dialog_choose_file_scan_directory);
            tvAllDirectories = (TextView) findViewById(R.id.tv_all_directories_in_layout_dialog_choose_file_scan_directory);
            ivScanAllDirectories = (ImageView) findViewById(R.id.iv_scan_all_directories_in_layout_dialog_choose_file_scan_directory);
            tvCurrentPath = (TextView) findViewById(R.id.tv_current_directory_in_layout_dialog_choose_file_scan_directory);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_before_scan_in_layout_dialog_choose_file_scan_directory);
            rvDirectories = (RecyclerView) findViewById(R.id.rv_directory_content_in_layout_dialog_choose_file_scan_directory);
            vTreeLine = findViewById(R.id.v_tree_in_layout_dialog_choose_file_scan_directory);
            tvChooseDirectoryStatus = (TextView) findViewById(R.id.tv_title_choose_scan_directory_in_layout_dialog_choose_file_scan_directory);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(APActivityChooseFileScanDirectory.this, LinearLayoutManager.VERTICAL, false);
            rvDirectories.setLayoutManager(linearLayoutManager);
            directoriesAdapter = new ScanDirectoriesAdapter(APActivityChooseFileScanDirectory.this, listOfDirectories);
            rvDirectories.setAdapter(directoriesAdapter);
            // The SD state is read once here and is needed before the all-directories and scan-all
            // clicks consult isSDMounted.
            isSDPresent = Utilities.externalMemoryAvailable(APActivityChooseFileScanDirectory.this.context);
            rootSD = Utilities.getExternalStorageDirectories(APActivityChooseFileScanDirectory.this.context);
            if (isSDPresent) {
                mountedStatus = Environment.getExternalStorageState(new File(rootSD[0] + "/"));
                isSDMounted = mountedStatus.equals(Environment.MEDIA_MOUNTED);
            }
            // Called only after all views are found, because refreshViews changes their
            // visibility.
            refreshViews();
            ivAllDirectories.setOnClickListener(APActivityChooseFileScanDirectory.this);
            tvAllDirectories.setOnClickListener(APActivityChooseFileScanDirectory.this);
            btnCancel.setOnClickListener(APActivityChooseFileScanDirectory.this);
            ivScanAllDirectories.setOnClickListener(APActivityChooseFileScanDirectory.this);
            // One result intent is reused by both selection paths (a row's scan icon and
            // scan-all).
            intent = new Intent();
            directoriesAdapter.setOnItemClickListener((view, position) -> onDirectoryItemClick(view, position));
        }

        /**
         * Any dismissal, including the cancel button, ends the activity with RESULT_CANCELED.
         */
        void onDialogDismissed(DialogInterface dlg) {
            APActivityChooseFileScanDirectory.this.setResult(Activity.RESULT_CANCELED);
            APActivityChooseFileScanDirectory.this.finish();
        }

        /**
         * Tapping a row's name or icon opens it only if it is a directory, so taps on files do
         * nothing. The scan icon returns that row's path at once.
         */
        void onDirectoryItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_directory_name_in_layout_item_directory_for_scan:
                    case R.id.iv_directory_type_icon_in_layout_item_directory_for_scan:
                        File fileToList = listOfDirectories.get(position).getFile();
                        boolean isDir = fileToList.isDirectory();
                        isRoot = false;
                        if (isDir) {
                            // On an unreadable or empty folder, getSubDirectories shows a toast
                            // and leaves the list and listIndex untouched.
                            listOfDirectories = getSubDirectories(fileToList);
                            directoriesAdapter.notifyDataSetChanged();
                            rvDirectories.scrollToPosition(0);
                        }
                        break;
                    case R.id.iv_scan_directory_in_layout_item_directory_for_scan:
                        String path = listOfDirectories.get(position).getFile().getAbsolutePath();
                        selectedDirectoryArray.add(path);
                        intent.putStringArrayListExtra("selected_path_for_scan_intent_extra_key", selectedDirectoryArray);
                        APActivityChooseFileScanDirectory.this.setResult(Activity.RESULT_OK, intent);
                        APActivityChooseFileScanDirectory.this.finish();
                        break;
                }

        }
    }

    /**
     * Lists one folder into the shared list and moves one level deeper. If listFiles returns null
     * a "not a real folder" toast is shown; an empty folder shows an empty-folder toast; in both
     * cases nothing changes. A missing folder returns the list unchanged with no message.
     */
    private ArrayList<ModelDirectoryFileScan> getSubDirectories(File fileCurrent) {
        if (fileCurrent.exists()) {
            File[] fileArray = fileCurrent.listFiles();
            if (fileArray == null) {
                Toast.makeText(this, getString(R.string.txt_not_real_folder_in_file_scan), Toast.LENGTH_LONG).show();
            } else if (fileArray.length == 0) {
                Toast.makeText(this, getString(R.string.txt_folder_is_empty_in_file_scan), Toast.LENGTH_LONG).show();
            } else {
                // The depth rises only on a successful listing, keeping listIndex in step with
                // what is shown.
                listIndex++;
                foldersDirectory.clear();
                filesDirectory.clear();
                listOfDirectories.clear();
                for (File file : fileArray) {
                    ModelDirectoryFileScan directoryFileScan = new ModelDirectoryFileScan();
                    if (file.isDirectory()) {
                        directoryFileScan.setDirectoryType(DirectoryType.FOLDER);
                        foldersDirectory.add(directoryFileScan);
                    } else {
                        directoryFileScan.setDirectoryType(DirectoryType.FILE);
                        filesDirectory.add(directoryFileScan);
                    }
                    directoryFileScan.setFile(file);
                }
                tvCurrentPath.setText(fileCurrent.getAbsolutePath());
                // Sorting is case-insensitive by name within each group. For example Music, a.jpg,
                // Android and b.txt come out as Android, Music, a.jpg, b.txt.
                Collections.sort(foldersDirectory, ((o1, o2) -> o1.getFile().getName().compareToIgnoreCase(o2.getFile().getName())));
                Collections.sort(filesDirectory, ((o1, o2) -> o1.getFile().getName().compareToIgnoreCase(o2.getFile().getName())));
                listOfDirectories.addAll(foldersDirectory);
                listOfDirectories.addAll(filesDirectory);
            }
        }
        // Returns the field itself, so the caller's assignment keeps the same object the adapter
        // holds.
        return listOfDirectories;
    }

    /**
     * Works like getSubDirectories but lowers listIndex by one on success, so the back button
     * undoes one forward step.
     */
    private ArrayList<ModelDirectoryFileScan> getSubDirectoriesUpper(File fileCurrent) {
        if (fileCurrent.exists()) {
            File[] fileArray = fileCurrent.listFiles();
            if (fileArray == null) {
                Toast.makeText(this, getString(R.string.txt_not_real_folder_in_file_scan), Toast.LENGTH_LONG).show();
            } else if (fileArray.length == 0) {
                Toast.makeText(this, getString(R.string.txt_folder_is_empty_in_file_scan), Toast.LENGTH_LONG).show();
            } else {
                listIndex--;
                foldersDirectory.clear();
                filesDirectory.clear();
                listOfDirectories.clear();
                for (File file : fileArray) {
                    ModelDirectoryFileScan directoryFileScan = new ModelDirectoryFileScan();
                    if (file.isDirectory()) {
                        directoryFileScan.setDirectoryType(DirectoryType.FOLDER);
                        foldersDirectory.add(directoryFileScan);
                    } else {
                        directoryFileScan.setDirectoryType(DirectoryType.FILE);
                        filesDirectory.add(directoryFileScan);
                    }
                    directoryFileScan.setFile(file);
                }
                tvCurrentPath.setText(fileCurrent.getAbsolutePath());
                Collections.sort(foldersDirectory, ((o1, o2) -> o1.getFile().getName().compareToIgnoreCase(o2.getFile().getName())));
                Collections.sort(filesDirectory, ((o1, o2) -> o1.getFile().getName().compareToIgnoreCase(o2.getFile().getName())));
                listOfDirectories.addAll(foldersDirectory);
                listOfDirectories.addAll(filesDirectory);
            }
        }
        return listOfDirectories;
    }

    @Override
    public void onResume() {
        // Recomputed from the mountedStatus captured at dialog creation.
        if (isSDPresent) {
            isSDMounted = mountedStatus.equals(Environment.MEDIA_MOUNTED);
        }
        // refreshViews overwrites the path label with "/" in INSIDE_ROOT mode, so the label is
        // saved first and restored after.
        CharSequence currentPath = tvCurrentPath.getText();
        refreshViews();
        tvCurrentPath.setText(currentPath);
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The internal root is read again on every click, before any branch uses it. The back
        // button's depth-2 check also compares against this value.
        rootInternal = Utilities.getInternalPath();
        switch (id) {
            case R.id.iv_all_directories_in_layout_dialog_choose_file_scan_directory:
            case R.id.tv_all_directories_in_layout_dialog_choose_file_scan_directory:
                // Moves from depth 0 to 1. The list was left empty when leaving the roots list, so
                // the roots are just appended here.
                listIndex++;
                isRoot = true;
                setViewMode(ViewMode.INSIDE_ROOT.getValue());
                refreshViews();
                ModelDirectoryFileScan directoryFileScan = new ModelDirectoryFileScan();
                ModelDirectoryFileScan directoryFileScan2 = new ModelDirectoryFileScan();
                directoryFileScan.setFile(new File(rootInternal + "/"));
                directoryFileScan.setDirectoryType(DirectoryType.FOLDER);
                listOfDirectories.add(directoryFileScan);
                if (isSDMounted) {
                    directoryFileScan2.setFile(new File(rootSD[0] + "/"));
                    directoryFileScan2.setDirectoryType(DirectoryType.FOLDER);
                    listOfDirectories.add(directoryFileScan2);
                }
                directoriesAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancel_in_dialog_before_scan_in_layout_dialog_choose_file_scan_directory:
                dialogChooseFileScanDirectory.dismissDialog();
                break;
            case R.id.iv_scan_all_directories_in_layout_dialog_choose_file_scan_directory:
                // Cleared first so the result holds only the roots: the internal root, then the
                // first SD root if mounted.
                selectedDirectoryArray.clear();
                selectedDirectoryArray.add(rootInternal);
                if (isSDMounted) {
                    selectedDirectoryArray.add(rootSD[0]);
                }
                intent.putStringArrayListExtra("selected_path_for_scan_intent_extra_key", selectedDirectoryArray);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Switches between the start screen (all-directories and scan-all shown, list hidden) and the
     * browsing screen (list, path label and tree line shown). Any other viewMode value leaves the
     * views unchanged.
     */
    private void refreshViews() {
        if (viewMode == ViewMode.DEFAULT.getValue()) {
            ivAllDirectories.setVisibility(View.VISIBLE);
            tvAllDirectories.setVisibility(View.VISIBLE);
            ivScanAllDirectories.setVisibility(View.VISIBLE);
            tvCurrentPath.setVisibility(View.INVISIBLE);
            rvDirectories.setVisibility(View.INVISIBLE);
            vTreeLine.setVisibility(View.INVISIBLE);
        } else if (viewMode == ViewMode.INSIDE_ROOT.getValue()) {
            tvChooseDirectoryStatus.setText(getString(R.string.txt_choose_directory_in_scan_file));
            tvChooseDirectoryStatus.setTextColor(getColor(R.color.black));
            tvCurrentPath.setVisibility(View.VISIBLE);
            // Every switch into INSIDE_ROOT mode shows "/" as the path; onResume restores the real
            // path afterwards.
            tvCurrentPath.setText("/");
            ivAllDirectories.setVisibility(View.INVISIBLE);
            tvAllDirectories.setVisibility(View.INVISIBLE);
            ivScanAllDirectories.setVisibility(View.INVISIBLE);
            rvDirectories.setVisibility(View.VISIBLE);
            vTreeLine.setVisibility(View.VISIBLE);
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * The int values are what is stored in viewMode and compared in refreshViews.
     */
    public enum ViewMode {
        DEFAULT(0),
        INSIDE_ROOT(1),;

        private final int value;

        ViewMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
