/*
 * Sends the stored client crash log to the analyzer cloud. run reads the whole crash-log list from
 * ClientCrashLogInfoRepository on the calling thread and turns it into one string. That string is
 * then flatMapped into a request that RetrofitAnalyzerCloudClient sends on the io scheduler. The
 * response is ignored and errors are only logged.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;

import com.jalsafen.padvish.app.server.analyzercloud.RetrofitAnalyzerCloudClient;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogRequestDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogResponseWrapperModel;
import com.jalsafen.padvish.databases.repositories.ClientCrashLogInfoRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.SecurityUtilities;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

public class SendClientCrashLogToAnalyzerCloudRunnable implements Runnable {
    private final Context context;
    private DisposableObserver sendingClientCrashLogObserver;

    public SendClientCrashLogToAnalyzerCloudRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Disposing a still-live observer from an earlier run cancels that send before a new one
        // starts.
        if (sendingClientCrashLogObserver != null && !sendingClientCrashLogObserver.isDisposed()) {
            sendingClientCrashLogObserver.dispose();
        }
        Observable<String> crashLogObservable = getCrashLogObservable(context);
        Observable observable = crashLogObservable.flatMap(new Function<String, ObservableSource<SendClientCrashLogResponseWrapperModel>>() {
            @Override
            public ObservableSource<SendClientCrashLogResponseWrapperModel> apply(String client_crash_log) {
                // The request is built for each emitted string from the phone IMEI, two literal
                // strings, the current time in epoch milliseconds and the log text.
                SendClientCrashLogRequestDataModel requestData = new SendClientCrashLogRequestDataModel(
                        SecurityUtilities.getPhoneIMEI(context),
                        "",
                        "examplevendor",
                        System.currentTimeMillis(),
                        client_crash_log
                );
                return RetrofitAnalyzerCloudClient.getInstance(context).sendClientCrashLogToAnalyzerCloud(requestData);
            }
        });

        Scheduler lbs = Schedulers.io();
        sendingClientCrashLogObserver = new DisposableObserver<SendClientCrashLogResponseWrapperModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                APLogger.trace("Analyzer_cloud_Connecting", "Error in the giving client's crash log. \n" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(SendClientCrashLogResponseWrapperModel clientCrash) {
            }
        };
        observable.subscribeOn(lbs).observeOn(lbs).subscribe(sendingClientCrashLogObserver);
    }

    private Observable<String> getCrashLogObservable(Context context) {
        // The log is read eagerly here, before subscribing, so the database access happens on the
        // thread that calls run.
        String clientCrashLog = calculateCrashLog(context);
        return Observable.just(clientCrashLog);
    }

    private String calculateCrashLog(Context context) {
        ClientCrashLogInfoRepository clientCrashLogInfoRepository = new ClientCrashLogInfoRepository(context);
        // String.valueOf gives the list's toString form, or the text "null" when the repository
        // returns null, so Observable.just always gets a non-null string to emit.
        return String.valueOf(clientCrashLogInfoRepository.getListClientCrashLog());
    }

}
