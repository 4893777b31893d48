/*
 * Shows a dialog reporting that an installed package passed the after-install scan, then closes on
 * its own. onCreate reads the package name from the intent, shows the dialog and posts a runnable
 * that dismisses it and finishes the activity after ten seconds. Pressing confirm, or any
 * dismissal of the dialog, also finishes the activity. onDestroy removes the pending runnable and
 * dismisses the dialog so that neither acts on a destroyed activity.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityAppScanAfterInstallSafeResult extends AppCompatActivity {
    private CustomAfterInstallScanSafeResultDialog showSafeDialog;
    private Handler handler;
    private Runnable runnable;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String packageName = getIntent().getStringExtra("sending_profile_data_to_after_install_safe_result_extra_key");
            // Null and empty names both raise a NullPointerException that the broad catch only
            // logs, leaving the activity open without a dialog or timer.
            if (packageName == null || packageName.isEmpty()) {
                throw new NullPointerException("Items in Dialog are not initialize");
            }
            showSafeDialog = new CustomAfterInstallScanSafeResultDialog(this, packageName);
            showSafeDialog.showDialog();
            // Created in onCreate on the main thread, so the handler posts to the main looper,
            // where the dialog and activity calls must run.
            handler = new Handler();
            runnable = () -> {
                showSafeDialog.dismissDialog();
                finish();
            };
            // 10000 ms gives the user ten seconds to read the result before it closes by itself.
            handler.postDelayed(runnable, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the callback stops the timed dismiss from running after the activity is
            // gone, for example when confirm was pressed first.
            if (runnable != null)
                handler.removeCallbacks(runnable);
        }
        if (showSafeDialog != null)
            showSafeDialog.dismissDialog();
    }

    public class CustomAfterInstallScanSafeResultDialog extends DialogCreatorFirstMode {
        @SuppressLint("SourceLockedOrientationActivity")
        public CustomAfterInstallScanSafeResultDialog(Activity context, String packageName) {
            super(context);

            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            try {
                setContentView(R.layout.layout_dialog_app_scan_after_install_safe_result);

                TextView packageNameTV = (TextView) findViewById(R.id.tv_package_name_value_in_dialog_app_scan_after_install_safe_result);
                Button confirmBtn = (Button) findViewById(R.id.btn_confirm_in_dialog_app_scan_after_install_safe_result);

                packageNameTV.setText(packageName);

                setDialogTitle(getString(R.string.item_txt_scan));
                setDialogSize(0.80f, WindowManager.LayoutParams.WRAP_CONTENT, 0.15f);

                confirmBtn.setOnClickListener(view -> onConfirmClicked(view));
                // Any dismissal of the dialog, including the one from the timer, also finishes the
                // activity through this listener.
                getDialog().setOnDismissListener(dialog -> onDismissed(dialog));
                setCancelable(true);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        void onConfirmClicked(View view) {
            finish();
        }

        void onDismissed(DialogInterface dialog) {
            finish();
        }
    }
}
