/*
 * Handles actions sent with a notification id from the after-install scan. A delete action opens
 * the system uninstall prompt for the package URI in the intent data. When the prompt returns, the
 * activity cancels the notification and, if the package is gone, calls deleteActiveMalwareBySHA256
 * with the profile's SHA-256. An ignore action only cancels the notification. onCreate stores the
 * notification id, profile and view model that the result callback later reads.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalsafen.padvish.app.services.servicetask.scantask.ScanAfterInstallRunnable;
import com.jalsafen.padvish.databases.viewmodels.MalwaresViewModel;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;

public class GuardActionActivity extends AppCompatActivity {
    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> uninstallLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::processUninstallResult);

    private APAppProfile appProfile;
    private int notificationId;

    private MalwaresViewModel malwaresViewModel;

    public static void onUninstallResult(GuardActionActivity activity, ActivityResult result) {
        activity.processUninstallResult(result);
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package by that name is installed, and
     * that case maps to false.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * The result code is not read; whether the package is still installed decides if the record is
     * deleted, so cancelling the prompt leaves the record in place.
     */
    private void processUninstallResult(ActivityResult ignored) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
        if(!isPackageInstalled(appProfile.getPackageName())){
            malwaresViewModel.deleteActiveMalwareBySHA256(appProfile.getSha256().toString());
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actionName = getIntent().getAction();
        if (actionName == null) {
            finish();
            return;
        }

        notificationId = getIntent().getIntExtra(ScanAfterInstallRunnable.EXTRA_NOTIFICATION_ID, 0);

        if (actionName.equals("ACTION_DELETE_PACKAGE")) {
            malwaresViewModel = new ViewModelProvider(this).get(MalwaresViewModel.class);
            appProfile = (APAppProfile) getIntent().getSerializableExtra("EXTRA_ENTITY_PROFILE");
            Uri packageUri = getIntent().getData();
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            // Launching only on first creation stops a recreated activity, for example after
            // rotation, from opening a second prompt; the result still reaches the callback
            // registered above.
            if (savedInstanceState == null) {
                uninstallLauncher.launch(uninstallIntent);
            }
        } else if (actionName.equals("ACTION_IGNORE_PACKAGE")) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
        } else {
            finish();
        }
    }
}
