/*
 * Builds one Retrofit-backed HTTP client for the analyzer cloud and passes its three calls
 * through. getInstance creates the instance once. The constructor stores the generated
 * WebServiceAnalyzerCloud proxy in a static field that every forwarding method reads, so
 * getInstance must run before any call is made. Requests go over HTTPS to a fixed host, and Gson
 * converts bodies to and from JSON. The two JSON calls return RxJava 2 Observables, while the
 * upload returns a plain Retrofit Call.
 */
package com.jalsafen.padvish.app.server.analyzercloud;

import android.content.Context;

import com.jalsafen.padvish.app.server.APNetworkConnectionManager;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.CloudCommandModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud.SendClientCloudDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogRequestDataModel;
import com.jalsafen.padvish.app.server.analyzercloud.pojo.crashlog.SendClientCrashLogResponseWrapperModel;
import com.padvish.antivirus.R;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Part;

public class RetrofitAnalyzerCloudClient {
    private static RetrofitAnalyzerCloudClient instance;
    private static WebServiceAnalyzerCloud webServiceAnalyzerCloud;
    public static String DEFAULT_ANALYZER_CLOUD_DOMAIN_ADDRESS = "cloud2.analyzer.example";
    /**
     * Computed once when the class initializes, so reassigning the public DEFAULT value later
     * changes only the host handed to the OkHttp setup, not this base URL. It ends with a slash
     * because Retrofit rejects base URLs without one and resolves the interface's relative paths
     * against it.
     */
    private static String BASE_URL_OF_ORIGINAL_ANALYZER_CLOUD = "https://" + DEFAULT_ANALYZER_CLOUD_DOMAIN_ADDRESS + "/";

    private RetrofitAnalyzerCloudClient(Context context) {
        APNetworkConnectionManager.getUnsafeOkHttpClient();
        OkHttpClient okHttpClient = APNetworkConnectionManager.getSelfSignOkHttpClient(context, DEFAULT_ANALYZER_CLOUD_DOMAIN_ADDRESS
                , R.raw.apk_scanner_padvish_com, 30, 120);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(BASE_URL_OF_ORIGINAL_ANALYZER_CLOUD);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // Needed for the Observable return types; the Call-returning upload works without it.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Fails here with "client == null" if client creation returned null, instead of failing
        // later at build().
        retrofitBuilder.client(okHttpClient);
        webServiceAnalyzerCloud = retrofitBuilder.build().create(WebServiceAnalyzerCloud.class);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RetrofitAnalyzerCloudClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitAnalyzerCloudClient(context);
        }
        return instance;
    }

    public Observable<CloudCommandModel> sendClientCloudToAnalyzerCloud(@Body SendClientCloudDataModel sendClientCloudDataModel) {
        return webServiceAnalyzerCloud.sendClientCloudToAnalyzerCloud(sendClientCloudDataModel);
    }

    public Observable<SendClientCrashLogResponseWrapperModel> sendClientCrashLogToAnalyzerCloud(@Body SendClientCrashLogRequestDataModel sendClientCrashLogRequestDataModel) {
        return webServiceAnalyzerCloud.sendClientCrashLogToAnalyzerCloud(sendClientCrashLogRequestDataModel);
    }

    public Call<ResponseBody> sendFileToCloud(@Part MultipartBody.Part bodyPart) {
        return webServiceAnalyzerCloud.sendFileToCloud(bodyPart);
    }
}
