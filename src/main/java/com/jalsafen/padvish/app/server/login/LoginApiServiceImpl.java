package com.jalsafen.padvish.app.server.login;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.padvish.antivirus.R;

import java.util.Objects;

import pd.r0_2;

import rd.a_2;

import yc.b0_2;

public final class LoginApiServiceImpl {

    private final Context context;

    public LoginApiServiceImpl(Context context) {
        this.context = context;
    }

    public LoginApi getApiInstance() {
        b0_2 client = APNetworkConnectionManager.getSelfSignOkHttpClient(
                context, "androidapi.product.example", R.raw.apk_scanner_padvish_com, 30, 120);
        r0_2 builder = new r0_2();
        builder.c("https://androidapi.product.example");
        builder.b(a_2.c());
        Objects.requireNonNull(client, "client == null");
        builder.a = client;
        return (LoginApi) builder.d().f(LoginApi.class);
    }

    public static final Companion Companion = new Companion();

    public static final int $stable = 8;

    public static final class Companion {

        private Companion() {
        }

    }
}
