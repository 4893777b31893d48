/*
 * Shows a danger-result dialog for an entity flagged before installation and offers to erase it or
 * to continue installing it anyway. onCreate reads the profile from the intent, checks the storage
 * permission, then builds and shows the inner dialog. The dialog's buttons and dismiss listener go
 * through InstallDialogClickDispatcher and InstallDialogDismissDispatcher, which call back into
 * the inner class's static helpers. Both button actions end by dismissing the dialog, and the
 * dismiss listener finishes the activity.
 */
package com.jalsafen.padvish.app.scanner.beforeinstall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.ThreeWayAnswer;
import com.padvish.antivirus.R;

import androidx.core.app.ActivityCompat;

import java.io.File;

import androidx.core.content.ContextCompat;

public class APActivityAppScanBeforeInstallDangerResult extends AppCompatActivity {
    /**
     * Kept so onDestroy can dismiss the dialog.
     */
    private CustomDialogFirstMode cleanDialog;
    /**
     * Becomes true when the storage check passes in getPermission or when request 1 is granted.
     */
    private boolean readExternalStoragePermission = false;

    //------------------------------------------------------ PERMISSION HANDLE ZONE ---------------------------------------------------------------------
    private static final String PERMISSION_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Dialog built over the danger-result layout; as an inner class it uses the enclosing activity
     * for strings, toasts, starting the installer and finishing.
     */
    public class CustomDialogFirstMode extends DialogCreatorFirstMode {
        /**
         * Holds the package name for an APP profile, the file address for a FILE profile and an
         * empty string for any other type; install passes it to FileProvider.
         */
        private String strPath;
        @SuppressLint("SourceLockedOrientationActivity")
        public CustomDialogFirstMode(Activity activity, APEntityProfile anItem) {
            super(activity);
            // Portrait is requested on every API level except 26 (Android O).
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            try {
                setContentView(R.layout.layout_dialog_app_scan_before_install_danger_result);
                //InitItem
                Button btnCancelDialog = getDialogCancelButton();
                TextView tvAppNameScanedTitle = (TextView) findViewById(R.id.tv_app_scanned_status_in_dialog_app_scan_after_install_safe_result);
                TextView scannedAppAddress = (TextView) findViewById(R.id.tv_app_file_address);
                Button btnRemoveFileApp = (Button) findViewById(R.id.btn_remove_file);
                Button btnAllowInstall = (Button) findViewById(R.id.btn_continue_installation);

                //InitView
                String check = "";
                strPath = "";
                if (anItem.type == EntityProfileType.APP) {
                    APAppProfile app = (APAppProfile) anItem;
                    check = app.getPackageName();
                    strPath = check;
                } else if (anItem.type == EntityProfileType.FILE) {
                    APFileProfile file = (APFileProfile) anItem;
                    check = file.getFileAddress();
                    strPath = check;
                }
                scannedAppAddress.setText(check);
                setDialogTitle(getString(R.string.item_txt_scan));
                setCancelable(true);
                setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);

                // The base class's cancel button is hidden; the dialog is closed by its own
                // buttons or, because it is cancelable, by the back key.
                btnCancelDialog.setVisibility(View.INVISIBLE);
                //set Action to Button
                btnRemoveFileApp.setOnClickListener(new InstallDialogClickDispatcher(this, anItem, 0));
                btnAllowInstall.setOnClickListener(new InstallDialogClickDispatcher(this, activity, 1));
                // Dismissal for any reason finishes the activity through code 0 of the dismiss
                // dispatcher.
                getDialog().setOnDismissListener(new InstallDialogDismissDispatcher(this, 0));
            } catch (Resources.NotFoundException e) {
                PadvishLogger.Exception("APActivityAppScanBeforeInstallDangerResult : CustomDialogFirstMode",e,getApplicationContext());
            }
        }

        /**
         * These static bridges let the dispatchers reach the private instance methods of this
         * inner class.
         */
        public static void onRemoveFileClick(CustomDialogFirstMode mode, APEntityProfile anItem, View v) {
            mode.removeFile(anItem, v);
        }

        public static void onInstallClick(CustomDialogFirstMode mode, Activity activity, View v) {
            mode.install(activity, v);
        }

        public static void onDialogDismissed(CustomDialogFirstMode mode, DialogInterface dialogInterface) {
            mode.finishActivity(dialogInterface);
        }

        //ActionInView
        private void removeFile(APEntityProfile anItem, View v){
                // erase reports TRUE, FALSE or UNKNOWN; each maps to its own toast, and the dialog
                // is dismissed whatever the outcome.
                ThreeWayAnswer isCleanedSuccessful = anItem.erase(APActivityAppScanBeforeInstallDangerResult.this);

                if (isCleanedSuccessful.equals(ThreeWayAnswer.TRUE)) {
                    Toast.makeText(APActivityAppScanBeforeInstallDangerResult.this, "The threat was eliminated", Toast.LENGTH_SHORT).show();
                } else if (isCleanedSuccessful.equals(ThreeWayAnswer.FALSE)) {
                    Toast.makeText(APActivityAppScanBeforeInstallDangerResult.this, "The threat was not eliminated", Toast.LENGTH_SHORT).show();
                } else if (isCleanedSuccessful.equals(ThreeWayAnswer.UNKNOWN)) {
                    Toast.makeText(APActivityAppScanBeforeInstallDangerResult.this, "The state of threat is unknown", Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
        }

        private void install(Activity activity, View v){
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            // The content URI comes from the app's FileProvider authority; strPath must lie under
            // a path configured for it or getUriForFile throws IllegalArgumentException. The read
            // grant lets the installer open the URI.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.padvish.antivirus.provider", new File(strPath));
            intent.setData(contentUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            dismissDialog();
        }

        private void finishActivity(DialogInterface dialogInterface){
            APActivityAppScanBeforeInstallDangerResult.this.finish();
        }
    }

    /**
     * If storage read access is missing and PermissionUtil reports no rationale to show for the
     * scan module, this requests permission with code 1, which onRequestPermissionsResult answers.
     * When access is already held, it records that in readExternalStoragePermission. The request
     * is asynchronous, so onCreate shows the dialog without waiting.
     */
    public void getPermission() {
        if (ContextCompat.checkSelfPermission(APActivityAppScanBeforeInstallDangerResult.this, PERMISSION_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (PermissionUtil.shouldShowRequestPermissionRationale(APActivityAppScanBeforeInstallDangerResult.this, PermissionUtil.ModulePermissions.SCAN).isEmpty())
                ActivityCompat.requestPermissions(APActivityAppScanBeforeInstallDangerResult.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            readExternalStoragePermission = true;
        }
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
            // The extra key must match the sender's spelling exactly, including the lower-case d.
            APEntityProfile anItem = (APEntityProfile) getIntent().getSerializableExtra("ENTITY_PROFILE_dATA");
            if (anItem != null) {
                if (anItem.type == EntityProfileType.FILE) {
                    APFileProfile file = (APFileProfile) anItem;
                    file.getFileAddress();

                }
            }else {
                // A missing profile becomes a NullPointerException so the catch below logs it; no
                // dialog is shown and the activity is not finished.
                throw new NullPointerException("Items in Dialog are not initialize");
            }
            // The flag is reset before getPermission so it reflects only this check.
            readExternalStoragePermission = false;
            getPermission();
            cleanDialog = new CustomDialogFirstMode(this, anItem);
            cleanDialog.showDialog();


        } catch (NullPointerException e){
            PadvishLogger.Exception("APActivityAppScanBeforeInstallDangerResult : onCreate",e, getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the activity.
        if (cleanDialog != null) {
            cleanDialog.dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResults is empty when the request is interrupted, so the length is checked
                // before index 0 is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readExternalStoragePermission = true;
                }
                break;
            default:
                break;
        }
    }
}
