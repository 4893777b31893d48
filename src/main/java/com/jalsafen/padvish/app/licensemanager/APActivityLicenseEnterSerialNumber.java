/*
 * Runs the screen where a user types or pastes a license serial number and sends it to a license
 * server to activate it. The activity only creates and shows the inner dialog, which does all the
 * work. While the user types, a text watcher regroups the text into dash-separated blocks of five
 * and refreshes the buttons through updateUI. Pressing activate checks permissions, the network
 * connection, the serial format and whether the serial is a duplicate, in that order. Only then
 * does it build the activation command and start an HTTPS POST. The reply comes back through the
 * DownloadCallback methods, is mapped to an AuthorizingStatus and shown by updateUI; on success
 * the license is saved and the license status screen opens.
 */
package com.jalsafen.padvish.app.licensemanager;

import com.google.gson.GsonBuilder;
import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.padvish.APLicenseManager.APLicenseManagerConnection;
import com.jalsafen.padvish.animationlib.loading.SpinKitView;
import com.jalsafen.padvish.animationlib.loading.style.Circle;
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.internet.download.DownloadCallback;
import com.jalsafen.padvish.modules.internet.download.DownloadTask;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;
import com.jalsafen.padvish.utilities.datastructure.license.LicenseSystemInfo;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Hosts the serial-entry dialog for its whole life. The activity finishes when the dialog is
 * dismissed, when back is pressed, or after a successful activation.
 */
public class APActivityLicenseEnterSerialNumber extends AppCompatActivity {

	/* For creating dialog for APActivityLicenseEnterSerialNumber. */
    private LicenseEnterSerialNumberDialog licenseEnterSerialNumberDialog = null;
    /**
     * Set in onCreate before the dialog is built, because the dialog constructor already reads it
     * to colour the buy-license link. Later it is used for toasts, colours, intents and file
     * paths.
     */
    private Context context;

    /**
     * States that drive updateUI. Some come from server replies (for example UNAUTHORIZED,
     * EXPIRED_SERIAL, NO_MORE_ACTIVATION), some from local checks (INVALID_SERIAL_FORMAT,
     * DUPLICATED_SERIAL, DISCONNECTED_INTERNET), and the rest mark steps of the entry flow
     * (NO_AVAILABLE_SERIAL, ENTERING_SERIAL, START_AUTHORIZATION, DURING_AUTHORIZATION,
     * AUTHORIZED). Each constant carries a distinct code, numbered upward from 0x00 in declaration
     * order.
     */
    public enum AuthorizingStatus {
        VALID_SERIAL_SERVER_OK(0x00),
        VALID_SERIAL_FORMAT(0x01),
        INVALID_SERIAL_SERVER(0x02),
        INVALID_SERIAL_FORMAT(0x03),
        SERIAL_NOT_SUPPORTED(0x04),
        EXPIRED_SERIAL(0x05),
        SERVER_NOT_RESPONDING(0x06),
        SERVER_ERROR(0x07),
        NO_MORE_ACTIVATION(0x08),
        DUPLICATED_SERIAL(0x09),
        REVOKED(0x0a),
        DISCONNECTED_INTERNET(0x0b),
        START_AUTHORIZATION(0x0c),
        DURING_AUTHORIZATION(0x0d),
        AUTHORIZED(0x0e),
        UNAUTHORIZED(0x0f),
        NO_AVAILABLE_SERIAL(0x10),
        ENTERING_SERIAL(0x11),
        ENTERED_SERIAL(0x12),
        UNKNOWN(0x13),
        ENTERING_SERVER_ADDRESS(0x14),
        INVALID_SERVER_ADDRESS(0x15);

        final int value;

        AuthorizingStatus(int value) {
            this.value = value;
        }
    }

    /**
     * True only when PermissionUtil reports no missing permission in the NECESSARY group. Both
     * onResume and onActivateClicked rely on this result.
     */
    private boolean checkPermissions () {
        return PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY).isEmpty();
    }

    /**
     * Dismisses the dialog and finishes the activity explicitly after the default back handling,
     * so the screen does not outlive the dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(licenseEnterSerialNumberDialog != null)
            licenseEnterSerialNumberDialog.dismissDialog();
        this.finish();
    }

    /**
     * Builds the dialog right away and shows it; the activity has no content view of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        licenseEnterSerialNumberDialog = new LicenseEnterSerialNumberDialog(this);
        licenseEnterSerialNumberDialog.showDialog();
    }

    /**
     * Dismisses the dialog here so that no dialog window stays attached to an activity that has
     * already been destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (licenseEnterSerialNumberDialog != null)
            licenseEnterSerialNumberDialog.dismissDialog();
    }

    /**
     * Runs on every return to the screen, for example after the user has visited the permission
     * settings. If any necessary permission is still missing, the dialog is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!checkPermissions()){
            licenseEnterSerialNumberDialog.dismissDialog();
        }
    }


    /**
     * Owns the entry field, the buttons and the status area. It also receives the server reply as
     * a DownloadCallback. isAuthorizingInProgress is the shared state that stops a second
     * activation request from starting while one is running.
     */
    public class LicenseEnterSerialNumberDialog extends DialogCreatorFirstMode implements DownloadCallback{

        //View
        private Button btnActivateLicense;
        private Button btnPasteLicenseSerialNumber;
        private Button btnClearLicenseSerialNumber;
        private TextView tvBuyLicense;
        private final EditText etEnterLicenseSerialNumber;
        private ImageView ivWarningIcon;
        private ImageView ivApproveIcon;
        private TextView tvWarningTitle;
        private TextView tvWarningMessage;
        private SpinKitView skvAuthorizing;
        private ImageView ivLicenseManager;


        //LicenseManager client connection instance and SerialNumber variables
        private APLicenseManagerConnection oldConnection;
        boolean mIsPremium = false;

        /**
         * Set to true only in startDownload, once the request has been handed to the DownloadTask.
         * It is cleared by every result state that updateFromDownload can produce, by UNKNOWN and
         * by downloadCanceled. While it is true, onActivateClicked and startDownload do nothing.
         */
        private boolean isAuthorizingInProgress = false;

        //Downloading purpose
        private DownloadTask mDownloadTask;
        /**
         * Plain-text activation command, built by authorizeLicenseSerialNumber. It must be set
         * before startDownload runs, because startDownload bundles it into the request body.
         */
        private String command;
        /**
         * MD5 of the device IMEI. It is passed both when the request is bundled and when the reply
         * is unbundled, so the same value has to be used for the whole request.
         */
        private byte[] imeiHash;
        /**
         * Binds the views and sets up the dialog, the text formatting, the three buttons and the
         * buy-license link. It finishes with NO_AVAILABLE_SERIAL, so the dialog opens with an
         * empty field and only the paste button showing.
         */
        public LicenseEnterSerialNumberDialog(final Activity activity) {

            super(activity);
            setContentView(R.layout.layout_dialog_license_enter_serial_number_in_apactivitylicenseenterserialnumber);

            btnActivateLicense = (Button) findViewById(R.id.btn_activate_license_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            btnPasteLicenseSerialNumber = (Button) findViewById(R.id.btn_paste_license_serial_number_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            btnClearLicenseSerialNumber = (Button) findViewById(R.id.btn_clear_license_serial_number_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            tvBuyLicense = (TextView) findViewById(R.id.tv_buy_license_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            etEnterLicenseSerialNumber = (EditText) findViewById(R.id.et_enter_license_serial_number_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            ivWarningIcon = (ImageView) findViewById(R.id.iv_warning_icon_for_authorizing_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            ivApproveIcon = (ImageView) findViewById(R.id.iv_approve_icon_for_authorizing_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            tvWarningTitle = (TextView) findViewById(R.id.tv_warning_title_for_authorizing_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            tvWarningMessage = (TextView) findViewById(R.id.tv_warning_message_for_authorizing_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            skvAuthorizing = (SpinKitView) findViewById(R.id.skv_loading_for_authorize_in_licenseenterserialnumberdialog_in_apactivitylicenseenterserialnumber);
            ivLicenseManager = (ImageView) findViewById(R.id.iv_header_in_layout_dialog_license_serial_number);

            setDialogSize(0.85f,0.9f,0.15f);
            // The built-in cancel button is hidden. Leaving the dialog therefore goes through back
            // or outside touches, which setCancelable(true) allows, and those end in the dismiss
            // listener below.
            getDialogCancelButton().setVisibility(View.INVISIBLE);
            setCancelable(true);
            setDialogTitle(APActivityLicenseEnterSerialNumber.this.getString(R.string.tv_txt_dialog_header_title_in_licenseenterserialnumberdialog));

            // A single connection helper serves three purposes: format validation, bundling the
            // request and unbundling the reply.
            oldConnection = new APLicenseManagerConnection();


            //Giving an onDismissListener to dialog
            getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any way of closing the dialog ends here, so a running request is cancelled
                    // and the activity is finished.
                    onDialogDismissed(dialog);
                }
            });

            //Serial number input formatting
            etEnterLicenseSerialNumber.requestFocus();
            // Reformats the field after every edit into blocks of five separated by dashes, and
            // keeps the cursor next to the character it was on. It works by temporarily replacing
            // that character with a '#' marker.
            etEnterLicenseSerialNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The watcher's own clear and append calls below fire it again, so the
                    // callbacks return at once while isFormatting is set.
                    if (isFormatting)
                        return;
                    // An edit is treated as a deletion when more characters are removed than
                    // inserted, for example a backspace gives count 1 and after 0.
                    // afterTextChanged reads this flag to choose between the deletion and
                    // insertion cursor rules.
                    deletion = count > after;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (isFormatting)
                        return;
                }

                private Boolean deletion = false;

                @Override
                public void afterTextChanged(Editable s) {
                    // Raising the flag first keeps the clear and append calls further down from
                    // running this method again.
                    if (isFormatting)
                        return;
                    // Make sure we ignore further changes
                    isFormatting = true;
                    // Serial text is handled in upper case, so lower-case typing or pasting comes
                    // out upper case.
                    String tempCurrent = s.toString().toUpperCase();
                    String dashCharacter = "";
                    // Start at the user's cursor position
                    int userCursor = etEnterLicenseSerialNumber.getSelectionStart();

                    // Mark the first non-dash character at or after the cursor with '#'
                    for (int i = userCursor; i < tempCurrent.length(); i++) {
                        // Example: with "ABCDE12345" and the cursor at 5, the '1' is saved in
                        // dashCharacter and the text becomes "ABCDE#2345". The '#' is regrouped
                        // like any other character and later shows where the cursor belongs.
                        if (tempCurrent.charAt(i) != '-') {
                            dashCharacter = tempCurrent.charAt(i) + "";
                            tempCurrent = tempCurrent.substring(0, i) + "#" + tempCurrent.substring(i + 1, tempCurrent.length());
                            break;
                        }
                    }
                    //Add dash to  input
                    String cleanString = modifyText(tempCurrent);

                    // This handles a backspace over a dash. Regrouping would simply put the dash
                    // back, so when the regrouped prefix differs only by that one dash, the
                    // character before the marker is removed instead. Example: deleting the dash
                    // in "ABCDE-12345" leaves "ABCDE#2345", which regroups to "ABCDE-#2345-". The
                    // rule then drops the 'E' and produces "ABCD1-2345-".
                    if (deletion && isDashRemoveInTokenedStrings(tempCurrent, cleanString)) {
                        //Remove the character before dash
                        int newDelPos = tempCurrent.indexOf("#");
                        String outputCleanString;
                        //If there is no # then delete last char, otherwise delete the char before #
                        if (newDelPos == -1) {
                            // If there is no marker, the cursor was at the end, so the last
                            // character is removed.
                            outputCleanString = tempCurrent.substring(0, tempCurrent.length() - 1);
                        }
                        else {

                            // Steps from the marker back to the character just before it, and cuts
                            // that character out.
                            newDelPos = newDelPos - 1;
                            outputCleanString = tempCurrent.substring(0, newDelPos) + tempCurrent.substring(newDelPos + 1, tempCurrent.length());

                        }
                        cleanString = modifyText(outputCleanString);

                    }
                    // The marker's position in the regrouped text becomes the new cursor position.
                    // Then the saved character is written back over the marker, so no '#' is ever
                    // left in the field.
                    int cursorPosition = cleanString.indexOf("#");
                    if (cursorPosition == -1)
                        cursorPosition = cleanString.length();
                    else {
                        cleanString = cleanString.substring(0, cursorPosition) + dashCharacter + cleanString.substring(cursorPosition + 1, cleanString.length());
                        etEnterLicenseSerialNumber.setSelection(cursorPosition);
                    }
                    // Replaces the whole content with the formatted string. This is why
                    // isFormatting must be set at this point.
                    s.clear();
                    // set the value
                    s.append(cleanString);

                    // Positions 5, 11, 17 and 23 are dash slots, because each block takes five
                    // characters plus a dash. If a deletion leaves the cursor on one of them, the
                    // character before it is also removed, the text is regrouped again, and the
                    // cursor moves back by one.
                    if (deletion) {
                        if ((cursorPosition + 1) % 6 == 0) {
                            s.delete(cursorPosition - 1, cursorPosition);
                            cleanString = modifyText(s.toString());
                            s.clear();
                            s.append(cleanString);
                            etEnterLicenseSerialNumber.setSelection(cursorPosition - 1);
                        } else
                            etEnterLicenseSerialNumber.setSelection(cursorPosition);
                    } else {
                        // For an insertion that ends on a dash slot, the cursor is moved one place
                        // further so it sits after the dash. If the cursor is already at the end
                        // of the text, no selection is set here.
                        if (!deletion && (cursorPosition < cleanString.length())) {
                            if ((cursorPosition + 1) % 6 == 0)
                                etEnterLicenseSerialNumber.setSelection(cursorPosition + 1);
                            else
                                etEnterLicenseSerialNumber.setSelection(cursorPosition);
                        }
                    }
                    // Formatting is finished, so later user edits are handled again. updateUI then
                    // adjusts the buttons to the new length.
                    isFormatting = false;

                    // Update UI
                    updateUI(AuthorizingStatus.ENTERING_SERIAL);
                }
            });

            btnPasteLicenseSerialNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Custom onClick method to Paste
                    onPasteClicked(v);

                }
            });
            //Set onClickListener for clear button and custom onClick method
            btnClearLicenseSerialNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClearClicked(v);
                }
            });

            //Set onClickListener for active button and custom onClick method
            btnActivateLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivateClicked(activity, v);
                }
            });

            // Builds the buy-license text. Only for the "fa" and "en" language settings is its
            // tail made a clickable, coloured link that opens the buy-license address in a
            // browser. For any other setting the text stays plain.
            SpannableString ss = new SpannableString(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_buy_now) );
            SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(APActivityLicenseEnterSerialNumber.this);
            // Reads the saved interface language from the encrypted preferences, with "en" as the
            // default when nothing is stored.
            String selectedLanguage = sharedPreferences.getString(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            if (selectedLanguage != null) {
                if(selectedLanguage.equals("fa")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.buy_license_link)));
                            APActivityLicenseEnterSerialNumber.this.startActivity(i);
                        }
                    };
                    // Marks the last 12 characters of the string resource as the link, so the
                    // Persian text must be at least 12 characters long and must end with the link
                    // wording.
                    int Start = ss.length() - 12;
                    int End = ss.length();
                    ss.setSpan(clickableSpan, Start, End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorPurpleSpinnerItemText)), ss.length() - 12, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if(selectedLanguage.equals("en")) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setData(Uri.parse(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.buy_license_link)));
                            APActivityLicenseEnterSerialNumber.this.startActivity(i);
                            // Unlike the Persian link, the English link also closes the dialog and
                            // finishes the activity with RESULT_OK after opening the browser.
                            dismissDialog();
                            APActivityLicenseEnterSerialNumber.this.setResult(RESULT_OK, null);
                            APActivityLicenseEnterSerialNumber.this.finish();
                        }
                    };
                    // For English only the last 8 characters form the link, so the English string
                    // must end with the link wording.
                    int Start = ss.length() - 8;
                    int End = ss.length();
                    ss.setSpan(clickableSpan, Start, End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorPurpleSpinnerItemText)), ss.length() - 8, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span
            // would only be coloured.
            tvBuyLicense.setMovementMethod(LinkMovementMethod.getInstance());
            tvBuyLicense.setHighlightColor(ResourcesCompat.getColor(APActivityLicenseEnterSerialNumber.this.getResources(), R.color.colorOnPressLinkInLicenseManager, null));
            tvBuyLicense.setText(ss);
            ivLicenseManager.setImageDrawable(AppCompatResources.getDrawable(APActivityLicenseEnterSerialNumber.this.getApplicationContext(), R.drawable.ic_license_manager_header));

            // Update UI
            updateUI(AuthorizingStatus.NO_AVAILABLE_SERIAL);

        }

        //Paste method launches clipboard and catches the data in it for showing them in the EditText
        private void onPasteClicked (View view) {
            // Takes only the first item of the primary clip. If there is no clip, or the item has
            // no text, a short toast is shown instead.
            ClipboardManager clipboard = (ClipboardManager) APActivityLicenseEnterSerialNumber.this.getSystemService(Context.CLIPBOARD_SERVICE);
            Objects.requireNonNull(clipboard);
            ClipData clip = clipboard.getPrimaryClip();
            CharSequence clipText = clip != null ? clip.getItemAt(0).getText() : null;
            String serialNumberFromClipboard = clipText != null ? clipText.toString() : null;

            // setText goes through the text watcher, so the pasted value is upper-cased, cut at
            // its first space, stripped of dashes and regrouped into blocks of five.
            if (serialNumberFromClipboard != null)
                etEnterLicenseSerialNumber.setText(serialNumberFromClipboard);
            else
                Toast.makeText(APActivityLicenseEnterSerialNumber.this.context, R.string.txt_license_manager_empty_clipboard, Toast.LENGTH_SHORT).show();
        }

        private void onClearClicked (View view) {
            // Clearing also goes through the text watcher, which refreshes the buttons for an
            // empty field.
            etEnterLicenseSerialNumber.getText().clear();
        }

        private void onDialogDismissed (DialogInterface dialogInterface) {
            // Cancelling first makes sure a request still in flight does not call back into a
            // dialog that has been closed.
            cancelAuthorizeLicenseSerialNumber();
            APActivityLicenseEnterSerialNumber.this.finish();
        }

        private void onActivateClicked (Activity activity, View view) {

            // Ignores taps while a request is running, so only one activation request is active at
            // a time.
            if (isAuthorizingInProgress)
                return;

            // Returns without any UI change when a necessary permission is missing.
            if (!APActivityLicenseEnterSerialNumber.this.checkPermissions())
                return;

            // Update UI
            updateUI(AuthorizingStatus.START_AUTHORIZATION);

            // The checks run in a fixed order, with the network first, then format, then
            // duplication, and only after that the request. Each failure shows its own message and
            // clears the status shown by START_AUTHORIZATION.
            if (!NetworkUtilities.isInternetConnected(activity)) {
                // Update UI
                updateUI(AuthorizingStatus.DISCONNECTED_INTERNET);
            }
            else {

                // Check serial's format
                if (checkSerialNumberFormat(etEnterLicenseSerialNumber.getText().toString()) == true) {
                    // Check serial's duplication
                    if (checkSerialNumberDuplication(etEnterLicenseSerialNumber.getText().toString()) == false) {
                        // Do starting checks as well as authorizing procedure
                        boolean checkPassed =
                                authorizeLicenseSerialNumber(etEnterLicenseSerialNumber.getText().toString().trim().toUpperCase());

                        // The spinner is shown only after the request has really started. If it
                        // could not be started, UNKNOWN re-enables the controls.
                        if (checkPassed == true) {
                            // Update UI
                            updateUI(AuthorizingStatus.DURING_AUTHORIZATION);

                            // Record the activation attempt in the activity log
                            Utilities.writeActivityLog(ActivityLogDetailsType.LICENSE_ACTIVATE_SERIAL_NUMBER, APActivityLicenseEnterSerialNumber.this.getApplication());
                        }
                        else {
                            // Update UI
                            updateUI(AuthorizingStatus.UNKNOWN);
                        }
                    }
                    else {
                        // Update UI
                        updateUI(AuthorizingStatus.DUPLICATED_SERIAL);
                    }
                }
                else {
                    // Update UI
                    updateUI(AuthorizingStatus.INVALID_SERIAL_FORMAT);
                }
            }
        }

        /**
         * Null or blank input counts as an invalid format. Otherwise the trimmed, upper-cased text
         * is checked against a pattern of five groups of five characters joined by dashes.
         */
        private boolean checkSerialNumberFormat (String serialNumber) {
            if (serialNumber == null || serialNumber.trim().isEmpty())
                return false;
            return oldConnection.ValidateSerialNumber("XXXXX-XXXXX-XXXXX-XXXXX-XXXXX", serialNumber.trim().toUpperCase());
        }

        /**
         * Null or blank input is reported as not a duplicate. onActivateClicked never reaches this
         * point with such input, because the format check rejects it first.
         */
        private boolean checkSerialNumberDuplication (String serialNumber) {
            if (serialNumber == null || serialNumber.trim().isEmpty())
                return false;
            return LicenseUtilities.isLicenseSerialNumberDuplicate(serialNumber.trim().toUpperCase(), APActivityLicenseEnterSerialNumber.this.context);
        }

        /**
         * Fills in command and imeiHash, then starts the request. It returns false for empty input
         * or when startDownload refuses to start. Any earlier request still marked as running is
         * cancelled first.
         */
        private boolean authorizeLicenseSerialNumber (String serialNumber) {
            if (serialNumber == null || serialNumber.isEmpty())
                return false;

            // Cancel any previous downloading if left unfinished
            cancelAuthorizeLicenseSerialNumber();

            // The command has five comma-separated fields: ACTIVATE, the serial, the device id, a
            // "-" placeholder and Base64 of the JSON system info. Commas inside the last field
            // cannot split it, because the Base64 alphabet has no commas.
            String deviceId = SecurityUtilities.deviceIdGenerator(APActivityLicenseEnterSerialNumber.this.context);
            // System info sent to the server: device brand and model, an app version string, the
            // CPU architecture from os.arch, the IMEI and the SDK level.
            LicenseSystemInfo licenseSystemInfo = new LicenseSystemInfo(true, Build.BRAND + "( " + Build.MODEL + " )", "3.22.3.1015", System.getProperty("os.arch"), SecurityUtilities.getPhoneIMEI(APActivityLicenseEnterSerialNumber.this.context), "" + Build.VERSION.SDK_INT);
            GsonBuilder builder = new GsonBuilder();
            builder.setLenient();
            String licenseSystemInfoStr = builder.create().toJson(licenseSystemInfo);
            // Base64.DEFAULT ends its output with a newline, and trim removes that newline before
            // the field is appended.
            command = ("ACTIVATE," + serialNumber + "," + deviceId + "," + "-" + "," + new String(Base64.encode(licenseSystemInfoStr.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT)).trim());
            imeiHash =  SecurityUtilities.hashGenerator(SecurityUtilities.getPhoneIMEI(APActivityLicenseEnterSerialNumber.this.context), "MD5");

            String mUrl = "https://license.example/licensing.php";

            // Passes 4000 and 2000 as the connection and read timeouts, POST as the method, no
            // file name and an empty content type.
            boolean isStarted = startDownload(mUrl, null, 4000, 2000, "POST", "");

            if (isStarted == false)
                return false;

            return true;
        }

        private void cancelAuthorizeLicenseSerialNumber () {
            finishDownloading();
        }

        /**
         * Normalises serial text. It takes only the text before the first space, removes all
         * dashes, and adds a dash after every fifth character. Example: "abcde12345" with "ABCDE"
         * typed gives "ABCDE-12345-", keeping the trailing dash. The trailing dash is dropped only
         * when the result is exactly 30 characters long, which makes a complete 25-character
         * serial come out as 29 characters. Null or empty input gives "".
         */
        private String modifyText(String text) {
            if (text == null || text.isEmpty()) {
                return "";
            }
            text = text.trim();
            // After the earlier trim, any internal space ends the serial, so "ABCDE-12345 extra"
            // keeps only "ABCDE-12345".
            String arrayforsplite[] = text.split(" ");
            text = arrayforsplite[0];
            String tokenizedData[] = text.split("-");
            String cleanString = "";
            for(String tokenizedDataString : tokenizedData)
                cleanString = cleanString + tokenizedDataString;
            // Insert a dash after every five characters
            String dashedString = "";
            int lengthCleanString = 0;
            // The '#' marker counts as a character here, so it can fall into a block and shift
            // where dashes appear. This is how the watcher follows the cursor position.
            for(int i=0;i<cleanString.length();i++) {
                dashedString = dashedString + cleanString.charAt(i);
                lengthCleanString++;
                if(lengthCleanString%5==0) {
                    dashedString = dashedString + "-";
                    lengthCleanString=0;
                }

            }

            // A full serial (25 characters plus 5 dashes) would end with a dash. Dropping it gives
            // the 29-character form that updateUI checks for.
            if(dashedString.length() == 30)
                if (dashedString.charAt(29) == '-')
                    dashedString = dashedString.substring(0,29);
            return dashedString;
        }

        /**
         * Compares only the part before the '#' marker, or the whole string when there is no
         * marker, in the text before and after regrouping. It returns true only when regrouping
         * added exactly one "-" to that prefix.
         */
        private boolean isDashRemoveInTokenedStrings (String currentString, String newString) {
            int firstCurrentIndex = currentString.indexOf("#"),firstNewIndex = newString.indexOf("#");
            if(firstCurrentIndex==-1)
                firstCurrentIndex = currentString.length();
            if(firstNewIndex==-1)
                firstNewIndex = newString.length();

            currentString=currentString.substring(0, firstCurrentIndex);
            newString=newString.substring(0, firstNewIndex);

            // replaceFirst treats the old prefix as a regular expression. Serial prefixes made of
            // letters, digits and dashes match it literally. Example: old "ABCDE" and new "ABCDE-"
            // leave "-", so the result is true.
            currentString = newString.replaceFirst(currentString,"");
            if(currentString.equals("-"))
                return true;
            else
                return false;
        }
        /**
         * Re-entry guard shared by the three TextWatcher callbacks.
         */
        private boolean isFormatting;

        /**
         * Every call first resets the views to a red "registration failed" layout, with the input,
         * clear and activate buttons enabled. Each case then changes only what differs. Failure
         * cases set just the message and clear isAuthorizingInProgress; flow states hide or
         * replace the warning.
         */
        private void updateUI(AuthorizingStatus authorizingStatus) {

            etEnterLicenseSerialNumber.setEnabled(true);
            btnPasteLicenseSerialNumber.setEnabled(false);
            btnPasteLicenseSerialNumber.setVisibility(View.GONE);
            btnClearLicenseSerialNumber.setEnabled(true);
            btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
            ivWarningIcon.setVisibility(View.VISIBLE);
            ivApproveIcon.setVisibility(View.INVISIBLE);
            skvAuthorizing.clearAnimation();
            skvAuthorizing.setVisibility(View.INVISIBLE);
            tvWarningTitle.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_serial_number_registration_failed));
            tvWarningTitle.setTextColor(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorRedWarningInLicenseManager));
            tvWarningTitle.setVisibility(View.VISIBLE);
            tvWarningMessage.setTextColor(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorRedWarningInLicenseManager));
            tvWarningMessage.setVisibility(View.VISIBLE);
            btnActivateLicense.setEnabled(true);
            tvBuyLicense.setEnabled(true);

            switch (authorizingStatus) {
                // INVALID_SERIAL_FORMAT has no break, so it falls into UNAUTHORIZED. It therefore
                // shows the same invalid-serial message and also clears isAuthorizingInProgress.
                case INVALID_SERIAL_FORMAT:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_is_invalid));
                case UNAUTHORIZED:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_is_invalid));
                    isAuthorizingInProgress = false;
                    break;
                case SERIAL_NOT_SUPPORTED:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_not_supported));
                    isAuthorizingInProgress = false;
                    break;
                case EXPIRED_SERIAL:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_is_expired));
                    isAuthorizingInProgress = false;
                    break;
                case SERVER_ERROR:
                case SERVER_NOT_RESPONDING:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_server_not_responding));
                    isAuthorizingInProgress = false;
                    break;
                case NO_MORE_ACTIVATION:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_no_more_activation));
                    isAuthorizingInProgress = false;
                    break;
                // This state leaves isAuthorizingInProgress as it is. It is only reached before a
                // request starts, while the flag is still false.
                case DUPLICATED_SERIAL:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_is_duplicated));
                    break;
                // Opens the no-internet screen on top. It then calls updateUI again with
                // ENTERED_SERIAL, which clears the warning area but keeps the typed text and the
                // enabled controls from the reset above.
                case DISCONNECTED_INTERNET:
                    Intent disconnectIntent = new Intent(APActivityLicenseEnterSerialNumber.this.context, APActivityDialogInternetDisconnect.class);
                    APActivityLicenseEnterSerialNumber.this.startActivity(disconnectIntent);
                    updateUI(AuthorizingStatus.ENTERED_SERIAL);
                    break;
                // Locks input and the buttons and clears the status area while the local checks
                // run, without showing the spinner yet.
                case START_AUTHORIZATION:
                    etEnterLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
                    btnPasteLicenseSerialNumber.setEnabled(false);
                    btnPasteLicenseSerialNumber.setVisibility(View.GONE);
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setVisibility(View.INVISIBLE);

                    skvAuthorizing.clearAnimation();
                    skvAuthorizing.setVisibility(View.INVISIBLE);
                    tvWarningTitle.setText("");
                    tvWarningTitle.setVisibility(View.INVISIBLE);
                    tvWarningMessage.setText("");
                    tvWarningMessage.setVisibility(View.INVISIBLE);
                    btnActivateLicense.setEnabled(false);
                    tvBuyLicense.setEnabled(false);
                    break;
                // Keeps the controls locked and shows the spinner with a purple "authorizing"
                // title and a waiting message until the reply arrives.
                case DURING_AUTHORIZATION:
                    etEnterLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
                    btnPasteLicenseSerialNumber.setEnabled(false);
                    btnPasteLicenseSerialNumber.setVisibility(View.GONE);
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setVisibility(View.INVISIBLE);

                    skvAuthorizing.setIndeterminateDrawable(new Circle());
                    skvAuthorizing.setVisibility(View.VISIBLE);
                    tvWarningTitle.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_serial_number_authorizing));
                    tvWarningTitle.setTextColor(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorPurpleNormalInLicenseManager));
                    tvWarningTitle.setVisibility(View.VISIBLE);
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_serial_number_wait_for_authorize));
                    tvWarningMessage.setTextColor(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorPurpleNormalInLicenseManager));
                    tvWarningMessage.setVisibility(View.VISIBLE);
                    btnActivateLicense.setEnabled(false);
                    tvBuyLicense.setEnabled(false);
                    break;
                // Shows the green approval state, keeps every control disabled and clears
                // isAuthorizingInProgress. Two seconds later it opens the license status screen in
                // a new task and dismisses the dialog. The dismiss listener then finishes this
                // activity.
                case AUTHORIZED:
                    etEnterLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
                    btnPasteLicenseSerialNumber.setEnabled(false);
                    btnPasteLicenseSerialNumber.setVisibility(View.GONE);
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setImageDrawable(ResourcesCompat.getDrawable(APActivityLicenseEnterSerialNumber.this.getResources(), R.drawable.ic_successful_activation_license_manager, null));
                    ivApproveIcon.setVisibility(View.VISIBLE);
                    skvAuthorizing.clearAnimation();
                    skvAuthorizing.setVisibility(View.INVISIBLE);
                    tvWarningTitle.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_entered_serial_number_approved));
                    tvWarningTitle.setTextColor(ContextCompat.getColor(APActivityLicenseEnterSerialNumber.this.context, R.color.colorGreenSuccessfulInLicenseManager));
                    tvWarningTitle.setVisibility(View.VISIBLE);
                    tvWarningMessage.setText("");
                    tvWarningMessage.setVisibility(View.INVISIBLE);
                    btnActivateLicense.setEnabled(false);
                    tvBuyLicense.setEnabled(false);
                    isAuthorizingInProgress = false;

                    try {

                        Handler handler = new Handler();

                        // Show the license status screen after a short delay
                        handler.postDelayed (new Runnable(){
                            @Override
                            public void run() {
                                Intent licenseStatusActivityIntent = new Intent(APActivityLicenseEnterSerialNumber.this.context, APActivityLicenseStatus.class);
                                licenseStatusActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                APActivityLicenseEnterSerialNumber.this.startActivity(licenseStatusActivityIntent);
                                LicenseEnterSerialNumberDialog.this.dismissDialog();
                            }
                        }, 2000);

                    } catch (Exception e) {
                        // Logging is switched on just for this error entry and switched back off
                        // afterwards.
                        APLogger.setLogActivation(true);
                        APLogger.error(e.getMessage());
                        APLogger.setLogActivation(false);
                        e.printStackTrace();
                    }
                    break;
                // Sets the buttons from the trimmed text length. A length of 29, a full formatted
                // serial, enables activate. Lengths from 1 to 28 show only clear. An empty field
                // shows paste and hides clear. The activate button stays disabled for anything
                // shorter than 29.
                case ENTERING_SERIAL:
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setVisibility(View.INVISIBLE);
                    skvAuthorizing.clearAnimation();
                    skvAuthorizing.setVisibility(View.INVISIBLE);
                    tvWarningTitle.setText("");
                    tvWarningTitle.setVisibility(View.INVISIBLE);
                    tvWarningMessage.setText("");
                    tvWarningMessage.setVisibility(View.INVISIBLE);
                    tvBuyLicense.setEnabled(true);

                    // Set the buttons to proper position
                    String text = etEnterLicenseSerialNumber.getText().length() != 0 ? etEnterLicenseSerialNumber.getText().toString().trim() : "";
                    if (text.length() == 29) {
                        btnActivateLicense.setEnabled(true);
                        btnPasteLicenseSerialNumber.setEnabled(false);
                        btnPasteLicenseSerialNumber.setVisibility(View.GONE);
                        btnClearLicenseSerialNumber.setEnabled(true);
                        btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
                    } else if (text.length() <= 28 && text.length() != 0) {
                        btnActivateLicense.setEnabled(false);
                        btnPasteLicenseSerialNumber.setEnabled(false);
                        btnPasteLicenseSerialNumber.setVisibility(View.GONE);
                        btnClearLicenseSerialNumber.setEnabled(true);
                        btnClearLicenseSerialNumber.setVisibility(View.VISIBLE);
                    } else if (text.length() == 0) {
                        btnActivateLicense.setEnabled(false);
                        btnPasteLicenseSerialNumber.setEnabled(true);
                        btnPasteLicenseSerialNumber.setVisibility(View.VISIBLE);
                        btnClearLicenseSerialNumber.setEnabled(false);
                        btnClearLicenseSerialNumber.setVisibility(View.GONE);
                    }
                    break;
                // Only hides the status area. The input and buttons keep the enabled state set by
                // the reset at the top of this method.
                case ENTERED_SERIAL:
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setVisibility(View.INVISIBLE);
                    skvAuthorizing.clearAnimation();
                    skvAuthorizing.setVisibility(View.INVISIBLE);
                    tvWarningTitle.setText("");
                    tvWarningTitle.setVisibility(View.INVISIBLE);
                    tvWarningMessage.setText("");
                    tvWarningMessage.setVisibility(View.INVISIBLE);
                    break;
                case UNKNOWN:
                    tvWarningMessage.setText(APActivityLicenseEnterSerialNumber.this.getResources().getString(R.string.txt_license_manager_serial_number_something_wrong));
                    isAuthorizingInProgress = false;
                    break;
                // Clearing a non-empty field fires the text watcher, which runs an ENTERING_SERIAL
                // update inside this call. The lines after the clear then set the empty-field
                // layout explicitly. This case ends at the default branch.
                case NO_AVAILABLE_SERIAL:
                    etEnterLicenseSerialNumber.getText().clear();
                    btnPasteLicenseSerialNumber.setEnabled(true);
                    btnPasteLicenseSerialNumber.setVisibility(View.VISIBLE);
                    btnClearLicenseSerialNumber.setEnabled(false);
                    btnClearLicenseSerialNumber.setVisibility(View.GONE);
                    ivWarningIcon.setVisibility(View.INVISIBLE);
                    ivApproveIcon.setVisibility(View.INVISIBLE);
                    skvAuthorizing.clearAnimation();
                    skvAuthorizing.setVisibility(View.INVISIBLE);
                    tvWarningTitle.setText("");
                    tvWarningTitle.setVisibility(View.INVISIBLE);
                    tvWarningMessage.setText("");
                    tvWarningMessage.setVisibility(View.INVISIBLE);
                    btnActivateLicense.setEnabled(false);
                    tvBuyLicense.setEnabled(true);
                default:
                    break;
            }
        }



        /**
         *  Bundles the activation command, sends it to the license server and delivers the answer
         *  to this callback.
         *
         * @param URLString
         * @return TRUE if downloading successfully started, or FALSE otherwise
         */
        public boolean startDownload (String URLString,
                                      String fileName,
                                      int connectionTimeOut,
                                      int readTimeOut,
                                      String method,
                                      String contentType) {
            // Refuses to start a second request while one is running and returns false. When it
            // starts a request, it sets the flag only after execute has been called.
            if(!isAuthorizingInProgress)
            {
                finishDownloading();
                // Bundles command together with imeiHash into the request bytes. This is why
                // authorizeLicenseSerialNumber must set both fields before calling this method.
                byte bundledCommand[] = oldConnection.byteArrayRequestBundle(command,imeiHash);

                String commands = new String(bundledCommand, StandardCharsets.UTF_8);
                try {
                    // Sends the bundle as one form field named "post", with both the name and the
                    // value URL-encoded as UTF-8.
                    String data  = URLEncoder.encode("post", "UTF-8") + "=" +
                            URLEncoder.encode(commands, "UTF-8");

                    mDownloadTask = new DownloadTask(this,
                            APActivityLicenseEnterSerialNumber.this.context,
                            connectionTimeOut,
                            readTimeOut,
                            method,
                            contentType,
                            true,
                            true,
                            false,
                            DownloadTask.ProtocolType.HTTPS);

                    // The form string is handed to the DownloadTask as the request body.
                    mDownloadTask.setOtherRequest(data);

                    mDownloadTask.execute(URLString, fileName);

                    isAuthorizingInProgress = true;
                    return true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            return false;
        }

        /**
         * Cancels the task only while a request is marked as running. Cancelling is expected to
         * end in downloadCanceled, which clears the flag.
         */
        @Override
        public void finishDownloading() {
            if (mDownloadTask != null && isAuthorizingInProgress)
                mDownloadTask.cancel();
        }

        /**
         * Maps the server reply to a UI state. The reply is unbundled with imeiHash, and only its
         * first comma-separated field is used as the status word. A missing result gives UNKNOWN.
         * A result with no data but an exception gives SERVER_NOT_RESPONDING. Every branch ends in
         * a state that clears isAuthorizingInProgress.
         */
        @Override
        public void updateFromDownload(ConnectionResult result) {
            if (result != null)
            {
                if(result.mResultValue!=null)
                {
                    byte[] Bytestatus = result.mResultValue;
                    //Take the first field of the response
                    String Status = oldConnection.responseUnbundle(Bytestatus,imeiHash,"");
                    String SplitString[] = Status.split(",");
                    Status = SplitString[0];

                    if(Status.equals("INVALIDSERIAL"))
                        updateUI(AuthorizingStatus.UNAUTHORIZED);
                    else if(Status.equals("SERIALEXPIRED"))
                        updateUI(AuthorizingStatus.EXPIRED_SERIAL);
                    else if(Status.equals("OK"))
                    {
                        // On OK, the raw reply bytes, not the unbundled text, are written
                        // encrypted to a "licenses" folder in app storage. The file name comes
                        // from the current time in milliseconds. Activation is shown as approved
                        // only if that write succeeds.
                        String licenseSaveFolderPath = APActivityLicenseEnterSerialNumber.this.context.getFilesDir().getAbsolutePath() + File.separator + "licenses";
                        String licenseFileName = System.currentTimeMillis() + ".txt";
                        if (IOUtilities.writeEncryptedData(result.mResultValue, licenseSaveFolderPath, licenseFileName))
                            updateUI(AuthorizingStatus.AUTHORIZED);
                        else
                            updateUI(AuthorizingStatus.UNKNOWN);
                    }
                    else if(Status.equals("REVOKED"))
                    {
                        // A revoked serial is shown with the expired-serial message.
                        updateUI(AuthorizingStatus.EXPIRED_SERIAL);
                    }
                    else if(Status.equals("SERIALNOTSUPPORTED"))
                    {
                        updateUI(AuthorizingStatus.SERIAL_NOT_SUPPORTED);
                    }
                    else if((Status.equals("SERVERERROR")) || (Status.equals("BLOCKEDIP")))
                    {
                        // A blocked IP is shown with the same "server not responding" message as a
                        // server error.
                        updateUI(AuthorizingStatus.SERVER_ERROR);
                    }
                    else if(Status.equals("NOMOREACTIVATION"))
                    {
                        updateUI(AuthorizingStatus.NO_MORE_ACTIVATION);
                    }
                    else {
                        updateUI(AuthorizingStatus.UNKNOWN);
                    }

                }
                else
                    if (result.mException != null) {
                        // No data but an exception means the request itself failed, for example by
                        // timing out.
                        updateUI(AuthorizingStatus.SERVER_NOT_RESPONDING);
                    }
                    else {
                        updateUI(AuthorizingStatus.UNKNOWN);
                    }
            }
            else {
                // A null result is treated as an unknown failure, which also re-enables
                // activation.
                updateUI(AuthorizingStatus.UNKNOWN);
            }
        }

        // Download progress is not shown.
        @Override
        public void onProgressUpdate (int progressCode, int percentComplete) {

        }

        @Override
        public void downloadCanceled(ConnectionResult result)
        {
            // Clears the flag so that a new activation can be started after a cancelled request.
            isAuthorizingInProgress = false;
        }

    }

}
