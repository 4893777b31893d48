package com.jalsafen.padvish.app.server.antiphishing;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface WebServiceAntiPhishing {

    /**
     * Getting black list from server
     */
    @GET("api/AntiPhishing/GetBlackList/Black")
    Single<List<String>> getBlackList();

    /**
     * Getting white list from server
     */
    @GET("api/AntiPhishing/GetTrustworthyAddresses")
    Single<List<String>> getWhiteList();
}
