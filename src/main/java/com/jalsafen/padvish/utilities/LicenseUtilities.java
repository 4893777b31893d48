/*
 * Works out the device's license state from three sources: encrypted license files on disk, a
 * trial period kept in encrypted shared preferences, and a Bazaar purchase record in the same
 * preferences. One shared instance, built from the application context, keeps a one-day cache of
 * the best active edition license. getActiveSpecificEditionLicenseInfo refreshes that cache, and
 * inActiveLicense clears it when it rewrites an expired file. Legacy file licenses are decrypted
 * with a key hashed from the phone IMEI, split into comma and colon fields, and reduced to a start
 * time, an expiry and an order id. getLicenseInfoFromSharedPrefs tries the Bazaar record first,
 * then an active legacy license, then the trial.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsafen.padvish.APUtils.APUtils;
import com.jalsafen.padvish.app.APMainApplication;
import com.jalsafen.padvish.app.user.UserInfo;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.datastructure.license.LicenseInformation;
import com.jalsafen.padvish.utilities.datastructure.license.SpecificEditionLicenseInformation;
import com.jalsafen.padvish.utilities.enums.LicenseStatus;
import com.jalsafen.padvish.utilities.enums.LicenseType;
import com.padvish.antivirus.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import androidx.security.crypto.MasterKey;

import io.reactivex.subjects.BehaviorSubject;

import ir.cafebazaar.poolakey.config.PaymentConfiguration;
import ir.cafebazaar.poolakey.config.SecurityCheck;
import ir.cafebazaar.poolakey.entity.PurchaseInfo;
import ir.cafebazaar.poolakey.entity.PurchaseState;

import kotlin.Unit;

import org.json.JSONObject;


public class LicenseUtilities {

    /**
     * Starting at 0 means the first call to getActiveSpecificEditionLicenseInfo always rebuilds
     * the cache, because the current time minus 0 is more than a day.
     */
    private long cacheCreationTime = 0;

    private final Context context;
    private static final PaymentConfiguration paymentConfiguration = new PaymentConfiguration(SecurityCheck.Disable.INSTANCE);
    /**
     * Set in the constructor; getLicenseMasterKey creates it again if it is null.
     */
    private MasterKey masterKey;
    private static LicenseUtilities instance;
    /**
     * Keyed by license type. A null value means no active license was found or the cached one
     * expired, and that null is served until the day window passes.
     */
    private final Map<LicenseType, LicenseInformation> licenseInformationCache = new HashMap<>();

    /**
     * Replays the latest license info to each new subscriber; refreshBazaarLicenseLambda2 feeds it
     * through getLicenseInfoFromSharedPrefs.
     */
    private final BehaviorSubject<SpecificEditionLicenseInformation> licenseInfo = BehaviorSubject.create();

    @SuppressWarnings("deprecation")
    private LicenseUtilities(Context context) {
        this.context = context;
        masterKey = SecurityUtilities.generateLicenseMasterKey(context);
    }

    /**
     * Lazy singleton guarded by the class lock. It keeps the application context, so any context
     * passed on later calls is ignored.
     */
    public static synchronized LicenseUtilities getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseUtilities(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Decrypts every .txt file in files/licenses, or in files/lisences only when the first read
     * returns null. Each file is unbundled with the MD5 of the IMEI. Returns null when neither
     * folder yields data.
     */
    private static String[] getDecryptedLicensesArray(Context context) {
        APLogger.trace("LIC_gtdla", "ls");
        String[] licenses = null;

        String licensesFolderPath = context.getFilesDir().getAbsolutePath() + File.separator + "licenses";
        List<byte[]> encryptedLiceneses = IOUtilities.readEncryptedData(licensesFolderPath, "txt");

        int i = 0;
        if (encryptedLiceneses != null) {
            licenses = new String[encryptedLiceneses.size()];
            byte[] key = SecurityUtilities.hashGenerator(SecurityUtilities.getPhoneIMEI(context), "MD5");

            for (byte[] encryptedLicense : encryptedLiceneses) {
                String decodedLicense = APUtils.responseUnbundle(encryptedLicense, key);
                licenses[i++] = decodedLicense;
            }
        } else {
            String licenseFolderPath = context.getFilesDir().getAbsolutePath() + File.separator + "lisences";
            encryptedLiceneses = IOUtilities.readEncryptedData(licenseFolderPath, "txt");
            if (encryptedLiceneses != null) { // fallback to the "lisences" folder
                licenses = new String[encryptedLiceneses.size()];
                byte[] key = SecurityUtilities.hashGenerator(SecurityUtilities.getPhoneIMEI(context), "MD5");

                for (byte[] encryptedLicense : encryptedLiceneses) {
                    String decodedLicense = APUtils.responseUnbundle(encryptedLicense, key);
                    licenses[i++] = decodedLicense;
                }
            }
        }
        return licenses;
    }

    /**
     * Only contents containing JALSAFEN_HOME_ORDINARY_EDITION are parsed, with lenient Gson. A
     * file that fails to parse is printed and skipped, so one bad file does not drop the others.
     */
    private static ArrayList<LicenseInformation> getDecryptedLicensesList(Context context) {
        APLogger.trace("LIC_gtdla", "ls");
        ArrayList<LicenseInformation> licenseInformationArrayList = new ArrayList<>();
        ArrayList<StringBuilder> licensesContentList = IOUtilities.readAllEncryptedLicenseFilesContent(context);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        for (StringBuilder licenseContent : licensesContentList) {
            try {
                if (licenseContent.indexOf("JALSAFEN_HOME_ORDINARY_EDITION") != -1) {
                    LicenseInformation licenseInformation = gson.fromJson(licenseContent.toString(), SpecificEditionLicenseInformation.class);
                    licenseInformationArrayList.add(licenseInformation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return licenseInformationArrayList;
    }

    private static ArrayList<LicenseInformation> filterLicenseList(ArrayList<LicenseInformation> licenseInformationArrayList, LicenseType licenseType) {
        ArrayList<LicenseInformation> filteredList = new ArrayList<>();
        for (LicenseInformation x : licenseInformationArrayList) {
            if (x.getLicenseType() == licenseType) {
                filteredList.add(x);
            }
        }
        return filteredList;
    }

    /**
     * Filters by type first, then keeps only entries whose status is ACTIVE.
     */
    private static ArrayList<LicenseInformation> filterActiveLicensesList(ArrayList<LicenseInformation> licenseInformationArrayList, LicenseType licenseType) {
        ArrayList<LicenseInformation> filteredList = new ArrayList<>();
        for (LicenseInformation x : filterLicenseList(licenseInformationArrayList, licenseType)) {
            if (x.getLicenseStatus() == LicenseStatus.ACTIVE) {
                filteredList.add(x);
            }
        }
        return filteredList;
    }

    /**
     * The license may come from a cache up to a day old, so its expiry is checked again against
     * the current time. An expired entry stores null in the cache for its type.
     */
    public boolean isG2LicenseActive() {
        APLogger.trace("LIC_isl", "ls");
        long currentTimeForCheckingLicense = System.currentTimeMillis();
        LicenseInformation activeActivePurchaseLicenseInfo = getActiveSpecificEditionLicenseInfo();
        if (activeActivePurchaseLicenseInfo == null) {
            return false;
        }
        long expireDate = activeActivePurchaseLicenseInfo.getLicenseExpirationDate();
        LicenseType licenseType = activeActivePurchaseLicenseInfo.getLicenseType();
        APLogger.trace("LIC_isl", "" + (expireDate - currentTimeForCheckingLicense));
        if (expireDate > currentTimeForCheckingLicense) {
            licenseInformationCache.put(licenseType, activeActivePurchaseLicenseInfo);
            return true;
        } else {
            licenseInformationCache.put(licenseType, null);
            return false;
        }
    }

    public LicenseInformation getActiveSpecificEditionLicenseInfo() {
        APLogger.trace("LIC_gtl", "ls");
        // get stored active license info
        long currentTime = System.currentTimeMillis();
        // The cache is rebuilt once more than 86,400,000 ms have passed since the last build.
        if (currentTime - cacheCreationTime > 24 * 60 * 60 * 1000L) {
            ArrayList<LicenseInformation> licenseInformationList;
            ArrayList<LicenseInformation> activeLicenseInformationList = new ArrayList<>();
            long licenseExpireDate = 0;
            LicenseInformation activeLicenseInformation = null;
            licenseInformationList = getDecryptedLicensesList(context);
            activeLicenseInformationList = filterActiveLicensesList(licenseInformationList, LicenseType.JALSAFEN_HOME_ORDINARY_EDITION);
            // Keeps the unexpired license with the latest expiration and marks each expired one
            // INACTIVE on disk as it goes. Example: expirations of now+5d, now+10d and now-1d pick
            // now+10d and rewrite the third file. The strict comparison keeps the first license
            // when two expiries tie.
            for (LicenseInformation licenseInformation : activeLicenseInformationList) {
                long startActivationDate = licenseInformation.getLicenseStartActivationDate();
                long expirationDate = licenseInformation.getLicenseExpirationDate();
                if (currentTime > expirationDate) {
                    inActiveLicense(licenseInformation);
                } else {
                    if (licenseExpireDate < expirationDate) {
                        activeLicenseInformation = licenseInformation;
                        licenseExpireDate = expirationDate;
                    }
                }
            }
            // The timestamp is set even when no license was found, so a null result is also cached
            // for a day.
            cacheCreationTime = System.currentTimeMillis();
            licenseInformationCache.put(LicenseType.JALSAFEN_HOME_ORDINARY_EDITION, activeLicenseInformation);
            return activeLicenseInformation;
        } else {
            return licenseInformationCache.get(LicenseType.JALSAFEN_HOME_ORDINARY_EDITION);
        }
    }

    /**
     * Changes the passed object's status, serializes it with Gson, and writes it back under its
     * own file name. The cache is cleared only when the write succeeds and the cached entry names
     * the same file. Resetting cacheCreationTime then keeps that null for the next day.
     */
    public void inActiveLicense(LicenseInformation licenseInformation) {
        licenseInformation.setLicenseStatus(LicenseStatus.INACTIVE);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        String modifiedLicenseInfoContent = gson.toJson(licenseInformation);

        if (IOUtilities.writeDecryptedLicenseFileContent(context, licenseInformation.getLicenseFileName(), new StringBuilder(modifiedLicenseInfoContent))) {
            LicenseInformation cachedInfo = licenseInformationCache.get(LicenseType.JALSAFEN_HOME_ORDINARY_EDITION);
            if (cachedInfo != null && cachedInfo.getLicenseFileName().equals(licenseInformation.getLicenseFileName())) {
                cacheCreationTime = System.currentTimeMillis();
                licenseInformationCache.put(LicenseType.JALSAFEN_HOME_ORDINARY_EDITION, null);
            }
        }
    }

    /**
     * Turns the three strings from getLicenseInfo into a license object. An empty order id,
     * meaning no OK fragment was found, gives null; otherwise the status is ACTIVE before the
     * expiry and EXPIRED after it.
     */
    private SpecificEditionLicenseInformation getLegacyLicenseInfo() {
        String[] licenseParts = getLicenseInfo(context);
        Arrays.toString(licenseParts);
        long startActivationDate;
        long expirationDate;
        String orderId;
        try {
            startActivationDate = Long.parseLong(licenseParts[0]);
            expirationDate = Long.parseLong(licenseParts[1]);
            orderId = licenseParts[2];
        } catch (NumberFormatException abc) {
            Arrays.toString(licenseParts);
            return null;
        }

        if (!orderId.isEmpty()) {

            LicenseStatus status;
            long currentTime = System.currentTimeMillis();

            if (currentTime < expirationDate) {
                status = LicenseStatus.ACTIVE;
            } else {
                status = LicenseStatus.EXPIRED;
            }

            return new SpecificEditionLicenseInformation(
                    "",
                    orderId,
                    "",
                    "",
                    startActivationDate,
                    expirationDate,
                    LicenseType.JALSAFEN_HOME_ORDINARY_EDITION,
                    status);
        }
        return null;
    }

    /**
     * Each fragment has the form orderId,startSeconds,days. Appending "000" turns seconds into
     * milliseconds, and Calendar adds the days in the default time zone. Example: "A,100,2" gives
     * start 100000 and expiry 172900000. The fragment with the latest expiry wins. With no
     * decrypted data, the result is {"0","0",""}.
     */
    public static String[] getLicenseInfo(Context context) {
        Calendar calendar = Calendar.getInstance();
        long startDate = 0, expireDate = 0;
        String orderId = "";
        String[] ls = getLicensesFragments(context);
        if (ls != null) {
            for (String data : ls) {
                // The fragment array can hold null slots for licenses that were not OK.
                if (data != null) {
                    String[] items = data.split(",");
                    String date = items[1] + "000";
                    String delta = items[2];
                    calendar.setTimeInMillis(Long.parseLong(date));
                    calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(delta));
                    long expireTime = calendar.getTimeInMillis();
                    if (expireDate < expireTime) {
                        startDate = Long.parseLong(date);
                        orderId = items[0];
                        expireDate = expireTime;
                    }
                }
            }
            return new String[]{String.valueOf(startDate), String.valueOf(expireDate), orderId};
        }
        return new String[]{"0", "0", ""};
    }

    /**
     * Keeps only licenses whose first comma field is OK. It splits the third comma field on ':'
     * and joins parts 1, 3 and 11 with commas. The array is sized for all licenses, so skipped
     * ones leave null slots at the end.
     */
    private static String[] getLicensesFragments(Context context) {
        APLogger.trace("LIC_gtlf", "ls");
        String[] licensesData = getDecryptedLicensesArray(context);

        if (licensesData != null) {
            String[] licensesParts = new String[licensesData.length];
            int i = 0;
            for (String license : licensesData) {
                String[] paramLicense = license.split(",");
                if (paramLicense[0].equals("OK")) {
                    String lecLog = paramLicense[2];
                    String[] licLogParts = lecLog.split(":");
                    licensesParts[i++] = licLogParts[1] + "," + licLogParts[3] + "," + licLogParts[11];
                }
            }
            return licensesParts;
        }
        return null;
    }

    /**
     * Runs the initializer first, so a signed-in non-guest user's login time gets seeded. Returns
     * {-1,-1} when checkpoint_0 is unset; otherwise the expiry is 20 calendar days after the
     * start.
     */
    public static long[] getTrialLicenseInfo(Context context) {
        Calendar calendar = Calendar.getInstance();
        initializeTrialLicenseTiming(context);
        long startDate = -1;
        startDate = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_0), -1);
        if (startDate == -1)
            return new long[]{-1, -1};
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.DAY_OF_YEAR, 20);
        long expireTime = calendar.getTimeInMillis();
        return new long[]{startDate, expireTime};
    }

    public static void initializeTrialLicenseTiming(Context context) {
        // blockingFirst blocks the calling thread until the user repository emits.
        Optional<UserInfo> userInfo = (Optional<UserInfo>) ((APMainApplication) context.getApplicationContext()).userRepository.getUserInfoRx().blockingFirst();
        userInfo.toString();

        if (!userInfo.isPresent() || userInfo.get().isGuest())
            return;

        // A nonzero checkpoint_1 means setup already happened, so the trial start is written only
        // once. Both checkpoints are then set to the login timestamp.
        long _timeStamp = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_1), 0);
        if (_timeStamp != 0) return;
        else _timeStamp = userInfo.get().getLoginTimestamp();
        Utilities.getEncryptedSharedPreferences(context).edit()
                .putLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_1), _timeStamp)
                .putLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_0), _timeStamp)
                .apply();
    }

    /**
     * A positive result is the remaining days, rounded up. 0 means no trial or no days left, and
     * the negative codes are listed below.
     */
    public static int isTrialLicenseActive(Context context) {
        //-1 : expired
        //-2 : license timing is invalid
        //-3 : current time is more than a day behind the checkpoint
        long[] trialLicenseInfo = getTrialLicenseInfo(context);
        long startDate = trialLicenseInfo[0];
        long expireDate = getTrialLicenseInfo(context)[1];
        if (startDate == -1 && expireDate == -1) return 0; //means inactive
        // When checkpoint_1 is unset, the trial start stands in as the checkpoint.
        long checkpoint = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_1), startDate);
        long currentTime = System.currentTimeMillis();

        if (currentTime < startDate) {
            return -2;
        }
        if (currentTime > expireDate) {
            return -1;
        } else {
            // Example: 1.5 days left rounds up to 2.
            int dateDiff = (int) Math.ceil(((expireDate - currentTime * 1.0) / (1000 * 60 * 60 * 24)));
            // setCheckpoint records the last seen time. A clock more than 86,400,000 ms behind it
            // counts as rolled back.
            if (currentTime - checkpoint < -1 * (24 * 60 * 60 * 1000)) {
                return -3;
            }
            if (dateDiff > 0) {
                return dateDiff;
            } else {
                return 0;
            }
        }
    }

    /**
     * getLicenseInfo returns an expiry of "0" when no licenses exist, which makes this false.
     */
    public static boolean isLegacyEditionLicenseActive(Context context) {
        long currentDate = System.currentTimeMillis();
        String[] licenseParts;
        licenseParts = getLicenseInfo(context);
        long expireDate = Long.parseLong(licenseParts[1]);
        return expireDate > currentDate;
    }

    /**
     * Compares against the first field of each fragment, which getLicensesFragments takes from
     * part 1 of the license log.
     */
    public static boolean isLicenseSerialNumberDuplicate(String serialNumber, Context context) {
        String[] ls = getLicensesFragments(context);
        String licSerial = serialNumber;
        if (ls != null) {
            for (String license : ls) {
                if (license != null) {
                    String serial = license.split(",")[0];
                    if (licSerial.equals(serial)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public MasterKey getLicenseMasterKey() {
        if (masterKey == null) {
            masterKey = SecurityUtilities.generateLicenseMasterKey(context);
        }
        return masterKey;
    }

    /**
     * Records the current time as checkpoint_1, but only after a trial has started.
     */
    public void setCheckpoint() {
        long[] trialLicenseInfo = getTrialLicenseInfo(context);
        if (trialLicenseInfo[0] == -1 && trialLicenseInfo[1] == -1) return;
        Utilities.getEncryptedSharedPreferences(context).edit()
                .putLong(context.getString(R.string.sharedpreference_key_for_trial_license_activation_time_checkpoint_1), System.currentTimeMillis())
                .apply();
    }

    /**
     * Looks only at legacy files and the trial, not at the Bazaar record or the edition cache.
     */
    public boolean hasAnyActiveLicense() {
        return isLegacyEditionLicenseActive(context) || isTrialLicenseActive(context) > 0;
    }

    public SpecificEditionLicenseInformation getLicenseInfoFromSharedPrefs() {
        SharedPreferences preferences = Utilities.getEncryptedSharedPreferences(context);

        long activationTime = preferences.getLong("bazaar_license_activation_time", 0);
        long expirationTime = preferences.getLong("bazaar_license_expiration_date", 0);
        String purchaseInfo = preferences.getString("bazaar_license_purchase_info", null);
        boolean checkWithServer = preferences.getBoolean("bazaar_license_active", false);
        // Bazaar data is used only when all four preferences are set and the active flag is true,
        // so reconstructBazaarLicense always gets checkWithServer true here.
        if (activationTime != 0 && expirationTime != 0 && purchaseInfo != null && checkWithServer) {
            return reconstructBazaarLicense(purchaseInfo, activationTime, expirationTime, checkWithServer);
        } else {
            LicenseInformation licenseInformation = getLegacyLicenseInfo();
            Objects.toString(licenseInformation);
            if (licenseInformation != null && licenseInformation.getLicenseStatus() == LicenseStatus.ACTIVE) {
                return (SpecificEditionLicenseInformation) licenseInformation;
            }
            LicenseStatus licenseStatus;
            long[] trialLicenseData = getTrialLicenseInfo(context);
            long startDate = trialLicenseData[0];
            long expireTime = trialLicenseData[1];
            // A trial that never started is reported as INACTIVE with zero dates.
            if (startDate == -1 && expireTime == -1) {
                licenseStatus = LicenseStatus.INACTIVE;
                startDate = 0;
                expireTime = 0;
            } else {
                int trialLicenseActivation = isTrialLicenseActive(context);
                if (trialLicenseActivation > 0) {
                    licenseStatus = LicenseStatus.ACTIVE;
                } else {
                    licenseStatus = LicenseStatus.EXPIRED;
                }
            }
            return new SpecificEditionLicenseInformation(
                    "Trial",
                    "",
                    null,
                    null,
                    startDate,
                    expireTime,
                    LicenseType.BAZAAR_HOME_ORDINARY_EDITION_TRIAL,
                    licenseStatus);
        }
    }

    /* Refreshing Bazaar licenses */

    public static void logBazaarPurchase(PurchaseInfo purchase) {
        refreshBazaarLicenseLambda0(purchase);
    }

    private static void refreshBazaarLicenseLambda0(PurchaseInfo purchase) {
        Objects.toString(purchase);
    }

    public static boolean checkBazaarPurchase(PurchaseInfo purchase) {
        return refreshBazaarLicenseLambda1(purchase);
    }

    private static boolean refreshBazaarLicenseLambda1(PurchaseInfo purchase) {
        throw null;
    }

    @SuppressWarnings("all")
    public static Unit applyBazaarPurchases(LicenseUtilities input, PaymentConfiguration configuration, List purchases) {
        return input.refreshBazaarLicenseLambda2(configuration, purchases);
    }

    /**
     * Logs each purchase, looks for one that passes checkBazaarPurchase, and updates the
     * preferences to match. With no match, only the active flag is cleared. The rebuilt license
     * info is then published to licenseInfo.
     */
    @SuppressWarnings({"Convert2MethodRef"})
    private Unit refreshBazaarLicenseLambda2(
            PaymentConfiguration configuration,
            List<PurchaseInfo> activePurchases) {

        activePurchases.forEach(purchase -> LicenseUtilities.logBazaarPurchase(purchase));
        Optional<PurchaseInfo> purchaseOp =
                activePurchases
                        .stream()
                        .filter(purchase -> LicenseUtilities.checkBazaarPurchase(purchase))
                        .findAny();
        Objects.toString(purchaseOp);

        if (purchaseOp.isPresent()) {
            if (PurchaseState.PURCHASED == null) {
                long licenseActivationTime = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.sharedpreference_key_for_bazaar_license_activation_time), 0);
                if (licenseActivationTime != 0) {
                    // reset the stored purchase
                    writeBazaarPurchaseToPrefs(0, null);
                }
            } else {
                deactivateBazaarLicenseInPrefs();
            }
        } else {
            deactivateBazaarLicenseInPrefs();
        }

        licenseInfo.onNext(getLicenseInfoFromSharedPrefs());

        throw null;
    }

    /**
     * Takes orderId from the purchase JSON, or "***" when it is missing or the JSON cannot be
     * parsed. A past expiration gives EXPIRED; otherwise the status is ACTIVE_BY_MARKET with the
     * server flag and INACTIVE without it.
     */
    private static SpecificEditionLicenseInformation reconstructBazaarLicense(String purchaseInfo, long activationTime, long expirationTime, boolean checkWithServer) {
        LicenseStatus status = null;
        String orderId = null;
        try {
            JSONObject jsonObject = new JSONObject(purchaseInfo);
            orderId = jsonObject.optString("orderId", "***");
        } catch (Exception e) {
            e.toString();
            orderId = "***";
        }
        if (checkWithServer) {
            if (expirationTime < System.currentTimeMillis()) {
                status = LicenseStatus.EXPIRED;
            } else {
                status = LicenseStatus.ACTIVE_BY_MARKET;
            }
        } else {
            if (expirationTime < System.currentTimeMillis()) {
                status = LicenseStatus.EXPIRED;
            } else {
                status = LicenseStatus.INACTIVE;
            }
        }

        status.toString();
        return new SpecificEditionLicenseInformation("Bazaar",
                orderId,
                null,
                "Bazaar",
                activationTime,
                expirationTime,
                LicenseType.BAZAAR_HOME_ORDINARY_EDITION,
                status);
    }

    /**
     * Stores the expiration as purchaseTime plus 2592000000. The active flag is true only for a
     * nonzero time, so passing 0 and null resets the record: the expiration becomes 2592000000 and
     * the flag false. commit writes synchronously, so reads that follow see the new values.
     */
    private void writeBazaarPurchaseToPrefs(
            long purchaseTime,
            String purchaseInformation) {

        SharedPreferences encryptedPreferences = Utilities.getEncryptedSharedPreferences(context);
        encryptedPreferences
                .edit()
                .putLong(context.getString(R.string.sharedpreference_key_for_bazaar_license_activation_time), purchaseTime)
                .putLong("bazaar_license_expiration_date", 2592000000L + purchaseTime)
                .putString("bazaar_license_purchase_info", purchaseInformation)
                .putBoolean("bazaar_license_active", purchaseTime != 0)
                .commit();
    }

    /**
     * Clears only the active flag and leaves the other Bazaar values.
     * getLicenseInfoFromSharedPrefs then falls through to the legacy and trial checks.
     */
    private void deactivateBazaarLicenseInPrefs() {
        SharedPreferences encryptedPreferences = Utilities.getEncryptedSharedPreferences(context);
        encryptedPreferences
                .edit()
                .putBoolean("bazaar_license_active", false)
                .commit();
    }

}
