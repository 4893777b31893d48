/*
 * Shows the update-available dialog with the current and offered versions and, on the upgrade
 * button, either installs an already downloaded package or launches the download activity. The
 * offered version and MD5 come from the launching intent. The target file is named after the
 * version inside an Upgrade folder on external storage, so a previous download whose MD5 still
 * matches is reused. Otherwise the folder is cleared and APActivityDownloadUpdateAPKFile receives
 * URL, path, version and MD5 as extras. Every branch ends by dismissing the dialog, and dismissal
 * finishes the activity.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class APActivityUpdateAvailable extends AppCompatActivity {

    /**
     * Kept so onDestroy can dismiss the dialog with the activity.
     */
    private CustomDialogFirstMode updateAvailable;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The URL is not checked here; the button handler only requires version and MD5 to be
            // non-empty.
            String appUpdateFileURL = getIntent().getStringExtra("APP_UPDATE_FILE_URL");
            String appUpdateFileVersion = getIntent().getStringExtra("APP_UPDATE_FILE_VERSION");
            String appUpdateFileMd5 = getIntent().getStringExtra("APP_UPDATE_FILE_MD5");
            updateAvailable = new CustomDialogFirstMode(this, appUpdateFileURL, appUpdateFileVersion, appUpdateFileMd5);
            updateAvailable.showDialog();
        } catch (Exception e) {
            PadvishLogger.Exception("APActivityUpdateAvailable : onCreate", e, getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateAvailable != null) {
            updateAvailable.dismissDialog();
        }
    }

    public class CustomDialogFirstMode extends DialogCreatorFirstMode {
        private TextView tvCurrentVer, tvUpdateVer;
        private Button btnUpgradeApp, btnCancelDialog;

        public CustomDialogFirstMode(Activity activity, String appUpdateFileURL, String appUpdateFileVersion, String appUpdateFileMd5) {
            super(activity);
            try {
                setContentView(R.layout.layout_dialog_app_update_available);
                btnCancelDialog = getDialogCancelButton();
                btnUpgradeApp = (Button) findViewById(R.id.btn_upgrade_app);
                tvCurrentVer = (TextView) findViewById(R.id.tv_current_version);
                tvUpdateVer = (TextView) findViewById(R.id.tv_upgrade);
                SharedPreferences encryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityUpdateAvailable.this);
                // Language comes from encrypted preferences with "en" as the default; only "fa"
                // passes both version strings through CleanUtil.ConvertNumberEngToPer before
                // display.
                String language = encryptedSharedPreferences.getString(APActivityUpdateAvailable.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
                // A null language leaves both labels as the layout defines them.
                if (language != null) {
                    if (language.equals("fa")) {
                        tvCurrentVer.setText(String.format(APActivityUpdateAvailable.this.getResources().getString(R.string.Current_Version), CleanUtil.ConvertNumberEngToPer("3.22.3.1015")));
                        tvUpdateVer.setText(String.format(APActivityUpdateAvailable.this.getResources().getString(R.string.Current_Version), CleanUtil.ConvertNumberEngToPer(appUpdateFileVersion)));
                    } else {
                        // The current version is a fixed string rather than read from the
                        // installed package.
                        tvCurrentVer.setText(String.format(APActivityUpdateAvailable.this.getResources().getString(R.string.Current_Version), "3.22.3.1015"));
                        tvUpdateVer.setText(String.format(APActivityUpdateAvailable.this.getResources().getString(R.string.Current_Version), appUpdateFileVersion));
                    }
                }
                setCancelable(true);
                setDialogSize(0.8f, -2, 0.24f);
                // The cancel button is hidden; because the dialog is cancelable, back or an
                // outside tap still dismisses it and the listener finishes the activity.
                btnCancelDialog.setVisibility(View.INVISIBLE);
                getDialog().setOnDismissListener(this::onDialogDismissed);
                btnCancelDialog.setOnClickListener(this::onCancelClicked);
                btnUpgradeApp.setOnClickListener(v -> {
                    File SDCardRoot;
                    // Both values are required because the version names the file and the MD5
                    // verifies it.
                    if (!TextUtils.isEmpty(appUpdateFileVersion) && !TextUtils.isEmpty(appUpdateFileMd5)) {
                        SDCardRoot = new File(Environment.getExternalStorageDirectory() + "/Jalsafen/Padvish/Upgrade");
                        // mkdirs runs only when the folder is missing or is not a directory; on
                        // failure the handler dismisses and returns early, skipping the final
                        // dismissDialog.
                        if (!SDCardRoot.exists() || !SDCardRoot.isDirectory()) {
                            if (!SDCardRoot.mkdirs()) {
                                Toast.makeText(APActivityUpdateAvailable.this, APActivityUpdateAvailable.this.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
                                dismissDialog();
                                return;
                            }
                        }
                        // For example version "2.0" gives "<Upgrade folder>/2.0.apk", the same
                        // path later passed to the download activity.
                        String myAppUpdateFileAddress = SDCardRoot + "/" + appUpdateFileVersion + ".apk";
                        // A file already present with the expected MD5 is installed directly
                        // without downloading again.
                        if (Utilities.isFIleAvailable(myAppUpdateFileAddress, appUpdateFileMd5)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setDataAndType(FileProvider.getUriForFile(APActivityUpdateAvailable.this.getApplicationContext(), APActivityUpdateAvailable.this.getPackageName() + ".provider", new File(myAppUpdateFileAddress)), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            APActivityUpdateAvailable.this.startActivity(intent);
                        } else {
                            // The folder is cleared before a fresh download is started.
                            Utilities.cleanFolder(SDCardRoot);
                            Intent myIntent = new Intent(APActivityUpdateAvailable.this, APActivityDownloadUpdateAPKFile.class);
                            myIntent.putExtra("APP_UPDATE_FILE_URL", appUpdateFileURL);
                            myIntent.putExtra("APP_UPDATE_FILE_ADDRESS", myAppUpdateFileAddress);
                            myIntent.putExtra("APP_UPDATE_FILE_VERSION", appUpdateFileVersion);
                            myIntent.putExtra("APP_UPDATE_FILE_MD5", appUpdateFileMd5);
                            APActivityUpdateAvailable.this.startActivity(myIntent);
                        }
                    } else {
                        Toast.makeText(APActivityUpdateAvailable.this, APActivityUpdateAvailable.this.getString(R.string.update_fail) + APActivityUpdateAvailable.this.getString(R.string.there_is_not_any_file), Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses after either path; the started installer or download activity
                    // keeps running while this one finishes through the dismiss listener.
                    dismissDialog();
                });
            } catch (Exception e) {
                // Setup errors are logged, so the dialog may be shown with some views or listeners
                // not wired.
                PadvishLogger.Exception("APActivityUpdateAvailable : CustomDialogFirstMode", e,
                        APActivityUpdateAvailable.this.getApplicationContext());
            }
        }

        /**
         * Dismissal by any route ends the activity, since the dialog is its only content.
         */
        void onDialogDismissed(DialogInterface dialog) {
            APActivityUpdateAvailable.this.finish();
        }

        private void onCancelClicked(View view) {
            dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
