/*
 * Declares the three analyzer cloud endpoints as Retrofit POST methods whose relative paths are
 * resolved against the base URL set in RetrofitAnalyzerCloudClient.
 */
package com.jalsafen.padvish.app.server.analyzercloud;

import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.CloudCommandModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.SendClientCloudDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogRequestDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogResponseWrapperModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebServiceAnalyzerCloud {
    /**
     * The query parameter is fixed in the path, so every client cloud report is sent with z=0.
     */
    @POST("api/cloud2/send?z=0")
    Observable<CloudCommandModel> sendClientCloudToAnalyzerCloud(@Body SendClientCloudDataModel sendClientCloudDataItem);

    @POST("api/cloud/send")
    Observable<SendClientCrashLogResponseWrapperModel> sendClientCrashLogToAnalyzerCloud(@Body SendClientCrashLogRequestDataModel sendClientCrashLogRequestDataModel);

    @Multipart
    @POST("api/file/upload")
    Call<ResponseBody> sendFileToCloud(@Part MultipartBody.Part bodyPart);
}
