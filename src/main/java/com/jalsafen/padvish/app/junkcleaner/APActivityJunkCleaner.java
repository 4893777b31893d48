/*
 * A storage junk cleaner screen. It starts four background scan tasks (system cache, ads, APK and
 * other files, downloads), gathers their results into numbered groups shown in an expandable list,
 * and lets the user clean the checked items. onCreate binds the views and calls setValue, which
 * creates the main-thread handler, builds the groups with resetState, wires the adapter and
 * listeners, and then calls startScan. Each task callback posts a numeric message to that handler,
 * which sets a finish flag and calls checkScanFinish or checkCleanFinish. A static flag keeps
 * onResume from stacking permission dialogs, and static fields hand the tapped item's details to
 * the item dialog.
 */
package com.jalsafen.padvish.app.junkcleaner;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityAskUsageAccessPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.junkcleaner.adapter.APAdapterJunkCleaner;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.APKScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.AdScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.DownloadScanTask;
import com.jalsafen.padvish.app.junkcleaner.junkcleanertask.SysCacheScanTask;
import com.jalsafen.padvish.callback.IScanCallback;
import com.jalsafen.padvish.callback.OnClickJunkItemListener;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkGroup;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.app.ActivityCompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements OnClickJunkItemListener through the no-argument onClick, which cleans the single item
 * in info, and View.OnClickListener through onClick(View), which steps the showcase tour.
 */
public class APActivityJunkCleaner
        extends AppCompatActivity
        implements OnClickJunkItemListener, View.OnClickListener {

    /**
     * These statics are filled by the child click listener just before APDialogActivityJunkItems
     * starts. Being static, they outlive this instance and keep the last tapped item's values
     * until the next tap overwrites them.
     */
    public static String nameItem;
    public static String pathItem;
    public static String packageNameItem;
    public static String versionItem;
    public static String versionSateDescrption;
    public static String installDateItem;
    public static Drawable installIcon;
    public static String installIconText;
    public static Drawable iconItem;
    public static String sizeItem;
    public static String numberAdsItem;

    /**
     * Assigned only in handleSdUriResult from the picker's result data; it keeps its previous
     * value when the result carries no intent.
     */
    public Uri SDUri;
    /**
     * Set in both onCreate and onResume and cleared in onDestroy, so getInstance returns the most
     * recently created or resumed screen that is not destroyed. It is null until the first onCreate.
     */
    public static APActivityJunkCleaner instance;
    public static APActivityJunkCleaner getInstance() {
        return instance;
    }
    /**
     * Registered in onCreate; whatever result comes back, the callback finishes this activity.
     */
    public ActivityResultLauncher<Intent> confirmationJunkCleaner;
    public ActivityResultLauncher<Intent> sdTreePickerLauncher;

    /**
     * The child most recently tapped in the list, set by the child click listener and read by
     * onClick() to clean that one item.
     */
    public JunkInfo info;

    /**
     * Static, so it is shared by every instance. checkPermissions sets it to true before launching
     * a dialog, and it is cleared when all permissions are granted, when a dialog result comes
     * back or when a denial closes the screen. While it is true, onResume skips every permission
     * check.
     */
    private static boolean isAskPermissionManuallyDialogShowing;
    /**
     * Human-readable text for chooseNumL, written by recalculateChosenSize; it falls back to "0"
     * (or its Persian form) when nothing is checked.
     */
    private String chooseSize;
    /**
     * Whole percent of internal storage in use, used as the end value of the storage animation.
     */
    private long tempI;
    int childSize;
    /**
     * Count of checked items with a non-zero size, recomputed by recalculateChosenSize;
     * onCleanButtonClicked treats 0 as "nothing selected".
     */
    int chosenChildNumL;
    /**
     * Sum of the byte sizes of the checked items counted in chosenChildNumL.
     */
    long chooseNumL;
    /**
     * Group opened by the last group tap; it starts at 0, so the first tap also collapses group 0.
     */
    int lastClickedPosition;
    private ExpandableListView listView;
    public TextView mSize;
    private Toolbar mToolbar;
    private FloatingActionButton fabCleanJunks;

    private TextView tvTotalNum, tvChosenNum, tvChosenFile,
            tvStorageUsedTotalSize, tvPercentUsedStorage;
    private ProgressBar progressBarStorage;
    /**
     * Language code read once in onCreate with the default "en". Every "fa" check switches
     * displayed digits through CleanUtil.ConvertNumberEngToPer.
     */
    private String lang;
    /**
     * The scan flags are set by handler messages and read by checkScanFinish; the clean flags are
     * read by checkCleanFinish. mIsScanning keeps setValue from starting a second scan while it is
     * true.
     */
    private boolean mIsSysCacheScanFinish = false,
            mIsSysCacheCleanFinish = false, mIsProcessScanFinish = false,
            mIsProcessCleanFinish = false, mIsOverallScanFinish = false,
            mIsOverallCleanFinish = false, mIsDownloadScanFinish = false,
            mIsDownloadCleanFinish = false, mIsAdScanFinish = false,
            mIsAdCleanFinish = false,mIsScanning = false;
    /**
     * Keyed 0 to 3 by resetState, and each key matches the group's Key field. recalculateChosenSize and
     * clearAll loop over keys 0 to size()-1, so the keys must stay contiguous from 0. resetState
     * replaces the whole map, so anything holding the old map keeps stale data.
     */
    public HashMap<Integer, JunkGroup> mJunkGroups = null;
    private CheckBox cb;
    private JunkGroup model;
    private APAdapterJunkCleaner mAdapter;
    private ProgressDialog progress = null;
    private int progressI = 0;
    private ConstraintLayout lockPage_constraintLayout;
    private Handler hdlr = new Handler();
    private ShowcaseView showcaseView;
    private ActivityResultLauncher<Intent>
            resultOfCleanerDialog,
            explainForRequestRunTimePermissions,
            explainForRequestManuallyPermissions,
            explainForManuallyPermissionsConfirm,
            explainForRequestUsageAccessPermissionsManuallyCode,
            askRequestUsageAccessPermissionsManuallyCode;
    /**
     * Created inside setValue and bound to the main looper. startScan's callbacks and the
     * CleanUtil cleaning calls post to it, so it must exist before either of them runs.
     */
    public Handler handler;

    /**
     * Set to true by checkScanFinish once the cache, APK/other, download and ad scans have all
     * finished.
     */
    public  boolean finishState = false;
    /**
     * Each done flag is set by checkScanFinish once the matching scan-finish flag is set, and is
     * never cleared in this class.
     */
    public  boolean processScanDone = false;
    public  boolean cacheScanDone = false;
    public  boolean apkScanDone = false;
    public  boolean downloadScanDone = false;
    public  boolean adScanDone = false;
    /**
     * Checkbox listener handed to the adapter; it maps a group checkbox to
     * JunkGroup.setParentSelected.
     */
    private APAdapterJunkCleaner.clickListenerJunk listenerMyClick;

    public APActivityJunkCleaner() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The reference is cleared only if it still points here, so an older screen being destroyed
     * never wipes out a newer instance already stored by onCreate or onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (APActivityJunkCleaner.instance == this) {
            APActivityJunkCleaner.instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order of the checks matters. The flag check short-circuits, so checkPermissions,
        // which launches a dialog whenever something is missing, is never reached while a dialog
        // is pending. The usage-access dialog opens only when all runtime permissions are granted
        // and usage stats access is still missing.
        if(!isAskPermissionManuallyDialogShowing&&checkPermissions() && !PermissionUtil.hasUsageStatsPermission(APActivityJunkCleaner.this)) {
            isAskPermissionManuallyDialogShowing = true;
            Intent intent = new Intent(APActivityJunkCleaner.this, APActivityAskUsageAccessPermissionManually.class);
            askRequestUsageAccessPermissionsManuallyCode.launch(intent);
        }
        // Set after the permission check so getInstance points at this screen whenever it is in
        // front.
        APActivityJunkCleaner.instance = this;
        Utilities.getEncryptedSharedPreferences(this).getBoolean(getString(R.string.sharedpreference_key_for_show_junk_cleaner),true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Result of the cache warning dialog launched by onCleanButtonClicked; any result code closes
     * this screen.
     */
    private void finishOnCleanerResult(ActivityResult result) {
        this.finish();
    }

    private void finishOnConfirmResult(ActivityResult result) {
        this.finish();
    }

    /**
     * Keeps the Uri returned by the picker; a cancelled picker usually returns no data, which
     * leaves SDUri unchanged.
     */
    private void handleSdUriResult(ActivityResult result) {
        Intent data = result.getData();
        if (null != data) {
            SDUri = data.getData();
        }
    }

    private void onBackButtonClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any view setup so getInstance works during the rest of onCreate.
        APActivityJunkCleaner.instance = this;
        setContentView(R.layout.layout_app_bar_activity_junk_cleaner);

        listView = findViewById(R.id.expandable_list_view_in_junk_cleaner);
        mSize = findViewById(R.id.tv_junk_detected_value_in_junk_cleaner);
        tvChosenFile = findViewById(R.id.tv_selected_items_size_value_in_junk_cleaner);
        fabCleanJunks = findViewById(R.id.fab_clean_junk_in_junk_cleaner);
        tvTotalNum = findViewById(R.id.tv_end_date_value_in_cnsl_inner_in_crvl_header_front_in_layout_activity_apactivity_activity_log);
        tvChosenNum = findViewById(R.id.tv_selected_files_value_in_junk_cleaner);
        tvStorageUsedTotalSize = findViewById(R.id.tv_storage_unused_title_in_junk_cleaener);
        tvPercentUsedStorage = findViewById(R.id.tv_percent_of_storage_used_in_junk_cleaner);
        progressBarStorage = findViewById(R.id.pb_storage_used_in_junk_cleaner);
        lockPage_constraintLayout = findViewById(R.id.show_case_in_junk_cleaner);

        // The language preference is read from the encrypted preferences; the "fa" branch below
        // shows the zero counters with Persian digits.
        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(this);
        lang = prefs.getString(getResources()
                .getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (lang != null) {
            if (lang.equals("fa")) {
                tvChosenNum.setText(CleanUtil
                        .ConvertNumberEngToPer("0"));
                mSize.setText(CleanUtil
                        .ConvertNumberEngToPer("0"));
                tvChosenFile.setText(CleanUtil
                        .ConvertNumberEngToPer("0"));
            } else {
                tvChosenNum.setText("0");
                mSize.setText("0");
                tvChosenFile.setText("0");
            }
        }
        mToolbar = findViewById(R.id.tb_in_junk_cleaner);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // Throws if the theme provides no action bar, since the navigation setup below needs one.
        Objects.requireNonNull(supportActionBar).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Right-to-left layouts get a mirrored back icon; tapping it finishes the screen, just
        // like the back key.
        if (getResources().getBoolean(R.bool.is_right_to_left))
            mToolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            mToolbar.setNavigationIcon(R.drawable.ic_back_button);
        mToolbar.setNavigationOnClickListener(this::onBackButtonClicked);

        // Must run before getTotalFile below: setValue calls resetState, which creates
        // mJunkGroups, and without it getTotalFile would hit a null map.
        setValue();
        // Keeps at most one group open. Example: group 1 is open (lastClickedPosition 1). Tapping
        // group 3 collapses 1 and expands 3; tapping group 1 again collapses it and, because it
        // was already expanded, does not reopen it. Returning true stops the default toggle from
        // undoing this.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                listView.setSelectionFromTop(groupPosition, 0);
                boolean expanded = listView.isGroupExpanded(groupPosition);

                listView.collapseGroup(lastClickedPosition);
                if (!expanded) {
                    listView.expandGroup(groupPosition);
                    listView.setSelectionFromTop(groupPosition, 0);
                }
                lastClickedPosition = groupPosition;
                return true;
            }
        });
        // The scan tasks were only just started, so this count usually covers only what they have
        // added so far; the 4114, 4130, 4146 and 4162 progress messages refresh it later.
        int totalFile = getTotalFile();
        if (lang.equals("fa")) {
            tvTotalNum.setText(String.format(getResources().getString(R.string.txt_fill_analysed_files),
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(totalFile))
            ));
        } else {
            tvTotalNum.setText(String.format(getResources().getString(R.string.txt_fill_analysed_files),
                    String.valueOf(totalFile)));
        }
        // Both sizes come back in whole mebibytes and are scaled back to bytes here, so anything
        // under one mebibyte is lost. Example: 64,000,000,000 bytes becomes 61035 MiB and then
        // 63,999,836,160 bytes.
        String totalS = CleanUtil.readableFileSize(getTotalInternalMemorySize() * 1024 * 1024,
                APActivityJunkCleaner.this);
        String valueS = CleanUtil.readableFileSize(getAvailableSize() * 1024 * 1024,
                APActivityJunkCleaner.this);
        tvStorageUsedTotalSize.setText(String.format(getResources()
                .getString(R.string.junk_storage_used_size), valueS, totalS));
        // Integer math gives a floored percent. Example: total 100000 MiB and available 25000 MiB
        // give (75000 * 100) / 100000 = 75.
        tempI = (getTotalInternalMemorySize() - getAvailableSize()) * 100 / getTotalInternalMemorySize();
        progressI = progressBarStorage.getProgress();

        // Counts the bar and label up from 0 to the used percent over four seconds; each frame
        // formats the value, converting the digits for "fa", and then appends the percent sign.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) tempI);
        valueAnimator.setDuration(4000);
        valueAnimator.addUpdateListener(animation -> {

            final int animatedValue = (int) animation.getAnimatedValue();
            progressBarStorage.setProgress(animatedValue);
            if (lang.equals("fa")) {
                tvPercentUsedStorage.setText(String.format(getResources().getString(R.string.junk_storage_used_percent),
                        CleanUtil.ConvertNumberEngToPer(String.valueOf(animatedValue))));
            } else {
                tvPercentUsedStorage.setText(String.format(getResources().getString(R.string.junk_storage_used_percent),
                        String.valueOf(animatedValue)));
            }

            tvPercentUsedStorage.append("%");
        });

        valueAnimator.start();

        // All launchers are registered here in onCreate, because androidx requires
        // registerForActivityResult to be called before the activity reaches the STARTED state.
        explainForRequestRunTimePermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleRuntimePermissionsResult);

        explainForRequestManuallyPermissions = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleManualPermissionsResult);

        // Coming back from the app details settings only clears the flag, so the next onResume
        // checks the permissions again.
        explainForManuallyPermissionsConfirm = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                APActivityJunkCleaner::clearPermissionDialogFlag);
        askRequestUsageAccessPermissionsManuallyCode =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        this::handleUsageAccessResult);
        explainForRequestUsageAccessPermissionsManuallyCode = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                APActivityJunkCleaner::clearUsageAccessDialogFlag);

        // resultOfCleanerDialog and confirmationJunkCleaner both finish the screen on any result.
        resultOfCleanerDialog = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::finishOnCleanerResult);

        confirmationJunkCleaner = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::finishOnConfirmResult);

        sdTreePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleSdUriResult);
    }

    /**
     * Returns true only when none of the junk-cleaner permissions are missing. Otherwise it leaves
     * the static flag set and opens one of two dialogs. A non-empty rationale string leads to the
     * explanation dialog and then to a runtime request; an empty one leads to the manual dialog,
     * which sends the user to the app settings. The flag is set first so an onResume during the
     * dialog does not open another.
     */
    public boolean checkPermissions() {
        isAskPermissionManuallyDialogShowing = true;
        List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.JUNK_CLEANER);
        if (!notGrantedPermissions.isEmpty()) {
            String permissionToExplainCausal = PermissionUtil.shouldShowRequestPermissionRationale(this, PermissionUtil.ModulePermissions.JUNK_CLEANER);
            if(!permissionToExplainCausal.isEmpty())
            {
                Intent intent = new Intent(this, APActivityExplainPermissionCausality.class);
                intent.putExtra("explanation_message_for_getting_permissions", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestRunTimePermissions.launch(intent);
            }else {
                Intent intent = new Intent(this, APActivityAskPermissionManually.class);
                intent.putExtra("ask_permissions_message_manually", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestManuallyPermissions.launch(intent);
            }
            return false;
        }
        isAskPermissionManuallyDialogShowing = false;
        return true;
    }
    /**
     * On RESULT_OK it asks again only for the permissions still missing, using request code 20,
     * which onRequestPermissionsResult matches. Any other result clears the flag and closes the
     * screen.
     */
    private void handleRuntimePermissionsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.JUNK_CLEANER);
            // toArray fills the presized array, so its length equals the number of missing
            // permissions.
            String[] temp = new String[notGrantedPermissions.size()];
            ActivityCompat.requestPermissions(this, notGrantedPermissions.toArray(temp), 20);
        }
        else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }
    /**
     * On RESULT_OK it opens this app's system details page, built as a "package:" Uri from the
     * package name. Any other result clears the flag and closes the screen.
     */
    private void handleManualPermissionsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            explainForManuallyPermissionsConfirm.launch(intent);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 20:
                isAskPermissionManuallyDialogShowing = false;
                break;
        }
    }

    /**
     * On RESULT_OK it opens the system usage access settings, whose result only clears the flag.
     * Any other result clears the flag and closes the screen.
     */
    private void handleUsageAccessResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            explainForRequestUsageAccessPermissionsManuallyCode.launch(intent);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }

    /**
     * Static because it touches only the static flag, which also lets it be passed as a static
     * method reference.
     */
    private static void clearUsageAccessDialogFlag(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }
    private static void clearPermissionDialogFlag(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }
    /**
     * Capacity of the data partition in whole mebibytes, computed as blocks times block size
     * divided by 1048576 with the remainder dropped. Example: 25,000,000 blocks of 4096 bytes give
     * 102,400,000,000 bytes, which is 97656 MiB.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return (totalBlocks * blockSize) / (1024 * 1024);
    }

    /**
     * Space usable by apps on the data partition, in whole mebibytes. StatFs available blocks
     * leave out blocks reserved for the system, so this can be less than the free block count.
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = stat.getAvailableBlocksLong();
        long blockSize = stat.getBlockSizeLong();
        return (availableBlocks * blockSize) / (1024 * 1024);
    }

    /**
     * Runs on the main thread after each scan-finish message. Every finished scan sets its own
     * done flag and refreshes the list. The overall result needs the cache, APK/other,
     * download and ad scans only; the process scan is not part of that condition.
     */
    public void checkScanFinish() {
        // notifyDataSetChanged is called for each finished scan, so the list redraws as each group
        // fills in instead of waiting for all of them.
        if (this.mIsProcessScanFinish){
            processScanDone=true;
            mAdapter.notifyDataSetChanged();
        }

        if (this.mIsSysCacheScanFinish){
            cacheScanDone=true;
            mAdapter.notifyDataSetChanged();
        }
        if (this.mIsOverallScanFinish){
            apkScanDone=true;
            mAdapter.notifyDataSetChanged();
        }

        if (this.mIsDownloadScanFinish){
            downloadScanDone=true;
            mAdapter.notifyDataSetChanged();
        }

        if (this.mIsAdScanFinish){
            adScanDone=true;
            mAdapter.notifyDataSetChanged();
        }
        if (this.mIsSysCacheScanFinish && this.mIsOverallScanFinish
                && this.mIsDownloadScanFinish && this.mIsAdScanFinish) {
            this.mIsScanning = false;
            finishState=true;
            // getTotalSize sums each group's mSize byte total, which the scan callbacks built up.
            String size = CleanUtil.readableFileSize(getTotalSize()
                    , APActivityJunkCleaner.this);

            if (lang.equals("fa")) {
                this.mSize.setText(CleanUtil
                        .ConvertNumberEngToPer(size));
            } else {
                this.mSize.setText(size);
            }
            // Must run before the labels below, because it refreshes chosenChildNumL and
            // chooseSize, which they display.
            recalculateChosenSize();
            if (lang.equals("fa")) {
                tvChosenNum.setText(String.format(getResources().getString(R.string.txt_fill_selected_files),
                        CleanUtil.ConvertNumberEngToPer(String.valueOf(chosenChildNumL))));

                tvChosenFile.setText(CleanUtil
                        .ConvertNumberEngToPer(chooseSize));
            } else {
                // In the non-"fa" branch the digits are passed through ConvertNumberPerToEng, so
                // the labels always show Latin digits.
                tvChosenNum.setText(String.format(getResources().getString(R.string.txt_fill_selected_files),
                        CleanUtil.ConvertNumberPerToEng(String.valueOf(chosenChildNumL))));

                tvChosenFile.setText(CleanUtil
                        .ConvertNumberPerToEng(chooseSize));
            }

            this.mAdapter.notifyDataSetChanged();
            // The clean button becomes visible only here; setValue hides it until every required
            // scan has reported.
            this.fabCleanJunks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until all four clean flags are set. After that, every group's children are set
     * to null rather than emptied. getTotalFile, recalculateChosenSize and clearAll then fail on those
     * groups until resetState builds new ones.
     */
    public void checkCleanFinish() {

        // The process clean flag is not part of this condition, so cleaning counts as finished
        // without it.
        if (this.mIsSysCacheCleanFinish && this.mIsOverallCleanFinish
                && this.mIsDownloadCleanFinish && this.mIsAdCleanFinish) {
            if (lang.equals("fa")) {
                // The size label is reset to the formatted form of zero bytes, with Persian digits
                // for "fa".
                this.mSize.setText(CleanUtil
                        .ConvertNumberEngToPer(CleanUtil.readableFileSize(0, APActivityJunkCleaner.this)));
            } else {
                this.mSize.setText(CleanUtil.readableFileSize(0, APActivityJunkCleaner.this));
            }
            for (JunkGroup jj : this.mJunkGroups.values()) {

                jj.mSize = 0;
                jj.mChildren = null;

            }

            this.mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the handler, the groups, the adapter and the listeners, then starts the scan. The
     * handler is created on a short-lived thread but bound to the main looper, so every message is
     * handled on the UI thread. join blocks until that thread has assigned the field, so handler
     * is set before startScan runs.
     */
    public void setValue() {
        Thread handlerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Receives progress and completion messages from the scan and clean tasks on the main thread
                APActivityJunkCleaner.this.handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // startScan posts begin, progress and finish codes for each task: 4097 to
                        // 4099 for cache, 4161 to 4163 for ads, 4129 to 4131 for APK/other and
                        // 4145 to 4147 for downloads. 4097 has no case and is dropped. The 4113 to
                        // 4115 and 4352 to 4356 codes are not posted by startScan; this handler is
                        // also passed to the CleanUtil cleaning calls.
                        switch (msg.what) {
                            case 4356:
                                APActivityJunkCleaner.this.mIsAdCleanFinish = true;
                                APActivityJunkCleaner.this.checkCleanFinish();
                                break;
                            case 4355:
                                APActivityJunkCleaner.this.mIsDownloadCleanFinish = true;

                                APActivityJunkCleaner.this.checkCleanFinish();
                                break;
                            case 4354:
                                APActivityJunkCleaner.this.mIsOverallCleanFinish = true;

                                APActivityJunkCleaner.this.checkCleanFinish();
                                break;
                            case 4353:
                                APActivityJunkCleaner.this.mIsProcessCleanFinish = true;

                                APActivityJunkCleaner.this.checkCleanFinish();
                                break;
                            case 4352: {



                                APActivityJunkCleaner.this.mIsSysCacheCleanFinish = true;

                                APActivityJunkCleaner.this.checkCleanFinish();
                                // The "hanged" extra defaults to false, so a message without a
                                // bundle or without the key shows no toast.
                                Bundle bundle = msg.getData();
                                if (bundle != null) {
                                    boolean isHanged = bundle.getBoolean("hanged", false);
                                    if (isHanged)
                                        Toast.makeText(APActivityJunkCleaner.this, "Cleanup system cache exception！", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                            case 4163:
                                APActivityJunkCleaner.this.mIsAdScanFinish = true;
                                APActivityJunkCleaner.this.checkScanFinish();
                                break;
                            // Progress messages ignore msg.obj and recompute both totals from the
                            // groups as they stand, so the labels show whatever the callbacks have
                            // added so far.
                            case 4162:
                                if (lang.equals("fa")) {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil
                                            .ConvertNumberEngToPer(CleanUtil.readableFileSize(getTotalSize()
                                                    , APActivityJunkCleaner.this)));

                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            CleanUtil.ConvertNumberEngToPer(String.valueOf(getTotalFile()))

                                    ));
                                } else {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil.readableFileSize(getTotalSize(),
                                            APActivityJunkCleaner.this));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            String.valueOf(getTotalFile()
                                            )));
                                }

                                break;
                            // Begin messages for ads, downloads, APK/other and process need no UI
                            // change and fall through to break.
                            case 4161:


                                break;
                            case 4147:


                                APActivityJunkCleaner.this.mIsDownloadScanFinish = true;
                                APActivityJunkCleaner.this.checkScanFinish();
                                break;
                            case 4146:

                                if (lang.equals("fa")) {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil
                                            .ConvertNumberEngToPer(CleanUtil.readableFileSize(getTotalSize(),
                                                    APActivityJunkCleaner.this)));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            CleanUtil.ConvertNumberEngToPer(String.valueOf(getTotalFile()))


                                    ));
                                } else {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil.readableFileSize(getTotalSize(),
                                            APActivityJunkCleaner.this));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            String.valueOf(getTotalFile()
                                            )));
                                }

                                break;
                            // Download scan has started; nothing is updated until progress or
                            // finish arrives.
                            case 4145:
                                break;
                            case 4131:

                                APActivityJunkCleaner.this.mIsOverallScanFinish = true;
                                APActivityJunkCleaner.this.checkScanFinish();
                                break;
                            case 4130:

                                if (lang.equals("fa")) {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil
                                            .ConvertNumberEngToPer(CleanUtil.readableFileSize(getTotalSize(),
                                                    APActivityJunkCleaner.this)));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            CleanUtil.ConvertNumberEngToPer(String.valueOf(getTotalFile())
                                            )));
                                } else {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil.readableFileSize(getTotalSize(),
                                            APActivityJunkCleaner.this));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            String.valueOf(getTotalFile())));
                                }
                                break;
                            case 4129:
                                break;
                            case 4115:

                                APActivityJunkCleaner.this.mIsProcessScanFinish = true;
                                APActivityJunkCleaner.this.checkScanFinish();
                                break;
                            case 4114:
                                if (lang.equals("fa")) {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil
                                            .ConvertNumberEngToPer(CleanUtil.readableFileSize(getTotalSize(),
                                                    APActivityJunkCleaner.this)));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            CleanUtil.ConvertNumberEngToPer(String.valueOf(getTotalFile()))


                                    ));
                                } else {
                                    APActivityJunkCleaner.this.mSize.setText(CleanUtil.readableFileSize(getTotalSize(),
                                            APActivityJunkCleaner.this));
                                    APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                            getResources().getString(R.string.txt_fill_analysed_files),
                                            String.valueOf(getTotalFile())

                                    ));
                                }
                                break;
                            case 4113:
                                break;
                            case 4099: {


                                APActivityJunkCleaner.this.mIsSysCacheScanFinish = true;
                                APActivityJunkCleaner.this.checkScanFinish();
                                break;
                            }
                            // Builds two count-up animators, one from 0 to the current total byte
                            // size and one from 0 to the total file count, each with a listener
                            // that formats every step, converting digits for "fa". msg.obj is not
                            // read.
                            case 4098:
                                 ValueAnimator
                                .ofInt(0, (int) APActivityJunkCleaner.this.getTotalSize())
                                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        String myNum = CleanUtil.readableFileSize((Long) animation.getAnimatedValue(),
                                                APActivityJunkCleaner.this);
                                        if (lang.equals("fa")) {
                                            APActivityJunkCleaner.this.mSize.setText(CleanUtil
                                                    .ConvertNumberEngToPer(myNum));
                                        } else {
                                            APActivityJunkCleaner.this.mSize.setText(myNum);
                                        }
                                    }
                                });
                                ValueAnimator
                                .ofInt(0, APActivityJunkCleaner.this.getTotalFile())
                                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        final int val = (int) animation.getAnimatedValue();
                                        if (lang.equals("fa")) {
                                            APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                                    getResources().getString(R.string.txt_fill_analysed_files),
                                                    CleanUtil.ConvertNumberEngToPer(String.valueOf(val)))

                                            );
                                        } else {
                                            APActivityJunkCleaner.this.tvTotalNum.setText(String.format(
                                                    getResources().getString(R.string.txt_fill_analysed_files),
                                                    String.valueOf(val))
                                            );
                                        }
                                    }
                                });
                                break;
                        }
                    }
                };

            }
        });
        handlerThread.start();
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Hidden until checkScanFinish sees every required scan done.
        fabCleanJunks.setVisibility(View.INVISIBLE);
        fabCleanJunks.setOnClickListener(this::onCleanButtonClicked);

        // Must come before the adapter is built, because the adapter receives the map that
        // resetState creates.
        resetState();
        this.listView.setGroupIndicator(null);
        this.listView.setChildIndicator(null);
        this.listView.setDividerHeight(0);
        // The four checks below are separate ifs, not else-ifs, so more than one can pass for the
        // same tap; each passing block resets the four JunkGroup type flags, overwrites the static
        // fields and starts APDialogActivityJunkItems. A child with mIsChild set passes every
        // check. Group 0 is the only block that does not also need a non-null mPath.
        this.listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            this.info = (JunkInfo) mAdapter.getChild(groupPosition, childPosition);
            boolean IS_CHECK = this.info.IS_CHECK;
            if (groupPosition == 0 || info.mIsChild || groupPosition == 7 && info.mIsChild == false && info.mPath!=null) {
                JunkGroup.cacheType = true;
                JunkGroup.downloadType = false;
                JunkGroup.apkType = false;
                JunkGroup.adsType = false;
                nameItem = this.info.name;
                packageNameItem = this.info.mPackageName;
                iconItem = this.info.mIcon;
                if (lang.equals("fa")) {
                    sizeItem = CleanUtil
                            .ConvertNumberEngToPer(CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this));

                } else {
                    sizeItem = CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this);
                }
                Intent dNI = new Intent(APActivityJunkCleaner.this, APDialogActivityJunkItems.class);
                startActivity(dNI);
            }
            // Beyond the common fields, the APK view also copies the version, install date,
            // version state and install icon. For "fa", the version and date strings have their
            // digits converted too.
            if (groupPosition == 2 || info.mIsChild || groupPosition == 7 && info.mIsChild == false && info.mPath!=null) {
                if(this.info.mPath!=null) {
                    JunkGroup.apkType = true;
                    JunkGroup.downloadType = false;
                    JunkGroup.adsType = false;
                    JunkGroup.cacheType = false;
                    nameItem = this.info.name;
                    pathItem = this.info.mPath;
                    iconItem = this.info.mIcon;
                    if (lang.equals("fa")) {

                        versionItem = CleanUtil
                                .ConvertNumberEngToPer(this.info.versionApk);
                        sizeItem = CleanUtil
                                .ConvertNumberEngToPer(CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this));
                        installDateItem = CleanUtil
                                .ConvertNumberEngToPer(this.info.installDateApk);
                    } else {
                        versionItem = this.info.versionApk;
                        sizeItem = CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this);
                        installDateItem = this.info.installDateApk;

                    }
                    packageNameItem = this.info.mPackageName;
                    versionSateDescrption = this.info.versionState;
                    installIcon = this.info.installIcon;
                    installIconText = this.info.installIconText;
                    Intent dNI = new Intent(APActivityJunkCleaner.this, APDialogActivityJunkItems.class);

                    startActivity(dNI);
                }
            }
            if (groupPosition == 3 || info.mIsChild || groupPosition == 7 && info.mIsChild == false && info.mPath!=null) {
                if(this.info.mPath!=null){
                    JunkGroup.downloadType = true;
                    JunkGroup.apkType = false;
                    JunkGroup.adsType = false;
                    JunkGroup.cacheType = false;
                    nameItem = this.info.name;
                    pathItem = this.info.mPath;
                    iconItem = this.info.mIcon;
                    if (lang.equals("fa")) {
                        sizeItem = CleanUtil
                                .ConvertNumberEngToPer(CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this));

                    } else {
                        sizeItem = CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this);
                    }
                    Intent dNI = new Intent(APActivityJunkCleaner.this, APDialogActivityJunkItems.class);
                    startActivity(dNI);
                }
            }
            // The ads view also passes the number of ad items, converting the digits for "fa".
            if(groupPosition == 1 || info.mIsChild || groupPosition == 7 && info.mIsChild == false && info.mPath!=null) {
                if (this.info.mPath != null) {
                    JunkGroup.adsType = true;
                    JunkGroup.downloadType = false;
                    JunkGroup.apkType = false;
                    JunkGroup.cacheType = false;

                    nameItem = this.info.name;
                    pathItem = this.info.mPath;
                    iconItem = this.info.mIcon;
                    if (lang.equals("fa")) {
                        sizeItem = CleanUtil
                                .ConvertNumberEngToPer(CleanUtil.readableFileSize(this.info.mSize,
                                        APActivityJunkCleaner.this));
                        numberAdsItem = CleanUtil.ConvertNumberEngToPer(String.valueOf(this.info.numberofAdsItem));

                    } else {
                        sizeItem = CleanUtil.readableFileSize(this.info.mSize, APActivityJunkCleaner.this);
                        numberAdsItem = String.valueOf(this.info.numberofAdsItem);
                    }

                    Intent dNI = new Intent(APActivityJunkCleaner.this, APDialogActivityJunkItems.class);
                    startActivity(dNI);
                }
                }
            // Group headers inside a group's children toggle the rows that follow them. Example:
            // with a header at index 0, children at 1 and 2 and another header at 3, tapping index
            // 0 flips the visibility of 1 and 2 and stops at 3. Group 1 is left out of this
            // toggle.
            if (groupPosition != 1 && !this.info.mIsChild
                    && (groupPosition != 7 || this.info.mPath == null)) {
                int groupCount = mAdapter.getChildrenCount(groupPosition);

                for (int j = childPosition + 1; j < groupCount; ++j) {
                    JunkInfo child = (JunkInfo) mAdapter.getChild(groupPosition, j);

                    if (!child.mIsChild) {
                        break;
                    }

                    child.mIsVisible = !child.mIsVisible;
                }

                mAdapter.notifyDataSetChanged();
            }

            // Returning false leaves the tap unconsumed, so the list view's own child click
            // handling still runs.
            return false;
        });
        // The clicked view is cast to CheckBox and its tag to JunkGroup. Any failure, such as a
        // view that is not a CheckBox or a missing group key, is caught silently and leaves the
        // selection as it was.
        listenerMyClick = new APAdapterJunkCleaner.clickListenerJunk() {
            @Override
            public void click(View v, int group) {
                try {
                    APActivityJunkCleaner.this.cb = (CheckBox) v;
                    APActivityJunkCleaner.this.model = (JunkGroup) APActivityJunkCleaner.this.cb.getTag();
                    APActivityJunkCleaner.this.mJunkGroups.get(group).setParentSelected(APActivityJunkCleaner.this.cb.isChecked());

                } catch (Exception e) {
                }
            }
        };
        mAdapter = new APAdapterJunkCleaner(this,  this.mJunkGroups, this.listenerMyClick);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // resetState has just cleared mIsScanning, so on this path the scan always starts.
        if (!mIsScanning) {
            mIsScanning = true;
            startScan();
        }

    }

    /**
     * Counts entries by summing each group's list size. It says nothing about their byte sizes or
     * check state.
     */
    public int getTotalFile() {
        int num = 0;

        for (JunkGroup jj : this.mJunkGroups.values()) {
            num += jj.mChildren.size();
        }
        return num;
    }

    /**
     * Uses each group's running mSize rather than summing its children, so it reflects whatever
     * the scan callbacks added to mSize.
     */
    public long getTotalSize() {
        long size = 0L;

        for (JunkGroup jj : this.mJunkGroups.values()) {
            size += jj.mSize;
        }

        return size;
    }

    /**
     * Starts from zero each time and walks keys 0 to size()-1. For each checked child, the group
     * name picks a group by fixed key and adds that child's bytes. Children of size 0 add nothing
     * to the count. Example: cache children of 1000 bytes checked, 0 bytes checked and 500 bytes
     * unchecked give chooseNumL 1000 and chosenChildNumL 1. Any exception is swallowed and leaves
     * the totals partial.
     */
    public void recalculateChosenSize() {
        if (lang.equals("fa"))
            this.chooseSize = CleanUtil.ConvertNumberEngToPer("0");
        else
            this.chooseSize = "0";
        chooseNumL = 0;
        chosenChildNumL = 0;
        try {
            for (int i = 0; i < mJunkGroups.size(); i++) {
                JunkGroup jj = mJunkGroups.get(i);
                childSize = mJunkGroups.get(i).mChildren.size();
                for (int j = 0; j < childSize; j++) {

                    if (mJunkGroups.get(i).mChildren.get(j).IS_CHECK) {
                        if (jj.mName.equals(getString(R.string.cache_clean))) {

                            JunkGroup jGroup = mJunkGroups.get(0);


                            chooseNumL += jGroup.mChildren.get(j).mSize;

                            if (jGroup.mChildren.get(j).mSize != 0)
                                chosenChildNumL++;
                        }
                        if (jj.mName.equals(getString(R.string.ad_clean))) {
                            JunkGroup jGroup = mJunkGroups.get(1);
                            chooseNumL += jGroup.mChildren.get(j).mSize;
                            if (jGroup.mChildren.get(j).mSize != 0)
                                chosenChildNumL++;

                        }
                        if (jj.mName.equals(getString(R.string.apk_clean))) {
                            JunkGroup jGroup = mJunkGroups.get(2);
                            chooseNumL += jGroup.mChildren.get(j).mSize;
                            if (jGroup.mChildren.get(j).mSize != 0)
                                chosenChildNumL++;

                        }
                        if (jj.mName.equals(getString(R.string.download_clean))) {
                            JunkGroup jGroup = mJunkGroups.get(3);

                            chooseNumL += jGroup.mChildren.get(j).mSize;

                            if (jGroup.mChildren.get(j).mSize != 0)
                                chosenChildNumL++;

                        }
                        if (jj.mName.equals(getString(R.string.process_clean))) {
                            JunkGroup jGroup = mJunkGroups.get(4);
                            chooseNumL += jGroup.mChildren.get(j).mSize;
                            if (jGroup.mChildren.get(j).mSize != 0)
                                chosenChildNumL++;

                        }
                        // chooseSize and the selected-count label are refreshed inside the loop
                        // after every checked child, so the last checked child leaves the final
                        // values.
                        chooseSize = CleanUtil.readableFileSize(chooseNumL
                                , APActivityJunkCleaner.this);
                        if (lang.equals("fa")) {
                            tvChosenNum.setText(String.format(getResources().getString(R.string.txt_fill_selected_files),
                                    CleanUtil.ConvertNumberEngToPer(String.valueOf(chosenChildNumL))));

                        } else {
                            tvChosenNum.setText(String.format(getResources().getString(R.string.txt_fill_selected_files),
                                    CleanUtil.ConvertNumberPerToEng(String.valueOf(chosenChildNumL))));
                        }
                        this.mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Cleans only the item last tapped in the list. The four named folder kinds go through
     * freeAdJunk, and everything else goes through deleteFileJunk; both get the handler. The
     * confirmation dialog then opens, and its result finishes the screen. A null info throws, and
     * the catch only prints it.
     */
    @Override
    public void onClick() {
        try {
            ArrayList<JunkInfo> junks = new ArrayList<>();
            junks.add(this.info);
            if (this.info.name.equals("Empty Folders") || this.info.name.equals("Log Files")
                    || this.info.name.equals("Temporary Files") || this.info.name.equals("Thumbnails"))
                CleanUtil.freeAdJunk(junks, handler);
            else {
                CleanUtil.deleteFileJunk(this,
                        this.getApplicationContext(), junks, handler);

            }
            final Intent intent = new Intent(this, APActivityWarningOneButtonFirstType.class);
            intent.putExtra("content_value", getString(R.string.junk_files_cleaned));
            intent.putExtra("title_value", getString(R.string.txt_junk_cleaner));
            intent.putExtra("cancelable_value", false);
            intent.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
            intent.putExtra("header_height_value", 0.30f);
            confirmationJunkCleaner.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cleans each checked child according to its group name. Checked cache children are passed
     * over here; onCleanButtonClicked sends those to the cache warning dialog instead. Each item
     * is cleaned with its own single-element list, and an exception stops the rest of the pass and
     * is only printed.
     */
    public void clearAll() {
        try {

            for (int i = 0; i < this.mJunkGroups.size(); ++i) {
                JunkGroup jj = this.mJunkGroups.get(i);
                int childCount = this.mJunkGroups.get(i).mChildren.size();

                for (int j = 0; j < childCount; ++j) {
                    JunkInfo junk = this.mJunkGroups.get(i).mChildren.get(j);
                    if (junk.IS_CHECK) {
                        if (jj.mName.equals(this.getString(R.string.cache_clean))) {
                            // cache entries are not removed here
                        }
                        if (jj.mName.equals(this.getString(R.string.ad_clean))) {
                            ArrayList<JunkInfo> junks = new ArrayList();
                            junks.add(junk);
                            CleanUtil.freeAdJunk(junks, handler);


                        }
                        if (jj.mName.equals(this.getString(R.string.apk_clean))) {

                            ArrayList<JunkInfo> junks = new ArrayList();
                            junks.add(junk);
                            CleanUtil.deleteFileJunk(APActivityJunkCleaner.this,
                                    this.getApplicationContext(), junks, handler);

                        }

                        if (jj.mName.equals(this.getString(R.string.download_clean))) {
                            ArrayList<JunkInfo> junks = new ArrayList();
                            junks.add(junk);
                            CleanUtil.freeDownloadFolder(junks, handler);

                        }
                        // Items in a group with the process name have their package's processes
                        // ended instead of files being removed.
                        if (jj.mName.equals(this.getString(R.string.process_clean))) {

                            final ArrayList<JunkInfo> junks = new ArrayList<>();
                            junks.add(junk);
                            for (final JunkInfo junk_temp : junks) {
                                CleanUtil.killAppProcesses(junk_temp.mPackageName);
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * There are three outcomes. If any cache item is checked, the cache warning dialog opens and
     * its result closes the screen. If nothing was selected at the last recalculateChosenSize, a toast
     * appears. Otherwise the checked items are cleaned, the action is logged, the confirmation
     * opens and the screen closes. Cache items are checked by default after a scan, so the first
     * outcome is the usual one unless the user unchecks them.
     */
    private void onCleanButtonClicked(View view) {
        this.fabCleanJunks.setVisibility(View.VISIBLE);
        ArrayList<JunkInfo> junks = new ArrayList<>();
        // Throws if key 0 is missing; resetState always puts the cache group there.
        JunkGroup cacheModel = this.mJunkGroups.get(0);
        Objects.requireNonNull(cacheModel);
        ArrayList<JunkInfo> cacheJunks = cacheModel.mChildren;
        // A null or empty cache list falls straight through to the selection count check.
        if (cacheJunks != null && !cacheJunks.isEmpty()) {
            for (JunkInfo junk : cacheJunks) {
                if (junk.isIS_CHECK()) {
                    junks.add(junk);
                }
            }
        }
        if (!junks.isEmpty()) {

            Intent intent = new Intent(APActivityJunkCleaner.this, APActivityDialogJunkCleanerWarningForCache.class);
            resultOfCleanerDialog.launch(intent);

        } else if (chosenChildNumL == 0) {
            Toast.makeText(APActivityJunkCleaner.this, getResources()
                            .getString(R.string.txt_no_item_select_for_cleaning_in_junk_cleaners),
                    Toast.LENGTH_LONG).show();
        } else {

            clearAll();
            Utilities.writeActivityLog(ActivityLogDetailsType.CLEAN_JUNKS, getApplication());

            Intent intent = new Intent(this, APActivityWarningOneButtonFirstType.class);
            intent.putExtra("content_value", getString(R.string.junk_files_cleaned));
            intent.putExtra("title_value", getString(R.string.txt_junk_cleaner));
            intent.putExtra("cancelable_value", false);
            intent.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
            intent.putExtra("header_height_value", 0.30f);

            confirmationJunkCleaner.launch(intent);
            // The screen finishes right after the confirmation is launched.
            finish();
        }
    }

    /**
     * Starts the four scan tasks one after another without waiting, so their callbacks can arrive
     * in any order. Each onFinish adds to its group and posts its finish code; each onProgress
     * posts the item as msg.obj. This needs handler and mJunkGroups to exist, which setValue makes
     * sure of before calling here.
     */
    public void startScan() {
        new SysCacheScanTask(getApplicationContext(), new IScanCallback() {
            @Override
            public void onBegin() {

                handler.obtainMessage(4097)
                        .sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup jg = APActivityJunkCleaner.this.mJunkGroups.get(0);
                jg.mChildren.addAll(result);
                // Sorting by JunkInfo's natural order and then reversing puts the largest entries
                // first, assuming that order is ascending.
                Collections.sort(jg.mChildren);
                Collections.reverse(jg.mChildren);
                for (JunkInfo ji : result) {
                    jg.mSize += ji.mSize;
                    // Cache entries start checked, which is why onCleanButtonClicked usually
                    // routes to the cache warning.
                    ji.IS_CHECK = true;

                }
               handler.obtainMessage(4099).sendToTarget();


            }

            @Override
            public void onProgress(JunkInfo info) {

                Message message = handler.obtainMessage(4098);
                message.obj = info;
                message.sendToTarget();

            }
        }).execute();
        new AdScanTask(getApplicationContext(), new IScanCallback() {
            @Override
            public void onBegin() {

                handler.obtainMessage(4161)
                        .sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup jg = APActivityJunkCleaner.this.mJunkGroups.get(1);
                // The group receives each result's nested children, while the IS_CHECK flag is set
                // on the result entry itself, not on the children added to the list.
                for (JunkInfo info : result) {
                    jg.mChildren.addAll(info.mChildren);
                    jg.mSize += info.mSize;
                    info.IS_CHECK = true;

                }
                 handler.obtainMessage(4163).sendToTarget();


            }

            @Override
            public void onProgress(JunkInfo info) {

                Message message = handler.obtainMessage(4162);
                message.obj = info;
                message.sendToTarget();

            }
        }).execute();

        new APKScanTask(getApplicationContext(), new IScanCallback() {
            @Override
            public void onBegin() {

                handler.obtainMessage(4129)
                        .sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {

                // Routes each result by the path of its first child: ".apk" goes to key 2, ".log"
                // to 6 and ".tmp" or ".temp" to 5. index is not reset between results, so a result
                // with any other extension goes where the previous one went, or to key 0 if it
                // comes first.
                JunkGroup jg = APActivityJunkCleaner.this.mJunkGroups.get(0);
              int index=0;
                for (JunkInfo ji1 : result) {
                    String exten = ji1.mChildren.get(0).mPath;
                    if (exten.endsWith(".apk")) {
                         index=2;
                    } else if (exten.endsWith(".log")) {
                         index=6;
                    } else if (exten.endsWith(".tmp") || exten.endsWith(".temp")) {
                         index=5;
                    }

                    jg = APActivityJunkCleaner.this.mJunkGroups.get(index);
                    try {

                        jg.mChildren.addAll(ji1.mChildren);
                        // mSize is assigned here rather than added to, so the group's size becomes
                        // that of the last result routed to it.
                        jg.mSize = ji1.mSize;

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                handler.obtainMessage(4131).sendToTarget();

            }

            @Override
            public void onProgress(JunkInfo info) {

                Message message = handler.obtainMessage(4130);
                message.obj = info;
                message.sendToTarget();

            }
        }).execute();

        new DownloadScanTask(getApplicationContext(), new IScanCallback() {
            @Override
            public void onBegin() {

                handler.obtainMessage(4145)
                        .sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> result) {
                JunkGroup jg = APActivityJunkCleaner.this.mJunkGroups.get(3);
                for (JunkInfo ji : result) {
                    jg.mChildren.addAll(ji.mChildren);
                    jg.mSize += ji.mSize;
                    // Download results are explicitly left unchecked, so downloads are never
                    // cleaned unless the user selects them.
                    ji.IS_CHECK = false;

                }
                 handler.obtainMessage(4147).sendToTarget();


            }

            @Override
            public void onProgress(JunkInfo info) {

                Message message = handler.obtainMessage(4146);
                message.obj = info;
                message.sendToTarget();

            }
        }).execute();

    }

    /**
     * Replaces the group map with four fresh groups under keys 0 to 3 and sets each Key to match
     * its map key. Cache and ads start with parent selection state 2; cache is checked, APK and
     * downloads are not.
     */
    public void resetState() {
        this.mIsScanning = false;
        this.mIsSysCacheScanFinish = false;
        this.mIsSysCacheCleanFinish = false;
        this.mIsProcessScanFinish = false;
        this.mIsProcessCleanFinish = false;
        // A new map rather than cleared entries, so an adapter built on the old map keeps showing
        // the old groups.
        this.mJunkGroups = new HashMap();
        JunkGroup jj = new JunkGroup();
        jj.mName = this.getString(R.string.cache_clean);
        jj.mChildren = new ArrayList();
        jj.setIsParentSelected_(2);
        jj.IS_CHECKED = true;
        jj.Key = 0;
        this.mJunkGroups.put(0, jj);

        jj = new JunkGroup();
        jj.mName = this.getString(R.string.ad_clean);
        jj.mChildren = new ArrayList();
        jj.setIsParentSelected_(2);
        jj.Key = 1;
        this.mJunkGroups.put(1, jj);

        jj = new JunkGroup();
        jj.mName = this.getString(R.string.apk_clean);
        jj.Key = 2;
        jj.mChildren = new ArrayList();
        jj.IS_CHECKED = false;
        this.mJunkGroups.put(2, jj);

        jj = new JunkGroup();
        jj.mName = this.getString(R.string.download_clean);
        jj.mChildren = new ArrayList();
        jj.Key = 3;
        jj.IS_CHECKED = false;
        this.mJunkGroups.put(3, jj);

    }

    /**
     * Applies one alpha to every given view; a null view throws, and the catch only prints it.
     */
    private void setAlpha(float f, View... views) {

        try {
            for (View v : views) {

                v.setAlpha(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Current step of the showcase tour: 0 to 6 are steps and 7 closes it.
     */
    private int counter = 0;

    @Override
    public void onClick(View v) {
        try {
            // Next moves forward, Previous stops at 0 and Close jumps to 7, which hides the tour.
            switch (v.getId()) {
                case R.id.showcaseNext_button:
                    this.counter++;
                    setShowCase();
                    break;
                case R.id.showcasePrevious_button:

                    if (this.counter == 0) {
                        break;
                    }
                    this.counter--;
                    setShowCase();
                    break;
                case R.id.showcaseClose_button:
                    this.counter = 7;
                    setShowCase();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay, building the ShowcaseView once with mSize as its first target and this
     * activity as its click listener, and then sets up the step for counter. Steps 0 to 6 point in
     * turn at the detected size, analysed count, selected count, selected size, storage percent,
     * list and clean button. Step 7 hides the tour and saves false under the show-junk-cleaner
     * key.
     */
    private void setShowCase() {
        try {
            lockPage_constraintLayout.setVisibility(View.VISIBLE);
            if (this.showcaseView == null) {

                this.showcaseView = new ShowcaseView.Builder(this)
                        .setTarget(new ViewTarget(mSize))
                        .setOnClickListener(this)
                        .build();

            }

            switch (counter) {
                case 0: {
                    // The first step hides Previous, and step 6 hides Next, so the buttons match
                    // the ends of the tour.
                    this.showcaseView.hidePreviousButton();
                    this.showcaseView.showNextButton();
                    String txt_junkDetected = getString(R.string.txt_intro_junk_total_size);
                    String txt_Title_junkDetected = getString(R.string.junk_cleaner_title);

                    this.showcaseView.setContentTitle(txt_Title_junkDetected);
                    this.showcaseView.setShowcase(new ViewTarget(this.mSize), true, false);
                    this.showcaseView.setContentText(txt_junkDetected);
                    this.showcaseView.setButtonText(getString(R.string.next));
                    break;
                }
                case 1: {


                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.showPreviousButton();
                    this.showcaseView.setShowcase(new ViewTarget(tvTotalNum), true, false);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_total_number));
                    break;
                }
                case 2: {
                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.setShowcase(new ViewTarget(tvChosenNum), true, false);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_chosen_number));
                    break;
                }
                case 3: {
                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.setShowcase(new ViewTarget(tvChosenFile), true, true);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_chosen_file));
                    break;
                }
                case 4: {
                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.setShowcase(new ViewTarget(tvPercentUsedStorage), true, true);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_storage_used));
                    break;
                }
                case 5: {

                    this.showcaseView.showNextButton();
                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.showPreviousButton();

                    this.showcaseView.setShowcase(new ViewTarget(listView), true,
                            true);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_list_view));
                    break;
                }
                case 6: {

                    this.showcaseView.hideNextButton();
                    this.showcaseView.showPreviousButton();
                    this.showcaseView.setContentTitle(getString(R.string.junk_cleaner_title));
                    this.showcaseView.setButtonText(getString(R.string.next));
                    this.showcaseView.setShowcase(new ViewTarget(fabCleanJunks), true,
                            true);
                    this.showcaseView.setContentText(getString(R.string.txt_intro_junk_clean_fab_button));

                    break;
                }
                case 7: {

                    this.showcaseView.hide();
                    lockPage_constraintLayout.setVisibility(View.GONE);
                    Utilities.getEncryptedSharedPreferences(APActivityJunkCleaner.this)
                            .edit()
                            .putBoolean(getString(R.string.sharedpreference_key_for_show_junk_cleaner), false)
                            .apply();
                    // Sets the clean button back to full opacity when the tour closes.
                    setAlpha(1, fabCleanJunks);
                    break;
                }
            }
            // Runs after every step, so the overlay keeps blocking touches until it is hidden.
            this.showcaseView.setBlocksTouches(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
