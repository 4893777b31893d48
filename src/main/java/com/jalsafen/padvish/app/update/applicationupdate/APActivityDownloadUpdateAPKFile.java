/*
 * Downloads an update package to a local path behind a non-cancelable progress dialog, then hands
 * the file to the system package installer. onCreate reads the URL, target path, version and MD5
 * from the launching intent, shows the dialog and starts a DownloadTask straight away. The dialog
 * is also the task's DownloadCallback: it moves the progress bar on percentage updates, checks the
 * finished file against the MD5 and opens it through a FileProvider URI. Each dismissDialog call
 * in this class leads to the dismiss listener, which cancels the task and finishes the activity,
 * so dialog and activity end together.
 */
package com.jalsafen.padvish.app.update.applicationupdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.internet.download.DownloadCallback;
import com.jalsafen.padvish.modules.internet.download.DownloadTask;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

public class APActivityDownloadUpdateAPKFile extends AppCompatActivity {
    private Handler handler;
    private Runnable runnable;
    private CustomDialogDownloadUpdateAPKFileFirstMode downloadUpdateAPKFileDialog;
    private String appUpdateFileURL;
    /**
     * Local path the package is written to; updateFromDownload verifies and installs from this
     * same path, so writer and reader must agree on it.
     */
    private String appUpdateFileAddress;
    private String appUpdateFileVersion;
    /**
     * Expected MD5 of the downloaded file, checked by Utilities.isFIleAvailable once the task
     * reports completion.
     */
    private String appUpdateFileMd5;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            appUpdateFileURL = getIntent().getStringExtra("APP_UPDATE_FILE_URL");
            appUpdateFileAddress = getIntent().getStringExtra("APP_UPDATE_FILE_ADDRESS");
            appUpdateFileVersion = getIntent().getStringExtra("APP_UPDATE_FILE_VERSION");
            appUpdateFileMd5 = getIntent().getStringExtra("APP_UPDATE_FILE_MD5");
            downloadUpdateAPKFileDialog = new CustomDialogDownloadUpdateAPKFileFirstMode(this);
            downloadUpdateAPKFileDialog.showDialog();
            // Connect and read timeouts are 4000 ms each; the download starts at once because the
            // dialog offers no start button, only cancel.
            downloadUpdateAPKFileDialog.startDownload(appUpdateFileURL, appUpdateFileAddress, 4000, 4000, "GET", "application/vnd.android.packag", DownloadTask.ProtocolType.HTTPS);
        } catch (Exception e) {
            PadvishLogger.Exception("APActivityDownloadUpdateAPKFile : onCreate", e, getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) handler.removeCallbacks(runnable);
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (downloadUpdateAPKFileDialog != null) {
            downloadUpdateAPKFileDialog.dismissDialog();
        }
    }

    /**
     * Acts both as the visible dialog and as the download callback, so the running task reports
     * straight into the views this class owns.
     */
    public class CustomDialogDownloadUpdateAPKFileFirstMode extends DialogCreatorFirstMode implements DownloadCallback {
        private TextView tvPercentageDownloadProgress;
        private ProgressBar pbDownloadProgress;
        private Button cancelUpgradeProcess;
        /**
         * Guards startDownload against launching a second task while one runs; cleared by
         * finishDownloading.
         */
        private boolean mDownloading = false;
        /**
         * Application context, used for toasts and for the task so neither holds on to the
         * activity.
         */
        private Context context;
        private DownloadTask mDownloadTask;


        public CustomDialogDownloadUpdateAPKFileFirstMode(Activity activity) {
            super(activity);
            context = activity.getApplicationContext();
            setContentView(R.layout.layout_dialog_download_apk);
            tvPercentageDownloadProgress = (TextView) findViewById(R.id.tv_percentage_download_progress);
            pbDownloadProgress = (ProgressBar) findViewById(R.id.pb_download_progress);
            cancelUpgradeProcess = (Button) findViewById(R.id.btn_cancel_upgrade_in_apactivitydownloadupdateapkfile);
            tvPercentageDownloadProgress.setText(String.format(Locale.getDefault(), "%d %%", 0));
            // Back presses and outside taps cannot close the dialog, leaving the cancel button, a
            // cancel report, or completion as the ways out.
            setCancelable(false);
            setDialogTitle(APActivityDownloadUpdateAPKFile.this.getString(R.string.new_update_available));
            setDialogSize(0.8f, -2, 0.24f);
            // The dismiss listener is the single place that ends the activity, so every exit route
            // first stops the task and then calls finish.
            getDialog().setOnDismissListener(this::onDownloadDialogDismissed);
            cancelUpgradeProcess.setOnClickListener(this::onCancelClicked);
        }

        void onDownloadDialogDismissed(DialogInterface dialog) {
            finishDownloading();
            APActivityDownloadUpdateAPKFile.this.finish();
        }

        /**
         * Stops the task before dismissing; the dismiss listener then runs finishDownloading again
         * and closes the activity.
         */
        private void onCancelClicked(View view) {
            finishDownloading();
            dismissDialog();
        }

        @Override
        public void downloadCanceled(ConnectionResult result) {
            // Dismissal here routes through the listener, which cancels the task reference and
            // finishes the activity.
            Toast.makeText(context, R.string.txt_describe_download_cancel, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }

        @Override
        public void finishDownloading() {
            try {
                // The flag is reset before cancelling, so a later startDownload is not blocked
                // even if cancel throws; exceptions are logged rather than rethrown because this
                // runs from click and dismiss handlers.
                mDownloading = false;
                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                }
            } catch (Exception e) {
                PadvishLogger.Exception("APActivityDownloadUpdateAPKFile : finishDownloading", e,
                        APActivityDownloadUpdateAPKFile.this.getApplicationContext());
            }
        }

        @Override
        public void onProgressUpdate(int progressCode, int percentComplete) {
            // Progress code 4 reports the download percentage
            if (progressCode == DownloadTask.PROGRESS_READ_FILE_BYTES) {
                // The first percentage switches the bar from indeterminate to a 0–100 scale; for
                // example percentComplete 37 sets the bar to 37 of 100 and the label to "37 %".
                if (pbDownloadProgress != null) {
                    pbDownloadProgress.setIndeterminate(false);
                    pbDownloadProgress.setMax(100);
                    pbDownloadProgress.setProgress(percentComplete);
                    tvPercentageDownloadProgress.setText(String.format(Locale.getDefault(), "%d %%", percentComplete));
                }
            }
        }

        /**
         * Initiate a new download.
         */
        public boolean startDownload(String url, String address, int connectTimeOutInmSeconds, int readTimeOutInmSeconds, String requestMethod, String contentType, DownloadTask.ProtocolType protocolType) {
            // Returns false and does nothing while a download is running; otherwise it returns
            // true.
            if (!mDownloading) {
                try {
                    // Clears any earlier task before the reference is replaced, so an old task is
                    // not left running without a handle.
                    finishDownloading();
                    // Start the download task with the source URL and the target path
                    mDownloadTask = new DownloadTask(this, context, connectTimeOutInmSeconds, readTimeOutInmSeconds, requestMethod, contentType, true, false, true, protocolType);
                    // The task receives the URL and the target path as its two execute arguments;
                    // mDownloading is set only if execute returns without throwing.
                    mDownloadTask.execute(url, address);
                    mDownloading = true;
                } catch (Exception e) {
                    PadvishLogger.Exception("APActivityDownloadUpdateAPKFile : startDownload", e,
                            APActivityDownloadUpdateAPKFile.this.getApplicationContext());
                }
                return true;
            }
            return false;
        }

        @Override
        public void updateFromDownload(ConnectionResult connectionResult) {
            // The MD5 check gates installation; a missing or mismatched file shows update_fail and
            // dismisses, which ends the activity.
            if (!Utilities.isFIleAvailable(appUpdateFileAddress, appUpdateFileMd5)) {
                Toast.makeText(context, R.string.update_fail, Toast.LENGTH_SHORT).show();
                dismissDialog();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared in the manifest; the read grant below lets the installer open the content
            // URI.
            intent.setDataAndType(FileProvider.getUriForFile(APActivityDownloadUpdateAPKFile.this.getApplicationContext(), APActivityDownloadUpdateAPKFile.this.getPackageName() + ".provider", new File(appUpdateFileAddress)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            APActivityDownloadUpdateAPKFile.this.startActivity(intent);
            // Dismissing after the installer starts closes this activity through the dismiss
            // listener.
            dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
