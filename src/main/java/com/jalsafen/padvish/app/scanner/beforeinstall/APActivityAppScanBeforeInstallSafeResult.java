/*
 * Shows a safe-result dialog for an entity scanned before installation and starts the system
 * package installer for it. The installer starts either when the user taps install or
 * automatically ten seconds after onCreate. onCreate reads the profile, builds and shows the inner
 * dialog, derives strPath the same way the dialog does, and posts a delayed runnable on a Handler.
 * onDestroy removes that runnable and dismisses the dialog. The dialog's dismiss listener finishes
 * the activity, so closing the dialog by either route ends the screen.
 */
package com.jalsafen.padvish.app.scanner.beforeinstall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.padvish.antivirus.R;

import java.io.File;

public class APActivityAppScanBeforeInstallSafeResult extends AppCompatActivity {

    /**
     * handler and runnable are kept so onDestroy can cancel the pending automatic install.
     */
    private Handler handler;
    private Runnable runnable;
    private APEntityProfile entityProfile;

    /**
     * Holds the same value as the dialog's own strPath and is used by the delayed runnable.
     */
    private String strPath;

    private CustomDialogFirstMode installDialog;

    public class CustomDialogFirstMode extends DialogCreatorFirstMode {
        /**
         * Holds the package name for APP, the file address for FILE and an empty string for any
         * other type; install treats empty as invalid.
         */
        private String strPath;
        @SuppressLint("SourceLockedOrientationActivity")
        public CustomDialogFirstMode(Activity activity, APEntityProfile anItem) {
            super(activity);
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            try {
                setContentView(R.layout.layout_dialog_app_scan_before_install_safe_result);
                //InitItem
                Button btnCancelDialog = getDialogCancelButton();
                TextView scannedAppAddress = (TextView) findViewById(R.id.tv_app_file_address);
                Button btnInstallApp = (Button) findViewById(R.id.btn_install_app);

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
                setDialogTitle(getString(R.string.it_is_safe));
                setCancelable(true);
                setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

                btnCancelDialog.setVisibility(View.INVISIBLE);
                //set Action to Button
                btnInstallApp.setOnClickListener(new InstallDialogClickDispatcher(this, activity, 2));
                // Code 1, like any non-zero code, routes dismissal to finishing this activity.
                getDialog().setOnDismissListener(new InstallDialogDismissDispatcher(this, 1));
                //InitAction
                btnCancelDialog.setOnClickListener(v -> {dismissDialog();});
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        public static void onDialogDismissed(CustomDialogFirstMode mode, DialogInterface dialogInterface) {
            mode.finishActivity(dialogInterface);
        }

        public static void onInstallClick(CustomDialogFirstMode mode, Activity activity, View v) {
            mode.install(activity, v);
        }

        //ActionInView
        private void install(Activity activity, View v){
            // An empty path, from a profile that is neither APP nor FILE, shows a toast instead of
            // launching the installer; the dialog is dismissed either way.
            if(strPath.equals("")){
                Toast.makeText(activity,R.string.message_app_path_not_valid,Toast.LENGTH_SHORT).show();
            }else {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                // This uses the same FileProvider authority as the danger screen; the read grant
                // lets the installer open the content URI.
                Uri contentUri = FileProvider.getUriForFile(activity, "com.padvish.antivirus.provider", new File(strPath));
                intent.setData(contentUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
            dismissDialog();
        }

        private void finishActivity(DialogInterface dialogInterface){
            APActivityAppScanBeforeInstallSafeResult.this.finish();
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
            entityProfile = (APEntityProfile) getIntent().getSerializableExtra("ENTITY_PROFILE_dATA");
            // The dialog is shown before strPath and the timer are set up; a null profile throws,
            // the catch prints it, and nothing is scheduled.
            if (entityProfile != null) {
                installDialog = new CustomDialogFirstMode(this, entityProfile);
                installDialog.showDialog();
            }else {
                throw new NullPointerException("Items in Dialog are not initialize");
            }

            strPath = "";
            if(entityProfile.type==EntityProfileType.APP){
                APAppProfile aProfile = (APAppProfile) entityProfile;
                strPath = aProfile.getPackageName();
            }else if(entityProfile.type==EntityProfileType.FILE){
                APFileProfile fProfile = (APFileProfile) entityProfile;
                strPath = fProfile.getFileAddress();
            }

            // The no-argument Handler binds to the looper of the calling thread, here the main
            // thread, so the runnable runs on the UI thread.
            handler = new Handler();
            // Launches the installer without a tap, then dismisses the dialog, which finishes the
            // activity through its dismiss listener.
            runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    File f = new File(strPath);
                    Uri contentUri = FileProvider.getUriForFile(APActivityAppScanBeforeInstallSafeResult.this, "com.padvish.antivirus.provider", f);
                    intent.setData(contentUri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);

                    installDialog.dismissDialog();
                }
            };
            // Fires 10000 ms (ten seconds) after onCreate unless onDestroy removes it first.
            handler.postDelayed(runnable,10000);
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the delayed install from firing after the activity is gone.
        if (handler != null)
            if (runnable != null)
                handler.removeCallbacks(runnable);
        if (installDialog != null)
            installDialog.dismissDialog();
    }
}
