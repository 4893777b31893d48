/*
 * Lazily creates one shared Retrofit client for the cloud scanning service and exposes its scan
 * request as an RxJava 3 Observable. On the first getInstance call, it builds an OkHttp client
 * with a raw certificate resource through APNetworkConnectionManager, then builds Retrofit with
 * Gson and RxJava3CallAdapterFactory. The resulting WebServiceCloudScanner proxy is kept in a
 * static field, and later calls reuse it.
 */
package com.jalsafen.padvish.app.server.cloudscanner;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.padvish.antivirus.R;

import com.google.gson.JsonArray;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;

public class RetrofitCloudScannerClient {

    private static RetrofitCloudScannerClient instance;
    private static WebServiceCloudScanner webServiceCloudScanner;

    /**
     * Constructor of class
     */
    private RetrofitCloudScannerClient(Context context) {
        final OkHttpClient client = APNetworkConnectionManager.getSelfSignOkHttpClient(context, "apkscanner.vendor.example", R.raw.apk_scanner_padvish_com, 30, 120);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://apkscanner.vendor.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        // With the RxJava 3 adapter, create() already issues requests asynchronously on OkHttp's
        // threads, so subscribeOn on the returned Observable does not move the network work.
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        builder.client(client);

        webServiceCloudScanner = builder.build().create(WebServiceCloudScanner.class);
    }

    /**
     * Get the instance of {@link RetrofitCloudScannerClient}
     *
     * @return RetrofitCloudScannerClient
     */
    public static RetrofitCloudScannerClient getInstance(Context context) {
        // Only the first call's context is used; later callers get the existing instance whatever
        // context they pass.
        if (instance == null)
            instance = new RetrofitCloudScannerClient(context);
        return instance;
    }

    /**
     * Hands the request straight to the proxy. Gson serializes the wrapper as the POST body and
     * parses the reply into CloudScanClientResponseWrapperModel.
     */
    public Observable<CloudScanClientResponseWrapperModel> cloudScan(@Body CloudScanClientRequestWrapperModel cloudScanRequest) {
        return webServiceCloudScanner.cloudScan(cloudScanRequest);
    }

    public Call<JsonArray> savePost(String title, String body, String userId) {
        return null;
    }

}
