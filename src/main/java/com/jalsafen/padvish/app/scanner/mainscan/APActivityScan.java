/*
 * Runs a malware scan of installed apps and files on the device, or a batch cloud lookup of
 * installed apps, and shows its progress on an arc gauge with live counters. onCreate wires the
 * views and the activity-result launchers, then either starts the scan type passed in the intent
 * or asks the user for one. checkBundleUpdateTimeAndStartScan may pass through an update dialog
 * before startScanProcess builds an RxJava pipeline. A local scan spreads its items over parallel
 * rails and scans each item with one shared APScaner. When online, and except for quick scans, it
 * also sends clean apps and APK files to the cloud scanner, and every APScanResultProfile reaches
 * a DisposableObserver on the main thread. Detections are stored through
 * operationAfterMalwareDetection, and the permission dialogs chain through the launchers, guarded
 * by a static in-progress flag.
 */
package com.jalsafen.padvish.app.scanner.mainscan;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect;
import com.jalsafen.padvish.app.APActivityMalwaresList;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.jalsafen.padvish.app.server.cloudscanner.RetrofitCloudScannerClient;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestDataModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseResultModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModelOnError;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.HeuristicData;
import com.jalsafen.padvish.customview.circleprogress.ArcProgress;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.jalsafen.padvish.modules.APIssuesManager;
import com.jalsafen.padvish.modules.APNotificationManager;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.processes.ChangeStatus;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ManifestModel;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APCloudScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileScanResultProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APScanResultProfile;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.jalsafen.padvish.utilities.enums.ScanType;
import com.google.gson.Gson;
import com.padvish.antivirus.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import android.view.animation.DecelerateInterpolator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Implements OnSharedPreferenceChangeListener, so it is registered on the encrypted preferences in
 * onCreate and removed in onDestroy. startScanProcess resets the scan state held in instance
 * fields on every run; the static permission flag is the one exception.
 */
public class APActivityScan extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /*
     * Number of simultaneously scans on cores (count of cores is equal to runtime.getRuntime().availableProcessors()
     * and by changing rate into higher or lower values you can set scan simultaneously)
     */
    private static final int SCAN_PARALLELISM_RATE = Runtime.getRuntime().availableProcessors() * 4;

    /**
     * Static, so every instance shares it and it survives activity recreation. While it is true,
     * onResume skips the permission check, so a dialog or the settings screen coming back does not
     * start a second request on top of one already showing.
     */
    private static boolean isAskPermissionInProgress = false;

    /**
     * True from startScanProcess until onComplete, onError or cancelScanProcess. It decides
     * whether the action button stops or restarts a scan, and whether back, up and the
     * malware-list icon ask for confirmation first.
     */
    private boolean isScanInProgress = false;

    private ConstraintLayout mainCnsl;
    private ArcProgress apScanProgress;
    /**
     * Eleven gauge labels for 0 to 100. initNumbersPositionOfProgressbar places them around the
     * arc after layout, and updateNumbersColorOfProgressbar recolors the ones the progress has
     * reached.
     */
    private TextView tvNumber0ForAP, tvNumber10ForAP, tvNumber20ForAP, tvNumber30ForAP, tvNumber40ForAP, tvNumber50ForAP,
            tvNumber60ForAP, tvNumber70ForAP, tvNumber80ForAP, tvNumber90ForAP, tvNumber100ForAP;
    private TextView tvSizeOfScannedCases, tvNumberOfScannedApps, tvNumberOfScannedFiles, tvScannedFileAddress,
            tvNumberOfDetectedMalwares;
    private View vLinkerOfScannedApps, vLinkerOfScannedFiles;
    private TextView tvAppsTitle, tvFilesTitle;
    private Button btnRestartStopScan;
    private Chronometer chScanDuration;
    /**
     * Language code read from encrypted settings, with en as the default. fa switches the
     * displayed numbers to CleanUtil.ConvertNumberEngToPer output, and the value is also the
     * locale of the time formats; init dereferences it, so it must be set first.
     */
    private String lang;
    /**
     * All registered once in onCreate. Each launcher pairs a dialog or system screen with the
     * callback that continues the flow, for example choose type, then bundle check, then scan.
     */
    private ActivityResultLauncher launcherConfirmationForInternetDisconnect,
            launcherConfirmationCloudError,
            askDialogForRecognizingScanTypeLauncher,
            askDialogForUpdatingBundleLauncher,
            askDialogForCancelingScanLauncher,
            askDialogForConfirmingNoMalwareDetected,
            sendingUserToThePhoneSettingActivity,
            askDialogForExplainingPermissionLauncher,
            askDialogForGivingPermissionLauncher,
            askDialogForRequestingPermissionLauncher;
    /**
     * The subscription of the running scan. Disposing it makes the source emitter stop at its next
     * isDisposed check and drops pending results; startScanProcess disposes the old one before
     * storing a new one.
     */
    private DisposableObserver<APScanResultProfile> scanProcessObserver;

    // The scan rails and the cloud replies add from several threads, so the list is synchronized.
    List<ScanUtilities.malwareListModel> malwareList;

    /**
     * Apps and APK files sent one at a time to the cloud during a local scan, kept with their SHA1
     * so concatmapParseCloudResult can find the path behind each reply. Only the non-cloud branch
     * of startScanProcess recreates it.
     */
    ArrayList<ModelInCloudScannedApp> inCloudScannedApps;

    /**
     * One of CLOUD, QUICK, FILE or FULL, set in startScanProcess before subscribing. It is passed
     * to the scanner and to ScanUtilities.InsertMultipleMalwareNameInCloud, and
     * concatmapCloudIfClean reads it to skip cloud checks for QUICK.
     */
    String scanTypeString;

    /**
     * Created in onCreate from the raw alarm resource, started on each detection and released in
     * onDestroy.
     */
    private MediaPlayer malwareFinderPlayer = null;

    /**
     * Enabled from the start, so the system back action always goes through askDialogForCancelScan
     * with code 11 instead of closing the activity directly.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            askDialogForCancelScan(11);
        }
    };

    @Keep
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_apactivityscan);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        Utilities.getEncryptedSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        mainCnsl = findViewById(R.id.cnsl_main_in_apactivityscan);
        apScanProgress = findViewById(R.id.ap_scan_process_in_apactivityscan);
        tvNumber0ForAP = findViewById(R.id.tv_number_0_of_progressbar_in_apactivityscan);
        tvNumber10ForAP = findViewById(R.id.tv_number_10_of_progressbar_in_apactivityscan);
        tvNumber20ForAP = findViewById(R.id.tv_number_20_of_progressbar_in_apactivityscan);
        tvNumber30ForAP = findViewById(R.id.tv_number_30_of_progressbar_in_apactivityscan);
        tvNumber40ForAP = findViewById(R.id.tv_number_40_of_progressbar_in_apactivityscan);
        tvNumber50ForAP = findViewById(R.id.tv_number_50_of_progressbar_in_apactivityscan);
        tvNumber60ForAP = findViewById(R.id.tv_number_60_of_progressbar_in_apactivityscan);
        tvNumber70ForAP = findViewById(R.id.tv_number_70_of_progressbar_in_apactivityscan);
        tvNumber80ForAP = findViewById(R.id.tv_number_80_of_progressbar_in_apactivityscan);
        tvNumber90ForAP = findViewById(R.id.tv_number_90_of_progressbar_in_apactivityscan);
        tvNumber100ForAP = findViewById(R.id.tv_number_100_of_progressbar_in_apactivityscan);
        tvScannedFileAddress = findViewById(R.id.tv_file_address_in_apactivityscan);
        tvAppsTitle = findViewById(R.id.tv_scan_apps_title_in_apactivityscan);
        tvNumberOfScannedApps = findViewById(R.id.tv_scan_apps_value_in_apactivityscan);
        vLinkerOfScannedApps = findViewById(R.id.v_linker_for_scanned_apps_in_apactivityscan);
        tvFilesTitle = findViewById(R.id.tv_scan_files_title_in_apactivityscan);
        tvNumberOfScannedFiles = findViewById(R.id.tv_scan_files_value_in_apactivityscan);
        vLinkerOfScannedFiles = findViewById(R.id.v_linker_for_scanned_files_in_apactivityscan);
        btnRestartStopScan = findViewById(R.id.btn_rescan_stop_scan_in_apactivityscan);
        tvSizeOfScannedCases = findViewById(R.id.tv_scan_size_value_in_apactivityscan);
        chScanDuration = findViewById(R.id.ch_scan_duration_value_in_apactivityscan);
        tvNumberOfDetectedMalwares = findViewById(R.id.tv_scan_threats_value_in_apactivityscan);
        ImageView view_malware_list_in_scan = findViewById(R.id.iv_malware_list_in_toolbar_apactivityscan);

        Toolbar toolbar = findViewById(R.id.tb_in_apactivityscan);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }

        // Up in the toolbar behaves exactly like the system back action, code 11.
        toolbar.setNavigationOnClickListener(this::handleCancelClick);

        lang = Utilities.getEncryptedSharedPreferences(this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        // Initiate the media player
        malwareFinderPlayer = MediaPlayer.create(this, R.raw.alarmsynth);

        // Runs after lang is read, because initNumbersValueOfProgressbar and initOtherViews call
        // lang.equals.
        init();

        /*init requests*/

        launcherConfirmationForInternetDisconnect = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onInternetDisconnectResult
        );

        // Every launcher is registered inside onCreate because registerForActivityResult must be
        // called before the activity reaches STARTED; the scan-start code below already relies on
        // some of them.
        launcherConfirmationCloudError = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCloudErrorResult
        );

        askDialogForRecognizingScanTypeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onScanTypeChosenResult
        );

        askDialogForUpdatingBundleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onBundleUpdateResult
        );

        askDialogForCancelingScanLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCancelScanResult
        );

        // Whatever the safe-scan confirmation returns, the activity closes.
        askDialogForConfirmingNoMalwareDetected = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> finish()
        );

        sendingUserToThePhoneSettingActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // we are here when user comes back from phone setting activity
                    isAskPermissionInProgress = false;
                }
        );

        askDialogForExplainingPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onExplainPermissionResult
        );

        askDialogForGivingPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAskPermissionManuallyResult
        );

        // Uses the RequestMultiplePermissions contract, so its callback receives a map from
        // permission name to whether it was granted.
        askDialogForRequestingPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult
        );


        /*set onClick event for restart scan button*/
        btnRestartStopScan.setOnClickListener(this::onRestartStopClickWrapper);

        /*set format of visible time of chronometer*/
        chScanDuration.setOnChronometerTickListener(chronometer -> {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.forLanguageTag(lang));
            // Adds the milliseconds elapsed since the base set in startScanProcess to the instant
            // from Utilities.getZeroTime() and formats the sum as HH:mm:ss. For example, if that
            // instant formats as 00:00:00, 75000 ms elapsed shows 00:01:15.
            @SuppressLint("SimpleDateFormat") String currentDateAndTime = sdf.format(Utilities.getZeroTime().getTime() + SystemClock.elapsedRealtime() - chronometer.getBase());
            if (lang != null) {
                if (lang.equals("fa")) {
                    chronometer.setText(CleanUtil.ConvertNumberEngToPer(currentDateAndTime));
                } else {
                    chronometer.setText(currentDateAndTime);
                }
            }
        });
        view_malware_list_in_scan.setOnClickListener(this::handleMalwareListClick);

        // The caller has already chosen a type, so the chooser dialog is skipped. Only FILE reads
        // the selected paths; every other type gets an empty list.
        if (getIntent().hasExtra("scan_type_intent_extra_key")) {  //when user chose a scan type to start scan
            ScanType scanType = (ScanType) getIntent().getSerializableExtra("scan_type_intent_extra_key");
            ArrayList<String> selectedFileAddresses = Objects.equals(scanType, ScanType.FILE) ?
                    getIntent().getStringArrayListExtra("selected_path_for_scan_intent_extra_key") : new ArrayList<>();
            // A null type starts nothing, and the screen stays idle.
            if (scanType != null) {
                initOtherViews(scanType);
                checkBundleUpdateTimeAndStartScan(scanType, selectedFileAddresses);
            }
        } else if (isHasAllScanPermissions() && !isScanInProgress) {
            // ask user scan start type and start scan(full, file or quick scan)
            Intent i = new Intent(APActivityScan.this, APActivityChoosingScanType.class);
            // This branch runs only when every scan permission is already granted; otherwise
            // onResume's permission flow runs first and no chooser opens from here.
            // REORDER_TO_FRONT brings an existing chooser instance forward instead of stacking a
            // new one.
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("final_destination_of_call_dialog_extra_key", 1000);
            askDialogForRecognizingScanTypeLauncher.launch(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a permission dialog or the settings screen is in flight. Activity results
        // are delivered before onResume, so a callback that clears the flag takes effect on this
        // same resume and the check then runs again.
        if (!isAskPermissionInProgress) {
            checkPermissionsAndDoAppropriateActions();
        }
    }

    @Override
    public void onDestroy() {
        // The player is set to null after release, so this block releases it once.
        if (malwareFinderPlayer != null) {
            malwareFinderPlayer.reset();
            malwareFinderPlayer.release();
            malwareFinderPlayer = null;
        }

        // Disposes the running pipeline, so no further result reaches the views of a destroyed
        // activity.
        cancelScanProcess();
        Utilities.getEncryptedSharedPreferences(APActivityScan.this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The same button stops a running scan or, when idle, reopens the scan-type chooser. The
     * chooser's result restarts the flow through onScanTypeChosenResult.
     */
    private void onRestartStopClickWrapper(View view) {
        if (isScanInProgress) {
            btnRestartStopScan.setText(getResources().getString(R.string.txt_btn_rescan_scan));
            cancelScanProcess();
            tvScannedFileAddress.setText("");
        } else {
            Intent i = new Intent(APActivityScan.this, APActivityChoosingScanType.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.putExtra("final_destination_of_call_dialog_extra_key", 1000);
            askDialogForRecognizingScanTypeLauncher.launch(i);
        }
    }

    /**
     * The toolbar malware-list icon uses code 12, which ends in the malware list instead of
     * closing the screen.
     */
    private void handleMalwareListClick(View v) {
        askDialogForCancelScan(12);
    }

    /**
     * Only FULL, APP and CLOUD keep their type here; any other value, FILE included, becomes
     * UNKNOWN. The three-argument builder treats UNKNOWN as empty: no packages and no paths, so
     * the stream only completes.
     */
    private Observable<Object> getObservableObjectDataForScan(ScanType scanType) {
        // these observable creators are delayed and will be run only when they are subscribed
        if (ScanType.FULL.equals(scanType) || ScanType.APP.equals(scanType) || ScanType.CLOUD.equals(scanType)) {
            return getObservableObjectDataForScan(scanType, null);
        }
        return getObservableObjectDataForScan(ScanType.UNKNOWN, null);
    }

    /**
     * Entry point for FILE, where the selected paths are the only input.
     */
    private Observable<Object> getObservableObjectDataForScan(ArrayList<String> selectedFileAddresses) {
        return getObservableObjectDataForScan(ScanType.FILE, selectedFileAddresses);
    }

    // the "selectedPath" parameter just will be used in FILE scan type and in other scan types will be ignored
    private Observable<Object> getObservableObjectDataForScan(ScanType scanType, ArrayList<String> selectedPath) {
        // Collects the whole input list before emitting the first item, on the thread chosen by
        // subscribeOn, which startScanProcess sets to the io scheduler.
        return Observable.create(emitter -> {
            ArrayList<Object> objects = new ArrayList<>();
            ArrayList<String> filesInPath = new ArrayList<>();
            ArrayList<String> selectedPathList;

            // Works on a copy, so the clear below never changes the caller's list; null and empty
            // both become an empty list.
            if (selectedPath != null && !selectedPath.isEmpty()) {
                selectedPathList = new ArrayList<>(selectedPath);
            } else {
                selectedPathList = new ArrayList<>();
            }

            // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ prepare list of Objects(PackageInfo/File) needs to scan ~~~~~~~~~~~~~~~~~~~
            if (ScanType.FULL.equals(scanType) || ScanType.APP.equals(scanType) || ScanType.CLOUD.equals(scanType)) {
                // Installed packages are added first, so they are emitted before any file.
                objects.addAll(Utilities.getPackageInfos(APActivityScan.this));
            }
            if (ScanType.FULL.equals(scanType)) {
                // path parameter is ignored and internal and external paths are scanned instead
                selectedPathList.clear();
                // For FULL the roots come from Utilities.internalAndExternalPath and replace any
                // given paths.
                for (File path : Utilities.internalAndExternalPath(getApplicationContext())) {
                    selectedPathList.add(path.getPath());
                }
            }

            // && binds tighter than ||. So FULL always walks its roots, FILE walks only when it
            // has at least one path, and APP, CLOUD and UNKNOWN never walk paths.
            if (ScanType.FULL.equals(scanType) || ScanType.FILE.equals(scanType) && !selectedPathList.isEmpty()) {
                // FILE or FULL scan
                // after this, files existing in all addresses tree will be added to list
                TreeSet<String> holder = new TreeSet<>(selectedPathList);
                ArrayList<String> resArr = new ArrayList<>();
                for (String st : holder) {
                    if (!isFirstSubstring(resArr, st)) {
                        resArr.add(st);
                    }
                }

                // Each kept root is expanded into its file paths by
                // Utilities.getFileCountInAddress, and the results are appended in root order.
                for (String address : resArr) {
                    filesInPath.addAll(Utilities.getFileCountInAddress(address));
                }
            }

            // The gauge maximum is the total item count, set before any scanning. For example, 120
            // packages and 3000 files give 3120, and each result later moves the progress on by
            // one.
            apScanProgress.setMax(objects.size() + filesInPath.size());

            for (Object app : objects) {
                // Checking for disposal before each item lets a cancel end a long emission loop
                // early instead of pushing the remaining items.
                if (emitter.isDisposed()) {
                    break;
                }
                emitter.onNext(app);
            }

            for (String file : filesInPath) {
                if (emitter.isDisposed()) {
                    break;
                }
                emitter.onNext(file);
            }
            // Also reached after a disposal break; RxJava ignores signals sent to a disposed
            // emitter.
            emitter.onComplete();
        });
    }

    private boolean isFirstSubstring(ArrayList<String> resArr, String st) {
        return false;
    }

    /**
     * For example, a CLOUD scan of 250 apps sends three requests of 100, 100 and 50. flatMap
     * subscribes to the batch requests without waiting for earlier ones, so replies can arrive in
     * any order; the concatMaps then split each reply into per-app results and turn them into
     * profiles one at a time.
     */
    private Observable<APScanResultProfile> getCloudScanObservable(Observable<PackageInfo> packageInfoObservable, String imei) {
        // installed apps are sent to the cloud scanner in groups of 100
        return packageInfoObservable
                .buffer(100)
                .flatMap(packageInfos -> requestCloudScanForPackages(imei, packageInfos))
                .concatMap(concatmapGetCloudResult)
                .concatMap(concatmapParseCloudResultInCloudScan);
    }

    /**
     * Resets state and views, picks the input source for the scan type and subscribes the
     * observer. CLOUD and the local types build separate pipelines but share the observer from
     * getDisposableObserver.
     */
    private void startScanProcess(ScanType scanType, ArrayList<String> selectedFileAddresses) {
        isScanInProgress = true;
        initOtherViews(scanType);
        btnRestartStopScan.setText(R.string.txt_btn_stop_scan);

        tvScannedFileAddress.setVisibility(View.VISIBLE);
        chScanDuration.setBase(SystemClock.elapsedRealtime());
        chScanDuration.start();
        tvScannedFileAddress.setAnimation(loadingAnimationForTextView(1500));
        // Read once per run and sent with every batch request of a CLOUD scan.
        String imei = SecurityUtilities.getPhoneIMEI(getApplicationContext());


        // Disposes any earlier run, so two pipelines never update the same views.
        if (scanProcessObserver != null) {
            scanProcessObserver.dispose();
        }
        // A fresh list for each run, so detections from an earlier scan are not passed on again
        // with this one's.
        malwareList = Collections.synchronizedList(new ArrayList<>());
        if (scanType.equals(ScanType.CLOUD)) {

            scanTypeString = "CLOUD";

            // Without a connection the cloud scan does not start; an OK from the dialog closes
            // this activity in onInternetDisconnectResult.
            if (!NetworkUtilities.isInternetConnected(APActivityScan.this)) {
                Intent intent = new Intent(APActivityScan.this, APActivityDialogInternetDisconnect.class);

                launcherConfirmationForInternetDisconnect.launch(intent);
                return;
            }
            tvScannedFileAddress.setText(R.string.txt_tv_cloud_scan_preparing);

            // CLOUD input contains only installed packages, so every item casts to PackageInfo.
            var samples = getObservableObjectDataForScan(scanType)
                    .map(APActivityScan::castToPackageInfo);

            // Network calls and hashing run on the io scheduler. Results are observed on the main
            // thread because the observer updates views.
            var cloudScanStream = getCloudScanObservable(samples, imei)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            var observer = getDisposableObserver(scanType);
            cloudScanStream.subscribe(observer);
            // Stored after subscribing, so cancelScanProcess and onDestroy can dispose it.
            scanProcessObserver = observer;
        } else {
            // Default for FULL and for any type not matched below.
            int scanTypeSafeString = R.string.txt_tv_full_scan_preparing;
            Observable<Object> scannableInputObservable;
            if (scanType.equals(ScanType.APP)) {
                scanTypeString = "QUICK";
                scannableInputObservable = getObservableObjectDataForScan(scanType);
                scanTypeSafeString = R.string.txt_tv_app_scan_preparing;
            } else {
                if (scanType.equals(ScanType.FILE)) {
                    scanTypeString = "FILE";
                    scannableInputObservable = getObservableObjectDataForScan(selectedFileAddresses);
                    scanTypeSafeString = R.string.txt_tv_file_scan_preparing;
                } else {
                    scanTypeString = "FULL";
                    scannableInputObservable = getObservableObjectDataForScan(scanType);
                }
            }
            tvScannedFileAddress.setText(scanTypeSafeString);
            // Only the local pipeline needs this list, because it looks up clean apps and APK
            // files in the cloud one by one.
            inCloudScannedApps = new ArrayList<>();
            // parallel works on a Flowable, so the items are converted with toFlowable first, and
            // BUFFER holds any items the rails have not requested yet. parallel splits the items
            // across SCAN_PARALLELISM_RATE rails, for example 32 rails with 8 processors.
            // sequential then merges the rails back, so results need not follow input order.
            var scanStream = scannableInputObservable
                    .toFlowable(BackpressureStrategy.BUFFER)
                    .parallel(SCAN_PARALLELISM_RATE)
                    .concatMap(new Function<Object, Publisher<APScanResultProfile>>() {
                        // one scanner instance is shared by all rails
                        final APScaner oldScanner = new APScaner(APActivityScan.this);

                        @Override
                        public Publisher<APScanResultProfile> apply(Object givenObject) {
                            String path;
                            if (givenObject instanceof PackageInfo) {
                                // is instance of Application
                                path = ((PackageInfo) givenObject).applicationInfo.sourceDir;
                                // Only installed packages are recorded in the client cloud table;
                                // files are scanned without this step.
                                checkAppExistInCloud(path, APActivityScan.this);
                            } else {
                                // is instance of File
                                path = (String) givenObject;
                            }
                            // A null result leaves malwareStatus false and adds nothing to
                            // malwareList. A non-null array is added to malwareList below even
                            // when the flag check marks the item clean.
                            String[] scanResult = oldScanner.doFileScan(path, scanTypeString);

                            // File.length returns 0 for a path that does not exist, so such an
                            // item adds nothing to the size total.
                            long scannedObjectSize = new File(path).length();
                            APScanResultProfile objectScanProfile;
                            // This value (malwareStatus) inserted into the database
                            boolean malwareStatus = false;
                            if (scanResult != null) {
                                // Malware flag
                                malwareStatus = ((Integer.parseInt(scanResult[2]) & 0x40) == Integer.parseInt(scanResult[2])) ? false : true; //صحت سنجی نتایج
                                malwareList.add(new ScanUtilities.malwareListModel(path, scanResult));
                            }

                            // The profile kind follows the input kind: a PackageInfo becomes an
                            // app profile and a path string becomes a file profile, which the
                            // observer counts separately.
                            if (givenObject instanceof PackageInfo) {
                                objectScanProfile = new APAppScanResultProfile(scannedObjectSize,
                                        (PackageInfo) givenObject, malwareStatus);
                            } else {
                                objectScanProfile = new APFileScanResultProfile(scannedObjectSize,
                                        (String) givenObject, malwareStatus);
                            }
                            // Detections are stored and announced right here on the rail, before
                            // the profile reaches the observer.
                            if (malwareStatus) {
                                operationAfterMalwareDetection(objectScanProfile, scanResult);
                            }
                            // Each result is delayed by 100 ms, the same length as the per-item
                            // gauge animation in onNext.
                            return Flowable.just(objectScanProfile)
                                    .delay(100L, TimeUnit.MILLISECONDS);
                        }
                    })
                    .sequential()
                    .toObservable()
                    .concatMap(concatmapCloudIfClean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());


            var observer = getDisposableObserver(scanType);
            scanStream.subscribe(observer);
            scanProcessObserver = observer;
        }
    }

    /**
     * The counters live inside the observer, so every run starts from zero. Callbacks arrive on
     * the main thread, and both onComplete and onError leave the screen idle and clear
     * isScanInProgress.
     */
    private DisposableObserver<APScanResultProfile> getDisposableObserver(ScanType scanType) {
        return new DisposableObserver<APScanResultProfile>() {
            int progressCounter = 0, scannedAppCounter = 0, scannedFileCounter = 0, malwareCounter = 0;
            long scannedFileSize = 0L;

            @Override
            public void onNext(@NonNull APScanResultProfile objectScanProfile) {
                if (objectScanProfile instanceof APAppScanResultProfile) {
                    objectScanProfile.getScannedObjectSize();
                }

                // The blinking animation started in startScanProcess stops at the first result, so
                // the path can be read.
                if (tvScannedFileAddress.getAnimation() != null) {
                    tvScannedFileAddress.getAnimation().cancel();
                    tvScannedFileAddress.setAnimation(null);
                }

                tvScannedFileAddress.setText(objectScanProfile.getScannedObjectPath());

                scannedFileSize += objectScanProfile.getScannedObjectSize();
                progressCounter++;

                // Files and apps are counted separately. App profiles reporting size -1 are not
                // counted, while every cloud profile counts as an app, including the empty
                // profiles built for unmatched replies.
                if (objectScanProfile instanceof APFileScanResultProfile) {
                    scannedFileCounter++;
                } else if (objectScanProfile instanceof APAppScanResultProfile &&
                        objectScanProfile.getScannedObjectSize() != -1) {
                    scannedAppCounter++;
                } else if (objectScanProfile instanceof APCloudScanResultProfile) {
                    scannedAppCounter++;
                }

                if (objectScanProfile.isMalware()) {
                    malwareCounter++;
                }

                // Animates from the previous count to the new one against the maximum set when the
                // input list was built. For example, the fifth result moves the arc from 4 to 5
                // over 100 ms.
                loadingAnimationForApScanProgress(apScanProgress, progressCounter - 1, progressCounter, 100L);

                // Under fa, every counter and the size text pass through
                // CleanUtil.ConvertNumberEngToPer before display.
                if (lang != null && lang.equals("fa")) {
                    tvNumberOfScannedApps.setText(String.format(Locale.getDefault(), "%s",
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(scannedAppCounter))));
                    tvNumberOfScannedFiles.setText(String.format(Locale.getDefault(), "%s",
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(scannedFileCounter))));
                    tvNumberOfDetectedMalwares.setText(String.format(Locale.getDefault(), "%s",
                            CleanUtil.ConvertNumberEngToPer(String.valueOf(malwareCounter))));
                    tvSizeOfScannedCases.setText(CleanUtil.ConvertNumberEngToPer(
                            CleanUtil.readableFileSize(scannedFileSize, APActivityScan.this)));
                } else {
                    tvNumberOfScannedApps.setText(String.format(Locale.getDefault(), "%s", scannedAppCounter));
                    tvNumberOfScannedFiles.setText(String.format(Locale.getDefault(), "%s", scannedFileCounter));
                    tvNumberOfDetectedMalwares.setText(String.format(Locale.getDefault(), "%s", malwareCounter));
                    tvSizeOfScannedCases.setText(CleanUtil.readableFileSize(scannedFileSize, APActivityScan.this));
                }
                updateNumbersColorOfProgressbar();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Detections gathered before the error are still passed on, even though the scan
                // ended early.
                ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, scanTypeString, APActivityScan.this);
                initOtherViews(scanType);
                btnRestartStopScan.setText(R.string.start);

                // Write log
                APLogger.setLogActivation(true);
                APLogger.trace("Service_ScheduledScan", "onStartCommand:scheduledScanMessage called by receiver!");
                throwable.printStackTrace();
                APLogger.error("APActivityScan _onError", throwable.getMessage());
                APLogger.setLogActivation(false);
                // The toast shows the scan_cancel text whatever the error was.
                Toast.makeText(APActivityScan.this, R.string.scan_cancel, Toast.LENGTH_SHORT).show();
                if (tvScannedFileAddress.getAnimation() != null) {
                    tvScannedFileAddress.getAnimation().cancel();
                    tvScannedFileAddress.setAnimation(null);
                }
                tvScannedFileAddress.setText("");
                tvScannedFileAddress.setVisibility(View.GONE);
                chScanDuration.stop();
                // Set scan-was stopped flag
                isScanInProgress = false;
                if (scanProcessObserver != null) {
                    scanProcessObserver.dispose();
                }
                // Show cloud scan failure dialog
                if (scanType.equals(ScanType.CLOUD)) {
                    Intent intent = new Intent(APActivityScan.this, APActivityWarningOneButtonFirstType.class);
                    intent.putExtra("title_value", getString(R.string.txt_cloud_scan_fail_title));
                    intent.putExtra("content_value", getString(R.string.txt_cloud_scan_fail_description));
                    intent.putExtra("cancelable_value", false);
                    intent.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
                    intent.putExtra("header_height_value", 0.3f);

                    launcherConfirmationCloudError.launch(intent);
                }
            }

            @Override
            public void onComplete() {
                // Gathered detections are passed on here just as in onError.
                ScanUtilities.InsertMultipleMalwareNameInCloud(malwareList, scanTypeString, APActivityScan.this);
                chScanDuration.stop();
                tvScannedFileAddress.setText("");
                tvScannedFileAddress.setVisibility(View.GONE);
                updateNumbersColorOfProgressbar();
                btnRestartStopScan.setText(R.string.start);

                // save time in shared preference
                if (scanType == ScanType.FULL) {
                    Utilities.getEncryptedSharedPreferences(APActivityScan.this)
                            .edit().putLong(getString(R.string.last_full_scan_application_time),
                                    System.currentTimeMillis()).apply();
                } else {
                    Utilities.getEncryptedSharedPreferences(APActivityScan.this)
                            .edit().putLong(getString(R.string.last_custom_scan_application_time),
                                    System.currentTimeMillis()).apply();
                }

                // With zero detections, issues are refreshed and the safe-scan dialog opens; the
                // activity closes when that dialog returns. A notification and an activity log
                // entry follow, and a ScanType outside the four checked writes no log entry.
                if (malwareCounter == 0) {
                    new APIssuesManager(APActivityScan.this).refreshAllIssues();
                    Intent intent = new Intent(APActivityScan.this, APActivityConfirmSafeScan.class);
                    askDialogForConfirmingNoMalwareDetected.launch(intent);
                    APNotificationManager.createAppNotification(APNotificationManager.NotificationType.SCAN,
                            R.drawable.ic_scan_in_apactivitymain, true, getString(R.string.txt_notif_title_scan_first_in_notificationmanager)
                            , getString(R.string.txt_notif_content_scan_safe_in_notificationmanager)
                            , getApplicationContext(), APActivityMalwaresList.class
                    );
                    if (scanType.equals(ScanType.APP))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_APP_NO_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(0));
                    else if (scanType.equals(ScanType.FILE))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_FILE_NO_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(0));
                    else if (scanType.equals(ScanType.FULL))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_FULL_NO_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(0));
                    else if (scanType.equals(ScanType.CLOUD))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_CLOUD_NO_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(0));
                } else {
                    // With detections, the malware list opens at once with from_screen 23 and this
                    // screen finishes; the detection count goes into the log entry.
                    Intent intent = new Intent(APActivityScan.this, APActivityMalwaresList.class);
                    intent.putExtra(getResources().getString(R.string.from_screen), 23);
                    startActivity(intent);
                    finish();
                    APNotificationManager.createAppNotification(APNotificationManager.NotificationType.SCAN,
                            R.drawable.ic_scan_in_apactivitymain, true, getString(R.string.txt_notif_title_scan_first_in_notificationmanager)
                            , getString(R.string.txt_notif_content_scan_malware_in_notificationmanager)
                            , getApplicationContext(), APActivityMalwaresList.class
                    );
                    if (scanType.equals(ScanType.APP))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_APP_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(malwareCounter));
                    else if (scanType.equals(ScanType.FILE))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_FILE_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(malwareCounter));
                    else if (scanType.equals(ScanType.FULL))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_FULL_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(malwareCounter));
                    else if (scanType.equals(ScanType.CLOUD))
                        Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_CLOUD_FOUND_MALWARE,
                                APActivityScan.this.getApplication(), String.valueOf(malwareCounter));
                }


                // Updating shared preferences
                Utilities.getEncryptedSharedPreferences(APActivityScan.this).edit()
                        .putLong(getString(R.string.sharedpreference_key_for_scan_last_full_scan_total_file_count),
                                scannedAppCounter + scannedFileCounter).apply();

                // Stores the totals of the run: apps plus files (for example, 40 + 960 stores
                // 1000) and the malware count.
                Utilities.getEncryptedSharedPreferences(APActivityScan.this).edit()
                        .putLong(getString(R.string.sharedpreference_key_for_scan_last_scan_total_malware_count),
                                malwareCounter).apply();

                // Set scan was stopped flag
                isScanInProgress = false;

                if (scanProcessObserver != null) {
                    scanProcessObserver.dispose();
                }
            }
        };
    }

    /**
     * Records one detection. It sets the malware issue ignore time to 0, switches the status to
     * DANGER and plays the alarm. It then builds a MalwareEntity whose fields depend on the
     * profile kind and either inserts it or updates the matching stored row.
     */
    private void operationAfterMalwareDetection(APScanResultProfile objectScanProfile, String[] scanResult) {
        Utilities.getEncryptedSharedPreferences(APActivityScan.this).edit()
                .putLong(getResources()
                        .getString(R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_malware), 0).apply();

        // Update Status
        ChangeStatus.to(PadvishStatus.DANGER, APActivityScan.this);

        // Play alarm sound
        malwareFinderPlayer.start();
        // Log Malware
        MalwareEntity malwareEntity;
        if (objectScanProfile instanceof APAppScanResultProfile) {
            PackageInfo packageInfo = ((APAppScanResultProfile) objectScanProfile).getPackageInfo();
            String path = packageInfo.applicationInfo.sourceDir;
            // loadLabel falls back to the package name for an app without a label.
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();

            // Local scanner results carry a raw value in slot 1, which
            // ScanUtilities.getMalwareType turns into the stored type. The cloud branch stores
            // slot 1 as it is, and there it holds the database name.
            String malwareType = ScanUtilities.getMalwareType(scanResult[1]);
            malwareEntity = new MalwareEntity(System.currentTimeMillis(),
                    true,
                    Utilities.getMD5Hash(path).toString(),
                    Utilities.getSHA1Hash(path).toString(),
                    Utilities.getSHA256Hash(path).toString(),
                    EntityProfileType.APP.name(),
                    scanResult[0],
                    malwareType,
                    appName,
                    packageInfo.packageName,
                    packageInfo.versionName,
                    Utilities.getFileNameFromPath(path),
                    path);

            // Update shared preferences
            Utilities.getEncryptedSharedPreferences(APActivityScan.this)
                    .edit().putString(getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name),
                            appName).apply();

            Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, APActivityScan.this.getApplication(), appName + ":" + malwareType);
        } else if (objectScanProfile instanceof APCloudScanResultProfile) {
            // Cloud profiles carry both the path and the PackageInfo read from the archive at that
            // path.
            String path = (objectScanProfile).getScannedObjectPath();
            PackageInfo packageInfo = ((APCloudScanResultProfile) objectScanProfile).getPackageInfo();
            // loadLabel falls back to the package name for an app without a label.
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            malwareEntity = new MalwareEntity(System.currentTimeMillis(),
                    true,
                    Utilities.getMD5Hash(path).toString(),
                    Utilities.getSHA1Hash(path).toString(),
                    Utilities.getSHA256Hash(path).toString(),
                    EntityProfileType.APP.name(),
                    scanResult[0],
                    scanResult[1],
                    appName,
                    packageInfo.packageName,
                    packageInfo.versionName,
                    Utilities.getFileNameFromPath(path),
                    path);
            // Update shared preferences
            Utilities.getEncryptedSharedPreferences(APActivityScan.this)
                    .edit().putString(getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name),
                            appName).apply();

            Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, APActivityScan.this.getApplication(), appName + ":" + scanResult[1]);
        } else {
            // Any other profile is treated as a plain file. App name, package and version are
            // stored as empty strings, and the file name is saved as the last malware name.
            String path = (objectScanProfile).getScannedObjectPath();
            String fileName = Utilities.getFileNameFromPath((objectScanProfile).getScannedObjectPath());
            String malwareType = ScanUtilities.getMalwareType(scanResult[1]);
            malwareEntity = new MalwareEntity(System.currentTimeMillis(),
                    true,
                    Utilities.getMD5Hash(path).toString(),
                    Utilities.getSHA1Hash(path).toString(),
                    Utilities.getSHA256Hash(path).toString(),
                    EntityProfileType.FILE.name(),
                    scanResult[0],
                    malwareType,
                    "",
                    "",
                    "",
                    fileName,
                    path);
            // Update shared preferences
            Utilities.getEncryptedSharedPreferences(APActivityScan.this)
                    .edit().putString(getString(R.string.sharedpreference_key_for_scan_last_scan_last_malware_name),
                            fileName).apply();

            Utilities.writeActivityLog(ActivityLogDetailsType.SCAN_MALWARE_NAME, APActivityScan.this.getApplication(), fileName + ":" + malwareType);
        }

        // Matching against active rows relies on MalwareEntity.equals. A match takes over the
        // stored key, so update replaces that row; otherwise a new row is inserted.
        MalwaresRepository malwaresRepository = new MalwaresRepository(getApplicationContext());
        List<MalwareEntity> malwares = malwaresRepository.watchAllActiveMalwares();
        // A null list is treated as empty, which always leads to an insert.
        if (malwares == null) {
            malwares = new ArrayList<>();
        }
        int index = malwares.indexOf(malwareEntity);
        if (index != -1) {
            malwareEntity.setKey(malwares.get(index).getKey());
            malwaresRepository.update(malwareEntity);
        } else {
            malwaresRepository.insert(malwareEntity);
        }
    }

    /**
     * The null checks let this run even when no scan has started, and disposing an already
     * disposed observer has no effect.
     */
    private void cancelScanProcess() {
        if (chScanDuration != null) {
            chScanDuration.stop();
        }
        if (scanProcessObserver != null) {
            scanProcessObserver.dispose();
        }
        isScanInProgress = false;
        btnRestartStopScan.setText(R.string.start);
    }

    //  Called from the scan stream for each installed app
    private void checkAppExistInCloud(String path, Context context) {
        ClientCloudRepository clientCloudRepository = new ClientCloudRepository(APActivityScan.this);
        List<ClientCloudEntity> listClientCloudByFileAddress = clientCloudRepository
                .getListClientCloudByFileAddress(path);
        if (listClientCloudByFileAddress == null || listClientCloudByFileAddress.isEmpty()) {
            String appName = "", packName = "", appVersion = "", versionCode = ""
                    , Permission = "", Intent = "";
            try {
                ManifestModel manifest = ScanUtilities.getManifestData(path, APActivityScan.this);
                appName = manifest.getAppName(context);
                packName = manifest.getPackageName();
                appVersion = manifest.getVersionName();
                versionCode = "" + manifest.getVersionCode();
                Permission = Utilities.getListAsString(manifest.getPermissions());
                Intent = Utilities.getListAsString(manifest.getIntents());
            } catch (Exception e) {
                // fields that could not be read stay empty
            }
            ClientCloudEntity cloudData = new ClientCloudEntity(appName,
                    packName
                    , Utilities.getInstallerSource(packName, APActivityScan.this)
                    ,
                    path
                    , "File"
                    , ""
                    , "Repository"
                    , "Seen"
                    , appVersion
                    , versionCode
                    , Permission
                    , Intent
                    , new File(path).length()
                    , Utilities.getMD5Hash(path).toString()
                    , Utilities.getSHA1Hash(path).toString()
                    , Utilities.getSHA256Hash(path).toString(),
                    Utilities.getSignValue(path, APActivityScan.this), "",
                    false,
                    false,
                    "",
                    "",
                    "",
                    System.currentTimeMillis(),
                    0);
            clientCloudRepository.insert(cloudData);
        }
    }

    //  Check if bundle update is necessary
    private void checkBundleUpdateTimeAndStartScan(ScanType scanType, ArrayList<String> selectedFileAddresses) {
        SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(this);

        long lastBundleUpdateTime = sharedPreferences.getLong(
                getString(R.string.last_bundle_update_time), 0);

        // older than one day
        if ((System.currentTimeMillis() - lastBundleUpdateTime) > 86400000L &&
                !scanType.equals(ScanType.CLOUD)) {
            Intent intent = new Intent(APActivityScan.this, APActivityCheckBundleUpdate.class);
            intent.putExtra("scan_type_intent_extra_key", scanType);
            intent.putExtra("selected_path_for_scan_intent_extra_key", selectedFileAddresses);

            askDialogForUpdatingBundleLauncher.launch(intent);
        } else {
            startScanProcess(scanType, selectedFileAddresses);
        }
    }

    /**
     * Called once from init. The labels are fixed text; only their digits depend on lang.
     */
    private void initNumbersValueOfProgressbar() {
        if (lang.equals("fa")) {
            tvNumber0ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("0")));
            tvNumber10ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("10")));
            tvNumber20ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("20")));
            tvNumber30ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("30")));
            tvNumber40ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("40")));
            tvNumber50ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("50")));
            tvNumber60ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("60")));
            tvNumber70ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("70")));
            tvNumber80ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("80")));
            tvNumber90ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("90")));
            tvNumber100ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("100")));
        } else {
            tvNumber0ForAP.setText(String.format(Locale.getDefault(), "%s", "0"));
            tvNumber10ForAP.setText(String.format(Locale.getDefault(), "%s", "10"));
            tvNumber20ForAP.setText(String.format(Locale.getDefault(), "%s", "20"));
            tvNumber30ForAP.setText(String.format(Locale.getDefault(), "%s", "30"));
            tvNumber40ForAP.setText(String.format(Locale.getDefault(), "%s", "40"));
            tvNumber50ForAP.setText(String.format(Locale.getDefault(), "%s", "50"));
            tvNumber60ForAP.setText(String.format(Locale.getDefault(), "%s", "60"));
            tvNumber70ForAP.setText(String.format(Locale.getDefault(), "%s", "70"));
            tvNumber80ForAP.setText(String.format(Locale.getDefault(), "%s", "80"));
            tvNumber90ForAP.setText(String.format(Locale.getDefault(), "%s", "90"));
            tvNumber100ForAP.setText(String.format(Locale.getDefault(), "%s", "100"));
        }
    }

    /**
     * Shows the apps row for APP and CLOUD, the files row for FILE, and both rows for FULL and
     * UNKNOWN. It then zeroes the gauge, the counters, the size and the time text. The address
     * line becomes INVISIBLE, so it keeps its space until a scan shows it.
     */
    private void initOtherViews(ScanType scanType) {
        switch (scanType) {
            case APP:
            case CLOUD:
                tvAppsTitle.setVisibility(View.VISIBLE);
                tvNumberOfScannedApps.setVisibility(View.VISIBLE);
                vLinkerOfScannedApps.setVisibility(View.VISIBLE);
                tvFilesTitle.setVisibility(View.GONE);
                tvNumberOfScannedFiles.setVisibility(View.GONE);
                vLinkerOfScannedFiles.setVisibility(View.GONE);
                break;
            case FILE:
                tvAppsTitle.setVisibility(View.GONE);
                tvNumberOfScannedApps.setVisibility(View.GONE);
                vLinkerOfScannedApps.setVisibility(View.GONE);
                tvFilesTitle.setVisibility(View.VISIBLE);
                tvNumberOfScannedFiles.setVisibility(View.VISIBLE);
                vLinkerOfScannedFiles.setVisibility(View.VISIBLE);
                break;
            case FULL:
            case UNKNOWN:
                tvAppsTitle.setVisibility(View.VISIBLE);
                tvNumberOfScannedApps.setVisibility(View.VISIBLE);
                vLinkerOfScannedApps.setVisibility(View.VISIBLE);
                tvFilesTitle.setVisibility(View.VISIBLE);
                tvNumberOfScannedFiles.setVisibility(View.VISIBLE);
                vLinkerOfScannedFiles.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        apScanProgress.setProgress(0);
        tvScannedFileAddress.setText("");
        tvScannedFileAddress.setVisibility(View.INVISIBLE);

        // Formats the instant from Utilities.getZeroTime as HH:mm:ss, the same base to which the
        // chronometer tick adds elapsed time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.forLanguageTag(lang));
        @SuppressLint("SimpleDateFormat") String currentDateAndTime = sdf.format(Utilities.getZeroTime());

        if (lang.equals("fa")) {
            tvSizeOfScannedCases.setText(
                    String.format(Locale.getDefault(), getString(R.string.txt_tv_size_of_file_in_megabyte),
                            CleanUtil.ConvertNumberEngToPer("0.0")));

            tvNumberOfScannedFiles.setText(String.format(Locale.getDefault(), "%s",
                    CleanUtil.ConvertNumberEngToPer("0")));

            tvNumberOfScannedApps.setText(String.format(Locale.getDefault(), "%s",
                    CleanUtil.ConvertNumberEngToPer("0")));

            tvNumberOfDetectedMalwares.setText(String.format(Locale.getDefault(), "%s",
                    CleanUtil.ConvertNumberEngToPer("0")));

            chScanDuration.setText(CleanUtil.ConvertNumberEngToPer(currentDateAndTime));

        } else {
            tvSizeOfScannedCases.setText(String.format(Locale.getDefault(),
                    getString(R.string.txt_tv_size_of_file_in_megabyte), "0.0"));

            tvNumberOfScannedFiles.setText(String.format(Locale.getDefault(), "%s", "0"));

            tvNumberOfScannedApps.setText(String.format(Locale.getDefault(), "%s", "0"));

            tvNumberOfDetectedMalwares.setText(String.format(Locale.getDefault(), "%s", "0"));

            chScanDuration.setText(currentDateAndTime);
        }
        updateNumbersColorOfProgressbar();
    }

    /**
     * initNumbersPositionOfProgressbar only registers a layout listener, so the labels move after
     * the first layout pass, while the values and views are set immediately.
     */
    private void init() {
        initNumbersPositionOfProgressbar();
        initNumbersValueOfProgressbar();
        initOtherViews(ScanType.UNKNOWN);
    }

    private void initNumbersPositionOfProgressbar() {
        // View sizes are 0 until layout, so positions are computed in the first global layout
        // callback. The listener then removes itself so it runs only once.
        mainCnsl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float centerX = mainCnsl.getWidth() / 2f;
                float y = apScanProgress.getY();
                float h = apScanProgress.getHeight();
                float centerY = y + (h / 2f);
                float progressRadius = (apScanProgress.getWidth() / 2f);
                // Radius of the label circle: half the gauge width plus one label width plus 20
                // px. For example, a 600 px gauge and a 40 px label give 20 + 300 + 40 = 360.
                float posDist = 20f + (progressRadius + tvNumber0ForAP.getWidth());

                // The labels step 25 degrees from 215 (lower left) through 90 (top) to -35 (lower
                // right), a 250 degree sweep that starts at 0.
                setViewPosition(tvNumber0ForAP, centerX, centerY, posDist, 215);
                setViewPosition(tvNumber10ForAP, centerX, centerY, posDist, 190);
                setViewPosition(tvNumber20ForAP, centerX, centerY, posDist, 165);
                setViewPosition(tvNumber30ForAP, centerX, centerY, posDist, 140);
                setViewPosition(tvNumber40ForAP, centerX, centerY, posDist, 115);
                setViewPosition(tvNumber50ForAP, centerX, centerY, posDist, 90);
                setViewPosition(tvNumber60ForAP, centerX, centerY, posDist, 65);
                setViewPosition(tvNumber70ForAP, centerX, centerY, posDist, 40);
                setViewPosition(tvNumber80ForAP, centerX, centerY, posDist, 15);
                setViewPosition(tvNumber90ForAP, centerX, centerY, posDist, -10);
                setViewPosition(tvNumber100ForAP, centerX, centerY, posDist, -35);

                mainCnsl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Each label takes the finished color once the progress percentage reaches its value; the 0
     * label is finished for any percentage that is not negative.
     */
    private void updateNumbersColorOfProgressbar() {
        int progress = (int) ((apScanProgress.getProgress() / apScanProgress.getMax()) * 100);
        tvNumber0ForAP.setTextColor(progress < 0 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber10ForAP.setTextColor(progress < 10 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber20ForAP.setTextColor(progress < 20 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber30ForAP.setTextColor(progress < 30 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber40ForAP.setTextColor(progress < 40 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber50ForAP.setTextColor(progress < 50 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber60ForAP.setTextColor(progress < 60 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber70ForAP.setTextColor(progress < 70 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber80ForAP.setTextColor(progress < 80 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber90ForAP.setTextColor(progress < 90 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

        tvNumber100ForAP.setTextColor(progress < 100 ?
                getColor(R.color.scan_text_color_of_progress_remained_number) :
                getColor(R.color.scan_text_color_of_progress_finished_number));

    }

    // places a view on a circle around (centerX, centerY) at the given angle in degrees
    private void setViewPosition(View view, float centerX, float centerY, float posDist, double angle) {
        // Screen y grows downward, so the sine term is negated. For example, angle 90 puts the
        // point posDist straight above the center, and angle 0 puts it to the right.
        double x = centerX + (posDist * Math.cos(Math.toRadians(angle)));
        double y = centerY + (posDist * Math.sin(Math.toRadians(angle)) * (-1));
        // Shifting by half the view size centers the label on the point instead of placing its
        // corner there.
        x = x - (view.getWidth() / 2.0);
        y = y - (view.getHeight() / 2.0);
        view.setX((float) x);
        view.setY((float) y);
    }

    /**
     * Code 11 comes from back and up, and code 12 from the malware-list icon. During a scan both
     * open the cancel dialog, which returns the code so onCancelScanResult knows where to go. When
     * idle, 11 closes the screen and 12 opens the malware list with CLEAR_TOP.
     */
    private void askDialogForCancelScan(int askDialogForCancelScan) {

        // Ask for dialog cancel
        if (isScanInProgress) {
            Intent intent = new Intent(APActivityScan.this, APActivityCancelScanProcess.class);
            intent.putExtra("final_destination_of_call_dialog_extra_key", askDialogForCancelScan);

            askDialogForCancelingScanLauncher.launch(intent);
        } else {
            if (askDialogForCancelScan == 11) {
                if (getIntent().getIntExtra(getResources().getString(R.string.from_screen), 0) == 20) {
                    finish();
                } else {
                    finish();
                }
            } else if (askDialogForCancelScan == 12) {
                Intent intent = new Intent(APActivityScan.this, APActivityMalwaresList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(getResources().getString(R.string.from_screen), 23);
                startActivity(intent);
            }
        }
    }

    /**
     * this method ask user permission for scan(manage phone and files permission and later will request phone files permission )
     **/
    private boolean checkPermissionsAndDoAppropriateActions() {
        // Set before the check, so onResume stays out while any dialog below is open.
        isAskPermissionInProgress = true;

        if (isHasAllScanPermissions()) {
            isAskPermissionInProgress = false;
            return true;
        } else {
            if (!PermissionUtil.shouldShowRequestPermissionRationale(APActivityScan.this, PermissionUtil.ModulePermissions.SCAN).isEmpty()) {
                // we must explain why we need this permission and then ask
                Intent intent = new Intent(APActivityScan.this, APActivityExplainPermissionCausality.class);
                intent.putExtra("explanation_message_for_getting_permissions", getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));

                askDialogForExplainingPermissionLauncher.launch(intent);
            } else {
                // ask user to grant permissions manually
                Intent intent = new Intent(APActivityScan.this, APActivityAskPermissionManually.class);
                intent.putExtra("ask_permissions_message_manually", getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));

                askDialogForGivingPermissionLauncher.launch(intent);
            }
        }
        return false;
    }

    /**
     * An empty list of missing SCAN module permissions means every one is granted.
     */
    private boolean isHasAllScanPermissions() {
        List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(APActivityScan.this, PermissionUtil.ModulePermissions.SCAN);
        return notGrantedPermissions.isEmpty();
    }

    /**
     * ObjectAnimator drives ArcProgress through its progress setter. Auto-cancel stops a
     * still-running animation on the same property when the next result starts one, so rapid
     * results do not compete for the arc.
     */
    private void loadingAnimationForApScanProgress(ArcProgress dynamicArcView, float start, float end, long animationTime) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dynamicArcView, "progress", start, end);
        objectAnimator.setDuration(animationTime);
        objectAnimator.setAutoCancel(true);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * Fades from 0 to 1 and back without end, until onNext or onError cancels it.
     */
    private Animation loadingAnimationForTextView(long animationTime) {
        Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(animationTime);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(Animation.INFINITE);
        return animation1;
    }

    private void handleCancelClick(View v) {
        askDialogForCancelScan(11);
    }

    /**
     * Ties the SHA1 of a cloud request to the path and kind it came from, installed app or APK
     * file, so a reply can be mapped back. toString renders the fields as JSON with Gson.
     */
    public static class ModelInCloudScannedApp {
        String SHA1;

        String path;

        boolean isApp;

        public ModelInCloudScannedApp(String SHA1, String path, boolean isApp) {
            this.SHA1 = SHA1;
            this.path = path;
            this.isApp = isApp;
        }

        public String getPath() {
            return path;
        }

        public String getSHA1() {
            return SHA1;
        }

        public boolean isApp() {
            return isApp;
        }

        @NonNull
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getString(R.string.sharedpreference_key_for_padvish_status))) {
            String padvishStatusString = sharedPreferences.getString(
                    getString(R.string.sharedpreference_key_for_padvish_status), PadvishStatus.NOT_SCANNED.name());
            PadvishStatus.valueOf(padvishStatusString);
        }
    }

    /**
     * Sends one clean result to the cloud when online and the result is an installed app or an APK
     * file; anything else passes through unchanged. The request carries the manifest package,
     * version, SHA1, SHA256 and the manifest heuristic lists. A failed call is turned into an
     * error placeholder carrying the package name, so a network failure does not end the scan.
     */
    private ObservableSource<APScanResultProfile> createCloudScanObservable(APScanResultProfile objectScanProfile) {
        if (NetworkUtilities.isInternetConnected(APActivityScan.this)
                && (objectScanProfile instanceof APAppScanResultProfile ||
                IOUtilities.isAPKFile((objectScanProfile).getScannedObjectPath()))) { // installed app or APK file
            String path = (objectScanProfile).getScannedObjectPath();
            String SHA1 = Utilities.getSHA1Hash(path).toString();
            String SHA256 = Utilities.getSHA256Hash(path).toString();
            ManifestModel manifest = ScanUtilities.getManifestData(path, APActivityScan.this);

            //Log if parse exception happened
            if (!manifest.isParsable()) {
                // An unparsable manifest is logged in malwareList with ScanUtilities.strEvader,
                // and the request is still sent.
                malwareList.add(new ScanUtilities.malwareListModel(path, ScanUtilities.strEvader));
            }

            ModelInCloudScannedApp inCloudScannedApp = new APActivityScan.ModelInCloudScannedApp(
                    SHA1, path, objectScanProfile instanceof APAppScanResultProfile);
            // Registered before sending, so concatmapParseCloudResult can match the reply by SHA1.
            inCloudScannedApps.add(inCloudScannedApp);


            HeuristicData heuristicData = new HeuristicData(
                    manifest.getPermissions(),
                    manifest.getIntents(),
                    manifest.getActivities(),
                    manifest.getServices(),
                    manifest.getBroadcasts(),
                    manifest.getContentProviders());

            ArrayList<CloudScanClientRequestDataModel> requestDataList = new ArrayList<>();

            requestDataList.add(new CloudScanClientRequestDataModel(
                    manifest.getPackageName(),
                    manifest.getVersionName(),
                    SHA1,
                    SHA256,
                    heuristicData));

            // Read again for each single-item request.
            String imei = SecurityUtilities.getPhoneIMEI(getApplicationContext());
            CloudScanClientRequestWrapperModel wrapperModel =
                    new CloudScanClientRequestWrapperModel(imei, requestDataList);

            return RetrofitCloudScannerClient
                    .getInstance(getApplicationContext())
                    .cloudScan(wrapperModel)
                    .onErrorReturnItem(new CloudScanClientResponseWrapperModelOnError(manifest.getPackageName()))
                    .concatMap(concatmapGetCloudResult)
                    .concatMap(concatmapParseCloudResult);

        } else {
            return Observable.just(objectScanProfile);
        }
    }

    /**
     * Valid because CLOUD input holds only PackageInfo items; any other object would throw
     * ClassCastException.
     */
    private static PackageInfo castToPackageInfo(Object input) {
        return (PackageInfo) input;
    }

    /**
     * Runs after sequential() in the local pipeline. A clean profile is replaced by whatever
     * createCloudScanObservable emits, which is the profile itself when no cloud check applies.
     */
    Function<APScanResultProfile, ObservableSource<APScanResultProfile>> concatmapCloudIfClean = new Function<APScanResultProfile, ObservableSource<APScanResultProfile>>() {
        @Override
        public ObservableSource<APScanResultProfile> apply(APScanResultProfile objectScanProfile) {
            // clean results of non-quick scans are checked again in the cloud
            if (!objectScanProfile.isMalware()
                    && !scanTypeString.equals("QUICK")) {
                return Observable.just(objectScanProfile)
                        .concatMap(concatmapCreateCloud);
            } else {
                return Observable.just(objectScanProfile);
            }
        }
    };

    /**
     * A static reference shared by the batch path and the single-item cloud path.
     */
    Function<CloudScanClientResponseWrapperModel, ObservableSource<CloudScanClientResponseResultModel>> concatmapGetCloudResult =
            APActivityScan::extractCloudResults;

    /**
     * CLOUD scans map replies back by package name, whereas the local pipeline matches them by
     * SHA1.
     */
    Function<CloudScanClientResponseResultModel, ObservableSource<APScanResultProfile>> concatmapParseCloudResultInCloudScan =
            this::parseCloudResultInCloudScan;

    /**
     * Looks up the installed package named in the reply and reads its APK with activities,
     * receivers, services and permissions. It builds an APCloudScanResultProfile from that and
     * records a detection when the reply marks one. A null reply or an unreadable APK yields an
     * empty, clean profile.
     */
    private ObservableSource<APScanResultProfile> parseCloudResultInCloudScan(CloudScanClientResponseResultModel cloudResultModel) {
        APCloudScanResultProfile cloudScanResultProfile;
        if (cloudResultModel != null) {
            PackageManager packageManager = getPackageManager();
            String packageName = cloudResultModel.getPackageName();

            // A package that is not installed, or the placeholder's empty name, leaves no path, so
            // the result falls through to the unmatched profile below.
            String path;
            try {
                path = packageManager.getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                path = null;
            }
            if (path != null && !path.isEmpty()) {
                PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path,
                        PackageManager.GET_ACTIVITIES |
                                PackageManager.GET_RECEIVERS |
                                PackageManager.GET_SERVICES |
                                PackageManager.GET_PERMISSIONS);
                // An APK that cannot be read gives null, and the result falls through to the empty
                // profile below.
                if (packageInfo != null) {
                    packageInfo.applicationInfo.sourceDir = path;
                    long scannedObjectSize = new File(path).length();

                    // This value is created locally to be stored in the database.
                    boolean malwareStatus = false;
                    // Either value being 1 is enough; for example, flag 0 with heuristic 1 still
                    // counts as malware.
                    if (cloudResultModel.getFlag() == 1 || cloudResultModel.getHeuristic() == 1) {
                        malwareStatus = true;
                    }
                    cloudScanResultProfile = new APCloudScanResultProfile(
                            scannedObjectSize, path, packageInfo, malwareStatus, cloudResultModel);

                    if (malwareStatus) {
                        String virusDbName = "";
                        if (cloudResultModel.getDbName() != null && !cloudResultModel.getDbName().isEmpty()) {
                            virusDbName = cloudResultModel.getDbName();
                        }
                        // Same four-slot layout as a local scanner result: slot 0 from the
                        // severity, slot 1 the database name or empty, then fixed values. This
                        // lets malwareList and operationAfterMalwareDetection accept both kinds.
                        String[] scanResult = new String[]{Integer.toString(cloudResultModel.getSeverity()),
                                virusDbName, "80", "Cloud"};
                        malwareList.add(new ScanUtilities.malwareListModel(path, scanResult));
                        operationAfterMalwareDetection(cloudScanResultProfile, scanResult);
                    }
                    // Delayed by 100 ms like the local results, which paces the gauge animation.
                    return Observable.<APScanResultProfile>just(cloudScanResultProfile)
                            .delay(100, TimeUnit.MILLISECONDS);
                }
            }
        }
        // Built with the shorter constructor: size 0, empty path, not malware and no server
        // result. onNext still counts it as a scanned app.
        cloudScanResultProfile = new APCloudScanResultProfile(
                0, "", false, null);
        return Observable.<APScanResultProfile>just(cloudScanResultProfile)
                .delay(100, TimeUnit.MILLISECONDS);
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ cloud related
    Function<CloudScanClientResponseResultModel, ObservableSource<APScanResultProfile>> concatmapParseCloudResult = new Function<CloudScanClientResponseResultModel, ObservableSource<APScanResultProfile>>() {
        @Override
        public ObservableSource<APScanResultProfile> apply(CloudScanClientResponseResultModel cloudResultModel) {
            // Finds the first registered entry with the reply's SHA1 and a readable APK at its
            // path, then builds an app or file profile from it. A detection is recorded when flag
            // or heuristic is 1. Detected entries leave inCloudScannedApps while clean ones stay,
            // and a reply with no match gives an empty, clean cloud profile.
            if (cloudResultModel != null) {
                String sha1 = cloudResultModel.getHash_SHA1();
                for (APActivityScan.ModelInCloudScannedApp cloudScannedApp : inCloudScannedApps) {
                    if (cloudScannedApp.getSHA1() != null && cloudScannedApp.getSHA1().equals(sha1)) {
                        String path = cloudScannedApp.getPath();
                        boolean isApp = cloudScannedApp.isApp();
                        if (path != null && !path.isEmpty()) {
                            PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(path,
                                    PackageManager.GET_ACTIVITIES |
                                            PackageManager.GET_RECEIVERS |
                                            PackageManager.GET_SERVICES |
                                            PackageManager.GET_PERMISSIONS);
                            if (packageInfo != null) {
                                packageInfo.applicationInfo.sourceDir = path;
                                long scannedObjectSize = new File(path).length();

                                // This value is created locally to be stored in the database.
                                boolean malwareStatus = false;
                                if (cloudResultModel.getFlag() == 1 || cloudResultModel.getHeuristic() == 1) {
                                    malwareStatus = true;
                                }

                                APScanResultProfile objectScanProfile;
                                if (isApp) {
                                    objectScanProfile = new APAppScanResultProfile(
                                            scannedObjectSize, packageInfo, malwareStatus);
                                } else {
                                    objectScanProfile = new APFileScanResultProfile(
                                            scannedObjectSize, path, malwareStatus);
                                }

                                if (malwareStatus) {
                                    String virusDbName = "";
                                    if (cloudResultModel.getDbName() != null && !cloudResultModel.getDbName().isEmpty()) {
                                        virusDbName = cloudResultModel.getDbName();
                                    }
                                    String[] scanResult = new String[]{Integer.toString(cloudResultModel.getSeverity()),
                                            virusDbName, "80", "Cloud"};
                                    malwareList.add(new ScanUtilities.malwareListModel(path, scanResult));

                                    operationAfterMalwareDetection(objectScanProfile, scanResult);
                                    // The removal is followed at once by a return, so the loop
                                    // never continues over the changed list.
                                    inCloudScannedApps.remove(cloudScannedApp);
                                }
                                return Observable.just(objectScanProfile)
                                        .delay(100, TimeUnit.MILLISECONDS);
                            }
                        }
                    }
                }
            }
            return Observable.<APScanResultProfile>just(new APCloudScanResultProfile(
                    0, "", false, null))
                    .delay(100, TimeUnit.MILLISECONDS);
        }
    };

    Function<APScanResultProfile, ObservableSource<APScanResultProfile>> concatmapCreateCloud =
            this::createCloudScanObservable;

    /**
     * Builds one request for a batch. For each package it includes the APK's SHA1, SHA256 and
     * manifest heuristic lists, plus the package name and version from PackageInfo, all wrapped
     * with imei. Errors are not replaced here as they are in the single-item request, so a failed
     * batch reaches onError.
     */
    private ObservableSource<CloudScanClientResponseWrapperModel> requestCloudScanForPackages(String imei, List<PackageInfo> packageInfos) {
        ArrayList<CloudScanClientRequestDataModel> requestDataList = new ArrayList<>();
        for (PackageInfo pInfo : packageInfos) {
            String path = pInfo.applicationInfo.sourceDir;
            String SHA1 = Utilities.getSHA1Hash(path).toString();
            String SHA256 = Utilities.getSHA256Hash(path).toString();
            ManifestModel manifest = ScanUtilities.getManifestData(pInfo.applicationInfo.sourceDir, this);

            //Log if parse exception happened
            if (!manifest.isParsable()) {
                malwareList.add(new ScanUtilities.malwareListModel(path,
                        ScanUtilities.strEvader));
            }

            HeuristicData heuristicData = new HeuristicData(
                    manifest.getPermissions(),
                    manifest.getIntents(),
                    manifest.getActivities(),
                    manifest.getServices(),
                    manifest.getBroadcasts(),
                    manifest.getContentProviders());
            heuristicData.toString();
            requestDataList.add(new CloudScanClientRequestDataModel(
                    pInfo.packageName,
                    pInfo.versionName,
                    SHA1,
                    SHA256,
                    heuristicData));
        }

        CloudScanClientRequestWrapperModel wrapperModel =
                new CloudScanClientRequestWrapperModel(imei, requestDataList);

        return RetrofitCloudScannerClient
                .getInstance(getApplicationContext())
                .cloudScan(wrapperModel);
    }

    /**
     * Turns a reply into result items. A non-empty server list is emitted as it is. The error
     * placeholder gives one item carrying only its package name, and anything else gives one item
     * of empty strings and zeros, so every reply yields at least one item.
     */
    private static ObservableSource<CloudScanClientResponseResultModel> extractCloudResults(CloudScanClientResponseWrapperModel cloudScanResponse) {
        ArrayList<CloudScanClientResponseResultModel> results = cloudScanResponse.getResult();
        if ((results != null && !results.isEmpty())) {
            return Observable.fromIterable(results);
        } else if (cloudScanResponse instanceof CloudScanClientResponseWrapperModelOnError) {
            ArrayList<CloudScanClientResponseResultModel> list = new ArrayList<>();
            String packageName = ((CloudScanClientResponseWrapperModelOnError) cloudScanResponse).getPackageName();
            list.add(new CloudScanClientResponseResultModel(
                    packageName, "", "", "", "", 0, 0, 0));
            return Observable.fromIterable(list);
        } else {
            ArrayList<CloudScanClientResponseResultModel> list = new ArrayList<>();
            list.add(new CloudScanClientResponseResultModel(
                    "", "", "", "",
                    "", 0, 0, 0));
            return Observable.fromIterable(list);
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ requests launchers callbacks ~~~~~~~~~~~~~~~~~~~~~~
    private void onCancelScanResult(ActivityResult result) {
        // Only an OK from the cancel dialog stops the scan; any other result leaves it running. A
        // returned code of 12 opens the malware list and keeps this screen; any other code
        // finishes it.
        if (result.getResultCode() == Activity.RESULT_OK) {
            cancelScanProcess();
            int destination = 0;
            Intent data = result.getData();
            if (data != null) {
                destination = data.getIntExtra("final_destination_of_call_dialog_extra_key", 0);
            }
            if (destination == 12) {
                // go to Malwarelist
                startActivity(new Intent(APActivityScan.this, APActivityMalwaresList.class));

            } else {
                finish();
            }
        }
    }

    /**
     * A chosen type follows the same path as a scan started by intent: set up the views for the
     * type, then check the bundle age. Only FILE carries selected paths.
     */
    private void onScanTypeChosenResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Check selected way and if file way chosen then pass file addresses also
            Intent data = result.getData();
            if (data != null) {
                ScanType scanType = (ScanType) data.getSerializableExtra("scan_type_intent_extra_key");
                ArrayList<String> selectedFileAddresses = scanType.equals(ScanType.FILE) ?
                        data.getStringArrayListExtra("selected_path_for_scan_intent_extra_key") : new ArrayList<>();

                initOtherViews(scanType);
                checkBundleUpdateTimeAndStartScan(scanType, selectedFileAddresses);
            }
        }
    }

    /**
     * The scan is rebuilt from the result data, so the dialog must return the type and paths it
     * was given; a null data intent starts nothing.
     */
    private void onBundleUpdateResult(ActivityResult result) {
        // the scan starts only when the update dialog returns RESULT_CANCELED
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            Intent data = result.getData();
            if (data != null) {
                ScanType scanType = (ScanType) data.getSerializableExtra("scan_type_intent_extra_key");
                ArrayList<String> selectedFileAddresses = scanType.equals(ScanType.FILE) ?
                        data.getStringArrayListExtra("selected_path_for_scan_intent_extra_key") : new ArrayList<>();
                startScanProcess(scanType, selectedFileAddresses);
            }
        }
    }

    /**
     * Any result of the cloud failure dialog, OK or not, reopens the chooser.
     */
    private void onCloudErrorResult(ActivityResult result) {
        Intent intent = new Intent(APActivityScan.this, APActivityChoosingScanType.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("final_destination_of_call_dialog_extra_key", 1000);
        askDialogForRecognizingScanTypeLauncher.launch(intent);
    }

    /**
     * OK closes the scan screen; any other result leaves it open with no scan started.
     */
    private void onInternetDisconnectResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * OK requests only the permissions still missing, and launches nothing if all were granted in
     * the meantime. Declining closes the task.
     */
    private void onExplainPermissionResult(ActivityResult result) {

        // Check for new permission
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (!isHasAllScanPermissions()) {
                List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(
                        getApplicationContext(), PermissionUtil.ModulePermissions.SCAN);
                askDialogForRequestingPermissionLauncher.launch(notGrantedPermissions.toArray(new String[0]));
            }
        } else {
            isAskPermissionInProgress = false; // not setting this flag to false really make bad result that the scan activity will stuck in itself
            finishAndRemoveTask();
            finish();
        }
    }

    /**
     * OK opens this app's page in the system settings. sendingUserToThePhoneSettingActivity
     * handles the return, and onResume then checks again.
     */
    private void onAskPermissionManuallyResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            sendingUserToThePhoneSettingActivity.launch(intent);
        } else {
            isAskPermissionInProgress = false; // not setting this flag to false really make bad result that the scan activity will stuck in itself
            finishAndRemoveTask();
            finish();
        }
    }

    /**
     * Any FALSE entry restarts the check, which shows the explanation or manual dialog again. With
     * no FALSE entry in the map the flag clears, so later checks can run.
     */
    private void onPermissionsResult(Map<String, Boolean> results) {
        // Check for not given permissions!
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String key : results.keySet()) {
            if (Boolean.FALSE.equals(results.get(key))) {
                notGrantedPermissions.add(key);
            }
        }

        if (notGrantedPermissions.isEmpty()) {
            isAskPermissionInProgress = false; //to let other permissions ask again if necessary
        } else {
            checkPermissionsAndDoAppropriateActions();
        }
    }

}
