/*
 * Shows a dialog asking the user to grant device administration to APAdminReceiver, hosted in an
 * activity that exists only for that dialog. The enable button opens the system add-device-admin
 * screen with an explanation string. When the user comes back, onResume checks
 * PermissionUtil.isDeviceAdmin and finishes once the right is granted. Dismissing the dialog also
 * finishes the activity, and onDestroy dismisses the dialog.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogAntiTheftPermission extends AppCompatActivity {
    private AntiTheftPermission antiTheftPermission;
    public static APActivityDialogAntiTheftPermission instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        antiTheftPermission = new AntiTheftPermission(this);
        antiTheftPermission.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (antiTheftPermission != null)
            antiTheftPermission.dismissDialog();
        // The identity check keeps a newer instance's reference in place when an older instance is
        // destroyed.
        if (instance == this)
            instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        // This check also runs after returning from the system admin screen, so granting the right
        // closes this activity without any further user action.
        if (PermissionUtil.isDeviceAdmin(getApplicationContext()))
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class AntiTheftPermission extends DialogCreatorFirstMode {

        public AntiTheftPermission(Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_in_antitheftpermission);

            btnEnable = (Button) findViewById(R.id.btn_enable_in_layoutdialogantitheftpermission);

            // The height is WRAP_CONTENT, so the dialog is sized by its content rather than as a
            // fraction of the screen.
            setDialogSize(0.8f, LayoutParams.WRAP_CONTENT, .15f);

            setDialogTitle(getResources().getString(R.string.txt_anti_phishing_accessibility_permission_title));
            setCancelable(true);
            getDialog().setOnDismissListener(this::onDialogDismissed);
            // The base dialog's cancel button is hidden; closing happens through dismissal or
            // back.
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            description = getString(R.string.device_admin_desc);

            btnEnable.setOnClickListener(view -> onEnableClicked(activity, view));
        }

        private final int ADMIN_RESULT = 1;

        private String description;
        private Button btnEnable;

        private void onDialogDismissed(DialogInterface dialog) {
            finish();
        }


        private void onEnableClicked(Activity activity, View view) {
            ComponentName deviceAdmin = new ComponentName(activity, APAdminReceiver.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    deviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin_desc));
            // The screen is started with startActivity, not for a result, so the outcome is
            // learned only by the isDeviceAdmin check in onResume.
            startActivity(intent);
        }
    }
}
