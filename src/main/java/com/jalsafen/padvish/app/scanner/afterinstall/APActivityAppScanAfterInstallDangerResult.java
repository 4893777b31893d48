/*
 * Shows a dialog naming an app flagged after install, offering to uninstall it or to cancel.
 * onCreate reads the serialized APEntityProfile from the intent and treats it as an APAppProfile
 * for the package name. It then builds the dialog, whose constructor registers the uninstall
 * result launcher. The uninstall button opens the system uninstall screen, and its answer returns
 * to onUninstallResult, which checks that the package is really gone before deleting the stored
 * malware record by SHA-256. Cancel and the uninstall answer both finish the activity.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.databases.viewmodels.MalwaresViewModel;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityAppScanAfterInstallDangerResult extends AppCompatActivity {
    private boolean readExternalStoragePermission = false;
    private APEntityProfile entityProfile;
    private CustomAfterInstallScanDangerResultDialog scanDialog;
    private MalwaresViewModel mMalwaresViewModel;
    private ActivityResultLauncher<Intent> uninstallLauncher;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the catch means absent; the stack trace is still printed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra becomes a NullPointerException that the catch below only logs, so
            // the activity stays open with no dialog and scanDialog stays null.
            entityProfile = (APEntityProfile) getIntent().getSerializableExtra("sending_profile_data_to_after_install_danger_result_extra_key");
            if (entityProfile == null) {
                throw new NullPointerException("Items in Dialog are not initialize");
            }
            mMalwaresViewModel = new ViewModelProvider(this).get(MalwaresViewModel.class);

            // The dialog must be built here in onCreate, because its constructor calls
            // registerForActivityResult, which an activity accepts only before it reaches STARTED.
            scanDialog = new CustomAfterInstallScanDangerResultDialog(this, ((APAppProfile) entityProfile).getPackageName());
            scanDialog.showDialog();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity when the activity is
        // destroyed without a button press.
        if (scanDialog != null)
            scanDialog.dismissDialog();
    }

    /**
     * An inner, non-static class, so its handlers can reach the outer activity's entityProfile,
     * view model, launcher and finish().
     */
    public class CustomAfterInstallScanDangerResultDialog extends DialogCreatorFirstMode {

        @SuppressLint("SourceLockedOrientationActivity")
        public CustomAfterInstallScanDangerResultDialog(Activity context, String packageName) {
            super(context);

            // Portrait is requested on every API level except 26, where the call is skipped.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            try {
                setContentView(R.layout.layout_dialog_app_scan_after_install_danger_result);

                TextView packageNameTV = (TextView) findViewById(R.id.tv_package_name_value_in_dialog_app_scan_after_install_danger_result);
                Button uninstallAppBtn = (Button) findViewById(R.id.btn_uninstall_in_dialog_app_scan_after_install_danger_result);
                Button cancelBtn = (Button) findViewById(R.id.btn_cancel_in_dialog_app_scan_after_install_danger_result);

                packageNameTV.setText(packageName);

                setDialogTitle(getString(R.string.item_txt_scan));
                setDialogSize(0.80f, WindowManager.LayoutParams.WRAP_CONTENT, 0.15f);
                setCancelable(false);
                // The launcher is kept in the outer field so the click listener can launch it
                // later, and uninstall answers arrive in onUninstallResult.
                uninstallLauncher = registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> onUninstallResult(result));

                uninstallAppBtn.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
                    // Without this extra the uninstaller answers RESULT_CANCELED even on success.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    uninstallLauncher.launch(intent);
                });
                cancelBtn.setOnClickListener(view -> onCancelClicked(view));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        void onUninstallResult(ActivityResult result) {
            // The stored malware row is deleted only when the result equals RESULT_OK and the
            // package lookup then fails. Any other result just dismisses the dialog. Either way
            // the activity finishes here, once the uninstall screen has answered.
            if (result.getResultCode() == Activity.RESULT_OK) {
                APEntityProfile mEntityProfile = entityProfile;
                if (mEntityProfile.getType().equals(EntityProfileType.APP)) {
                    APAppProfile appProfile = (APAppProfile) mEntityProfile;
                    // For example, RESULT_OK while getPackageInfo still finds the package skips
                    // both the delete and the dismiss, and finish() below still closes the
                    // activity.
                    if (!isPackageInstalled(appProfile.getPackageName())) {
                        // The profile's SHA-256, turned into a string, is the key used to drop the
                        // active malware row.
                        mMalwaresViewModel.deleteActiveMalwareBySHA256(appProfile.getSha256().toString());
                        scanDialog.dismissDialog();
                    }
                } else if (mEntityProfile.getType().equals(EntityProfileType.FILE)) {
                }
            } else {
                scanDialog.dismissDialog();
            }
            finish();
        }

        /**
         * Cancel leaves the app installed and the malware record untouched, closing only the
         * dialog and the activity.
         */
        void onCancelClicked(View view) {
            dismissDialog();
            finish();
        }
    }
}
