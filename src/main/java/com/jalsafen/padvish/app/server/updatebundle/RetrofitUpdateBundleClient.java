package com.jalsafen.padvish.app.server.updatebundle;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.padvish.antivirus.R;

import java.util.Objects;

import oa.h_2;

import pd.p0_2;
import pd.r0_2;

import qd.i_2;

import rd.a_2;

import yc.b0_2;
import yc.j0_2;

public class RetrofitUpdateBundleClient {

    public static String DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS = "eps.update.vendor.example";
    private static final String BASE_URL_ORIGINAL_UPDATE_BUNDLE = "http://" + DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS + "/";
    private static final String BASE_URL_ORIGINAL_UPDATE_BUNDLE_SECURE = "https://" + DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS + "/";
    private static WebServiceUpdateBundle webServiceUpdateBundle;
    private static WebServiceUpdateBundle webServiceUpdateBundleHttps;
    private static RetrofitUpdateBundleClient instance;

    private RetrofitUpdateBundleClient(Context context) {
        r0_2 builder = new r0_2();
        builder.c(BASE_URL_ORIGINAL_UPDATE_BUNDLE);
        builder.b(a_2.c());
        builder.a(new i_2());

        r0_2 builderHttps = new r0_2();
        builderHttps.c(BASE_URL_ORIGINAL_UPDATE_BUNDLE_SECURE);
        builderHttps.b(a_2.c());
        builderHttps.a(new i_2());

        b0_2 okHttpClient = APNetworkConnectionManager.getSelfSignOkHttpClient(context, DEFAULT_UPDATE_BUNDLE_DOMAIN_ADDRESS, R.raw.apk_scanner_padvish_com, 30, 120);
        Objects.requireNonNull(okHttpClient, "client == null");
        builder.a = okHttpClient;
        r0_2 retrofit = builder.d();
        builderHttps.a = okHttpClient;
        r0_2 retrofitHttps = builderHttps.d();
        webServiceUpdateBundle = (WebServiceUpdateBundle) retrofit.f(WebServiceUpdateBundle.class);
        webServiceUpdateBundleHttps = (WebServiceUpdateBundle) retrofitHttps.f(WebServiceUpdateBundle.class);
    }

    public static RetrofitUpdateBundleClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitUpdateBundleClient(context);
        }
        return instance;
    }

    public h_2<p0_2<j0_2>> getBundleFromUpdateBundleServer(String cmd, String prod, String location, String apVersion, long time) {
        return webServiceUpdateBundle.getBundle(cmd, prod, location, apVersion, time);
    }

    public h_2<p0_2<j0_2>> getBundleFromUpdateBundleServerHttps(String cmd, String prod, String location, String apVersion, long time) {
        return webServiceUpdateBundleHttps.getBundle(cmd, prod, location, apVersion, time);
    }

}
