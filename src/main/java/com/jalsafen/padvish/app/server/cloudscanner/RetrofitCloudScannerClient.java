package com.jalsafen.padvish.app.server.cloudscanner;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;
import com.padvish.antivirus.R;

import da.p_2;

import java.util.Objects;

import oa.h_2;

import pd.c_2;
import pd.r0_2;

import qd.i_2;

import rd.a_2;

import yc.b0_2;

public class RetrofitCloudScannerClient {

    private static RetrofitCloudScannerClient instance;
    private static WebServiceCloudScanner webServiceCloudScanner;

    /**
     * Constructor of class
     */
    private RetrofitCloudScannerClient(Context context) {
        final b0_2 client = APNetworkConnectionManager.getSelfSignOkHttpClient(context, "apkscanner.vendor.example", R.raw.apk_scanner_padvish_com, 30, 120);
        r0_2 builder = new r0_2();
        builder.c("https://apkscanner.vendor.example/");
        builder.b(a_2.c());
        builder.a(new i_2());
        Objects.requireNonNull(client, "client == null");
        builder.a = client;

        webServiceCloudScanner = (WebServiceCloudScanner) builder.d().f(WebServiceCloudScanner.class);
    }

    /**
     * Get the instance of {@link RetrofitCloudScannerClient}
     *
     * @return RetrofitCloudScannerClient
     */
    public static RetrofitCloudScannerClient getInstance(Context context) {
        if (instance == null)
            instance = new RetrofitCloudScannerClient(context);
        return instance;
    }

    public h_2<CloudScanClientResponseWrapperModel> cloudScan(@sd.a_2 CloudScanClientRequestWrapperModel cloudScanRequest) {
        return webServiceCloudScanner.cloudScan(cloudScanRequest);
    }

    public c_2<p_2> savePost(String title, String body, String userId) {
        return null;
    }

}
