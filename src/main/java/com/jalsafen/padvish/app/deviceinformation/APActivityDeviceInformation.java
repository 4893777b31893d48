/*
 * Shows a device information screen: model, brand, CPU architecture, Android and app versions, API
 * level, the Settings.Secure ANDROID_ID as device code, a license serial from LicenseUtilities,
 * and the screen diagonal and resolution. Everything runs once in onCreate. It looks up local
 * views from layout_app_bar_in_apactivitydeviceinformation and gives the toolbar a back icon
 * chosen by the is_right_to_left resource. It then writes each text in turn, with the number style
 * for the versions chosen by the default locale's language.
 */
package com.jalsafen.padvish.app.deviceinformation;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

public class APActivityDeviceInformation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_app_bar_in_apactivitydeviceinformation);

        Toolbar toolbar = findViewById(R.id.tb_in_apactivitydeviceinformation);
        TextView tvModel = findViewById(R.id.tv_info_device_model_name_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvBrand = findViewById(R.id.tv_info_device_brand_name_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvArchitecture = findViewById(R.id.tv_info_device_architecture_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvAndroidVersion = findViewById(R.id.tv_info_device_android_version_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvAPILevel = findViewById(R.id.tv_info_device_api_level_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvDeviceCode = findViewById(R.id.tv_info_device_device_code_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvLicenseSerial = findViewById(R.id.tv_info_device_license_serial_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvPadvishVersion = findViewById(R.id.tv_info_device_padvish_version_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvScreenSize = findViewById(R.id.tv_info_device_screen_size_value_in_layout_activity_apactivitydeviceinformation);
        TextView tvScreenResolution = findViewById(R.id.tv_info_device_screen_resolution_value_in_layout_activity_apactivitydeviceinformation);

        setSupportActionBar(toolbar);
        // requireNonNull throws at once if no action bar was installed; the next two calls rely on
        // it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        boolean is_right_to_left = getResources().getBoolean(R.bool.is_right_to_left);
        if (is_right_to_left) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(v -> finish());

        tvModel.setText(android.os.Build.MODEL);
        tvBrand.setText(android.os.Build.BRAND);
        tvArchitecture.setText(System.getProperty("os.arch"));

        // The language comes from the default locale, not from stored settings. Only en and fa set
        // the Android and app version texts; any other language leaves those two views as the
        // layout has them.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("en")) {
            tvAndroidVersion.setText(String.format(Locale.getDefault(), "%s", Build.VERSION.RELEASE));
            tvPadvishVersion.setText(String.format(Locale.getDefault(), "%s", "3.22.3.1015"));
        } else if (language.equals("fa")) {
            tvAndroidVersion.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer(Build.VERSION.RELEASE)));
            tvPadvishVersion.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("3.22.3.1015")));
        }
        // The API level is formatted with %d under the default locale, with no conversion call,
        // whatever the language.
        tvAPILevel.setText(String.format(Locale.getDefault(), "%d", Build.VERSION.SDK_INT));
        // ANDROID_ID is the platform's device identifier string kept in Settings.Secure.
        tvDeviceCode.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Index 2 of the returned array is the serial shown here, so the array needs at least
        // three entries and a non-null third one. An empty serial shows ---- instead.
        String[] licenseInfo = LicenseUtilities.getLicenseInfo(this);
        if (!licenseInfo[2].isEmpty())
            tvLicenseSerial.setText(licenseInfo[2]);
        else
            tvLicenseSerial.setText("----");

        // Screen diagonal in inches from the pixel size and density
        DisplayMetrics dm = new DisplayMetrics();
        // Diagonal = sqrt((widthPx/xdpi)^2 + (heightPx/ydpi)^2). For example, 720 px at 320 xdpi
        // is 2.25 in and 1280 px at 320 ydpi is 4.0 in, giving sqrt(5.0625 + 16) ≈ 4.59, shown as
        // 4.6 Inch.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        tvScreenSize.setText(String.format(Locale.getDefault(), "%.1f Inch", screenInches));
        // Resolution comes from the resources' DisplayMetrics and is written with no spaces, e.g.
        // 720x1280.
        tvScreenResolution.setText(String.format(Locale.getDefault(), "%dx%d",
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
    }
}
