package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks to leave anti-phishing out of battery optimisation; the button opens the system battery
 * optimisation settings. Closing the dialog finishes the activity.
 */
public class APActivityAntiPhishingBatteryOptimizer extends AppCompatActivity {

    private AntiPhishingBatteryOptimizer batteryOptimizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryOptimizer = new AntiPhishingBatteryOptimizer(this);
        batteryOptimizer.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (batteryOptimizer != null) {
            batteryOptimizer.dismissDialog();
        }
    }

    public class AntiPhishingBatteryOptimizer extends DialogCreatorFirstMode {

        private final Activity activity;

        public AntiPhishingBatteryOptimizer(final Activity activity) {
            super(activity);
            this.activity = activity;
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingpermission);
            Button btnEnable = (Button) findViewById(R.id.btn_enable_in_dialog_anti_phishing_permission);
            setDialogSize(0.8f, -2f, 0.2f);
            setDialogTitle(getResources().getString(R.string.txt_anti_phishing_battery_optimizer_title));
            getDialog().setOnDismissListener(new DismissListenerDispatcher(this, 1));
            btnEnable.setOnClickListener(view -> {
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                dismissDialog();
            });
        }

        public static void onDialogDismissed(AntiPhishingBatteryOptimizer dialog, DialogInterface dialogInterface) {
            dialog.activity.finish();
        }
    }
}
