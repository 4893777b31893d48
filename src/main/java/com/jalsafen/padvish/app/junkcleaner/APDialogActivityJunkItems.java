/*
 * Shows details of one junk item in a dialog hosted by its own activity. It reads every value from
 * static fields of APActivityJunkCleaner (name, size, path, version, package name, install date,
 * icon and count) and from the JunkGroup type flags. The constructor hides the views that do not
 * apply to the flagged type, and for APK items it compares the archive's version with the
 * installed app's version to choose the date label. Cancel dismisses the dialog; Clean either
 * opens the system app-details page for cache items or passes the cleaner instance to
 * OnClickJunk.setListener, then finishes. Dismissing the dialog finishes the activity, and
 * destroying the activity dismisses the dialog.
 */
package com.jalsafen.padvish.app.junkcleaner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsafen.padvish.callback.OnClickJunk;
import com.jalsafen.padvish.callback.OnClickJunkItemListener;
import com.jalsafen.padvish.modules.dialog.DialogCreatorJunkCleaner;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.JunkGroup;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class APDialogActivityJunkItems extends AppCompatActivity implements OnClickJunkItemListener
{

    /**
     * Created in onCreate and null before then, hence the check in onDestroy.
     */
    private CustomJunkItemDialog JunkItemDialog;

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
        JunkItemDialog = new CustomJunkItemDialog(this);
        JunkItemDialog.showDialog();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (JunkItemDialog != null)
            JunkItemDialog.dismissDialog();
    }

    @Override
    public void onClick()
    {
    }

    /**
     * Its buttons are wired through JunkDialogClickListener with action 0 for cancel and 1 for
     * clean. This works because DialogCreatorJunkCleaner is accepted where that listener expects a
     * DialogCreatorFirstMode.
     */
    public class CustomJunkItemDialog extends DialogCreatorJunkCleaner
    {
        private TextView tvPath;
        private TextView tvSize;
        private Button btnClean;
        private Button btnCancel;
        private TextView tvVersion;
        private TextView tvInstalledDate;
        private TextView tvPackageName;
        private TextView tvNumberItems;
        private TextView tvVersionTitle;
        private TextView tvInstalledDateTitle;
        private TextView tvPackageNameTitle;
        private TextView tvNumberItemsTitle;
        private TextView tvVersionState;
        private TextView tvAdsDescription;
        private TextView tvDescriptionForCache;
        private TextView tvPathTitle;
        private ScrollView scrollViewPath;

        private PackageManager packageManager;
        private PackageInfo packageInfo;

        /**
         * versionName of the installed package that matches the archive's package name. It stays
         * null when the archive cannot be parsed or the package is not installed.
         */
        private String compareNewVersion2;

        private String getPathItem;
        private String getSizeItem;
        private String getNameItem;

        /**
         * Package info parsed from the archive at APActivityJunkCleaner.pathItem;
         * getPackageArchiveInfo returns null if the file cannot be parsed as a package.
         */
        private PackageInfo pi;

        public CustomJunkItemDialog(Activity activity)
        {
            super(activity);
            setContentView(R.layout.layout_dialog_activity_junk_items);
            tvSize = (TextView) findViewById(R.id.tv_size_value_in_dialog_activity_junk_items);
            tvPath = (TextView) findViewById(R.id.tv_path_value_in_dialog_activity_junk_items);
            btnCancel = (Button) findViewById(R.id.btn_cancel_junk_in_dialog_activity_junk_items);
            btnClean = (Button) findViewById(R.id.btn_clean_junk_in_dialog_activity_junk_items);
            tvVersion = (TextView) findViewById(R.id.tv_version_value_in_dialog_activity_junk_items);
            tvInstalledDate = (TextView) findViewById(R.id.tv_installed_date_value_in_dialog_activity_junk_items);
            tvPackageName = (TextView) findViewById(R.id.tv_package_name_value_in_dialog_activity_junk_items);
            tvNumberItems = (TextView) findViewById(R.id.tv_number_of_items_value_in_dialog_activity_junk_items);
            tvVersionTitle = (TextView) findViewById(R.id.tv_version_title_in_dialog_activity_junk_items);
            tvInstalledDateTitle = (TextView) findViewById(R.id.tv_installed_date_title_in_dialog_activity_junk_items);
            tvPackageNameTitle = (TextView) findViewById(R.id.tv_package_name_title_in_dialog_activity_junk_items);
            tvNumberItemsTitle = (TextView) findViewById(R.id.tv_number_of_items_title_in_dialog_activity_junk_items);
            tvAdsDescription = (TextView) findViewById(R.id.tv_description_in_dialog_activity_junk_items);
            tvDescriptionForCache = (TextView) findViewById(R.id.tv_description_cache_in_dialog_activity_junk_items);
            tvVersionState = (TextView) findViewById(R.id.tv_item_version_state_in_dialog_activity_junk_items);
            tvPathTitle = (TextView) findViewById(R.id.tv_path_title_in_dialog_activity_junk_items);
            scrollViewPath = (ScrollView) findViewById(R.id.scrollview_inner_in_ll_of_paths_value_in_dialog_activity_junk_items);

            btnCancel.setOnClickListener(new JunkDialogClickListener(this, 0));
            btnClean.setOnClickListener(new JunkDialogClickListener(this, 1));

            //for apk item dialog show or hide items
            if (JunkGroup.apkType)
            {
                // The four type flags are tested independently, so if more than one is set, each
                // matching block hides its views in turn, and a view hidden by any block stays
                // hidden.
                tvNumberItems.setVisibility(View.GONE);
                tvNumberItemsTitle.setVisibility(View.GONE);
                tvDescriptionForCache.setVisibility(View.GONE);

                // Version read from the file itself through Utilities.checkIsNewVersion, to be
                // compared with the installed version below.
                final String versionItem = Utilities.checkIsNewVersion(APActivityJunkCleaner.pathItem);
                packageManager = APActivityJunkCleaner.getInstance().getPackageManager();
                pi = packageManager.getPackageArchiveInfo(APActivityJunkCleaner.pathItem, PackageManager.GET_ACTIVITIES);

                try
                {
                    if (pi != null)
                    {
                        // Looks up the installed app with the archive's package name. When it is
                        // not installed, the NameNotFoundException is caught and
                        // compareNewVersion2 stays null.
                        packageInfo = packageManager.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
                        compareNewVersion2 = packageInfo.versionName;
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                // If the app is not installed, or its installed version differs from the file's,
                // the date row is relabelled as a created date. Example: pi is null, so
                // compareNewVersion2 is null; unless versionItem is also null, Objects.equals
                // returns false and the label switches.
                if (!(appInstalledOrNot(APActivityJunkCleaner.packageNameItem)))
                {
                    tvInstalledDateTitle.setText(APDialogActivityJunkItems.this.getString(R.string.junk_txt_created_date));
                }

                if (!(Objects.equals(versionItem, compareNewVersion2)))
                {
                    tvInstalledDateTitle.setText(APDialogActivityJunkItems.this.getString(R.string.junk_txt_created_date));
                }
            }

            //for cache dialog show or hide items
            if (JunkGroup.cacheType)
            {
                tvVersion.setVisibility(View.GONE);
                tvInstalledDate.setVisibility(View.GONE);
                tvPackageName.setVisibility(View.GONE);
                tvVersionTitle.setVisibility(View.GONE);
                tvInstalledDateTitle.setVisibility(View.GONE);
                tvPackageNameTitle.setVisibility(View.GONE);
                tvNumberItems.setVisibility(View.GONE);
                tvNumberItemsTitle.setVisibility(View.GONE);
                tvVersionState.setVisibility(View.GONE);
                tvPath.setVisibility(View.GONE);
                tvPathTitle.setVisibility(View.GONE);
                scrollViewPath.setVisibility(View.GONE);
                // For cache items the path and app details are hidden, leaving the size and the
                // clear-cache hint visible; the cleaning itself happens in system settings, opened
                // by handleCleanClick.
                tvDescriptionForCache.setText(APDialogActivityJunkItems.this.getString(R.string.txt_click_clear_cache));
            }

            //for download dialog show or hide items
            if (JunkGroup.downloadType)
            {
                tvVersion.setVisibility(View.GONE);
                tvInstalledDate.setVisibility(View.GONE);
                tvPackageName.setVisibility(View.GONE);
                tvVersionTitle.setVisibility(View.GONE);
                tvInstalledDateTitle.setVisibility(View.GONE);
                tvPackageNameTitle.setVisibility(View.GONE);
                tvNumberItems.setVisibility(View.GONE);
                tvNumberItemsTitle.setVisibility(View.GONE);
                tvVersionState.setVisibility(View.GONE);
                tvDescriptionForCache.setVisibility(View.GONE);
            }

            //for ad dialog show or hide items
            if (JunkGroup.adsType)
            {
                tvVersion.setVisibility(View.GONE);
                tvInstalledDate.setVisibility(View.GONE);
                tvPackageName.setVisibility(View.GONE);
                tvVersionTitle.setVisibility(View.GONE);
                tvInstalledDateTitle.setVisibility(View.GONE);
                tvPackageNameTitle.setVisibility(View.GONE);
                tvVersionState.setVisibility(View.GONE);
                tvDescriptionForCache.setVisibility(View.GONE);
            }

            // These fields are filled for every type, including views hidden above; hidden views
            // keep their text but are not shown.
            getNameItem = APActivityJunkCleaner.nameItem;
            getSizeItem = APActivityJunkCleaner.sizeItem;
            getPathItem = APActivityJunkCleaner.pathItem;
            tvSize.setText(getSizeItem);
            tvPath.setText(getPathItem);
            tvNumberItemsTitle.setText(String.format(APDialogActivityJunkItems.this.getResources().getString(R.string.junk_dialog_number_of), getNameItem));
            tvVersion.setText(APActivityJunkCleaner.versionItem);
            tvPackageName.setText(APActivityJunkCleaner.packageNameItem);
            tvInstalledDate.setText(APActivityJunkCleaner.installDateItem);
            tvNumberItems.setText(String.format(APDialogActivityJunkItems.this.getResources().getString(R.string.txt_fill_junk_detected), APActivityJunkCleaner.numberAdsItem));
            tvAdsDescription.setText(String.format(APDialogActivityJunkItems.this.getResources().getString(R.string.txt_junk_dialog_description), getNameItem));
            tvVersionState.setText(APActivityJunkCleaner.versionSateDescrption);
            setDialogTitle(getNameItem);
            setDialogIcon(APActivityJunkCleaner.iconItem);
            setDialogSize(0.8F, -2, 0.2f);
            // Any dismissal, whether from Cancel, from onDestroy or otherwise, finishes the host
            // activity.
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    APDialogActivityJunkItems.this.finish();
                }
            });
        }

        void handleCancelClick(View view)
        {
            // Dismissing triggers the listener set in the constructor, which finishes the
            // activity.
            dismissDialog();
        }

        private boolean appInstalledOrNot(String packageName)
        {
            // Uses the junk cleaner's PackageManager, so APActivityJunkCleaner.getInstance() must
            // be non-null when this is called.
            PackageManager pm = APActivityJunkCleaner.getInstance().getPackageManager();
            boolean app_installed;
            try
            {
                // Success means the package is installed; NameNotFoundException means it is not,
                // and the method returns false instead of throwing.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                app_installed = false;
            }
            return app_installed;
        }

        void handleCleanClick(View view)
        {
            // Cache items are cleaned from the app's system details page, opened with a package
            // URI for packageNameItem; a failure to start it is only printed.
            if (JunkGroup.cacheType)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", APActivityJunkCleaner.packageNameItem, null));
                    APDialogActivityJunkItems.this.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Other item types instead pass the junk cleaner instance to
                // OnClickJunk.setListener.
                OnClickJunk.setListener(APActivityJunkCleaner.getInstance());
            }

            // Finishing in either case leads to onDestroy, which dismisses the dialog.
            APDialogActivityJunkItems.this.finish();
        }
    }
}
