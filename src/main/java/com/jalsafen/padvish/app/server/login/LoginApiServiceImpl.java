/*
 * Builds a LoginApi proxy. The Retrofit instance parses JSON with Gson and uses the OkHttpClient
 * that APNetworkConnectionManager.getSelfSignOkHttpClient returns for the login host, a raw
 * resource and the values 30 and 120. Each getApiInstance call builds a new client and Retrofit
 * instance and caches nothing, so a caller that wants reuse must keep the returned proxy.
 */
package com.jalsafen.padvish.app.server.login;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.padvish.antivirus.R;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public final class LoginApiServiceImpl {

    private final Context context;

    public LoginApiServiceImpl(Context context) {
        this.context = context;
    }

    public LoginApi getApiInstance() {
        OkHttpClient client = APNetworkConnectionManager.getSelfSignOkHttpClient(
                context, "androidapi.product.example", R.raw.apk_scanner_padvish_com, 30, 120);
        Retrofit.Builder builder = new Retrofit.Builder();
        // This host is the same literal passed to the client factory above, so keep the two in
        // step when changing either one.
        builder.baseUrl("https://androidapi.product.example");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        return builder.build().create(LoginApi.class);
    }

    public static final Companion Companion = new Companion();

    public static final int $stable = 8;

    public static final class Companion {

        private Companion() {
        }

    }
}
