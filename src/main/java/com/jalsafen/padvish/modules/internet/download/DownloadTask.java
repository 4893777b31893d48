/*
 * Runs one HTTP or HTTPS request on a single background worker and hands progress and the outcome
 * back to a DownloadCallback through the main looper. execute posts a wake-lock step to the main
 * thread and queues downloadInBackground. That step calls downloadUrl, which connects, optionally
 * sends otherRequest as the body, requires status 200, and streams the body through readStream
 * into a file or into memory. The callback then gets start, connected and percentage codes,
 * followed by either downloadCanceled or updateFromDownload and then finishDownloading. cancel
 * only raises a volatile flag, which readStream checks between chunks.
 */
package com.jalsafen.padvish.modules.internet.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.datastructure.ConnectionResult;
import com.padvish.antivirus.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class DownloadTask {
    private final DownloadCallback callback;
    private final Context context;
    private final int readTimeout;
    private final int connectTimeout;
    private final String requestMethod;
    private final String requestProperty;
    private final boolean doInput;
    private final boolean doOutput;
    private final boolean useCaches;
    private String otherRequest;
    /**
     * Set by cancel from any thread and read on the worker and the main thread, so it is volatile.
     * Nothing clears it, so after a cancel every later run of this instance ends in
     * downloadCanceled.
     */
    private volatile boolean isCancelled = false;
    /**
     * Created on first use and touched only by tasks on the main looper, so acquire and release
     * never run at the same time.
     */
    private PowerManager.WakeLock wakeLock;
    private final ExecutorService executorService;
    private final Handler mainHandler;
    private final ProtocolType protocol;

    public enum ProtocolType {
        HTTP,
        HTTPS
    }

    public DownloadTask(DownloadCallback callback, Context context, int readTimeout, int connectTimeout, String requestMethod,
                        String requestProperty, boolean doInput, boolean doOutput, boolean useCaches, ProtocolType protocol) {
        this.context = context;
        this.callback = callback;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        this.requestMethod = requestMethod;
        this.requestProperty = requestProperty;
        this.doInput = doInput;
        this.doOutput = doOutput;
        this.useCaches = useCaches;
        this.protocol = protocol;
        // At most one thread, so requests still run one after another; it ends when idle.
        this.executorService = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public DownloadTask(DownloadCallback callback, Context context, int readTimeout, int connectTimeout, String requestMethod,
                        String requestProperty, boolean doInput, boolean doOutput, boolean useCaches) {
        this(callback, context, readTimeout, connectTimeout, requestMethod, requestProperty, doInput, doOutput, useCaches, ProtocolType.HTTP);
    }

    /**
     * Progress codes are the first argument of onProgressUpdate. PROGRESS_START also serves as the
     * zero percentage sent with the start, connected and no-network codes.
     */
    private static final int PROGRESS_START = 0;
    public static final int PROGRESS_WIFI_TURNED_OFF = -2;
    private static final int PROGRESS_BUFFER_CONTENT = 1;
    public static final int PROGRESS_READ_FILE_BYTES = 4;
    private static final String UPDATE_HOST = "update.app.example";
    private static final int BUFFER_SIZE = 4096;
    /**
     * The value is in milliseconds, so each acquire holds the wake lock for at most 600000 / 60000
     * = 10 minutes, even if no release comes.
     */
    private static final long WAIT_LOCK_TIMEOUT = 600000;

    /**
     * Accepts only the fixed update host and ignores the session, so an HTTPS request to any other
     * host name is rejected by the connection.
     */
    private static boolean verifyHost(String hostname, SSLSession session) {
        return UPDATE_HOST.equals(hostname);
    }

    /**
     * Runs on the worker thread. Returns the body bytes, or an empty array when the body went to a
     * file. Returns null when no SSL context could be built or the read was cancelled. Any non-200
     * status or I/O failure is thrown.
     */
    private byte[] downloadUrl(URL url, String fileAddress) throws IOException {
        InputStream stream = null;
        HttpURLConnection connection = null;
        byte[] result = null;
        try {
            if (this.protocol == ProtocolType.HTTPS) {
                SSLContext sslContext = SecurityUtilities.trustCertificates(context, R.raw.pub_key);

                if (sslContext == null) {
                    return null;
                }
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                connection = httpsConnection;

                // These are set before connect, so the handshake uses this context's socket
                // factory and this host check.
                httpsConnection.setHostnameVerifier(DownloadTask::verifyHost);
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setRequestMethod(requestMethod);
            if (requestProperty != null && !requestProperty.isEmpty()) {
                connection.setRequestProperty("Content-Type", requestProperty);
            }
            connection.setDoInput(doInput);
            connection.setDoOutput(doOutput);
            connection.setUseCaches(useCaches);
            connection.connect();
            // The body is sent after connect. getOutputStream fails unless doOutput is true, and
            // writeBytes sends only the low byte of each char.
            if (otherRequest != null && !otherRequest.isEmpty()) {
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(otherRequest);
                wr.flush();
                wr.close();
            }
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success. Any other code, including other 2xx codes, becomes an
            // IOException, which downloadInBackground turns into an error result.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + responseCode);
            }
            // Start and connected codes are posted only after a 200 status, so a failed request
            // reports its result without them.
            mainHandler.post(this::reportStart);
            // getContentLength returns -1 when the length is unknown, and readStream then skips
            // percentage updates.
            long contentLength = connection.getContentLength();
            stream = connection.getInputStream();
            mainHandler.post(this::reportConnected);
            // With a file path the body is streamed to disk and the in-memory buffer stays empty.
            // FileOutputStream overwrites any existing content.
            if (fileAddress != null) {
                File file = new File(fileAddress);
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    result = readStream(stream, contentLength, outputStream);
                }
            } else {
                result = readStream(stream, contentLength, null);
            }

        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private void reportStart() {
        callback.onProgressUpdate(PROGRESS_START, PROGRESS_START);
    }

    private void reportConnected() {
        callback.onProgressUpdate(PROGRESS_BUFFER_CONTENT, PROGRESS_START);
    }

    /**
     * Runs on the main looper. Without an active Wi-Fi, cellular or Ethernet network it only sends
     * PROGRESS_WIFI_TURNED_OFF and takes no wake lock, but the download queued by execute still
     * runs.
     */
    private void acquireWakeLock() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connMgr != null ? connMgr.getNetworkCapabilities(connMgr.getActiveNetwork()) : null;
        boolean validConnection = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
        if (!validConnection) {
            callback.onProgressUpdate(PROGRESS_WIFI_TURNED_OFF, PROGRESS_START);
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            }
            wakeLock.acquire(WAIT_LOCK_TIMEOUT);
        }
    }

    /**
     * Releases the wake lock only if it is still held, because the no-network path never took it
     * and its timeout may already have released it. A cancelled run gets only downloadCanceled;
     * otherwise the result comes before finishDownloading.
     */
    private void releaseAndReport(ConnectionResult result) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isCancelled) {
            callback.downloadCanceled(result);
        } else {
            callback.updateFromDownload(result);
            callback.finishDownloading();
        }
    }

    /**
     * Every outcome becomes a ConnectionResult: the data, the exception from any step (including a
     * malformed URL), or a "No response" IOException when downloadUrl returned null, as after a
     * cancel.
     */
    private void downloadInBackground(String urlString, String fileAddress) {
        ConnectionResult result;
        try {
            URL url = new URL(urlString);
            byte[] downloadedData = downloadUrl(url, fileAddress);
            if (downloadedData != null) {
                result = new ConnectionResult(downloadedData);
            } else {
                result = new ConnectionResult(new IOException("No response"));
            }
        } catch (Exception e) {
            result = new ConnectionResult(e);
        }
        final ConnectionResult finalResult = result;
        // Posted behind the acquireWakeLock task that execute queued earlier, so the release never
        // runs before the acquire.
        mainHandler.post(() -> releaseAndReport(finalResult));
    }

    private void reportProgress(int progress) {
        callback.onProgressUpdate(PROGRESS_READ_FILE_BYTES, progress);
    }

    /**
     * Reads in 4096-byte chunks and, when the length is known, posts one percentage per chunk,
     * computed in long before narrowing. For a 10000-byte body the chunks give 4096 → 40, 8192 →
     * 81 and 10000 → 100.
     */
    private byte[] readStream(InputStream is, long fileSize, OutputStream outputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        long totalBytesRead = 0;
        while ((bytesRead = is.read(buffer)) != -1) {
            // Checked after each read, so a cancel drops the chunk just read and leaves any file
            // partly written. It cannot interrupt a read that is blocking.
            if (isCancelled) {
                return null;
            }
            totalBytesRead += bytesRead;
            if (fileSize > 0) {
                int percentComplete = (int) ((totalBytesRead * 100) / fileSize);
                mainHandler.post(() -> reportProgress(percentComplete));
            }
            if (outputStream != null) {
                outputStream.write(buffer, 0, bytesRead);
            } else {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public void cancel() {
        isCancelled = true;
    }

    /**
     * Calls queue on the single worker and run one at a time. Each call posts its own wake-lock
     * step first.
     */
    public void execute(String urlString, String fileAddress) {
        mainHandler.post(this::acquireWakeLock);
        executorService.execute(() -> downloadInBackground(urlString, fileAddress));
    }


    /**
     * A non-empty value is written as the request body on the worker thread, so set it before the
     * run reaches connect.
     */
    public void setOtherRequest(String otherRequest) {
        this.otherRequest = otherRequest;
    }
}
