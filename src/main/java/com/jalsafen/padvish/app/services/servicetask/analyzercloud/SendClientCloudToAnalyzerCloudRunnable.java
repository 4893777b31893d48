/*
 * Sends a batch of up to 100 stored client-cloud records to the analyzer cloud. The constructor
 * loads the starting record id from encrypted preferences. run reads the batch from the database
 * on the calling thread, moves startId past it, wraps it in one SendClientCloudDataModel and posts
 * it through RetrofitAnalyzerCloudClient on the io scheduler. The list field carries the batch
 * from calculateCloud to getCloudObservable, so these must run in that order.
 */
package com.jalsafen.padvish.app.services.servicetask.analyzercloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsafen.padvish.app.server.analyzercloud.RetrofitAnalyzerCloudClient;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientbaseinfo.ClientAnalyzerCloudDataBaseRequestDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.ClientCloudCloudData;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.CloudCommandModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.SendClientCloudDataModel;
import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.databases.repositories.ClientCloudRepository;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

public class SendClientCloudToAnalyzerCloudRunnable implements Runnable {

    private final Context context;
    /**
     * Id of the first record in the next batch. It defaults to 1 when nothing is stored, and
     * calculateCloud advances it after each non-empty read.
     */
    private int startId;
    List<ClientAnalyzerCloudDataBaseRequestDataModel> list;
    private DisposableObserver sendingClientCloudObserver;


    public SendClientCloudToAnalyzerCloudRunnable(Context context) {
        SharedPreferences sharedPref = Utilities.getEncryptedSharedPreferences(context);
        startId = sharedPref.getInt(context.getString(R.string.sharedpreference_key_for_cloud_database_start_id), 1);
        this.context = context;
    }

    @Override
    public void run() {
        // A new run cancels the previous send if it is still in progress, so at most one
        // subscription from this instance is live at a time.
        if (sendingClientCloudObserver != null && !sendingClientCloudObserver.isDisposed()) {
            sendingClientCloudObserver.dispose();
        }

        list = calculateCloud(context);
        int cloudCount = list.size();

        Observable<SendClientCloudDataModel> cloudObservable = getCloudObservable(context);
        // Observable.just emits the single request model, and flatMap replaces it with the network
        // call's stream of CloudCommandModel values.
        Observable observable = cloudObservable.flatMap(sendClientCloudDataModel -> sendClientCloud(sendClientCloudDataModel));
        Scheduler lbs = Schedulers.io();
        sendingClientCloudObserver = new DisposableObserver<CloudCommandModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // An error ends the stream and is only logged here; no retry is made.
                APLogger.trace("Analyzer_cloud_Connecting", "Error in the giving client's detection info. \n" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onNext(CloudCommandModel cloudCommand) {
                APLogger.trace("Analyzer_cloud_Connecting", "Client's detection info was sent.");
            }
        };
        // Both subscription and delivery use the io scheduler, so the network call and these
        // callbacks run off the calling thread, while the database read above does not.
        observable.subscribeOn(lbs).observeOn(lbs).subscribe(sendingClientCloudObserver);
    }

    private Observable<SendClientCloudDataModel> getCloudObservable(Context context) {
        // Reads the list field, so calculateCloud must have filled it first. An empty batch is
        // still wrapped and sent.
        return Observable.just(new SendClientCloudDataModel(context, list));
    }

    private List<ClientAnalyzerCloudDataBaseRequestDataModel> calculateCloud(Context context) {
        ClientCloudRepository clientCloudRepository = new ClientCloudRepository(context);

        // Asks the repository for records starting at startId, with a count of 100.
        final List<ClientCloudEntity> listClientCloud = clientCloudRepository.getListClientCloudByCount(startId, 100);
        List<ClientAnalyzerCloudDataBaseRequestDataModel> clientAnalyzerCloudDataList = new ArrayList<>();
        for (ClientCloudEntity clientCloud : listClientCloud) {
            ClientCloudCloudData clientCloudCloudData = new ClientCloudCloudData(clientCloud, context);
            clientAnalyzerCloudDataList.add(clientCloudCloudData);
        }

        List<ClientAnalyzerCloudDataBaseRequestDataModel> cloudDataList = new ArrayList<>(clientAnalyzerCloudDataList);
        // For example, a read returning ids 5 to 104 sets startId to 105, while an empty read
        // leaves it unchanged so the next run asks from the same id.
        if (!cloudDataList.isEmpty()) {
            // The next batch starts after the last entry read
            startId = listClientCloud.get(listClientCloud.size() - 1).getId() + 1;
        }
        return cloudDataList;
    }

    private ObservableSource sendClientCloud(SendClientCloudDataModel requestData) {
        return RetrofitAnalyzerCloudClient.getInstance(context).sendClientCloudToAnalyzerCloud(requestData);
    }

}
