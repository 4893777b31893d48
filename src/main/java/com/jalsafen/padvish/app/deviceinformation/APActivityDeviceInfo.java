/*
 * Fills a device information screen with the phone's model, brand, CPU architecture, a device code
 * from SecurityUtilities, Android version, API level, app version, screen size and resolution. All
 * the work happens in onCreate. It binds the TextView fields, sets up the toolbar with a back icon
 * chosen by text direction, computes the screen diagonal, then writes the values. The language
 * saved in the encrypted preferences decides whether the numeric texts go through
 * CleanUtil.ConvertNumberEngToPer or CleanUtil.ConvertNumberPerToEng.
 */
package com.jalsafen.padvish.app.deviceinformation;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Objects;

public class APActivityDeviceInfo extends AppCompatActivity {

    /**
     * Views looked up from layout_app_bar_device_info in onCreate; each id must exist in that
     * layout, or the later setText calls throw NullPointerException.
     */
    private TextView tvModel, tvBrand, tvArchitecture, tvAndroidVersion, tvDeviceCode, tvScreenSize,
            tvScreenResolution, tvAPILevel, tvPadvishVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_device_info);
        tvModel = findViewById(R.id.tv_value_model_in_device_info);
        tvBrand = findViewById(R.id.tv_value_brand_in_device_info);
        tvArchitecture = findViewById(R.id.tv_value_architecture_in_device_info);
        tvAndroidVersion = findViewById(R.id.tv_value_android_version_in_device_info);
        tvAPILevel = findViewById(R.id.tv_value_api_level_in_device_info);
        tvDeviceCode = findViewById(R.id.tv_value_device_code_in_device_info);
        tvScreenResolution = findViewById(R.id.tv_value_screen_resolution_in_device_info);
        tvScreenSize = findViewById(R.id.tv_value_screen_size_in_device_info);
        tvPadvishVersion = findViewById(R.id.tv_value_padvish_version_in_device_info);

        Toolbar toolbar = findViewById(R.id.tb_in_app_bar_device_info);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if setSupportActionBar installed no action bar; the next
        // two calls rely on that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The is_right_to_left resource flag, not the stored language, decides between the Persian
        // and the plain back icon.
        boolean is_right_to_left = getResources().getBoolean(R.bool.is_right_to_left);
        if (is_right_to_left) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        // Back navigation only closes this activity and sets no result.
        toolbar.setNavigationOnClickListener(v -> finish());
        tvModel.setText(Build.MODEL);
        tvBrand.setText(Build.BRAND);
        tvArchitecture.setText(System.getProperty("os.arch"));
        tvDeviceCode.setText(SecurityUtilities.getPhoneIMEI(APActivityDeviceInfo.this));

        // Screen diagonal in inches from the pixel size and density
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Dividing pixel counts by dots per inch gives the width and height in inches. For
        // example, 1080 px at xdpi 400 is 2.7 in and 1920 px at ydpi 400 is 4.8 in, so the
        // diagonal is sqrt(7.29 + 23.04) ≈ 5.51, shown as 5.5 Inch.
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        // The language is read from the app's encrypted preferences under the settings language
        // key, and is en when nothing is stored.
        SharedPreferences edit = Utilities.getEncryptedSharedPreferences(this);
        @SuppressLint("CommitPrefEdits") String language =
                edit.getString(getResources().getString
                        (R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (language != null) {
            // Only the value fa takes the ConvertNumberEngToPer path; en and every other stored
            // value fall to the else branch.
            if (language.equals("fa")) {
                tvAndroidVersion.setText(CleanUtil.ConvertNumberEngToPer(Build.VERSION.RELEASE));
                tvAPILevel.setText(CleanUtil.ConvertNumberEngToPer(String.valueOf(Build.VERSION.SDK_INT)));
                tvPadvishVersion.setText(CleanUtil.ConvertNumberEngToPer("3.22.3.1015"));
                tvScreenSize.setText(CleanUtil.ConvertNumberEngToPer(String.format(Locale.getDefault(),
                        "%.1f Inch", screenInches)));
                // Resolution comes from the resources' DisplayMetrics rather than dm, formatted as
                // width x height, e.g. 1080 x 1920.
                tvScreenResolution.setText(CleanUtil.ConvertNumberEngToPer(String.format(Locale.getDefault(),
                        "%s x %s", APActivityDeviceInfo.this.getResources().getDisplayMetrics()
                                .widthPixels, APActivityDeviceInfo.this.getResources().getDisplayMetrics().heightPixels)));
            } else {
                tvAndroidVersion.setText(Build.VERSION.RELEASE);
                tvAPILevel.setText(String.valueOf(Build.VERSION.SDK_INT));
                tvPadvishVersion.setText("3.22.3.1015");
                // Size and resolution are formatted with Locale.getDefault(), which may differ
                // from the stored language, so they pass through ConvertNumberPerToEng; the
                // version and API texts are set directly.
                tvScreenSize.setText(CleanUtil.ConvertNumberPerToEng(String.format(Locale.getDefault(),
                        "%.1f Inch", screenInches)));
                tvScreenResolution.setText(CleanUtil.ConvertNumberPerToEng(String.format(Locale.getDefault(),
                        "%s x %s", APActivityDeviceInfo.this.getResources().getDisplayMetrics()
                                .widthPixels, APActivityDeviceInfo.this.getResources().getDisplayMetrics().heightPixels)));
            }
        }
    }
}
