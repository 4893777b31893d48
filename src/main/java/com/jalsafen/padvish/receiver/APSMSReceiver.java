/*
 * Handles broadcasts for the anti-theft feature. When anti-theft is enabled in encrypted
 * preferences, the SMS PDUs in the extras are decoded into one concatenated text, which goes with
 * the sender number to the background service; URLs in that text are saved to a static array. For
 * the same enabled case, the receiver also stores GPS on/off state on location-provider changes
 * and emails every trusted contact when a SIM with a subscription ID not stored before becomes
 * ready. When anti-theft is disabled, it only starts the service with a flag of 0. The settings
 * and contact lookups run through RxJava on the IO scheduler.
 */
package com.jalsafen.padvish.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import com.jalsafen.padvish.app.antitheft.APTelephonyInfo;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.databases.repositories.AntiTheftSettingsRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;

public class APSMSReceiver extends BroadcastReceiver {
    /**
     * Holds the concatenated text of the last SMS batch handled by this receiver instance.
     */
    private String strALLSMSTemp = "";
    private boolean isAntiTheftEnable;
    private SharedPreferences.Editor editor;

    /**
     * Public and static, so other classes can read the URLs from the most recent SMS. Each handled
     * SMS replaces the previous array.
     */
    public static String[] getLinkFromStringLocation;

    /**
     * Writes "LocationIsOn" or "LocationIsOff" under the anti-theft location-state key, and only
     * for the PROVIDERS_CHANGED action. requireNonNull throws if the intent has no action, and
     * apply() writes asynchronously.
     */
    private void checkGPSLocationReceiver(Intent intent, Context context) {
        String action;
        action = intent.getAction();
        Objects.requireNonNull(action);
        if (action.matches("android.location.PROVIDERS_CHANGED")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without a location service, the stored state is left as it was.
            if (locationManager == null)
                return;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                editor = Utilities.getEncryptedSharedPreferences(context).edit();
                editor.putString(context.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_location_state), "LocationIsOn");
                editor.apply();
            } else {
                editor = Utilities.getEncryptedSharedPreferences(context).edit();
                editor.putString(context.getResources().getString(R.string.sharedpreferences_key_for_anti_theft_location_state),"LocationIsOff");
                editor.apply();
            }
        }
    }



    /**
     * Reads the cloned anti-theft settings on the IO scheduler. Only when the first settings row
     * has SIM-change checking on does it compare current subscription IDs with the comma-separated
     * list stored under "padvish_sims_memory". An empty result, completion without a value and
     * errors all do nothing.
     */
    private void checkSIMChange(Intent intent, Context context) {
        AntiTheftSettingsRepository antiTheftSettingsRepository = new AntiTheftSettingsRepository(context);
        antiTheftSettingsRepository.getCloneSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DisposableMaybeObserver<List<AntiTheftSettingEntity>>() {
            @Override
            public void onSuccess(List<AntiTheftSettingEntity> antiTheftSettingEntity) {
                if (!antiTheftSettingEntity.isEmpty()) {
                    if (antiTheftSettingEntity.get(0).isSimChangeStatus()) {
                        // The "ss" extra is compared with "LOADED" below, and only that value lets
                        // a SIM count as newly inserted.
                        String ss = intent.getStringExtra("ss");
                        APTelephonyInfo apTelephonyInfo = APTelephonyInfo.getInstance(context);
                        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);
                        String storedIdsSlot0Slot1 = sharedPreferences.getString("padvish_sims_memory", "");
                        // subscription ids already seen
                        Set<Integer> sharedPreferenceItems = new HashSet<>();
                        // Splitting ",3,5" gives "", "3" and "5". Empty pieces are skipped, so the
                        // leading comma and an empty stored string leave the set empty of stray
                        // entries.
                        for (String strItem : storedIdsSlot0Slot1.split(",")) {

                            if (TextUtils.isEmpty(strItem)) {
                            } else {
                                sharedPreferenceItems.add(Integer.parseInt(strItem));
                            }
                        }
                        sharedPreferenceItems.toString();
                        StringBuilder simslots = new StringBuilder();
                        // For each current subscription ID, an alert is sent and the ID is queued
                        // for storage only when ss is "LOADED", the SIM reports ready, and the ID
                        // is not already stored. This means a stored ID does not alert again.
                        for (int i : apTelephonyInfo.getCurrentSubscriptionIDs().keySet()) {
                            apTelephonyInfo.getCurrentSimIsReady(i);
                            sharedPreferenceItems.contains(i);
                            if (ss != null && ss.equals("LOADED")
                                    && apTelephonyInfo.getCurrentSimIsReady(i) && !sharedPreferenceItems.contains(i)) {
                                prepareAndSendMessage(context, i);
                                simslots.append(",").append(String.valueOf(i));
                            }
                        }
                        // The IDs reported in this run are appended to the old list. For
                        // example, stored ",3" plus new ID 5 becomes ",3,5". If nothing is reported,
                        // the stored list is kept.
                        if (simslots.length() > 0) {
                            Utilities.getEncryptedSharedPreferences(context).edit().putString("padvish_sims_memory", storedIdsSlot0Slot1 + simslots.toString()).apply();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Collects every substring matched by Android's WEB_URL pattern, in order of appearance. Text
     * with no match gives an empty array.
     */
    private static String[] extractLinks(String text) {
        List<String> links = new ArrayList<String>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            links.add(url);
        }
        return links.toArray(new String[links.size()]);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        APLogger.debug("APSMSReceiver",  "APSMSReceiver:onReceive:receiving SMS");
        // Defaults to false when the key was never written, so anti-theft handling stays off until
        // it is enabled.
        isAntiTheftEnable = Utilities.getEncryptedSharedPreferences(context).getBoolean(context.getString(R.string.sharedpreferences_key_for_anti_theft_enable),false);
        if (isAntiTheftEnable) {
            Bundle msgData = intent.getExtras();
            /**
             *  if condition for check data that it is empty or not.
             */
            if (msgData != null) {
                /**
                 * in this code all sms is concatenated in one sms that have content of all sms.
                 */
                Object[] pdusObject = (Object[]) msgData.get("pdus");
                // "pdus" holds one raw PDU per SMS part. A long message arrives as several parts,
                // which are decoded in order and appended, so the service gets the whole text.
                if (pdusObject != null) {
                    StringBuilder text = new StringBuilder();
                    String callerNumber = null;
                    // "format" names the PDU encoding that createFromPdu needs to decode each
                    // part.
                    String format = msgData.getString("format");

                    for (Object obj : pdusObject) {
                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) obj, format);
                        String phoneNumber = smsMessage.getDisplayOriginatingAddress();
                        // Overwritten on each part, so the sender passed to the service is the
                        // address of the last part.
                        callerNumber = phoneNumber;
                        String messageBody = smsMessage.getDisplayMessageBody();

                        APLogger.debug("APSMSReceiver",  "APSMSReceiver:onReceive:message body = " + messageBody);
                        text.append(messageBody);
                    }

                        Intent serviceIntent = new Intent(context, APService.class);
                        serviceIntent.putExtra("message_anti_theft_sms_body_extra_key", text.toString());
                        serviceIntent.putExtra("message_anti_theft_sms_sender_number_extra_key", callerNumber);
                        serviceIntent.putExtra("message_anti_theft_sms_received_extra_key", 1);
                        // An empty pdus array still starts the service, with empty text and a null
                        // sender.
                        context.startForegroundService(serviceIntent);
                        APLogger.debug("APSMSReceiver",  "APSMSReceiver:onReceive:service started");
                        strALLSMSTemp =  text.toString();
                        APLogger.debug("smsContentTemp", ""+text);
                       // Links are taken from the joined text, so a URL split across two parts is
                       // found whole.
                       getLinkFromStringLocation = extractLinks( String.valueOf(text));
                        APLogger.debug( "smsContentTemp", ":1" + Arrays.toString(getLinkFromStringLocation));
                        APLogger.debug("APService", "onReceive start out for 1");
                }

            }
            // These run for every broadcast while anti-theft is enabled, including ones with no
            // message data; each helper filters by action or extras itself.
            checkGPSLocationReceiver(intent,context);
            checkSIMChange(intent, context);

        } else {
            // With anti-theft off, the service is still started, carrying 0 under the anti-theft
            // key.
            Intent serviceIntent = new Intent(context, APService.class);
            serviceIntent.putExtra("message_anti_theft_extra_key", 0);
            context.startForegroundService(serviceIntent);
        }
    }

    /**
     * Loads the cloned trusted contacts on the IO scheduler and sends each one the SIM-change text
     * plus the device name, under a localized subject.
     */
    private void prepareAndSendMessage(Context context, int i) {
        AntiTheftContactsRepository antiTheftContactsRepository = new AntiTheftContactsRepository(context);
        antiTheftContactsRepository.getCloneContacts().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DisposableMaybeObserver<List<AntiTheftContactEntity>>() {
            @Override
            public void onSuccess(List<AntiTheftContactEntity> antiTheftContactEntityList) {
                // Returns early only when all three permissions are denied; any single granted
                // permission lets sending go ahead.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                String message = context.getString(R.string.simchange_email_subject);

                // An empty contact list sends nothing.
                for (AntiTheftContactEntity antiTheftContactEntity : antiTheftContactEntityList) {
                    AntiTheftUtilities.sendEmails(antiTheftContactEntity.getTrustedContact(), context.getString(R.string.sim_change_sms_text)
                            + AntiTheftUtilities.getDeviceName() + "\n", message, context);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
