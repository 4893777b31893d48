/*
 * Presents a screen where the user enters a keyword and a phone number and sends SMS commands to
 * that number: lock, alarm, find, wipe, lockp and ok, each sent as the keyword followed by a space
 * and the command word. The command buttons are enabled only while both fields hold text;
 * updateViews rechecks this after every edit and on each resume. Sending does not deliver the SMS
 * directly: send opens the device's messaging app with the text filled in. A separate set of
 * view-mode switchers swaps the main button row for a lockp confirmation layout or a find layout
 * and back again. updateViewsInPressLockP and updateViewsInPressFind are public and go through
 * runOnUiThread, and the static instance gives other classes access to the live screen so they can
 * call them.
 */
package com.jalsafen.padvish.app.antitheft;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.databinding.LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding;
import com.jalsafen.padvish.receiver.APSMSReceiver;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Objects;

public class APActivityAntiTheftControlPanel extends AppCompatActivity {
    /**
     * Snapshot of the phone field, overwritten by each send button press just before use; it is
     * not kept in sync with later edits to the field.
     */
    private String numberStr;
    /**
     * Snapshot of the keyword field, taken together with numberStr on each send button press.
     */
    private String keywordStr;
    /**
     * Holds the system AlarmManager fetched in sendLockp; it stays null until the lockp command
     * has been sent once.
     */
    private AlarmManager disableOkAfterFiveMin;
    /**
     * Reassigned in both onCreate and onResume, so it holds the screen most recently created or
     * resumed. It is cleared when that screen is destroyed.
     */
    public static APActivityAntiTheftControlPanel instance;
    /**
     * Static, so it is shared across all instances of this screen; it is reset to false when the
     * app-details settings screen returns any result.
     */
    private static boolean isAskPermissionManuallyDialogShowing = false;

    /**
     * Each launcher is registered once in onCreate, and its result callback is bound at
     * registration time.
     */
    private ActivityResultLauncher<Intent> launcherAskRequestPermissionsManuallyCode;
    private  ActivityResultLauncher<Intent> launcherExplainForManuallyPermissionsWhenConfirm;
    private ActivityResultLauncher<Intent> launcherGetPhoneNumberFromContact;

    /**
     * View binding for the whole layout; every widget used by this class is reached through its
     * included layout field, so binding must be set before any listener or view-mode method runs.
     */
    private LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding binding;

    /**
     * Returns true without any condition, so every call site that checks it always goes on to
     * send.
     */
    private boolean checkAntiTheftPermissions() {
        return true;
    }

    // region Activity Life Cycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and set as the content view before instance is published and
        // before any widget is touched, because every later step reads widgets through binding.
        super.onCreate(savedInstanceState);
        binding = LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Set here and again in onResume, so callers of getInstance reach this screen as soon as
        // it is created.
        instance = this;

        // requireNonNull guards the first getSupportActionBar call; the next two calls rely on
        // that check having passed, since setSupportActionBar has just installed this toolbar.
        Toolbar tbInAntitheftcontrolpanel = findViewById(R.id.tb_in_antitheftcontrolpanel);
        setSupportActionBar(tbInAntitheftcontrolpanel);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The boolean resource is_right_to_left picks both the back icon and the text gravity of
        // the two input fields, so the two fields always align to the same side as the navigation
        // icon.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            tbInAntitheftcontrolpanel.setNavigationIcon(R.drawable.ic_back_persian_button);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.setGravity(Gravity.RIGHT);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setGravity(Gravity.RIGHT);
        } else {
            tbInAntitheftcontrolpanel.setNavigationIcon(R.drawable.ic_back_button);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.setGravity(Gravity.LEFT);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setGravity(Gravity.LEFT);
        }

        // The toolbar's back arrow simply finishes the screen; it does not go through onBackClick,
        // which only resets the button layout.
        tbInAntitheftcontrolpanel.setNavigationOnClickListener(l->APActivityAntiTheftControlPanel.this.finish());
        // Focus is requested here and again for the phone field further down; the later call wins,
        // so the phone field is the one focused when the screen opens.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.requestFocus();
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluates the enabled state of the command buttons after every keyword edit,
                // including deletions that empty the field.
                APActivityAntiTheftControlPanel.this.updateViews();
            }
        });

        // This focus request overrides the earlier one made on the keyword field.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.requestFocus();
        // Restricts the soft keyboard to digits for the phone field.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the phone field at 13 characters, which bounds the number placed in the smsto: URI.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setSingleLine(true);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setMaxLines(1);

        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field skips the check entirely, so whatever error state was set before
                // is left as it is.
                if (!binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString().isEmpty()) {
                    int length = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString().trim().length();
                    // The check uses the trimmed length: for example, ten digits gives 10, which
                    // is less than 11 and shows the error, while an eleventh digit gives 11 and
                    // clears it. Showing the error does not disable sending; only updateViews
                    // controls the buttons.
                    if (length < 11) {
                        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setError(getString(R.string.txt_enter_valid_phone_number_in_layout_activity_dialog_in_apactivityantithefttrustedinfos), null);
                    } else {
                        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setError(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after the error check above, so the buttons reflect the final text of each
                // edit.
                APActivityAntiTheftControlPanel.this.updateViews();
            }
        });

        // Picking a contact writes into the phone field, which fires the same text watcher and
        // therefore the same validation and button refresh as typing would.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.btnPhoneNumberInAntitheftcontrolpanel.setOnClickListener(this::pickContact);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setOnClickListener(this::sendLock);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setOnClickListener(this::sendAlarm);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setOnClickListener(this::sendFind);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setOnClickListener(this::sendWipe);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setOnClickListener(this::sendLockp);
        // The Ok button sends the ok command and then restores the main layout in one press.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibOkInAntitheftcontrolpanel.setOnClickListener(this::sendOk);
        // Cancel does not close the screen; it only swaps the confirmation or find layout back to
        // the main command row.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setOnClickListener(this::onBackClick);
        // The show-in-map button opens an external link taken from APSMSReceiver instead of
        // starting an activity inside the app.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibShowInMapInAntitheftcontrolpanel.setOnClickListener(this::openHelpLink);

        // Both help views start the same help screen; the names of the two handlers do not change
        // what they do.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvHelpInAntitheftmain.setOnClickListener(this::startHelpFromShowInMap);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ivHelpInAntitheftcontrolpanel.setOnClickListener(this::startHelpFromCancel);

        // registerForActivityResult has to be called before the activity reaches the STARTED
        // state, which is why all three launchers are registered at the end of onCreate rather
        // than on demand.
        this.launcherAskRequestPermissionsManuallyCode = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPermissionDialogResult);

        // Any result from the settings screen, whether or not the user changed anything, clears
        // the shared dialog flag.
        this.launcherExplainForManuallyPermissionsWhenConfirm = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> isAskPermissionManuallyDialogShowing = false);

        // The contact picker's result is read by onContactPicked, which fills in the phone field.
        this.launcherGetPhoneNumberFromContact = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onContactPicked);
    }

    @Override
    public void onResume() {
        // Re-publishing instance here makes a screen that comes back to the foreground the target
        // of getInstance again, even if another instance was created in the meantime.
        super.onResume();
        instance = this;
        // Recomputes the button state on return, since the fields may have been changed while the
        // screen was in the background, for example by the contact picker.
        updateViews();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this screen, so an older screen being
        // destroyed cannot null out a newer one that has since been created or resumed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // endregion Activity Life Cycle Methods

    private void openHelpLink(View view) {
        // Builds a browsable VIEW intent whose data URI comes from the link list on APSMSReceiver.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        // Each pass overwrites the intent's data, so only the last entry in the list is opened; if
        // the list is empty the intent is started with no data set.
        for (String s : APSMSReceiver.getLinkFromStringLocation) {
            i.setData(Uri.parse(s));
        }
        startActivity(i);
    }

    /**
     * Returns the screen most recently created or resumed; it may be null before the first
     * onCreate or after that screen is destroyed.
     */
    public static APActivityAntiTheftControlPanel getInstance() {
        return instance;
    }

    // region On Click Of Items

    private void onBackClick(View view) {
        // Restores the main command row and hides every confirmation, find and error view.
        updateBackViewsInPressLockP();
    }

    // ایجاد رویداد جهت شروع صفحه راهنما آنتی تفت
    private void startHelpFromCancel(View view) {
        // Starts the same help activity as startHelpFromShowInMap.
        startActivity(new Intent(APActivityAntiTheftControlPanel.this, APActivityAntiTheftHelp.class));
    }

    private void startHelpFromShowInMap(View view) {
        startActivity(new Intent(APActivityAntiTheftControlPanel.this, APActivityAntiTheftHelp.class));
    }

    private void pickContact(View view) {
        // Picking from the Phone data URI returns a URI for one phone row rather than a whole
        // contact, which is what lets onContactPicked read the NUMBER column straight from it.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        launcherGetPhoneNumberFromContact.launch(i);
    }

    private void sendLock(View view) {
        // Reads both fields fresh on each press, because the button may have stayed enabled from
        // an earlier state.
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        // The check compares the raw text against "", so a field holding only spaces still counts
        // as filled here, unlike the trimmed length check used for phone validation.
        if (!numberStr.equals("") && !keywordStr.equals("")) {
            if (checkAntiTheftPermissions()) {
                // With keyword abc this opens the messaging app with the body "abc lock" addressed
                // to the entered number.
                send( numberStr, keywordStr + " lock","Lock");
            }
        } else {
            // The same "must not be empty" toast is shown by every send handler when either field
            // is empty.
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same flow as sendLock; with keyword abc the body becomes "abc alarm".
     */
    private void sendAlarm(View view) {
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        if (!numberStr.equals("") && !keywordStr.equals("")) {
            if (checkAntiTheftPermissions()) {
                send(numberStr, keywordStr + " alarm", "Alarm");
            }
        } else {
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as sendLock; with keyword abc the body becomes "abc find". This handler does not
     * switch to the find layout; that happens only when updateViewsInPressFind is called.
     */
    private void sendFind(View view) {
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        if (!numberStr.equals("") && !keywordStr.equals("")) {
            if (checkAntiTheftPermissions()) {
                this.send(numberStr, keywordStr + " find", "Find");
            }
        } else {
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as sendLock; with keyword abc the body becomes "abc wipe".
     */
    private void sendWipe(View view) {
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        if (!numberStr.equals("") && !keywordStr.equals("")) {
            if (checkAntiTheftPermissions()) {
                send(
                        numberStr, keywordStr + " wipe", "Wipe");
            }
        } else {
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the lockp command and also schedules a broadcast for five minutes later. This handler
     * does not switch to the confirmation layout; that happens only when updateViewsInPressLockP
     * is called.
     */
    private void sendLockp(View view) {
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        if (!numberStr.equals("") && !keywordStr.equals("")) {
            if (checkAntiTheftPermissions()) {

                    // The alarm is scheduled right after the messaging app is opened, whether or
                    // not the user actually sends the message there.
                    send(numberStr, keywordStr + " lockp", "Lockp");

                    // The base time is read after send returns, so the five minutes count from the
                    // moment the messaging app is opened.
                    Calendar calendar = Calendar.getInstance();
                    // The broadcast is identified by this action string and limited to this app's
                    // package. A receiver of this app registered for "COM.JALSAFEN.LOCKP_DISABLE"
                    // must handle it.
                    Intent intentToTimeReceiver = new Intent("COM.JALSAFEN.LOCKP_DISABLE");
                    intentToTimeReceiver.setPackage(getPackageName());
                    PendingIntent pendingIntent;
                    // From Android 12 (API 31) a PendingIntent must declare whether it is mutable,
                    // so FLAG_IMMUTABLE is added there. Request code 0 together with
                    // FLAG_UPDATE_CURRENT means every press reuses the same PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(APActivityAntiTheftControlPanel.this, 0, intentToTimeReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }else {
                        pendingIntent = PendingIntent.getBroadcast(APActivityAntiTheftControlPanel.this, 0, intentToTimeReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // Stored in the field only for this call; nothing else in this class reads it
                    // later.
                    disableOkAfterFiveMin = (AlarmManager) APActivityAntiTheftControlPanel.this.getSystemService(ALARM_SERVICE);
                    // 5 * 60000 = 300000 ms, so a press at 12:00:00 fires at 12:05:00. RTC_WAKEUP
                    // uses wall-clock time and wakes the device. Because set replaces any existing
                    // alarm for the same PendingIntent, pressing lockp again pushes the deadline
                    // back rather than adding a second alarm.
                    disableOkAfterFiveMin.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (5 * 60000), pendingIntent);
            }
        } else {
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the other send handlers, this one does not go through checkAntiTheftPermissions
     * before sending.
     */
    private void sendOk(View view) {
        numberStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString();
        keywordStr = binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString();

        if (!numberStr.equals("") && !keywordStr.equals("")) {
            // With keyword abc the body becomes "abc ok".
            send(numberStr, keywordStr + " ok", "Ok");
        } else {
            Toast.makeText(APActivityAntiTheftControlPanel.this, getString(R.string.txt_alarm_not_empty_toast_in_antitheft), Toast.LENGTH_LONG).show();
        }

        // Runs on every press, even when the fields were empty and only the toast was shown, so Ok
        // always returns the screen to the main command row.
        APActivityAntiTheftControlPanel.this.updateBackViewsInPressLockP();
    }

    // endregion On Click Of Items

    @SuppressLint("QueryPermissionsNeeded")
    public boolean send(String number, String keyword, String action) {
        // ACTION_SENDTO with an smsto: URI hands the message to an SMS app with the recipient and
        // body filled in; the user still has to send it there. If no app can handle the intent,
        // startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number))
                .putExtra("sms_body", keyword);
        startActivity(i);

        // Always returns true once startActivity returns, so the result does not show whether the
        // SMS was actually sent.
        return true;
    }

    // Refresh texts in textview for get confirmation ...

    public void updateViewsInPressLockP(){
        // Shows the lockp confirmation in its normal, non-error form.
        updateViewsInPressLockP(false);
    }

    public void updateViewsInPressLockP(boolean erroreneous) {
        // runOnUiThread runs the update at once when already on the main thread and posts it
        // otherwise, so this public entry point can be called from any thread.
        runOnUiThread(()->showLockPViews(erroreneous));
    }

    // region View State Refresher

    private void updateViews() {
        // Both fields must be non-empty, with no trimming, for the five command buttons (lock,
        // alarm, find, lockp, wipe) to be enabled and tinted with the action colour. Ok and Cancel
        // are never changed here.
        if (!binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etKeywordInAntitheftcontrolpanel.getText().toString().equals("") && !binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.getText().toString().equals("")) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setEnabled(true);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setEnabled(true);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvAlarmInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setEnabled(true);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvFindInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setEnabled(true);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockpInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setEnabled(true);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvWipeInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

        } else {
            // Disabling goes together with the disabled colour on both the label and the icon
            // tint, so the look always matches whether the button can be clicked.
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setEnabled(false);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setEnabled(false);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvAlarmInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setEnabled(false);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvFindInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setEnabled(false);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockpInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setEnabled(false);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvWipeInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorActivityLogDisable, null));
        }
    }

    // endregion View State Refresher

    // region Activity Result Handlers

    private void onPermissionDialogResult(ActivityResult result) {
        // Only a RESULT_OK from the permission dialog goes on to the system settings; any other
        // result does nothing.
        if (result.getResultCode() == RESULT_OK) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));

            // Opens this app's own details page in system settings through the second launcher,
            // whose callback clears isAskPermissionManuallyDialogShowing when the user comes back.
            launcherExplainForManuallyPermissionsWhenConfirm.launch(intent);
        }
    }
    private void onContactPicked(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Cursor cursor = null;
            // Both the result intent and its data URI may be null, for example when the picker
            // returns no selection; either case leaves cursor null and skips the update.
            Uri uri = result.getData() != null ? result.getData().getData() : null;

            if (uri != null)
                cursor = this.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Reads the NUMBER column from the first row and removes all whitespace: for
                // example, "0123 456 7890" becomes "01234567890", which is 11 characters and so
                // passes the phone length check.
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+", "");

                // Setting the text fires the phone field's watcher, which runs validation and
                // updateViews.
                binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.etPhoneNumberInAntitheftcontrolpanel.setText(phoneNumber.trim());
            }

            // The cursor is closed whether or not a row was read; a query that returned null is
            // skipped.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // endregion Activity Result Handlers

    // region View Mode Switchers

    private void updateBackViewsInPressLockP() {
        // Runs on the UI thread, so it is also safe to reach from onBackClick and sendOk, which
        // already run there.
        runOnUiThread(()->{
            // برگرداندن همه دکمه های اصلی
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvAlarmInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvFindInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvWipeInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockpInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            // The description, cancel, show-in-map and error views are made INVISIBLE and keep
            // their layout space, while Ok is made GONE below and gives its space up; this reset
            // is the only place that hides the error views.
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvDescLockpSelectInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibOkInAntitheftcontrolpanel.setVisibility(View.GONE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvOkInAntitheftcontrolpanel.setVisibility(View.GONE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvCancelInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibShowInMapInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvShowInMapInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ivErrorInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvConfirmationTxtErrorInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.viewLineInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvConfirmationCommentInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);

        });

    }

    /**
     * Find mode hides the whole command row and the lockp description and Ok, and shows only
     * show-in-map and Cancel tinted with the action colour. It must run on the UI thread, which
     * updateViewsInPressFind makes sure of.
     */
    private void showFindViews() {
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvAlarmInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvFindInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvWipeInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockpInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);

        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvDescLockpSelectInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);

        // Ok is made INVISIBLE here rather than GONE, so it keeps its layout space in find mode.
        // The error views are not touched, so they keep whatever visibility they had before.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibOkInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvOkInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibShowInMapInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvShowInMapInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvCancelInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvShowInMapInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibShowInMapInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvCancelInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
    }

    /**
     * Hides the command row and shows Cancel in every case. The flag then decides whether the
     * normal confirmation (description and Ok) or the error block (icon, message, divider and
     * comment) appears.
     */
    private void showLockPViews(boolean erroreneous) {
        // مخفی کردن تمام دکمه‌ها و لیبل‌های دکمه‌ها
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibAlarmInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibFindInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibWipeInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibLockpInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvAlarmInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvFindInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvWipeInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvLockpInAntitheftcontrolpanel.setVisibility(View.INVISIBLE);

        // Ok is tinted here in both branches, though it only becomes visible in the non-error
        // branch.
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvCancelInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvOkInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibOkInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvCancelInAntitheftcontrolpanel.setTextColor(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));
        binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibCancelInAntitheftcontrolpanel.setColorFilter(ResourcesCompat.getColor(getResources(),R.color.colorIssueAction, null));

        // Each branch only turns views on and never hides the other branch's views, so switching
        // from error to normal without a reset through updateBackViewsInPressLockP leaves the
        // error views showing.
        if (!erroreneous) {
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvDescLockpSelectInAntitheftcontrolpanel.setVisibility(View.VISIBLE);

            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ibOkInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvOkInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        } else {

            // نمایش دکمه و لیبل‌های آن در حالت ہشدار داده شده
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.ivErrorInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            // In the error branch Ok keeps whatever visibility it had before; it is not shown
            // here.
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvConfirmationTxtErrorInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.viewLineInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
            binding.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel.tvConfirmationCommentInAntitheftcontrolpanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry point for find mode; like updateViewsInPressLockP it goes through
     * runOnUiThread, so it can be called from a thread other than the main one.
     */
    public void updateViewsInPressFind(){
        runOnUiThread(()->showFindViews());
    }

    // endregion View Mode Switchers

}
