package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the accessibility permission that anti-phishing needs; the button opens the system
 * accessibility settings. Closing the dialog finishes the activity.
 */
public class APActivityAntiPhishingAccessibilityPermission extends AppCompatActivity {

    private AntiPhishingAccessibilityPermission accessibilityPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accessibilityPermission = new AntiPhishingAccessibilityPermission(this);
        accessibilityPermission.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessibilityPermission != null) {
            accessibilityPermission.dismissDialog();
        }
    }

    public class AntiPhishingAccessibilityPermission extends DialogCreatorFirstMode {

        private final Activity activity;

        public AntiPhishingAccessibilityPermission(final Activity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingpermission);
            Button btnEnable = (Button) findViewById(R.id.btn_enable_in_dialog_anti_phishing_permission);
            setDialogSize(0.8f, -2f, 0.2f);
            setDialogTitle(getResources().getString(R.string.txt_anti_phishing_accessibility_permission_title));
            getDialog().setOnDismissListener(new DismissListenerDispatcher(this, 0));
            btnEnable.setOnClickListener(new ClickListenerDispatcher(0, this));
        }

        public static void onEnableClicked(AntiPhishingAccessibilityPermission dialog, View view) {
            dialog.activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            dialog.dismissDialog();
        }

        public static void onDialogDismissed(AntiPhishingAccessibilityPermission dialog, DialogInterface dialogInterface) {
            dialog.activity.finish();
        }
    }
}
