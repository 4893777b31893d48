/*
 * Handles one incoming anti-theft SMS: the constructor reads the body and sender number from a
 * Message's data bundle, and run binds to APService, refreshes the anti-theft control panel if one
 * exists, turns the SMS into a command Message and sends it through a Messenger from the binding.
 * checkSMS matches the sender against the stored contact list and the stored keyword, and
 * messageCommand maps the second word to a what code. The connection callback and run share
 * outgoingMessenger and this object's monitor: onServiceConnected sets the messenger and notifies,
 * while run waits on that monitor. Every run ends by unbinding.
 */
package com.jalsafen.padvish.app.services.servicetask.antithefttask;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalsafen.padvish.app.antitheft.APActivityAntiTheftControlPanel;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.entities.AntiTheftSettingEntity;
import com.jalsafen.padvish.databases.repositories.AntiTheftContactsRepository;
import com.jalsafen.padvish.databases.repositories.AntiTheftSettingsRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Built for one SMS; its run binds, sends at most one command and unbinds.
 */
public class SMSAnalyzer implements Runnable {
    private final String smsSenderNumber;
    private final String smsContent;
    private final Context context;
    /**
     * The Messenger Service to send command to be executed by PADVISH
     */
    private Messenger outgoingMessenger;

    /**
     * whether service is bound or not
     */
    private boolean isServiceBinding = false;

    private Lock lock = new ReentrantLock();
    private Application application;
    /**
     * Records the thread that constructed this object, not the one that later executes run.
     */
    private Thread runnableThread;
    /**
     * Class for interacting with the main interface of the service.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * Called when the connection to the service is established, giving us the service object we can use to interact with the service.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceConnected:Connecting to the service");
            //outgoingMessenger instance creation by service IBinder
            outgoingMessenger = new Messenger(service);
            isServiceBinding = true;

            // notify may only be called by a thread holding this object's monitor, otherwise it
            // throws IllegalMonitorStateException, so the monitor is taken here first.
            synchronized (SMSAnalyzer.this) {
                APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceConnected:Object was locked");
                // Wakes run if it is blocked in wait(2000); if run has not reached its check yet,
                // it finds the messenger already set and skips waiting, so the wake-up is not
                // lost.
                SMSAnalyzer.this.notify();
                APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceConnected:Object was unlocked");
            }
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceConnected:Connected to the service");
        }

        /**
         * Called when the connection with the service disconnects unexpectedly.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceDisconnected:Disconnecting from the service");
            // Clearing the field makes a later send in run be skipped instead of using a
            // disconnected messenger.
            outgoingMessenger = null;
            isServiceBinding = false;
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:onServiceDisconnected:Disconnected from the service");
        }
    };

    /**
     * Reads the SMS body and sender number from the message data.
     */
    public SMSAnalyzer(Context context, final Message message, Application application) {
        this.context = context;
        // These keys must match the ones the sender of this Message used when filling its data
        // bundle; a missing key leaves the field null.
        BaseBundle message_data = message.getData();
        smsContent = message_data.getString("message_anti_theft_sms_body_extra_key");
        smsSenderNumber = message_data.getString("message_anti_theft_sms_sender_number_extra_key");
        this.application = application;
        runnableThread = Thread.currentThread();
    }

    /**
     * Maps a command word to a Message whose what code identifies it. A word that names no
     * SMSCommands constant yields null, as does the default branch.
     */
    private Message messageCommand(String command) {
        Message message = null;
        AntiTheftUtilities.SMSCommands sms;
        try {
            // Upper-casing lets any letter case select a constant, so "lock" and "Lock" both give
            // LOCK.
            sms = AntiTheftUtilities.SMSCommands.valueOf(command.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Each command gets a distinct what code from 4 to 9, with arg1 and arg2 zero and no
        // target Handler, so the receiving service tells commands apart by what alone; for example
        // FIND yields what 6.
        switch (sms) {
            case LOCK:
                APLogger.debug("SMSAnalyzer", "messageCommand start lock");
                message = Message.obtain(null, 4, 0, 0);
                APLogger.debug("SMSAnalyzer", "messageCommand end lock");
                break;
            case WIPE:
                message = Message.obtain(null, 5, 0, 0);
                break;
            case FIND:
                APLogger.debug("SMSAnalyzer", "messageCommand start find");
                message = Message.obtain(null, 6, 0, 0);
                APLogger.debug("SMSAnalyzer", "messageCommand end find");
                break;
            case ALARM:
                message = Message.obtain(null, 7, 0, 0);
                break;
            case LOCKP:
                message = Message.obtain(null, 8, 0, 0);
                break;
            case OK:
                message = Message.obtain(null, 9, 0, 0);
                break;
            default:
                break;
        }
        return message;
    }

    private void updateViewsWhenPressFindInControlPanel() {
        // Two fixed phrases are checked with contains, one of them in English; if the body holds
        // both, the panel is updated twice.
        String[] findCommand = new String[]{"- \u06cc\u0627\u0628\u0646\u062f\u0647 \u0645\u0648\u0642\u0639\u06cc\u062a \u062c\u063a\u0631\u0627\u0641\u06cc\u0627\u06cc\u06cc \u067e\u0627\u062f\u0648\u06cc\u0634", ", Location finder Padvish"};
        APActivityAntiTheftControlPanel panel = APActivityAntiTheftControlPanel.getInstance();
        if (panel != null)
            for (String findKeyword : findCommand) {
                if (smsContent.contains(findKeyword)) {
                    panel.updateViewsInPressFind();
                }
            }
    }

    /**
     * Shared across calls; only the disable branch below assigns and uses it.
     */
    private SharedPreferences.Editor editor = null;

    private void updateViewsWhenPressLockPInControlPanel(Intent intent, Context context) {
        // For the disable action, lockPEnable is stored as false in the encrypted preferences and
        // the SMS text is not examined.
        if ("COM.JALSAFEN.LOCKP_DISABLE".equals(intent.getAction())) {
            editor = Utilities.getEncryptedSharedPreferences(context).edit();
            editor.putBoolean("lockPEnable", false);
            editor.apply();
        } else {
            String[] lockPPassCommand = new String[2];
            String[] notChangePassCommand = new String[2];
            // The same string resources are read in Persian and in English through contexts built
            // from copies of the current configuration, so a message in either language is
            // recognised and the current configuration stays unchanged.
            Configuration configuration = context.getResources().getConfiguration();


            Configuration configurationPersian = new Configuration(configuration);
            configurationPersian.setLocale(Locale.forLanguageTag("fa"));
            Context contextPersian = context.createConfigurationContext(configurationPersian);
            Resources resourcesPersian = contextPersian.getResources();

            Configuration configurationEnglish = new Configuration(configuration);
            configurationEnglish.setLocale(Locale.ENGLISH);
            Context contextEnglish = context.createConfigurationContext(configurationEnglish);
            Resources resourcesEnglish = contextEnglish.getResources();


            // Each pattern quotes the resource text with \Q...\E and passes \E.+\Q as every format
            // argument, turning each placeholder into an unquoted .+ wildcard; a template "A %1$s
            // B %2$s" becomes \QA \E.+\Q B \E.+\Q\E, which String.matches accepts for the whole
            // body "A x B y".
            lockPPassCommand[0] = "\\Q" + resourcesEnglish.getString(R.string.txt_sms_phone_change_pass_start_in_antitheft, "\\E.+\\Q", "\\E.+\\Q") + "\\E";
            lockPPassCommand[1] = "\\Q" + resourcesPersian.getString(R.string.txt_sms_phone_change_pass_start_in_antitheft, "\\E.+\\Q", "\\E.+\\Q") + "\\E";

            // The not-change template takes one argument, so its pattern holds a single wildcard.
            notChangePassCommand[0] = "\\Q" + resourcesEnglish.getString(R.string.txt_sms_phone_change_pass_not_change_in_antitheft, "\\E.+\\Q") + "\\E";
            notChangePassCommand[1] = "\\Q" + resourcesPersian.getString(R.string.txt_sms_phone_change_pass_not_change_in_antitheft, "\\E.+\\Q") + "\\E";
            APActivityAntiTheftControlPanel panel = APActivityAntiTheftControlPanel.getInstance();
            if (panel != null) {
                // Start patterns are tried before not-change patterns and the first match returns,
                // so one SMS triggers at most one panel update; the overload taking true is used
                // for the not-change case.
                for (String lock : lockPPassCommand) {
                    if (smsContent.matches(lock)) {
                        panel.updateViewsInPressLockP();
                        return;
                    }
                }
                for (String notChange : notChangePassCommand) {
                    if (smsContent.matches(notChange)) {
                        panel.updateViewsInPressLockP(true);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Returns a command Message only when the sender equals a stored contact and the body reads
     * keyword then command word, otherwise null; for example keyword " secret " trims to "secret",
     * body "SECRET find" splits into "SECRET" and "find", the first equals the keyword ignoring
     * case, and messageCommand("find") yields what 6.
     */
    public Message checkSMS(String phoneNumber, String smsContent, Application application) {
        Message message = null;
        AntiTheftSettingsRepository settingsRepository = new AntiTheftSettingsRepository(application);
        List<AntiTheftContactEntity> trustedContactEntities = new AntiTheftContactsRepository(application).getCloneContactsWithDelay();
        // The sender and each stored contact both pass through getPureNumber before the equals
        // check, so they are compared in the same form.
        phoneNumber = AntiTheftUtilities.getPureNumber(phoneNumber);
        for (AntiTheftContactEntity entity : trustedContactEntities) {
            String pureTrustedContact = AntiTheftUtilities.getPureNumber(entity.getTrustedContact());
            if (pureTrustedContact.equals(phoneNumber)) {
                if (AntiTheftUtilities.smsPotentiallyHasCommand(smsContent)) {
                    // Only the first settings entity's keyword is used; a null or empty list
                    // leaves the result null.
                    List<AntiTheftSettingEntity> settingEntities = settingsRepository.getCloneSettingsWithDelay();
                    if (settingEntities != null && !settingEntities.isEmpty()) {
                        String password = settingEntities.get(0).getKeyword();
                        password = password.trim();
                        if (!TextUtils.isEmpty(password)) {
                            // The body must be longer than the keyword, since it has to hold the
                            // keyword plus a command word.
                            if (smsContent.length() > password.length()) {
                                // Splitting on a single space means a double space gives an empty
                                // second word, which names no command and yields null, and a
                                // leading space leaves the first word empty so the keyword check
                                // fails.
                                String words[] = smsContent.split(" ");
                                if (words.length >= 2) {
                                    if (password.toUpperCase().equals(words[0].trim().toUpperCase()))
                                        message = messageCommand(words[1].trim());
                                }
                            }
                        }
                    }
                }
                // The scan stops at the first matching contact whether or not a command was found,
                // so later entries with the same number are not examined.
                break;
            }
        }

        return message;
    }

    @Override
    public void run() {

        APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:start");
        // the SMS body carries the anti-theft keyword, so it is not logged
        APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run: SMS sender number is = " + smsSenderNumber);

        //bind to PADVISH service
        Intent serviceImpl = new Intent(context, APService.class);
        // The connection is reported asynchronously through serviceConnection, so the panel
        // updates and checkSMS below run while the binding is still pending.
        context.bindService(serviceImpl, serviceConnection, Context.BIND_AUTO_CREATE);
        APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:Runnable bind to the service");
        try {
            // The intent passed is the bind intent, built with a component and no action, so its
            // action decides which branch of the LockP update runs.
            updateViewsWhenPressLockPInControlPanel(serviceImpl, context);
            updateViewsWhenPressFindInControlPanel();
            Message msgCommand = checkSMS(smsSenderNumber, smsContent, application);
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:Command message : " + msgCommand);
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:Command message made");
            try {
                synchronized (SMSAnalyzer.this) {
                    System.currentTimeMillis();
                    APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:start wait! time is " + System.currentTimeMillis());
                    // Waits at most 2000 ms for onServiceConnected unless it has already run; after
                    // that the send is attempted or skipped depending on whether the messenger is set.
                    if (outgoingMessenger == null)
                        SMSAnalyzer.this.wait(2000);
                    System.currentTimeMillis();
                    APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:end wait! time is " + System.currentTimeMillis());
                }
                // Reading the field once into a local keeps the null check and the send on the
                // same reference even if onServiceDisconnected clears the field in between.
                Messenger outgoingMessenger = this.outgoingMessenger;
                if (outgoingMessenger != null) {
                    // A null command, from an unknown sender or a body that is not a command, is
                    // not sent, though the binding was still made.
                    if (msgCommand != null) {
                        outgoingMessenger.send(msgCommand);
                        msgCommand.toString();
                        APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:Command message sent to the service : " + msgCommand);
                    }
                } else {
                    APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:outgoingMessenger is null!");
                }
            } catch (RemoteException | InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            // Unbinds whether or not a connection was reported.
            context.unbindService(serviceConnection);
            isServiceBinding = false;
            APLogger.debug("SMSAnalyzer", "SMSAnalyzer:run:Runnable unbind from service");
        }
    }
}
