/*
 * Declares the single Retrofit endpoint used by RetrofitCloudScannerClient. It is a POST with
 * fixed query parameters in its relative path, sends the request wrapper as JSON, and returns the
 * parsed reply as an Observable.
 */
package com.jalsafen.padvish.app.server.cloudscanner;

import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientRequestWrapperModel;
import com.jalsafen.padvish.app.server.cloudscanner.pojo.CloudScanClientResponseWrapperModel;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WebServiceCloudScanner {

    @POST("cloudscanner.php?z=0&f=CloudScan&d=test")
    Observable<CloudScanClientResponseWrapperModel> cloudScan(@Body CloudScanClientRequestWrapperModel cloudScanRequest);
}
