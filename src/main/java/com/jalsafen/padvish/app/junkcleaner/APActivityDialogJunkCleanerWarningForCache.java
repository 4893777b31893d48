/*
 * Shows a warning dialog, marked not cancelable and hosted in its own activity. When its OK button
 * is pressed, it checks whether any items are marked checked in entries 1, 2 and 3 of the junk
 * cleaner's mJunkGroups. If so, it calls clearAll on the junk cleaner, launches a one-button
 * confirmation activity through the cleaner's confirmationJunkCleaner and writes a junk-cleaner
 * entry to the activity log. Activity and dialog are tied together: dismissing the dialog finishes
 * the activity, and destroying the activity dismisses the dialog. Pressing OK needs
 * APActivityJunkCleaner.getInstance() to return a live cleaner.
 */
package com.jalsafen.padvish.app.junkcleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.databases.repositories.ActivityLogHistoriesRepository;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkGroup;
import com.jalsafen.padvish.utilities.datastructure.JunkInfo;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class APActivityDialogJunkCleanerWarningForCache extends AppCompatActivity
{
    /**
     * Created in onCreate and null until then, which is why onDestroy checks it before dismissing.
     */
    private JunkCleanerWarningForCache junkCleanerWarningForCache;

    /**
     * Assigned in onResume and set back to null in onDestroy, so it refers to the last resumed
     * instance that has not been destroyed.
     */
    public static APActivityDialogJunkCleanerWarningForCache instance = null;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The dialog is built and shown on every onCreate, so a recreated activity gets a fresh
        // dialog.
        junkCleanerWarningForCache = new JunkCleanerWarningForCache(this);
        junkCleanerWarningForCache.showDialog();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (junkCleanerWarningForCache != null)
            junkCleanerWarningForCache.dismissDialog();
        // Compared with this so that destroying an older instance after a newer one has resumed
        // does not clear the newer reference.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        instance = this;
    }


    /**
     * Inner, non-static class so it can reach the outer activity for resources, setResult and
     * finish; the three lists gather the checked items that handleOkClick finds.
     */
    public class JunkCleanerWarningForCache extends DialogCreatorFirstMode
    {
        private Button btnOk;
        private ArrayList<JunkInfo> checkedADItems = new ArrayList<>();
        private ArrayList<JunkInfo> checkedAPKItems = new ArrayList<>();
        private ArrayList<JunkInfo> checkedDownloadItems = new ArrayList<>();

        public JunkCleanerWarningForCache(Activity activity)
        {
            super(activity);
            setContentView(R.layout.layout_activity_dialog_junk_cleaner_warning_for_cache);
            btnOk = (Button) findViewById(R.id.btn_ok_in_dialog_junk_cleaner);

            setDialogSize(0.8F, -2, 0.2f);
            setDialogTitle(APActivityDialogJunkCleanerWarningForCache.this.getResources().getString(R.string.txt_junk_cleaner_important_in_dialog_cache_warning));
            // The cancel button is hidden and cancel is disabled, so the OK button is the dialog's
            // visible way out.
            setCancelable(false);
            // Any dismissal, including the one onDestroy triggers, finishes the host activity.
            getDialog().setOnDismissListener(dialog -> APActivityDialogJunkCleanerWarningForCache.this.finish());

            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // Action index 2 falls to the listener's default case, which calls handleOkClick.
            btnOk.setOnClickListener(new JunkDialogClickListener(this, 2));
        }

        void handleOkClick(View view)
        {
            // Objects.requireNonNull makes a missing entry fail at once with a
            // NullPointerException rather than later in the loops.
            JunkGroup junkADItems = APActivityJunkCleaner.getInstance().mJunkGroups.get(1);
            Objects.requireNonNull(junkADItems);
            ArrayList<JunkInfo> checkedModelAdsItems = junkADItems.mChildren;

            JunkGroup junkAPKItems = APActivityJunkCleaner.getInstance().mJunkGroups.get(2);
            Objects.requireNonNull(junkAPKItems);
            ArrayList<JunkInfo> checkedModelAPKItems = junkAPKItems.mChildren;

            JunkGroup junkDownloadItems = APActivityJunkCleaner.getInstance().mJunkGroups.get(3);
            Objects.requireNonNull(junkDownloadItems);
            ArrayList<JunkInfo> checkedModelDownloadItems = junkDownloadItems.mChildren;

            // Only children whose isIS_CHECK() is true are collected; a null or empty child list
            // adds nothing. The same filter runs for the other two groups.
            if (checkedModelAdsItems != null && !checkedModelAdsItems.isEmpty())
            {
                for (JunkInfo modelItem : checkedModelAdsItems)
                {
                    if (modelItem.isIS_CHECK())
                    {
                        checkedADItems.add(modelItem);
                    }
                }
            }

            if (checkedModelAPKItems != null && !checkedModelAPKItems.isEmpty())
            {
                for (JunkInfo modelItem : checkedModelAPKItems)
                {
                    if (modelItem.isIS_CHECK())
                    {
                        checkedAPKItems.add(modelItem);
                    }
                }
            }

            if (checkedModelDownloadItems != null && !checkedModelDownloadItems.isEmpty())
            {
                for (JunkInfo modelItem : checkedModelDownloadItems)
                {
                    if (modelItem.isIS_CHECK())
                    {
                        checkedDownloadItems.add(modelItem);
                    }
                }
            }

            // Example: one checked item in the second group and none elsewhere is enough to clean;
            // with nothing checked in any group, the clearing, the confirmation and the log entry
            // are all skipped.
            if (!(checkedADItems.isEmpty()) || !(checkedAPKItems.isEmpty()) || !(checkedDownloadItems.isEmpty()))
            {
                APActivityJunkCleaner.getInstance().clearAll();

                Intent intent = new Intent(APActivityDialogJunkCleanerWarningForCache.this,
                        APActivityWarningOneButtonFirstType.class);

                intent.putExtra("content_value",
                        APActivityDialogJunkCleanerWarningForCache.this.getString(R.string.junk_files_cleaned));

                intent.putExtra("title_value",
                        APActivityDialogJunkCleanerWarningForCache.this.getString(R.string.txt_junk_cleaner));

                intent.putExtra("cancelable_value", false);

                intent.putExtra("btn_txt_value",
                        APActivityDialogJunkCleanerWarningForCache.this.getString(R.string.dialog_confirm));

                intent.putExtra("header_height_value", 0.3f);

                // The confirmation is started through the junk cleaner's confirmationJunkCleaner
                // rather than from this activity, which finishes right after.
                APActivityJunkCleaner.getInstance().confirmationJunkCleaner.launch(intent);

                // Logged only when something was cleaned; the description comes from
                // Utilities.writeLogToDatabaseNewFormat with the key and null arguments, and the
                // time is the moment of the click.
                new ActivityLogHistoriesRepository(APActivityDialogJunkCleanerWarningForCache.this.getApplication())
                        .insert(
                                new ActivityLogHistoryEntity(
                                        ActivityLogType.JUNK_CLEANER,
                                        Utilities.writeLogToDatabaseNewFormat("txt_junk_cleaner_category_log_desc_deleted_junk_in_activity_log", null),
                                        new Date(System.currentTimeMillis())
                                ));
            }

            // RESULT_OK is set whether or not anything was cleaned; finishing also leads to
            // onDestroy, which dismisses the dialog.
            APActivityDialogJunkCleanerWarningForCache.this.setResult(RESULT_OK);
            APActivityDialogJunkCleanerWarningForCache.this.finish();
        }
    }
}
