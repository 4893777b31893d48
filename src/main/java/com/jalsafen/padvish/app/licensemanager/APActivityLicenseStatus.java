/*
 * Shows the device's license state in a dialog that this activity opens as soon as it is created.
 * The dialog ends the activity whenever it is dismissed. Two LicenseUtilities sources feed it:
 * getLicenseStatus picks a LicenseStatus that decides the license type label and the serial-number
 * views, and getLicenseInformation builds formatted strings for remaining days, serial and dates.
 * The language stored in encrypted preferences picks the date calendar, the digit style and the
 * span of the buy-now link. Entering a serial needs a logged-in, non-guest user; otherwise the
 * login screen opens instead.
 */
package com.jalsafen.padvish.app.licensemanager;

import androidx.appcompat.content.res.AppCompatResources;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsafen.padvish.app.APMainApplication;
import com.jalsafen.padvish.app.user.LoginActivity;
import com.jalsafen.padvish.app.user.UserInfo;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Hosts no layout of its own; all visible content belongs to LicenseStatusDialog, so the dialog's
 * lifetime and the activity's are tied together.
 */
public class APActivityLicenseStatus extends AppCompatActivity {
    /**
     * Set to this in onCreate; null until then, so getContext must not be used before onCreate
     * runs.
     */
    private Context context;
    /**
     * Language code from settings, defaulting to "en"; compared against "en" and "fa" to choose
     * link span lengths, digit conversion and date calendar.
     */
    private String lang;
    private LicenseStatusDialog licenseStatusDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        // The language must be read before the dialog is built, because the dialog constructor
        // calls getLang at once and would otherwise get null.
        SharedPreferences sp = Utilities.getEncryptedSharedPreferences(this);
        lang = sp.getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        licenseStatusDialog = new LicenseStatusDialog(this);

        licenseStatusDialog.showDialog();
    }

    /**
     * Blocks the calling thread until the user repository emits its first value; when called from
     * a click this runs on the UI thread.
     */
    private boolean ensureUserLoggedIn() {
       APMainApplication application = (APMainApplication) getApplication();
       Optional<UserInfo> userInfoOptional = application.userRepository.getUserInfoRx().blockingFirst();

       userInfoOptional.toString();
       // A missing user and a guest user are treated the same: the login screen opens with the
       // first_login extra set to false, this activity finishes, and false tells the caller to
       // stop.
       if(!userInfoOptional.isPresent() || userInfoOptional.get().isGuest() ){
           Intent intent = new Intent(APActivityLicenseStatus.this , LoginActivity.class);
           intent.putExtra("com.jalsafen.padvish.LoginActivity.first_login" , false);
           startActivity(intent);
           finish();
           return false;
       }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running when onCreate never got as far as building the dialog.
        if (licenseStatusDialog != null)
            licenseStatusDialog.dismissDialog();
    }

    @Override
    public void onResume(){
        super.onResume();

        // If a necessary permission was revoked while the app was away, the dialog is dismissed;
        // its dismiss listener then finishes this activity.
        if(!checkPermissions())
            licenseStatusDialog.dismissDialog();
    }

    /**
     * Built eagerly: every view is looked up, the link text set up and the license data read and
     * shown inside the constructor.
     */
    public class LicenseStatusDialog extends DialogCreatorFirstMode {

        private final TextView tvLicenseType;
        private final TextView tvLicenseStatus;
        private final TextView tvEmptyLicenseSerialNumber;
        private final TextView tvLicenseSerialNumber;
        private final TextView tvLicenseStartDate;
        private final TextView tvLicenseExpirationDate;
        private final TextView tvLicenseRemainingDaysTitle;
        private final TextView tvLicenseRemainingDays;
        private final TextView tvLicenseRemainingDaysRecently;

        private final ImageView ivLicenseManager;
        private final ImageView ivLicenseDeletion;

        private final Button btnEnterLicenseSerialNumber;

        private final TextView tvBuyLicense;

        private final View vSerialNumberLicenseLineExpired;

        private final ShimmerFrameLayout shimmerFrameLayoutLicenseStatus;


        private boolean isInactivatingInProgress = false;
        private long oneDayTSM = 24*60*60*1000; //number of milliseconds in one day
        private int remainsDay = 0;
        private long expireLicensePurchaseTime = 0; //The time that the license purchase expires
        private long startLicensePurchaseTime1 = 0; //The time that the license purchase starts


        /**
         * setContentView must come before every findViewById below, or the lookups would return
         * null and the final fields would stay unusable.
         */
        public LicenseStatusDialog(Activity activity) {
            super(activity);

            setContentView(R.layout.layout_dialog_license_status_in_apactivitylicensestatus);

            tvLicenseType = (TextView) findViewById(R.id.tv_license_type_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseStatus = (TextView) findViewById(R.id.tv_lisence_status_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvEmptyLicenseSerialNumber = (TextView) findViewById(R.id.tv_empty_txt_for_trial_serial_number_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseSerialNumber = (TextView) findViewById(R.id.tv_license_serial_number_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseStartDate = (TextView) findViewById(R.id.tv_license_start_date_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseExpirationDate = (TextView) findViewById(R.id.tv_license_expiration_date_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseRemainingDaysTitle = (TextView) findViewById(R.id.tv_title_license_remaining_days_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseRemainingDays = (TextView) findViewById(R.id.tv_license_remaining_days_in_licensestatusdialog_in_apactivitylicenseStatus);
            tvLicenseRemainingDaysRecently = (TextView) findViewById(R.id.tv_license_remaining_days_recently_in_licensestatusdialog_in_apactivitylicenseStatus);

            ivLicenseManager = (ImageView) findViewById(R.id.iv_header_in_licensestatusdialog_in_apactivitylicenseStatus);

            ivLicenseDeletion = (ImageView) findViewById(R.id.iv_delete_license_in_apactivitylicenseStatus);

            shimmerFrameLayoutLicenseStatus = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container_license_status);

            btnEnterLicenseSerialNumber = (Button) findViewById(R.id.btn_go_to_apactivitylicenseenterserialnumber_in_licensestatusdialog_in_apactivitylicenseStatus);

            tvBuyLicense = (TextView) findViewById(R.id.tv_buy_license_in_licensestatusdialog_in_apactivitylicenseStatus);
            vSerialNumberLicenseLineExpired = findViewById(R.id.v_midle_line_style_in_licensestatusdialog_in_apactivitylicenseStatus);


            // The shimmer runs only while the constructor fills the views; it is stopped and
            // hidden again at the end of the constructor.
            shimmerFrameLayoutLicenseStatus.startShimmer();
            shimmerFrameLayoutLicenseStatus.setVisibility(View.VISIBLE);

            setDialogSize(0.85F, 0.9F, 0.15F);
            // Only the cancel button is hidden, and setCancelable(true) keeps back and outside
            // taps able to close the dialog.
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            setCancelable(true);

            setDialogTitle(APActivityLicenseStatus.this.getString(R.string.tv_txt_dialog_header_title_in_licensestatusdialog));

            // Without LinkMovementMethod the ClickableSpan below would draw but never receive
            // taps.
            tvBuyLicense.setMovementMethod(LinkMovementMethod.getInstance());

            tvBuyLicense.setHighlightColor(ResourcesCompat.getColor(APActivityLicenseStatus.this.getResources(), R.color.colorOnPressLinkInLicenseManager, null));

            SpannableString spannableString = new SpannableString(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_buy_now));

            // The clickable span and its purple colour cover the tail of the buy-now string: its
            // last 8 characters for "en", its last 12 for any other language. For a 30-character
            // string that is 22..30 or 18..30, so the string must be at least that long or setSpan
            // throws.
            if (APActivityLicenseStatus.getLang(APActivityLicenseStatus.this).equals("en")) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Opens the purchase link from resources in whatever app handles browsable
                        // VIEW intents.
                        intent.setData(Uri.parse(APActivityLicenseStatus.this.getResources().getString(R.string.buy_license_link)));
                        APActivityLicenseStatus.this.startActivity(intent);
                    }
                }, spannableString.length() - 8, spannableString.length() -  0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this), R.color.colorPurpleNormalInLicenseManager)), spannableString.length() - 8, spannableString.length() -  0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(APActivityLicenseStatus.this.getResources().getString(R.string.buy_license_link)));
                        APActivityLicenseStatus.this.startActivity(intent);
                    }
                }, spannableString.length() - 12, spannableString.length() - 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this), R.color.colorPurpleNormalInLicenseManager)), spannableString.length() - 12, spannableString.length() - 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            tvBuyLicense.setText(spannableString);


            // Fills the views once when all necessary permissions are granted; the call after the
            // listeners fills them again regardless of permissions.
            if (APActivityLicenseStatus.this.checkPermissions())
                updateUI(getLicenseStatus());


            // Any dismissal, whether by back, an outside tap or dismissDialog, finishes the host
            // activity through finishActivity.
            getDialog().setOnDismissListener(this::finishActivity);
            btnEnterLicenseSerialNumber.setOnClickListener(view -> onEnterSerialClicked(activity, view));

            updateUI(getLicenseStatus());
            ivLicenseManager.setImageDrawable(AppCompatResources.getDrawable(APActivityLicenseStatus.this.getApplicationContext(), R.drawable.ic_license_manager_header));
            // Hidden after updateUI, so the delete icon stays gone in every license state.
            ivLicenseDeletion.setVisibility(View.GONE);
            shimmerFrameLayoutLicenseStatus.stopShimmer();
            shimmerFrameLayoutLicenseStatus.setVisibility(View.GONE);

        }


        /**
         * Login is checked first, so a guest is sent to the login screen instead of the serial
         * entry screen.
         */
        private void onEnterSerialClicked(Activity activity, View view) {
            if(!ensureUserLoggedIn()){
                return;
            }
            Intent serialIntent = new Intent(activity, APActivityLicenseEnterSerialNumber.class);
            // FLAG_ACTIVITY_NEW_TASK starts the serial entry screen in a new task; dismissing
            // afterwards also finishes this activity through the dismiss listener.
            serialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(serialIntent);

            dismissDialog();
        }


        /**
         * The remaining-days branch and the status switch work independently: the first sets the
         * status text and day counters, then the switch overrides the type label and serial
         * visibility.
         */
        private void updateUI(LicenseStatus licenseStatus) {

            String inputTxt[] = getLicenseInformation();

            // Index 0 is always a non-negative decimal string from getLicenseInformation, so
            // parsing cannot fail.
            long remainDays = Long.parseLong(inputTxt[0]);

            // Thresholds by example: 12 days shows the red expire-soon text with the short
            // remaining-days line; 13 shows the active text with the title and count; 0 shows
            // expired with all day views hidden.
            if (remainDays > 0 && remainDays <= 12) {
                tvLicenseStatus.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_padvish_license_expire_soon));
                tvLicenseStatus.setTextColor(ContextCompat.getColor(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this), R.color.colorRedWarningInLicenseManager));

                tvLicenseRemainingDaysTitle.setVisibility(View.GONE);
                tvLicenseRemainingDays.setVisibility(View.GONE);

                tvLicenseRemainingDaysRecently.setText(
                        String.format(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_remaining_days_recently), remainDays));
                tvLicenseRemainingDaysRecently.setVisibility(View.VISIBLE);
            }
            else if (remainDays > 12) {
                tvLicenseStatus.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_padvish_active));
                tvLicenseStatus.setTextColor(ContextCompat.getColor(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this), R.color.colorGrayEnterTXTInLicenseManager));

                tvLicenseRemainingDaysTitle.setVisibility(View.VISIBLE);
                // In Persian the day count is passed through CleanUtil.ConvertNumberEngToPer
                // before formatting; other languages keep plain digits.
                if (APActivityLicenseStatus.getLang(APActivityLicenseStatus.this).equals("fa")) {
                    tvLicenseRemainingDays.setText(
                            String.format(APActivityLicenseStatus.this.getResources().getString(R.string.txt_remain_day), CleanUtil.ConvertNumberEngToPer(String.valueOf(remainDays))));
                } else {
                    tvLicenseRemainingDays.setText(
                            String.format(APActivityLicenseStatus.this.getResources().getString(R.string.txt_remain_day), String.valueOf(remainDays)));
                }

                tvLicenseRemainingDays.setVisibility(View.VISIBLE);

                tvLicenseRemainingDaysRecently.setVisibility(View.GONE);
            }
            else {
                tvLicenseStatus.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_padvish_license_expired));
                tvLicenseStatus.setTextColor(ContextCompat.getColor(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this), R.color.colorRedWarningInLicenseManager));

                tvLicenseRemainingDaysTitle.setVisibility(View.GONE);
                tvLicenseRemainingDays.setVisibility(View.GONE);

                tvLicenseRemainingDaysRecently.setVisibility(View.GONE);
            }

            // Defaults to showing the serial and hiding the empty-serial text and the expired
            // line; the switch below reverses these per status.
            tvEmptyLicenseSerialNumber.setVisibility(View.GONE);
            tvLicenseSerialNumber.setText(inputTxt[1]);
            tvLicenseSerialNumber.setVisibility(View.VISIBLE);
            vSerialNumberLicenseLineExpired.setVisibility(View.GONE);

            tvLicenseStartDate.setText(inputTxt[4]);
            tvLicenseExpirationDate.setText(inputTxt[5]);

            // getLicenseStatus only yields five of the seven constants; ACTIVATED_EXPIRE_SOON and
            // UNKNOWN never reach this switch from there, and UNKNOWN has no case, so it would
            // keep the defaults.
            switch (licenseStatus){
                case TRIAL_ACTIVATED:
                case TRIAL_INACTIVATED:

                    // Both trial states show the trial label and swap the serial view for the
                    // empty-serial text.
                    tvLicenseType.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_trial));

                    tvEmptyLicenseSerialNumber.setVisibility(View.VISIBLE);
                    tvLicenseSerialNumber.setVisibility(View.GONE);

                    ivLicenseDeletion.setVisibility(View.GONE);

                    break;

                case ACTIVATED:
                case ACTIVATED_EXPIRE_SOON:

                    tvLicenseType.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_pro));

                    tvEmptyLicenseSerialNumber.setVisibility(View.GONE);

                    break;

                case ACTIVATED_BY_MARKET:

                    tvLicenseType.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_pro_market));

                    tvEmptyLicenseSerialNumber.setVisibility(View.GONE);

                    break;

                case EXPIRED:

                    tvLicenseType.setText(APActivityLicenseStatus.this.getResources().getString(R.string.txt_license_manager_pro));

                    tvEmptyLicenseSerialNumber.setVisibility(View.GONE);
                    // Only the expired state shows the line view over the serial number.
                    vSerialNumberLicenseLineExpired.setVisibility(View.VISIBLE);
                    break;
            }

        }

        /**
         * Returns six strings: remaining days, serial, two placeholder date strings, then the
         * formatted start date and end date. updateUI reads indices 0, 1, 4 and 5.
         */
        private String[] getLicenseInformation() {

            String[] out = new String[6];

            long remainDays = 0;
            String LicenseSerialNumber;
            String LicenseActivedDate;
            String LicenseExpirationDate;

            long activeTime = 0;
            long inActiveTime = 0;

            String[] licenseInfo = LicenseUtilities.getLicenseInfo(APActivityLicenseStatus.this);

            // A record of at least three entries with a non-empty serial at index 2 counts as a
            // serial license: index 0 is the start time and index 1 the expiry time, both in
            // milliseconds.
            if (licenseInfo.length >= 3 && !TextUtils.isEmpty(licenseInfo[2])) {
                long expTime = Long.parseLong(licenseInfo[1]);

                long nowDate = System.currentTimeMillis();

                // Negative time left is clamped to zero, and TimeUnit truncates: 30.5 days in
                // milliseconds gives 30, and 23 hours gives 0.
                remainDays = Math.max(expTime - nowDate, 0);

                remainDays = TimeUnit.DAYS.convert(remainDays, TimeUnit.MILLISECONDS);

                LicenseSerialNumber = licenseInfo[2];
                activeTime = Long.parseLong(licenseInfo[0]);
                LicenseActivedDate = "";
                inActiveTime = Long.parseLong(licenseInfo[1]);
                LicenseExpirationDate = "";

            }
            else {
                // Without a serial, the trial check supplies the day count directly, clamped to
                // zero.
                remainDays = Math.max(LicenseUtilities.isTrialLicenseActive(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this)), 0);
                // An ended trial keeps both times at zero, so both dates become dashes.
                if (remainDays <= 0) {
                    remainDays = 0;
                    LicenseSerialNumber = "";
                    LicenseActivedDate = "-------------";
                    LicenseExpirationDate = "-------------";

                }
                else {
                    LicenseSerialNumber = "";
                    // An active trial gives its start and end times; its serial stays empty.
                    long times[] = LicenseUtilities.getTrialLicenseInfo(APActivityLicenseStatus.getContext(APActivityLicenseStatus.this));
                    activeTime = times[0];
                    LicenseActivedDate = "-------------";
                    inActiveTime = times[1];
                    LicenseExpirationDate = "-------------";

                }
            }


            //set remaining days
            out[0] = String.valueOf(remainDays);


            //set serial number
            out[1] = LicenseSerialNumber;

            out[2] = LicenseActivedDate;
            out[3] = LicenseExpirationDate;

            // A zero start time means no date is known, and dashes are shown instead.
            if (activeTime != 0) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(activeTime);
                // The start date is pinned to 00:01 local time on its day before formatting.
                calendar1.set(Calendar.HOUR_OF_DAY, 0);
                calendar1.set(Calendar.MINUTE, 1);


                if (APActivityLicenseStatus.getLang(APActivityLicenseStatus.this).equals("fa")) {
                    String DateFormat = "%s %s %s";
                    PersianCalendar persianCalendar = new PersianCalendar();
                    // The Persian calendar gets the instant shifted by the default zone's offset
                    // in effect now, not the offset at the license time.
                    persianCalendar.setTimeInMillis(calendar1.getTimeInMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis()));
                    // Persian dates read day, month name, year, with both numbers converted by
                    // CleanUtil.ConvertNumberEngToPer.
                    LicenseActivedDate = String.format(Locale.getDefault(), DateFormat,
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(persianCalendar.getPersianDay())),
                            persianCalendar.getPersianMonthName(),
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(persianCalendar.getPersianYear())));
                }
                else {
                    // Other languages use a two-digit day, the full month name and a four-digit
                    // year, in a locale built from the language code.
                    LicenseActivedDate = new SimpleDateFormat("dd MMMM yyyy", Locale.forLanguageTag(APActivityLicenseStatus.getLang(APActivityLicenseStatus.this))).format(calendar1.getTime());
                }

                out[4] = LicenseActivedDate;
            }
            else {
                out[4] = "-------------";
            }

            if (inActiveTime != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(inActiveTime);
                // The end date is pinned to 23:59 local time, so it names the last full day of the
                // license.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                if (APActivityLicenseStatus.getLang(APActivityLicenseStatus.this).equals("fa")) {
                    String DateFormat = "%s %s %s";
                    PersianCalendar persianCalendar = new PersianCalendar();
                    persianCalendar.setTimeInMillis(calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis()));
                    LicenseExpirationDate = String.format(Locale.getDefault(), DateFormat,
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(persianCalendar.getPersianDay())),
                            persianCalendar.getPersianMonthName(),
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(persianCalendar.getPersianYear())));
                }
                else {
                    LicenseExpirationDate = new SimpleDateFormat("dd MMMM yyyy", Locale.forLanguageTag(APActivityLicenseStatus.getLang(APActivityLicenseStatus.this))).format(calendar.getTime());
                }

                out[5] = LicenseExpirationDate;
            }
            else {
                out[5] = "-------------";
            }

            return out;

        }

        /**
         * Order sets priority: a legacy license wins over the G2 check, which wins over an active
         * trial; only when none of these holds does a stored serial mean EXPIRED, else
         * TRIAL_INACTIVATED.
         */
        private LicenseStatus getLicenseStatus() {

            if (LicenseUtilities.isLegacyEditionLicenseActive(APActivityLicenseStatus.this)) {
                return LicenseStatus.ACTIVATED;
            } else if (LicenseUtilities.getInstance(APActivityLicenseStatus.this).isG2LicenseActive()) {
                return LicenseStatus.ACTIVATED_BY_MARKET;
            }
            else if (LicenseUtilities.isTrialLicenseActive(APActivityLicenseStatus.this) > 0) {
                return LicenseStatus.TRIAL_ACTIVATED;
            }
            else {
                String[] licenseInfo = LicenseUtilities.getLicenseInfo(APActivityLicenseStatus.this);

                // Same serial test as getLicenseInformation, so both methods agree on whether a
                // serial license exists.
                if (licenseInfo.length >= 3 && !TextUtils.isEmpty(licenseInfo[2])) {
                    return LicenseStatus.EXPIRED;
                }
                else
                    return LicenseStatus.TRIAL_INACTIVATED;
            }
        }


        /**
         * Matches the dismiss-listener signature; the dialog argument is not needed.
         */
        private void finishActivity(DialogInterface dialog) {
            APActivityLicenseStatus.this.finish();
        }
    }


    /**
     * Each constant carries an int equal to its declaration position, from 0 to 6.
     */
    public enum LicenseStatus{
        TRIAL_ACTIVATED(0),
        TRIAL_INACTIVATED(1),
        ACTIVATED(2),
        ACTIVATED_EXPIRE_SOON(3),
        EXPIRED(4),
        UNKNOWN(5),
        ACTIVATED_BY_MARKET(6);

        final int value;

        LicenseStatus(int value) {
            this.value = value;
        }

    }


    public boolean checkPermissions() {
        // True only when the list of not-granted NECESSARY module permissions is empty.
        return PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY).isEmpty();
    }



    /**
     * Static accessors take the activity explicitly and return its fields, so the inner dialog and
     * other callers reach the same state.
     */
    public static Context getContext(APActivityLicenseStatus type) {
        return type.context;
    }

    public static String getLang(APActivityLicenseStatus type) {
        return type.lang;
    }

    /**
     * Runs the same login check as the serial button, including starting LoginActivity and
     * finishing this activity when no real user is logged in.
     */
    public static boolean checkUserLogin(APActivityLicenseStatus type) {
        return type.ensureUserLoggedIn();
    }
}
