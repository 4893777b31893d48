package com.jalsafen.padvish.app.services.servicetask.servertask;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalsafen.padvish.app.server.analyzercloud.RetrofitAnalyzerCloudClient;
import com.jalsafen.padvish.app.services.APService;
import com.jalsafen.padvish.modules.logging.ExceptionHandler;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * This binds to APService, sends message code 14 when a messenger is present, unbinds, and then
 * uploads the crash log file if one exists.
 */
public class SendCrashLogToServer implements Runnable {

    /**
     * Used to transfer messages from/to the Service.
     */
    private Messenger mOutgoingMessenger;
    /**
     * Flag indicating whether we are bound to the Service.
     */
    private boolean mIsServiceBinding = false;
    private final Context context;
    private final ServiceConnection mServiceConnection;
    public SendCrashLogToServer(Context context) {
        this.context = context;
        // Create the service connection
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mOutgoingMessenger = new Messenger(service);
                mIsServiceBinding = true;
                // notify() requires the monitor of context. The check keeps it from throwing
                // IllegalMonitorStateException when the lock is not held.
                if (Thread.holdsLock(context)) {
                    context.notify();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                mOutgoingMessenger = null;
                mIsServiceBinding = false;
            }
        };
    }

    @Override
    public void run() {
        Intent serviceIntent = new Intent(context, APService.class);
        // Binding completes asynchronously. mOutgoingMessenger is set only after
        // onServiceConnected has run, and until then it stays null and the send below is skipped.
        // (The service answers code 14 by running this task again, so it must not wait for it.)
        boolean bound = context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        Message outgoingMsg = Message.obtain(null, 14, 0, 0);
        try {
            synchronized (this) {
                long currentTimeMillis = System.currentTimeMillis();
                System.currentTimeMillis();
            }

            if (mOutgoingMessenger != null && outgoingMsg != null) {
                mOutgoingMessenger.send(outgoingMsg);
                outgoingMsg.toString();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // This unbinds whenever bindService succeeded, and it clears the flag
        // afterwards.
        if (bound) {
            // Unbind from the Service
            context.unbindService(mServiceConnection);
            mIsServiceBinding = false;
        }

        sendCrashLogToServer("1");
    }


    /**
     * The upload is enqueued asynchronously. The file is deleted only after a successful response,
     * so a failed upload leaves it in place.
     */
    private void uploadFile(File dest_file) {

        // parse the media type; a malformed type leaves it null
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get("multipart/form-data");
        } catch (IllegalArgumentException ignore) {}

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(dest_file, mediaType);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", dest_file.getName(), requestFile);

        Call<ResponseBody> call = RetrofitAnalyzerCloudClient.getInstance(context).sendFileToCloud(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                int responseCode = response.code();
                if (response.isSuccessful()) {

                    //on upload success, delete the uploaded file
                    boolean isDeleted = dest_file.delete();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }


    public void sendCrashLogToServer(String appId) {

        // This returns without uploading when no path is known or the file does not exist.
        String serverFilePath = ExceptionHandler.getCrashLogFilePath(context);
        if (serverFilePath == null) {
            return;
        }

        File serverFile = new File(serverFilePath);
        if (!serverFile.exists()) {
            return;
        }
        uploadFile(serverFile);
    }
}
