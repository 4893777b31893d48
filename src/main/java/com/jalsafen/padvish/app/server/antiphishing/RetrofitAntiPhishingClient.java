package com.jalsafen.padvish.app.server.antiphishing;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;

import java.util.List;
import java.util.Objects;

import oa.p_2;

import pd.r0_2;

import qd.i_2;

import rd.a_2;

import yc.b0_2;

public class RetrofitAntiPhishingClient {

    public static String DEFAULT_ANTI_PHISHING_DOMAIN_ADDRESS = "antiphishing.vendor.example";

    private static RetrofitAntiPhishingClient instance;
    private static WebServiceAntiPhishing webServiceAntiPhishing;

    private static final String BASE_URL_ORIGINAL_ANTI_PHISHING = new StringBuilder().append("https://").append(DEFAULT_ANTI_PHISHING_DOMAIN_ADDRESS).append("/").toString();

    /**
     * Constructor of class
     */
    private RetrofitAntiPhishingClient() {
        final b0_2 client = APNetworkConnectionManager.getUnsafeOkHttpClient();
        r0_2 builder = new r0_2();
        builder.c(BASE_URL_ORIGINAL_ANTI_PHISHING);
        builder.b(a_2.c());
        builder.a(new i_2());
        Objects.requireNonNull(client, "client == null");
        builder.a = client;

        webServiceAntiPhishing = (WebServiceAntiPhishing) builder.d().f(WebServiceAntiPhishing.class);
    }

    /**
     * Get the instance of {@link RetrofitAntiPhishingClient}
     *
     * @return RetrofitAntiPhishingClient
     */
    public static RetrofitAntiPhishingClient getInstance() {
        if (instance == null) {
            instance = new RetrofitAntiPhishingClient();
        }
        return instance;
    }

    public p_2<List<String>> getBlackList() {
        return webServiceAntiPhishing.getBlackList();
    }

    public p_2<List<String>> getWhiteList() {
        return webServiceAntiPhishing.getWhiteList();
    }
}
