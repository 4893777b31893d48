/*
 * Runs the settings screen for the intruder-photo feature. It offers three switches (alarm,
 * notification, alert email), each backed by a boolean in the encrypted shared preferences, and it
 * shows the stored failed-attempt and maximum-picture counts. onCreate binds the views, sets up
 * the toolbar and attaches listeners, then loads each switch's stored state. Every switch change
 * recolors its labels and writes the new value straight back to preferences. The two counts and
 * the email settings are edited in separate dialog activities, and onResume re-reads the counts
 * each time the screen returns to the foreground.
 */
package com.jalsafen.padvish.app.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class APActivityGallerySettings extends AppCompatActivity {

    private ImageView imageViewEditMaxPictures;
    private ImageView imageViewEditFailAttempt;
    private ImageView imageViewEditSendEmailsTo;
    private TextView textViewReceiveAlertEmail;
    private SwitchCompat switchCompatReceiveAlertEmail;
    private SwitchCompat switchCompatAlarm;
    private TextView textViewAlarm;
    private SwitchCompat switchCompatNotification;
    private TextView textViewNotification;
    private TextView textViewSendEmailsTo;
    private TextView textViewEmailSubject;
    private TextView textViewRDescSendEmailsTo;
    private TextView textViewRDescEmailSubject;
    /**
     * Display language code, read once in onCreate with "en" as the default. onResume uses it to
     * choose between Persian and Latin digits.
     */
    private String lang;
    /**
     * Cached copies of the stored counts. They are refreshed on every onResume and used only to
     * fill the two number labels.
     */
    private int maxPictures;
    private int failedAttempts;
    private TextView textViewNumberFailedAttempts;
    private TextView textViewNumberMaxPictures;



    /*******************************Event listeners **************************/

    private void onBackClicked(final View view){
        this.finish();
    }
    /**
     * Runs after the switch has changed state, so isChecked and switchCompatAlarm.isChecked()
     * agree here. It colors the label first and then persists the new state.
     */
    private void onAlarmSwitchChanged(@SuppressWarnings("unused") CompoundButton compoundButton,
                                      boolean isChecked){
        if (switchCompatAlarm.isChecked()) {
            textViewAlarm.setTextColor(this.getColor(R.color.colorGrayAfterInstallDangerResult));
        }else {textViewAlarm.setTextColor(this.getColor(R.color.color_txt_disable_switch));}
        onPreferenceChangeAlarm(isChecked);
    }
    /**
     * Same pattern as the alarm switch: color the description by the new state, then store it
     * under the notification key.
     */
    private void onNotificationSwitchChanged(@SuppressWarnings("unused") CompoundButton compoundButton,
                                             boolean isChecked){
        if (switchCompatNotification.isChecked()) {
            textViewNotification.setTextColor(this.getColor(R.color.colorGrayAfterInstallDangerResult));
        }else {textViewNotification.setTextColor(this.getColor(R.color.color_txt_disable_switch));}
        onPreferenceChangeNotificationIntrudersPhoto(isChecked);
    }
    /**
     * Turning alert email on highlights the recipient and subject rows and makes the recipient
     * edit icon open the email dialog. Turning it off greys them out. This is the only place that
     * icon gets a click listener, so it has no handler until this path has run at least once.
     */
    private void onReceiveAlertEmailSwitchChanged(@SuppressWarnings("unused") CompoundButton compoundButton,
                                                   boolean isChecked){
        if (switchCompatReceiveAlertEmail.isChecked()) {
            textViewReceiveAlertEmail.setTextColor(this.getColor(R.color.colorGrayAfterInstallDangerResult));
            textViewSendEmailsTo.setTextColor(this.getColor(R.color.colorBgScanBottom));
            textViewEmailSubject.setTextColor(this.getColor(R.color.colorBgScanBottom));
            textViewRDescSendEmailsTo.setTextColor(this.getColor(R.color.colorGrayAfterInstallDangerResult));
            textViewRDescEmailSubject.setTextColor(this.getColor(R.color.colorGrayAfterInstallDangerResult));
            imageViewEditSendEmailsTo.setColorFilter(this.getColor(R.color.colorBgScanBottom));
            imageViewEditSendEmailsTo.setOnClickListener(view -> startEmailSettingsDialog(view));
        }else {
            textViewReceiveAlertEmail.setTextColor(this.getColor(R.color.color_txt_disable_switch));
            textViewSendEmailsTo.setTextColor(this.getColor(R.color.colorPurpleDisable));
            textViewEmailSubject.setTextColor(this.getColor(R.color.colorPurpleDisable));
            textViewRDescSendEmailsTo.setTextColor(this.getColor(R.color.color_txt_disable_switch));
            textViewRDescEmailSubject.setTextColor(this.getColor(R.color.color_txt_disable_switch));
            imageViewEditSendEmailsTo.setColorFilter(this.getColor(R.color.colorPurpleDisable));
            imageViewEditSendEmailsTo.setClickable(false);
        }
        // Stored after the UI update in both directions, so the saved flag follows the switch.
        onPreferenceChangeEmailSwitchIntrudersPhoto(isChecked);
    }
    /*******************************private methods *******************************/
    private void alarmInIntrudersPhoto() {
        // A missing key reads as true, so before anything is saved the alarm switch starts on.
        boolean prefThemeIsDarkGrey = Utilities.getEncryptedSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.sharedpreferences_for_gallery_settings_alarm_intruders_photo), true);
        // setChecked fires the listener attached in onCreate only when the state actually changes.
        // That listener then recolors the label and writes the same value back.
        if (prefThemeIsDarkGrey){switchCompatAlarm.setChecked(true);
        }else switchCompatAlarm.setChecked(false);
    }
    private void notificationIntrudersPhotoStatus() {
        // Defaults to true like the alarm flag, so notifications start enabled until the user
        // turns them off.
        boolean prefThemeIsDarkGrey = Utilities.getEncryptedSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.sharedpreferences_for_gallery_settings_show_notification_intruders_photo), true);
        if (prefThemeIsDarkGrey){switchCompatNotification.setChecked(true);}
        else switchCompatNotification.setChecked(false);
    }
    private void emailSwitchIntrudersPhotoStatus() {
        // Also defaults to true. When the value differs from the switch's current state, the
        // listener also enables or greys out the email rows.
        boolean prefThemeIsDarkGrey = Utilities.getEncryptedSharedPreferences(this)
                .getBoolean(getResources().getString(R.string.sharedpreferences_key_for_email_switch_intruder_photo), true);
        if (prefThemeIsDarkGrey){switchCompatReceiveAlertEmail.setChecked(true);}
        else switchCompatReceiveAlertEmail.setChecked(false); }

    /**
     * Writes the alarm flag under the same key that alarmInIntrudersPhoto reads. Both branches
     * store exactly value, and apply() commits asynchronously without blocking the UI thread.
     */
    private void onPreferenceChangeAlarm(boolean value) {
        if (value) {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_for_gallery_settings_alarm_intruders_photo), true).apply();
        } else {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_for_gallery_settings_alarm_intruders_photo), false).apply();
        }
    }
    /**
     * Mirror of onPreferenceChangeAlarm for the key read by notificationIntrudersPhotoStatus.
     */
    private void onPreferenceChangeNotificationIntrudersPhoto(boolean value) {
        if (value) {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_for_gallery_settings_show_notification_intruders_photo), true)
                    .apply();
        } else {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_for_gallery_settings_show_notification_intruders_photo), false)
                    .apply();
        }
    }
    /**
     * Mirror of onPreferenceChangeAlarm for the key read by emailSwitchIntrudersPhotoStatus.
     */
    private void onPreferenceChangeEmailSwitchIntrudersPhoto(boolean value) {
        if (value) {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_key_for_email_switch_intruder_photo), true).apply();
        } else {
            Utilities.getEncryptedSharedPreferences(this)
                    .edit().putBoolean(getResources().getString(
                    R.string.sharedpreferences_key_for_email_switch_intruder_photo), false).apply();
        }
    }
    /**
     * Each edit icon opens its own dialog activity with a plain intent carrying no extras. The
     * clicked view is not used.
     */
    private void startAttemptsNumberDialog(final View view) {
        startActivity(new Intent(this,APActivityDialogGallerySettingAttemptsNumber.class));
    }
    private void startEmailSettingsDialog(final View view) {
        startActivity(new Intent(this,APActivityDialogGallerySettingEmail.class));
    }
    private void startMaxPicturesDialog(final View view) {
        startActivity(new Intent(this,APActivityDialogGallerySettingMaxPictures.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups return null.
        this.setContentView(R.layout.layout_app_bar_activity_gallery_settings);
        switchCompatAlarm = findViewById(R.id.sw_alarm_in_gallery_setting);
        switchCompatNotification = findViewById(R.id.sw_notification_in_gallery_setting);
        switchCompatReceiveAlertEmail = findViewById(R.id.sw_receive_alert_email_in_gallery_setting);
        imageViewEditFailAttempt = findViewById(R.id.iv_failed_attempts_in_gallery_setting);
        imageViewEditMaxPictures = findViewById(R.id.iv_max_pictures_in_gallery_setting);
        imageViewEditSendEmailsTo = findViewById(R.id.iv_send_emails_in_gallery_setting);
        textViewAlarm = findViewById(R.id.tv_alarm_desc_in_gallery_setting);
        textViewNotification = findViewById(R.id.tv_notification_desc_in_gallery_setting);
        textViewReceiveAlertEmail = findViewById(R.id.tv_receive_alert_email_desc_in_gallery_setting);
        textViewSendEmailsTo = findViewById(R.id.tv_send_emails_in_gallery_setting);
        textViewEmailSubject = findViewById(R.id.tv_email_subject_in_gallery_setting);
        textViewRDescSendEmailsTo =findViewById(R.id.tv_send_emails_desc_in_gallery_setting);
        textViewRDescEmailSubject = findViewById(R.id.tv_email_subject_desc_in_gallery_setting);
        textViewNumberFailedAttempts = findViewById(R.id.tv_number_failed_attempts_in_gallery_setting);
        textViewNumberMaxPictures = findViewById(R.id.tv_number_max_pictures_in_gallery_setting);
        Toolbar toolbar = findViewById(R.id.tb_main_toolbar_gallery_settings);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the theme supplies no action bar. The next two calls reuse
        // the same bar and rely on that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Read from a resource boolean, so right-to-left configurations get the mirrored back
        // arrow.
        boolean rtl = getResources().getBoolean(R.bool.is_right_to_left);
        if(rtl) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        // The toolbar's navigation icon just finishes this activity.
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        // Read once per creation. A language change made while this activity is alive shows up
        // only after it is recreated.
        lang = Utilities.getEncryptedSharedPreferences(this).
                getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),"en");

        // Only these two edit icons get fixed listeners here. The email icon's listener depends on
        // the email switch.
        imageViewEditFailAttempt.setOnClickListener(v -> startAttemptsNumberDialog(v));
        imageViewEditMaxPictures.setOnClickListener(v -> startMaxPicturesDialog(v));
        // Each listener is attached before its status method runs. That way a stored state
        // differing from the layout default triggers the recolor through the listener.
        switchCompatAlarm.setOnCheckedChangeListener((compoundButton, b) ->
                onAlarmSwitchChanged(compoundButton,b));
        alarmInIntrudersPhoto();
        switchCompatNotification.setOnCheckedChangeListener((compoundButton, b) ->
                onNotificationSwitchChanged(compoundButton,b));
        notificationIntrudersPhotoStatus();
        switchCompatReceiveAlertEmail.setOnCheckedChangeListener((compoundButton, b) ->
                onReceiveAlertEmailSwitchChanged(compoundButton,b));
        emailSwitchIntrudersPhotoStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading in onResume rather than onCreate lets a value saved by one of the dialog
        // activities appear as soon as this screen returns. The defaults are 1 attempt and 70
        // pictures when nothing has been stored.
        failedAttempts = Utilities.getEncryptedSharedPreferences(this)
                .getInt(getResources().getString(R.string.sharedpreferences_key_for_radio_button_attempt_number),1);
        maxPictures = Utilities.getEncryptedSharedPreferences(this)
                .getInt(getResources().getString(R.string.sharedpreferences_key_for_radio_button_max_picture),70);
        // With "fa" both numbers go through CleanUtil.ConvertNumberEngToPer; any other code shows
        // them as plain String.valueOf output. If lang were null, neither label would be updated.
        if (lang != null) {
            if (lang.equals("fa")) {
                textViewNumberFailedAttempts.setText(CleanUtil.ConvertNumberEngToPer(String.valueOf(failedAttempts)));
                textViewNumberMaxPictures.setText(CleanUtil.ConvertNumberEngToPer(String.valueOf(maxPictures)));

            } else {
                textViewNumberFailedAttempts.setText(String.valueOf(failedAttempts));
                textViewNumberMaxPictures.setText(String.valueOf(maxPictures));

            }
        }
    }
}
