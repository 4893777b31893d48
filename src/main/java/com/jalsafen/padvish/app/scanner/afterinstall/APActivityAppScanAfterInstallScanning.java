/*
 * Scans one newly installed app behind a progress dialog, then opens either a safe or a danger
 * result screen. onCreate reads the app profile from the intent, builds the dialog and starts an
 * RxJava chain on an IO thread. In that chain the local engine scans the installed APK, and only a
 * clean result is sent on to the cloud scan, whose replies are parsed back into result profiles.
 * The observer keeps the last emitted profile and decides the outcome on completion. Any detection
 * along the way is stored in the malware database and raises the danger status. malwareList
 * gathers entries from both stages and is passed to ScanUtilities when the chain ends, and the
 * stored observer lets a rescan or onDestroy stop a running chain.
 */
package com.jalsafen.padvish.app.scanner.afterinstall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.animationlib.ripplebackground.RippleBackground;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.app.server.cloudscanner.RetrofitCloudScannerClient;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestDataModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseResultModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.HeuristicData;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.modules.APIssuesManager2;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APCloudScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APScanResultProfile;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.padvish.antivirus.R;

import app.settings.dispatch.MultiFunctionDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.functions.Function;

/**
 * Holds the scan state for one activity instance; the Function fields are the chain's stages and
 * read the instance's fields only when applied, so a stage may refer to a field declared after it.
 */
public class APActivityAppScanAfterInstallScanning extends AppCompatActivity {
    /**
     * Profile of the app being scanned, read from the intent in onCreate; the dialog may fill in
     * its app name, and the danger screen receives it as an extra.
     */
    private APAppProfile appProfile;
    /**
     * Shown for the whole scan; both result paths and onDestroy dismiss it.
     */
    private CustomDialogFirstMode scanDialog;
    /**
     * Observer of the current chain, kept so a new scan, onDestroy and the observer's own end
     * callbacks can dispose it.
     */
    private DisposableObserver scanProcessObserver;
    /**
     * Entries for every non-null local engine result, every cloud detection and every APK whose
     * manifest can't be parsed; reset at the start of each scan and handed to ScanUtilities on
     * completion or error.
     */
    ArrayList<ScanUtilities.malwareListModel> malwareList;
    /**
     * First stage: maps the profile to the local scan result, which arrives six seconds later.
     */
    Function concatmapScanApp = appProfile -> scanInstalledApp(this, appProfile);
    /**
     * Second stage: a local detection passes through unchanged, so the cloud is asked only about
     * apps the local engine found clean.
     */
    Function concatmapCloudIfClean = new Function<APScanResultProfile, ObservableSource<APScanResultProfile>>() {
        @Override
        public ObservableSource<APScanResultProfile> apply(APScanResultProfile scanResultProfile) {
            // isMalware here is the local engine's verdict from the severity bit test.
            if (scanResultProfile.isMalware())
                return Observable.just(scanResultProfile);
            else
                return Observable.just(scanResultProfile).concatMap(concatmapCreateCloud);
        }
    };


    /*
     * get result of cloud scan in Rest API and the result Model is CloudScanClientResponseWrapperModel
     */
    Function concatmapGetCloudResult = new MultiFunctionDispatcher(0);


    /*
     * parse the result returned by the cloud and checks if the app is malware or not
     */
    Function concatmapParseCloudResult = response -> handleCloudResult(this, (CloudScanClientResponseResultModel) response);

    /*
     * create and call CloudScan service
     */
    public static ObservableSource checkInternetAndCloudScan(APActivityAppScanAfterInstallScanning activityAppScanAfterInstallScanning, APScanResultProfile scannerResult) {
        // Static bridge so a Function field can reach the instance; the connectivity test itself
        // happens in runCloudScan.
        return activityAppScanAfterInstallScanning.runCloudScan(scannerResult);
    }

    /**
     * The observable it returns emits either the unchanged local result or one parsed profile per
     * cloud reply element.
     */
    Function concatmapCreateCloud = scannerResult -> checkInternetAndCloudScan(this, (APScanResultProfile) scannerResult);

    /*
     * Run scanner
     */
    public static ObservableSource scanInstalledApp(APActivityAppScanAfterInstallScanning activityAppScanAfterInstallScanning, Object appProfile) throws PackageManager.NameNotFoundException {
        // Static bridge to scanInstalledAppPackage; a NameNotFoundException from it reaches the
        // observer's onError, which just closes the activity.
        return activityAppScanAfterInstallScanning.scanInstalledAppPackage(appProfile);
    }

    /*
     * Get CloudScan Results
     */
    public static ObservableSource extractCloudResults(CloudScanClientResponseWrapperModel resultModel) {
        // A null or empty list becomes an observable that completes without emitting, so nothing
        // downstream runs for that reply.
        ArrayList<CloudScanClientResponseResultModel> result = resultModel.getResult();
        if (result == null || result.isEmpty())
            return Observable.fromIterable(new ArrayList<>());
        else
            return Observable.fromIterable(result);


    }

    /*
     * Handle the result returned by the cloud and checks if the app is malware or not
     */
    public static ObservableSource handleCloudResult(APActivityAppScanAfterInstallScanning activityAppScanAfterInstallScanning, CloudScanClientResponseResultModel response) throws PackageManager.NameNotFoundException {
        // Static bridge to processCloudResult; its NameNotFoundException also ends up in onError.
        return activityAppScanAfterInstallScanning.processCloudResult(response);
    }

    /**
     * Scan installed app to check if its malware is or not.
     */
    private ObservableSource scanInstalledAppPackage(Object appProfile) throws PackageManager.NameNotFoundException {
        // Scans the APK at the app's installed source path with the local engine.
        APScaner antiviScaner = new APScaner(APActivityAppScanAfterInstallScanning.this);
        APAppScanResultProfile scannerResult;
        PackageManager packageManager = getPackageManager();
        String apkPackageName = ((APAppProfile)appProfile).getPackageName();
        // Throws NameNotFoundException if the package is no longer installed, for example after a
        // quick uninstall.
        PackageInfo packageInfo = packageManager.getPackageInfo(apkPackageName, 0);
        String appPath = packageInfo.applicationInfo.sourceDir;
        // A null result means the engine reported nothing; otherwise index 2 is parsed as a
        // severity bit set and the whole array is recorded.
        String[] apResult = antiviScaner.doFileScan(appPath);
        File appFile = new File(appPath);
        long appSize = appFile.length();
        if (apResult != null) {
            boolean isMalware;
            int severity = Integer.parseInt(apResult[2]);
            // Clean only when no bit other than 0x40 is set: 0 and 64 pass the test, while 65
            // gives 64 != 65 and counts as malware.
            if ((severity & 0x40) == severity) {
                isMalware = false;
            } else {
                isMalware = true;
            }
            scannerResult = new APAppScanResultProfile(appSize, packageInfo, isMalware);
            if (isMalware) {
                operationAfterMalwareDetection(scannerResult, apResult);
            }
            // Runs for any engine result, malware or not.
            malwareList.add(new ScanUtilities.malwareListModel(appPath,apResult));
        } else {
            scannerResult = new APAppScanResultProfile(appSize, packageInfo, false);
        }
        // Delays the result by six seconds; RxJava's delay emits on its computation scheduler, so
        // the cloud stage then runs there rather than on the IO thread.
        return Observable.just(scannerResult).delay(6000,TimeUnit.MILLISECONDS);
    }

    /**
     * Turns one cloud reply element into a result profile; a null reply, an empty path or an APK
     * that can't be read back yields an empty non-malware profile.
     */
    private ObservableSource processCloudResult(CloudScanClientResponseResultModel response) throws PackageManager.NameNotFoundException {
        String appPath = "";
        boolean isMalware = false;
        if (response != null) {
            PackageManager packageManager = getPackageManager();
            String apkPackageName = response.getPackageName();

            PackageInfo packageInfo;
            // Looks up the installed path again by the package name in the reply; throws
            // NameNotFoundException if the package is gone.
            appPath = packageManager.getApplicationInfo(apkPackageName, 0).sourceDir;
            if (appPath != null && !appPath.isEmpty()) {
                // Parses the APK file itself with activity, receiver, service and permission
                // details; the result is null if the file can't be parsed.
                packageInfo = packageManager.getPackageArchiveInfo(appPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
            } else {
                packageInfo = null;
            }
            if (packageInfo != null) {
                // operationAfterMalwareDetection hashes the file at sourceDir and loads the label
                // through this info, so the path is set on it here.
                packageInfo.applicationInfo.sourceDir = appPath;
                File appFile = new File(appPath);
                long l = appFile.length();
                // Either a cloud flag of 1 or a heuristic verdict of 1 marks the app as malware.
                if (response.getFlag() == 1 || response.getHeuristic() == 1) {
                    isMalware = true;
                }
                APCloudScanResultProfile scanResultProfile = new APCloudScanResultProfile(l, appPath, packageInfo, isMalware, response);

                if (isMalware) {
                    String issueName = "";
                    if (response.getDbName() != null && !response.getDbName().isEmpty()) {
                        issueName = response.getDbName();
                    }
                    // Laid out as operationAfterMalwareDetection's javadoc describes: reply
                    // severity, detection name or empty string, a fixed "80", and "Cloud" as
                    // scanner name.
                    String[] scanResult = new String[4];
                    scanResult[0] = Integer.toString(response.getSeverity());
                    scanResult[1] = issueName;
                    scanResult[2] = "80";
                    scanResult[3] = "Cloud";

                    malwareList.add(new ScanUtilities.malwareListModel(appPath,scanResult));
                    operationAfterMalwareDetection(scanResultProfile, scanResult);

                }

                // Returned at once, unlike the fallback below.
                return Observable.just(scanResultProfile);
            }
        }

        // isMalware is still false here, so every fallback ends as a non-malware profile emitted
        // after 100 ms.
        return Observable.just(new APCloudScanResultProfile(0, "", isMalware, null)).delay(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the APK's hashes and manifest data to the cloud scanner; offline or without package
     * info, the local result is passed through unchanged so the observer still receives a profile.
     */
    private ObservableSource runCloudScan(APScanResultProfile scanResults) {
        if (NetworkUtilities.isInternetConnected(this)) {
            String appFileAddress = scanResults.getScannedObjectPath();
            PackageInfo packageInfo = ((APAppScanResultProfile) scanResults).getPackageInfo();
            if (packageInfo != null) {
                // Hashes and manifest are read from the path the local scan produced.
                String appSHA1 = Utilities.getSHA1Hash(appFileAddress).toString();
                String appSHA256 = Utilities.getSHA256Hash(appFileAddress).toString();
                ManifestModel manifestModel = ScanUtilities.getManifestData(appFileAddress, APActivityAppScanAfterInstallScanning.this);
                // An unparsable manifest is recorded with ScanUtilities.strEvader, but the request
                // is still sent with whatever the model holds.
                if (!manifestModel.isParsable()){
                    malwareList.add(new ScanUtilities.malwareListModel(appFileAddress,ScanUtilities.strEvader));
                }
                HeuristicData heuristicData = new HeuristicData(manifestModel.getPermissions(), manifestModel.getIntents(), manifestModel.getActivities(), manifestModel.getServices(), manifestModel.getBroadcasts(), manifestModel.getContentProviders());
                ArrayList<CloudScanClientRequestDataModel> requestDataModel = new ArrayList<>();
                requestDataModel.add(new CloudScanClientRequestDataModel(packageInfo.packageName, packageInfo.versionName, appSHA1, appSHA256, heuristicData));
                String phoneIMEI = SecurityUtilities.getPhoneIMEI(APActivityAppScanAfterInstallScanning.this);
                // The wrapper pairs the device ID from SecurityUtilities with a single entry for
                // this app.
                CloudScanClientRequestWrapperModel requestDataWrapper = new CloudScanClientRequestWrapperModel(phoneIMEI, requestDataModel);
                // The reply goes through concatmapGetCloudResult, then each element it emits
                // through processCloudResult, so one request can yield several profiles, of which
                // the observer keeps only the last.
                return RetrofitCloudScannerClient.getInstance(APActivityAppScanAfterInstallScanning.this)
                        .cloudScan(requestDataWrapper)
                        .concatMap(concatmapGetCloudResult)
                        .concatMap(concatmapParseCloudResult);
            }
        }
        return Observable.just(scanResults);
    }

    /**
     * Static accessor for the instance's dialog.
     */
    public static CustomDialogFirstMode getScanDialog(APActivityAppScanAfterInstallScanning activityAppScanAfterInstallScanning) {
        return activityAppScanAfterInstallScanning.scanDialog;
    }

    /*
    * Get Observer of scan process
     */
    private DisposableObserver getDisposableObserver() {
        // Builds the observer that decides the outcome; appName and packageName are copied from
        // appProfile when it is built, after the dialog has had its chance to fill in a missing
        // name.
        return new DisposableObserver() {
            final String appName = appProfile.getAppName();
            final String packageName = appProfile.getPackageName();
            // Last profile received; stays null if the chain completes without emitting.
            APScanResultProfile scanResultProfile;
            @Override
            public void onNext(Object scanResult) {
                // Each emission overwrites the previous one, so only the last profile decides the
                // outcome.
                this.scanResultProfile = (APScanResultProfile) scanResult;
            }

            @Override
            public void onError(Throwable e) {
                // Whatever was collected before the failure is still reported.
                ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, "AfterInstall", APActivityAppScanAfterInstallScanning.this);
                // A missing package closes the screen without any result; every other error is
                // handled as a safe outcome.
                if (e instanceof PackageManager.NameNotFoundException) {
                    finish();
                }else {
                    onAppDeemedSafe();
                }
                if (scanProcessObserver != null) {
                    scanProcessObserver.dispose();
                }
            }

            @Override
            public void onComplete() {
                ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, "AfterInstall", APActivityAppScanAfterInstallScanning.this);
                // no result is emitted when the cloud returns an empty result list
                if (scanResultProfile == null || !scanResultProfile.isMalware()) {
                    onAppDeemedSafe();
                } else {

                    // The notification uses the name captured when the observer was built.
                    String notifBody = String.format(getResources().getString(R.string.txt_notif_content_scan_app_malware_in_notificationmanager), appName);
                    APNotificationManager.createAppNotification(APNotificationManager.NotificationType.SCAN, R.drawable.ic_notification_scan, true, getString(R.string.txt_notif_title_scan_app_in_notificationmanager), notifBody, getApplicationContext(), APActivityMain.class);
                    // Reads the name again from appProfile for the log, shadowing the captured
                    // field.
                    String appName = appProfile.getAppName();
                    Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_AFTER_INSTALL_DETECTED_AS_MALWARE, getApplication(), appName);


                    // detect danger
                    Intent intentAfterInstallDanger = new Intent(APActivityAppScanAfterInstallScanning.this, APActivityAppScanAfterInstallDangerResult.class);
                    // The danger screen gets the whole profile, while the safe screen gets only
                    // the package name.
                    intentAfterInstallDanger.putExtra("sending_profile_data_to_after_install_danger_result_extra_key", appProfile);
                    startActivity(intentAfterInstallDanger);
                    scanDialog.dismissDialog();
                    finish();
                }

                if (scanProcessObserver != null) {
                    scanProcessObserver.dispose();
                }
            }

            // Shared by onComplete and by errors other than a missing package: refreshes the
            // issues, notifies, logs and opens the safe screen, then closes the dialog and this
            // activity.
            private void onAppDeemedSafe() {
                new APIssuesManager2(APActivityAppScanAfterInstallScanning.this).refreshAllIssues();
                String notifBody = String.format(getResources().getString(R.string.txt_notif_content_scan_app_safe_in_notificationmanager), appName);
                APNotificationManager.createAppNotification(APNotificationManager.NotificationType.SCAN, R.drawable.ic_notification_scan, true, getString(R.string.txt_notif_title_scan_app_in_notificationmanager), notifBody, getApplicationContext(), APActivityMain.class);
                Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_AFTER_INSTALL_DETECTED_SAFE, getApplication(), appName);
                //detect safe
                Intent intentAfterInstallSafe = new Intent(APActivityAppScanAfterInstallScanning.this, APActivityAppScanAfterInstallSafeResult.class);
                intentAfterInstallSafe.putExtra("sending_profile_data_to_after_install_safe_result_extra_key", packageName);
                startActivity(intentAfterInstallSafe);
                scanDialog.dismissDialog();
                finish();
            }
        };
    }


    /**
     * after a malware detection, set the danger status, save it in malware database and write log
     *
     * @param scanResultProfile it contains app information and scan result
     * @param scanResult        an array that contains the scan information. scanResult[0] = issue severity,scanResult[1] = malware name ,scanResult[2] = scan flags,scanResult[3] = scanner name
     */
    private void operationAfterMalwareDetection(APScanResultProfile scanResultProfile, String[] scanResult) {
        // Resets the stored ignore time of the malware issue to 0 before raising the danger
        // status.
        Utilities.getEncryptedSharedPreferences(APActivityAppScanAfterInstallScanning.this).edit().putLong(getResources().getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware), 0).apply();
        ChangeStatus.to(PadvishStatus.DANGER, APActivityAppScanAfterInstallScanning.this);
        String malwareName = scanResult[1];
        PackageInfo packageInfo = ((APAppScanResultProfile) scanResultProfile).getPackageInfo();

        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String appPath = applicationInfo.sourceDir;
        // loadLabel falls back to the package name for an app without a label.
        String appName = applicationInfo.loadLabel(getPackageManager()).toString();
        // Current time is the key for a new row; it is replaced below by the stored key if an
        // equal entity is already active.
        Long key = System.currentTimeMillis();
        boolean isActive = true;
        String appMD5 = Utilities.getMD5Hash(appPath).toString();
        String appSHA1 = Utilities.getSHA1Hash(appPath).toString();
        String appSHA256 = Utilities.getSHA256Hash(appPath).toString();
        String profileType = EntityProfileType.APP.name();
        // Index 0 is stored as detectedBy: the cloud path puts the reply's severity there, the
        // local path the engine's first field.
        String detectedBy = scanResult[0];
        String packageName = packageInfo.packageName;
        String version = packageInfo.versionName;
        String fileName = Utilities.getFileNameFromPath(appPath);
        MalwareEntity malwareEntity = new MalwareEntity(key, isActive, appMD5, appSHA1, appSHA256, profileType, detectedBy, malwareName, appName, packageName, version, fileName, appPath);
        MalwaresRepository malwareRepository = new MalwaresRepository(getApplicationContext());
        // A null list is treated as empty, so the entity is inserted.
        List<MalwareEntity> malwareEntities = malwareRepository.watchAllActiveMalwares();
        if (malwareEntities == null) {
            malwareEntities = new ArrayList<>();
        }
        // indexOf relies on MalwareEntity.equals; on a match the existing row keeps its key and is
        // updated, so a repeated detection updates rather than adds.
        int indexOfMalwareEntity = malwareEntities.indexOf(malwareEntity);
        if (indexOfMalwareEntity != -1) {
            key = malwareEntities.get(indexOfMalwareEntity).getKey();
            malwareEntity.setKey(key);
            malwareRepository.update(malwareEntity);
        } else {
            malwareRepository.insert(malwareEntity);
        }
        //write the activity log
        String logContent = appName + ":" + malwareName;
        // An app labelled "Foo" with detection "X" logs "Foo:X"; with no detection name it logs
        // "Foo:".
        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, getApplication(), logContent);
    }

    /**
     * run the local scan and then the cloud scan for the app.
     */
    private void scanScannerAndCloud() {
        // A fresh list for each scan; the chain's stages append to it from background threads.
        malwareList = new ArrayList<>();
        // Stops any earlier chain so its callbacks can't open a result screen during this run.
        if (scanProcessObserver != null) {
            scanProcessObserver.dispose();
        }
        if (scanProcessObserver != null) {
            scanProcessObserver.dispose();
        }
        // Work runs on an IO thread and callbacks arrive on the main thread, where starting
        // activities and touching the dialog belong.
        Observable scanProcess = Observable.just(appProfile)
                .concatMap(concatmapScanApp).concatMap(concatmapCloudIfClean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver disposableObserver = getDisposableObserver();

        scanProcess.subscribe(disposableObserver);
        // Stored after subscribing, so later dispose calls reach the current run.
        scanProcessObserver = disposableObserver;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent i = getIntent();
            // An exception in any of these steps, including one caused by a missing extra, is only
            // printed and leaves the activity open with no scan running.
            appProfile = (APAppProfile) i.getSerializableExtra("sending_profile_data_to_after_install_scanning_extra_key");
            // The dialog must be built before the scan starts, because it may fill in a missing
            // app name that the observer copies when it is created.
            scanDialog = new CustomDialogFirstMode(this, appProfile);
            scanDialog.showDialog();
            scanScannerAndCloud();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending stages, so no result screen opens after the activity is gone.
        if (scanProcessObserver != null) {
            scanProcessObserver.dispose();
        }
        if (scanDialog != null) {
            scanDialog.dismissDialog();
        }
    }


    /**
     * Scanning dialog bound to the outer activity: it shows the app's name, icon, size and
     * package, and offers to hand the scan to a background service.
     */
    public class CustomDialogFirstMode extends DialogCreatorFirstMode {

        @SuppressLint("SourceLockedOrientationActivity")
        public CustomDialogFirstMode(Activity activity, APEntityProfile entityProfile) {
            super(activity);
            /*Lock portrait orientation except on Android 8.0*/
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                APActivityAppScanAfterInstallScanning.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // A failure while filling the views is printed, and the dialog stays partly filled.
            try{
            setContentView(R.layout.layout_dialog_app_scan_after_install_scaning);
            TextView tv_package_name_value = (TextView) findViewById(R.id.tv_package_name_value_in_dialog_app_scan_after_install_scanning);
            RippleBackground rb_animation_content = (RippleBackground) findViewById(R.id.rb_animation_content_in_dialog_app_scan_after_install_scanning);
            ImageView iv_app_icon = (ImageView) findViewById(R.id.iv_app_icon_in_dialog_app_scan_after_install_scanning);
            TextView tv_app_size_value = (TextView) findViewById(R.id.tv_app_size_value_in_dialog_app_scan_after_install_scanning);
            TextView tv_app_name = (TextView) findViewById(R.id.tv_app_name_in_dialog_app_scan_after_install_scanning);
            TextView tv_scanning_app_name = (TextView) findViewById(R.id.tv_scanning_app_name_in_dialog_app_scan_after_install_scanning);
            Button btn_do_not_show_dialog_for_a_while = (Button) findViewById(R.id.btn_do_not_show_dialog_for_a_while);
            btn_do_not_show_dialog_for_a_while.setText(CleanUtil.convertNumberFormatInLanguages(APActivityAppScanAfterInstallScanning.this, APActivityAppScanAfterInstallScanning.this.getResources().getString(R.string.txt_btn_do_not_show_for_a_while)));
            rb_animation_content.startRippleAnimation();
            PackageManager packageManager = APActivityAppScanAfterInstallScanning.this.getPackageManager();
            // With no stored name, falls back to the installed app's label and writes it back into
            // the profile shared with the activity.
            if (((APAppProfile)entityProfile).getAppName() == null || ((APAppProfile)entityProfile).getAppName().isEmpty()) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(((APAppProfile)entityProfile).getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    String application = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    ((APAppProfile)entityProfile).setAppName(application);
                }
            }
            String appScanString = String.format(Locale.getDefault(), APActivityAppScanAfterInstallScanning.this.getString(R.string.scanning_app_name_app), ((APAppProfile)entityProfile).getAppName());
            tv_scanning_app_name.setText(appScanString);
            tv_app_name.setText(((APAppProfile)entityProfile).getAppName());


            btn_do_not_show_dialog_for_a_while.setOnClickListener(new DialogClickDispatcher(this,2));

            // File.length returns 0 for a missing path, so an absent file shows as zero size.
            float scanFileSize = new File(((APAppProfile)entityProfile).getFileAddress()).length();
            String readableFileSize = CleanUtil.readableFileSize((long) scanFileSize, APActivityAppScanAfterInstallScanning.this);
            tv_app_size_value.setText(CleanUtil.convertNumberFormatInLanguages(APActivityAppScanAfterInstallScanning.this, readableFileSize));

            // load the app icon
            Drawable appIcon = packageManager.getApplicationIcon(appProfile.getPackageName());
            iv_app_icon.setImageDrawable(appIcon);
            String packageName = ((APAppProfile)entityProfile).getPackageName();
            // Names over 50 characters keep their first and last 25 characters with "..." between:
            // a 60-character name shows characters 0–24 and 35–59, 53 characters in all.
            if (packageName.length() > 50) {
                String newPkgName = packageName.substring(0, 25) + "..." + packageName.substring(packageName.length() - 25);
                tv_package_name_value.setText(newPkgName);
            } else {
                tv_package_name_value.setText(packageName);
            }

            setDialogTitle(APActivityAppScanAfterInstallScanning.this.getString(R.string.item_txt_scan));

            setDialogSize(0.8f, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f);

            getDialog().setOnDismissListener(new DialogDismissDispatcher(this,1));
            setCancelable(false);
        
        }catch (Exception e){
                e.printStackTrace();
                
            }
        }

        /**
         * Static bridge to doNotShowForAWhile.
         */
        public static void onDoNotShowClick(CustomDialogFirstMode customDialogFirstMode, View v) {
            customDialogFirstMode.doNotShowForAWhile(v);
        }

        /**
         * Static bridge to dismissWithoutScan.
         */
        public static void onDialogDismissed(CustomDialogFirstMode customDialogFirstMode, DialogInterface dialog) {
            customDialogFirstMode.dismissWithoutScan(dialog);
        }

        private void doNotShowForAWhile(View v) {
            // Hands the scan to APService with message 1 and the same profile, records the current
            // time under the interval setting, then closes this screen, whose onDestroy cancels
            // the running chain.
            Intent intent = new Intent(APActivityAppScanAfterInstallScanning.this, APService.class);
            intent.putExtra("message_scan_after_install_extra_key", 1);
            intent.putExtra("sending_profile_data_to_after_install_scanning_extra_key", appProfile);
            APLogger.trace("Service_ScheduledScan", "scan after install process started for os upper or equal than O");
            // startForegroundService needs API 26 or newer.
            APActivityAppScanAfterInstallScanning.this.startForegroundService(intent);
            Utilities.getEncryptedSharedPreferences(APActivityAppScanAfterInstallScanning.this).edit().putLong(APActivityAppScanAfterInstallScanning.this.getResources().getString(R.string.sharedpreferences_for_settings_interval_time_for_show_dialog_after_install_scan), System.currentTimeMillis()).apply();
            APActivityAppScanAfterInstallScanning.this.finish();
        }

        private void dismissWithoutScan(DialogInterface dialog) {
            // Any dismissal finishes the activity, and onDestroy then disposes the chain; the
            // result paths also dismiss the dialog right before finishing.
            APActivityAppScanAfterInstallScanning.this.finish();
        }
    }

}
