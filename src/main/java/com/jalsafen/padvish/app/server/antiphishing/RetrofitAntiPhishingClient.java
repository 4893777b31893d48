/*
 * Lazily creates one shared Retrofit client for the anti-phishing service and exposes its two list
 * endpoints as RxJava 2 Singles. On the first getInstance call, it builds an OkHttp client through
 * APNetworkConnectionManager using a bundled raw certificate resource. It then builds Retrofit
 * with a Gson converter and an async call adapter. Later calls reuse that instance, and the
 * context they pass is ignored.
 */
package com.jalsafen.padvish.app.server.antiphishing;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.padvish.antivirus.R;

import java.util.List;

import io.reactivex.Single;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class RetrofitAntiPhishingClient {

    /**
     * Public and not final, but BASE_URL_ORIGINAL_ANTI_PHISHING copies this value once when the
     * class initializes, so changing it later never changes the base URL.
     */
    public static String DEFAULT_ANTI_PHISHING_DOMAIN_ADDRESS = "antiphishing.vendor.example";

    private static RetrofitAntiPhishingClient instance;
    private static WebServiceAntiPhishing webServiceAntiPhishing;

    private static final String BASE_URL_ORIGINAL_ANTI_PHISHING = new StringBuilder().append("https://").append(DEFAULT_ANTI_PHISHING_DOMAIN_ADDRESS).append("/").toString();

    /**
     * Constructor of class
     */
    private RetrofitAntiPhishingClient(Context context) {
        final OkHttpClient client = APNetworkConnectionManager.getSelfSignOkHttpClient(context, DEFAULT_ANTI_PHISHING_DOMAIN_ADDRESS, R.raw.apk_scanner_padvish_com, 30, 30);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_ORIGINAL_ANTI_PHISHING);
        builder.addConverterFactory(GsonConverterFactory.create());
        // createAsync makes each Single use OkHttp's asynchronous enqueue, so subscribing does not
        // block the subscribing thread while the request runs.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        builder.client(client);

        webServiceAntiPhishing = builder.build().create(WebServiceAntiPhishing.class);
    }

    /**
     * Get the instance of {@link RetrofitAntiPhishingClient}
     *
     * @return RetrofitAntiPhishingClient
     */
    public static RetrofitAntiPhishingClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitAntiPhishingClient(context);
        }
        return instance;
    }

    /**
     * Each call returns a new cold Single, and no request is sent until something subscribes to
     * it.
     */
    public Single<List<String>> getBlackList() {
        return webServiceAntiPhishing.getBlackList();
    }

    public Single<List<String>> getWhiteList() {
        return webServiceAntiPhishing.getWhiteList();
    }
}
