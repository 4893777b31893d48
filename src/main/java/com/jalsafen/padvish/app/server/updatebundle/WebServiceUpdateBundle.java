/*
 * Describes a single POST to android.php whose parameters all travel as query strings.
 */
package com.jalsafen.padvish.app.server.updatebundle;

import io.reactivex.Observable;

import retrofit2.Response;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import okhttp3.ResponseBody;

public interface WebServiceUpdateBundle {
    /**
     * Streaming hands back the body without buffering it, so the caller must read and close the
     * ResponseBody.
     */
    @Streaming
    @POST("android.php")
    Observable<Response<ResponseBody>> getBundle(@Query("cmd") String cmd, @Query("prod") String prod, @Query("svc") String svc,
                              @Query("asignature_apbundle") String asignature_apbundle, @Query("time") long time);

}
