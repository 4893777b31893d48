package com.jalsafen.padvish.utilities;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.jalsafen.padvish.app.antitheft.APSender.APSendEmail;
import com.jalsafen.padvish.app.antitheft.APSender.APSendSMS;
import com.jalsafen.padvish.app.settings.camera.APAdminReceiver;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftSettingsRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.padvish.antivirus.R;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

/**
 * Carries out the anti-theft SMS commands on this phone: lock, wipe, alarm, find and the
 * lock-password change, through the device-admin rights granted to APAdminReceiver.
 */
public class AntiTheftUtilities {

    /**
     * The command words an anti-theft SMS may carry after the keyword.
     */
    public enum SMSCommands {
        LOCK, WIPE, FIND, ALARM, LOCKP, OK
    }

    private static final String LOCKP_ENABLE_KEY = "lockPEnable";
    private static final String LOCKP_PASSWORD_KEY = "lockPPassword";
    private static AntiTheftUtilities instance;
    private final Context context;
    private MediaPlayer alarmPlayer;

    private AntiTheftUtilities(Context context) {
        this.context = context;
    }

    public static synchronized AntiTheftUtilities getInstance(Context context) {
        if (instance == null) {
            instance = new AntiTheftUtilities(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The last ten digits of a phone number, so "+98 912 123 4567" and "09121234567" compare
     * equal.
     */
    public static String getPureNumber(String phoneNumber) {
        String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /**
     * Whether some word of the body is a command word, whatever its case.
     */
    public static boolean smsPotentiallyHasCommand(String smsContent) {
        if (smsContent == null) {
            return false;
        }
        for (String word : smsContent.trim().split("\\s+")) {
            for (SMSCommands command : SMSCommands.values()) {
                if (command.name().equalsIgnoreCase(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Sends the text to a trusted contact: by the mail relay to an address, by SMS to a number.
     */
    public static void sendEmails(String contact, String text, String subject, Context context) {
        if (contact.contains("@")) {
            new APSendEmail(context).send(contact, subject + "\n" + text, "", context);
        } else {
            new APSendSMS().send(contact, text, subject);
        }
    }

    private DevicePolicyManager devicePolicyManager() {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private ComponentName adminComponent() {
        return new ComponentName(context, APAdminReceiver.class);
    }

    private boolean isAdminActive() {
        return devicePolicyManager().isAdminActive(adminComponent());
    }

    /**
     * Locks the screen now; needs the device-admin right.
     */
    public void lockPhone(String senderNumber, Context context) {
        if (isAdminActive()) {
            devicePolicyManager().lockNow();
            APLogger.info("AntiTheft", "lockPhone: locked by " + senderNumber);
        }
    }

    /**
     * Erases the phone when the wipe option is on in the anti-theft settings; needs the
     * device-admin right.
     */
    public void wipePhone(String senderNumber, Context context) {
        List<AntiTheftSettingEntity> settings = new AntiTheftSettingsRepository(context).getCloneSettingsWithDelay();
        if (isAdminActive() && settings != null && !settings.isEmpty() && settings.get(0).isWipeStatus()) {
            APLogger.info("AntiTheft", "wipePhone: wiped by " + senderNumber);
            devicePolicyManager().wipeData(0);
        }
    }

    /**
     * Plays the alarm sound at full volume, looping until cancelAlarm.
     */
    public void alarmPhone(String senderNumber, Context context) {
        cancelAlarm();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        alarmPlayer = MediaPlayer.create(context, R.raw.alarmsynth, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build(), audioManager.generateAudioSessionId());
        if (alarmPlayer != null) {
            alarmPlayer.setLooping(true);
            alarmPlayer.start();
        }
    }

    public boolean isAlarmPlaying() {
        return alarmPlayer != null && alarmPlayer.isPlaying();
    }

    public void cancelAlarm() {
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    /**
     * Starts the location finder, which reports the phone's position to the sender.
     */
    public void findPhone(String senderNumber, Context context) {
        Intent intent = new Intent().setClassName(context, "com.jalsafen.padvish.app.antitheft.location.APNewLocationService");
        intent.putExtra("sendernum", senderNumber);
        context.startService(intent);
    }

    /**
     * LOCKP: makes a new lock password and sends it to the sender, who confirms it with OK.
     */
    public void changePass(String senderNumber, Context context) {
        String password = String.format(Locale.ENGLISH, "%06d", new SecureRandom().nextInt(1000000));
        Utilities.getEncryptedSharedPreferences(context).edit()
                .putBoolean(LOCKP_ENABLE_KEY, true).putString(LOCKP_PASSWORD_KEY, password).apply();
        new APSendSMS().send(senderNumber, context.getString(R.string.txt_sms_phone_change_pass_start_in_antitheft, password, SMSCommands.OK.name()), "");
    }

    /**
     * OK: sets the password a LOCKP made as the lock password and locks; without a pending LOCKP
     * it tells the sender that nothing changed.
     */
    @SuppressWarnings("deprecation")
    public void changePassAcc(String senderNumber, Context context) {
        String password = Utilities.getEncryptedSharedPreferences(context).getString(LOCKP_PASSWORD_KEY, null);
        if (Utilities.getEncryptedSharedPreferences(context).getBoolean(LOCKP_ENABLE_KEY, false) && password != null && isAdminActive()) {
            devicePolicyManager().resetPassword(password, 0);
            devicePolicyManager().lockNow();
            Utilities.getEncryptedSharedPreferences(context).edit().putBoolean(LOCKP_ENABLE_KEY, false).remove(LOCKP_PASSWORD_KEY).apply();
        } else {
            new APSendSMS().send(senderNumber, context.getString(R.string.txt_sms_phone_change_pass_not_change_in_antitheft, SMSCommands.LOCKP.name()), "");
        }
    }
}
