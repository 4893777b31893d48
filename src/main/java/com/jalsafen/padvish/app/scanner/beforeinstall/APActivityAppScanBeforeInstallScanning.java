/*
 * Scans a file handed in through the launching intent's data URI before it is installed, once
 * storage access is granted. onCreate requests permission and subscribes to a BehaviorSubject fed
 * by checkPermission, the all-files settings launcher or onRequestPermissionsResult. A granted
 * value runs doScan, and a refused one finishes the activity. doScan resolves the URI to a file
 * path, shows an animated scanning dialog, combines two scanners into a safe or unsafe decision,
 * and six seconds later opens the matching result activity. Closing the scanning dialog finishes
 * this activity, and onDestroy cancels the pending result and the subscription.
 */
package com.jalsafen.padvish.app.scanner.beforeinstall;

import android.Manifest;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.animationlib.ripplebackground.RippleBackground;
import com.jalsafen.padvish.modules.APScanModule;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.ScanUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.profiles.APAppProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;
import com.jalsafen.padvish.utilities.datastructure.profiles.APFileProfile;
import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResultLauncher;

import androidx.core.app.ActivityCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

import java.io.File;

import io.reactivex.disposables.Disposable;

import androidx.core.content.ContextCompat;

public class APActivityAppScanBeforeInstallScanning extends AppCompatActivity {

    private Uri path;
    APEntityProfile entityProfile;
    private CustomDialogFirstMode scanDialog;
    private Handler handler;
    private Runnable runnable;
    private Disposable mainDisposable;
    private String filePath;

    /**
     * Runs only after storage access is granted, since it reads the file at the resolved path.
     */
    private void doScan() {
        path = getIntent().getData();


        File file;
        // From Android N on, the URI is resolved through getRealPathFromURI. Any exception there
        // shows ScanUnavailableDialog and stops without a result screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String absoluteAddress = getRealPathFromURI(path);
                file = new File(absoluteAddress);
            } catch (Exception e) {
                new ScanUnavailableDialog(APActivityAppScanBeforeInstallScanning.this).showDialog();
                return;
            }
        } else {
            // On older versions the URI's path part is used directly as the file path.
            String address = Objects.requireNonNull(path.getPath());
            file = new File(address);
        }

        filePath = file.getAbsolutePath();
        if (path == null) {
            throw new NullPointerException("Items in Dialog are not initialize");
        }


        APFileProfile fileProfile = makeAPFileProfile(filePath);
        entityProfile = fileProfile;
        scanDialog = new CustomDialogFirstMode(this, fileProfile);
        scanDialog.startPadvishLogoAnimation();
        scanDialog.showDialog();

        APScanModule scanModule = new APScanModule(this);
        // This verdict is only a first guess; a non-null result from APScaner below replaces it.
        boolean issafe = !scanModule.isMalware(entityProfile);

        APScaner mScanner = new APScaner(this);
        // The scanner is started with the app's data directory, the parent of its files directory,
        // plus a trailing slash.
        mScanner.applicationStart(getFilesDir().getParentFile() + "/");
        String[] verdict = mScanner.doFileScan(filePath);
        if(verdict!=null) {
            // The third element of the verdict array is parsed as an integer; a non-numeric value
            // throws NumberFormatException.
            int verdictNumber = Integer.parseInt(verdict[2]);
            // Safe only if the number has no bits outside 0x40. Both 0 and 64 pass, while 65 gives
            // 65 & 64 = 64, which differs from 65, so it is unsafe.
            if ((verdictNumber & 0x40) == verdictNumber) {
                issafe = true;
            } else {
                issafe = false;
            }
            // Every non-null verdict, safe or not, is passed on together with the file path and
            // the string "BeforeInstall".
            ScanUtilities.insertMalwareInCloud(filePath, verdict, "BeforeInstall", this);
        }

        // Both branches delay the result screen by 6000 ms so the scanning animation stays
        // visible. The runnable is kept in a field so onDestroy can cancel it.
        handler = new Handler();
        if (!issafe) {
            runnable = () -> {
                //  result of scanning
                Intent intent = new Intent(APActivityAppScanBeforeInstallScanning.this, APActivityAppScanBeforeInstallDangerResult.class);
                intent.putExtra("ENTITY_PROFILE_dATA", entityProfile);
                startActivity(intent);
                // The dismiss listener set in CustomDialogFirstMode finishes this activity once
                // the dialog closes.
                scanDialog.dismissDialog();
            };
            handler.postDelayed(runnable, 6000);
        } else {
            runnable = () -> {
                //  result of scanning
                Intent intent = new Intent(APActivityAppScanBeforeInstallScanning.this, APActivityAppScanBeforeInstallSafeResult.class);
                intent.putExtra("ENTITY_PROFILE_dATA", entityProfile);
                startActivity(intent);
                scanDialog.dismissDialog();
            };
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * Turns a URI into a file path. For content URIs it reads the MediaStore DATA column of the
     * first row. Otherwise, or when that column yields nothing, it falls back to the URI's own
     * path.
     */
    private String getRealPathFromURI(Uri contentUri) {

        String result = "";
        assert contentUri.getScheme() != null;
        if (contentUri.getScheme().equalsIgnoreCase("content")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index != -1 && cursor.moveToFirst()) {
                        result = cursor.getString(column_index);
                    }
                } finally {
                    // The finally block closes the cursor even if reading the column throws.
                    cursor.close();
                }
            }
        }
        if (result == null || result.isEmpty())
            result = contentUri.getPath();
        // Strips the ten-character "/external/" prefix, so "/external/Download/a.apk" becomes
        // "Download/a.apk".
        if (result.startsWith("/external/")) {
            result = result.substring(10);
        }
        // Maps a "/device_storage/" prefix onto the external storage root:
        // "/device_storage/Download/a.apk" becomes the root path plus "/Download/a.apk".
        if (result.startsWith("/device_storage/")) {
            return result.replaceFirst("/device_storage/", Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
        }
        return result;
    }

    private APFileProfile makeAPFileProfile(String filePath) {
        return Utilities.makeAPFileProfile(filePath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkPermission may publish a value before the subscription below exists. The
        // BehaviorSubject replays its latest value to a new subscriber, so that early result is
        // not lost.
        checkPermission();

        mainDisposable = storagePermission.subscribe(granted -> {
            if (granted) {

                doScan();

            } else {
                finish();
            }
            // Completing the subject after the first value makes it ignore any later permission
            // results, so doScan runs at most once per activity instance.
            storagePermission.onComplete();
        }, this::onError);
    }

    /**
     * An error from the permission stream shows the unavailable dialog instead of scanning.
     */
    private void onError(Throwable throwable) {
        new ScanUnavailableDialog(APActivityAppScanBeforeInstallScanning.this).showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainDisposable.dispose();
        // Removing the pending runnable keeps a result screen from opening after this activity is
        // gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }

        if (scanDialog != null) scanDialog.dismissDialog();
    }

    /**
     * Carries the storage-permission outcome: true starts the scan, false finishes the activity.
     */
    private final BehaviorSubject<Boolean> storagePermission = BehaviorSubject.create();
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. On return from the settings screen it re-checks all-files
     * access and publishes that result.
     */
    private final ActivityResultLauncher allFileAccessPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                storagePermission.onNext(PermissionUtil.hasAccessAllFilePermission(APActivityAppScanBeforeInstallScanning.this));
            }
    );

    private void checkPermission() {

        // Above Android Q, the scan needs all-files access, which is granted from a system
        // settings screen for this package. On older versions READ_EXTERNAL_STORAGE is requested
        // at runtime with request code 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                allFileAccessPermissionLauncher.launch(intent);
            } else {
                storagePermission.onNext(true);
            }

        } else {
            int permission2 = ContextCompat.checkSelfPermission(APActivityAppScanBeforeInstallScanning.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(APActivityAppScanBeforeInstallScanning.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                storagePermission.onNext(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty grantResults array counts as a refusal and leads to the activity
                // finishing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storagePermission.onNext(true);
                } else {
                    storagePermission.onNext(false);
                }
                return;
            }
        }
    }




    /**
     * Scanning dialog that shows the scanned file's path over a ripple animation. Its cancel
     * button is hidden, and closing it finishes the host activity.
     */
    public class CustomDialogFirstMode extends DialogCreatorFirstMode {

        private Button btnCancelDialog;
        private TextView tvScannedFileAddress;
        private ImageView imageViewScan;
        private AnimatorSet padvishLogoAnimation;

        @SuppressLint("SourceLockedOrientationActivity")
        public CustomDialogFirstMode(final Activity activity, APEntityProfile entityProfile) {
            super(activity);

            // Locks the host activity to portrait on every version except Android O (API 26).
            if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
                APActivityAppScanBeforeInstallScanning.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            try {
                setContentView(R.layout.layout_dialog_app_scan_before_install_scaning);


                btnCancelDialog = getDialogCancelButton();
                tvScannedFileAddress = (TextView) this.findViewById(R.id.tv_scanned_file_address);
                RippleBackground rippleBackground=(RippleBackground)findViewById(R.id.content);
                imageViewScan = (ImageView) this.findViewById(R.id.iv_main_icon);
                rippleBackground.startRippleAnimation();

                String fullPath = "";

                // For any profile type other than APP or FILE, the shown path stays empty.
                if (entityProfile.type == EntityProfileType.APP) {
                    fullPath = ((APAppProfile) entityProfile).getPackageName();
                } else if (entityProfile.type == EntityProfileType.FILE) {
                    fullPath = ((APFileProfile) entityProfile).getFileAddress();
                }

                // Paths over 50 characters are shortened to their first 25 and last 25 characters
                // with "..." between, so a 60-character path shows as 53 characters.
                if (fullPath.length() > 50) {
                    tvScannedFileAddress.setText(fullPath.substring(0, 25) + "..." + fullPath.substring(fullPath.length() - 25, fullPath.length()));
                } else
                    tvScannedFileAddress.setText(fullPath);

                setDialogTitle(APActivityAppScanBeforeInstallScanning.this.getString(R.string.item_txt_scan));
                setBackgroudOfHeader(APActivityAppScanBeforeInstallScanning.this.getResources().getDrawable(R.drawable.shape_default_background_dialog_purple_header_curve_corner));

                // Cancelable, so the back button closes it and, through the listener below,
                // finishes the activity.
                setCancelable(true);
                setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f);

                btnCancelDialog.setVisibility(View.INVISIBLE);
                getDialog().setOnDismissListener(dialogInterface -> {
                    APActivityAppScanBeforeInstallScanning.this.finish();
                });

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        public void startPadvishLogoAnimation() {
            try {
                // The animation starts only if one has been set; otherwise the call does nothing.
                if (padvishLogoAnimation != null) {
                    padvishLogoAnimation.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shown when the file path cannot be resolved or the permission stream fails. It offers to
     * hand the original URI to the system package installer or to close the activity.
     */
    public class ScanUnavailableDialog extends DialogCreatorFirstMode {

        public ScanUnavailableDialog(final Activity activity) {
            super(activity);
            setContentView(R.layout.layout_dialog_app_scan_before_install_unavailable);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

            setDialogTitle(APActivityAppScanBeforeInstallScanning.this.getString(R.string.item_txt_scan));
            setBackgroudOfHeader(APActivityAppScanBeforeInstallScanning.this.getResources().getDrawable(R.drawable.shape_default_background_dialog_purple_header_curve_corner));

            Button btnChange = (Button) findViewById(R.id.btn_change_in_dialog_app_scan_unavailable);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel_in_dialog_app_scan_unavailable);

            btnChange.setOnClickListener(view -> {
                // The installer gets the launching intent's original data URI with read permission
                // granted, so it can open a content URI this app received.
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(activity.getIntent().getData());
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
                dismissDialog();
                activity.finish();
            });

            btnCancel.setOnClickListener(view -> activity.finish());
        }
    }
}
