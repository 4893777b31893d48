/*
 * Asks the update catalog for the newest app build and turns the reply into an UpdateResult for
 * the caller's callback. checkAppUpdate posts to the catalog through a Checker. The Checker's
 * updateFromDownload parses program.version from the JSON body, saves the check time and fetched
 * version in encrypted preferences, and compares that version with the build's own 3.22.3.1015. A
 * newer version yields UpdateAvailable carrying the raw body. initiateUpdate later parses that
 * body again for url and signUrl and opens APActivityUpdateAvailable.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.content.Context;
import android.content.Intent;

import com.jalsafen.padvish.app.update.applicationupdate.serverconnections.APAppUpdateChecker;
import com.jalsafen.padvish.modules.internet.download.DownloadTask;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;
import com.padvish.antivirus.R;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateCheckerImpl implements AppUpdateChecker {
    @Override
    public void checkAppUpdate(Context context, Function<UpdateResult, Void> callback) {
        // Element 2 of the license info array is appended unencoded as the lcs query parameter; an
        // array shorter than three elements throws here before any request starts.
        String lcs = LicenseUtilities.getLicenseInfo(context)[2];
        Checker appUpdateCheckerDownloader = new Checker(context, callback);
        // Both timeouts are 4000 and the POST carries no body; a new Checker is built per call, so
        // its busy flag never blocks this request.
        appUpdateCheckerDownloader.startDownload("https://update.vendor.example/catalog.php?product=AVAPK&ver=3.22.3.1015&isManaged=0&lcs=" + lcs,
                null, 4000,
                4000, "POST", "application/json",
                DownloadTask.ProtocolType.HTTPS);
    }

    @Override
    public void initiateUpdate(Context context, UpdateAvailable updateResult) {
        if (updateResult == null) {
            return;
        }
        try {
            // info() holds the raw catalog body saved by updateFromDownload; a missing program,
            // version, url or signUrl key throws, and the catch drops it, so no activity starts.
            JSONObject jsonObject = new JSONObject(updateResult.info());
            jsonObject = jsonObject.getJSONObject("program");
            JSONArray version = jsonObject.getJSONArray("version");
            String url = jsonObject.getString("url");
            String signUrl = jsonObject.getString("signUrl");
            Intent intent = new Intent(context, APActivityUpdateAvailable.class);
            intent.putExtra("APP_UPDATE_FILE_URL", url);
            intent.putExtra("APP_UPDATE_SIGN_URL", signUrl);
            // The version passed on is the dotted string that updateFromDownload built from
            // program.version.
            intent.putExtra("APP_UPDATE_FILE_VERSION", updateResult.targetVersion());
            intent.putExtra("APP_UPDATE_FILE_MD5", "....");
            context.startActivity(intent);
        }
        catch(Exception e) {
            // ignore
        }
    }

    /**
     * Reports each catalog outcome through callback. A JSON or storage failure in
     * updateFromDownload reports an UpdateError, and a cancelled download reports nothing.
     */
    public class Checker extends APAppUpdateChecker {
        private final Context context;
        private final Function<UpdateResult, Void> callback;

        public Checker(Context context, Function<UpdateResult, Void> callback) {
            super(context);
            this.context = context;
            this.callback = callback;
        }

        @Override public void downloadCanceled(ConnectionResult downloadResult) {
        }

        @Override public void onProgressUpdate(int facilityCode, int currentPercent) {
            if (facilityCode == DownloadTask.PROGRESS_WIFI_TURNED_OFF) {
                callback.apply(new UpdateError(""));
            }
        }

        @Override
        public void updateFromDownload(ConnectionResult resultValue) {
            String version = "";
            // A null result or null body reports an error before any preference is written.
            if (resultValue == null || resultValue.mResultValue == null) {
                callback.apply(new UpdateError(""));
                return;
            }
            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(new String(resultValue.mResultValue));
                jsonObject = jsonObject.getJSONObject("program");
                JSONArray jsonArray = jsonObject.getJSONArray("version");
                // url and signUrl are read before the comparison, so a reply lacking either
                // reports an error even when its version is newer.
                String url = jsonObject.getString("url");
                String signUrl = jsonObject.getString("signUrl");
                if (jsonArray.length() == 0) {
                    version = "";
                }
                else {
                    // the version array, e.g. [3,22,3,1015], becomes a dotted version string
                    String ver = jsonArray.toString();
                    // JSONArray.toString gives "[3,22,3,1015]", the substring strips the brackets
                    // and commas become dots, giving "3.22.3.1015"; string elements would keep
                    // their quotes.
                    version = ver.substring(1, ver.length()-1).replace(",", ".");
                }
                // Time and version are saved before the comparison, so they are written on every
                // parsed reply, whether or not it is newer.
                Utilities.getEncryptedSharedPreferences(context).edit().putLong(context.getString(R.string.last_app_upgrade_time), System.currentTimeMillis()).apply();
                Utilities.getEncryptedSharedPreferences(context).edit().putString(context.getString(R.string.last_app_upgrade_version), version).apply();
                int versionPos = Utilities.versionCompare(version, "3.22.3.1015");
                // Only a positive compare result counts as an update; zero or negative gives
                // UpdateNotAvailable.
                boolean upgradeTargetIsAvailable = versionPos > 0;
                if (upgradeTargetIsAvailable) {
                    // The raw body travels as info so initiateUpdate can read url and signUrl from
                    // it.
                    callback.apply(new UpdateAvailable(version, new String(resultValue.mResultValue)));
                }
                else {
                    callback.apply(new UpdateNotAvailable());
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.apply(new UpdateError(""));
                return;
            }
        }
    }
}
