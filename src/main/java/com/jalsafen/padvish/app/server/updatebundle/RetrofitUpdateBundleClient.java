/*
 * Keeps one process-wide pair of WebServiceUpdateBundle proxies for the update bundle server, one
 * over plain HTTP and one over HTTPS. Both proxies share a single OkHttpClient from
 * APNetworkConnectionManager.getSelfSignOkHttpClient. The first call to getInstance builds the
 * instance, and its constructor fills the two static proxy fields. The two get methods forward
 * their arguments to one proxy or the other and return the Rx Observable without subscribing to
 * it.
 */
package com.jalsafen.padvish.app.server.updatebundle;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.padvish.antivirus.R;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class RetrofitUpdateBundleClient {

    /**
     * This field is public and mutable, but the two base URLs below are built from it once, when
     * the class initializes. Assigning it later changes neither URL, although the constructor
     * reads its current value for the OkHttpClient host.
     */
    public static String DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS = "eps.update.vendor.example";
    private static final String BASE_URL_ORIGINAL_UPDATE_BUNDLE = "http://" + DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS + "/";
    private static final String BASE_URL_ORIGINAL_UPDATE_BUNDLE_SECURE = "https://" + DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS + "/";
    private static WebServiceUpdateBundle webServiceUpdateBundle;
    private static WebServiceUpdateBundle webServiceUpdateBundleHttps;
    private static RetrofitUpdateBundleClient instance;

    private RetrofitUpdateBundleClient(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_ORIGINAL_UPDATE_BUNDLE);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        Retrofit.Builder builderHttps = new Retrofit.Builder();
        builderHttps.baseUrl(BASE_URL_ORIGINAL_UPDATE_BUNDLE_SECURE);
        builderHttps.addConverterFactory(GsonConverterFactory.create());
        builderHttps.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // A single client serves both builders, so both schemes share its settings and its
        // connection pool.
        OkHttpClient okHttpClient = APNetworkConnectionManager.getSelfSignOkHttpClient(context, DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS, R.raw.apk_scanner_padvish_com, 30, 120);
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        builderHttps.client(okHttpClient);
        Retrofit retrofitHttps = builderHttps.build();
        webServiceUpdateBundle = retrofit.create(WebServiceUpdateBundle.class);
        webServiceUpdateBundleHttps = retrofitHttps.create(WebServiceUpdateBundle.class);
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore the argument.
     */
    public static RetrofitUpdateBundleClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitUpdateBundleClient(context);
        }
        return instance;
    }

    /**
     * Sends location as the svc query and apVersion as asignature_apbundle. Nothing is sent until
     * the returned Observable is subscribed.
     */
    public Observable<Response<ResponseBody>> getBundleFromUpdateBundleServer(String cmd, String prod, String location, String apVersion, long time) {
        return webServiceUpdateBundle.getBundle(cmd, prod, location, apVersion, time);
    }

    /**
     * Makes the same request as above against the HTTPS base URL.
     */
    public Observable<Response<ResponseBody>> getBundleFromUpdateBundleServerHttps(String cmd, String prod, String location, String apVersion, long time) {
        return webServiceUpdateBundleHttps.getBundle(cmd, prod, location, apVersion, time);
    }

}
