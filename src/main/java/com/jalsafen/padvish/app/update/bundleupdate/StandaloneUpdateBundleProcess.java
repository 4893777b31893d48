/*
 * Downloads a signature bundle from an update server with RxJava over Retrofit and records when a
 * download succeeds. startUpdateProcess starts the HTTPS request. updateHttp and updateHttps each
 * dispose the subscription held in getBundleObserver and build a request with fixed arguments plus
 * the current time. They pass the response through onResponseUpdate on an io thread and deliver
 * results on the main thread. onResponseUpdate writes a successful body to a private folder and
 * emits the file only when processBundle accepts it, after which onNextUpdate stores the time; a
 * failed HTTP request falls back to HTTPS, while a failed HTTPS request ends without retry.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import com.jalsafen.padvish.app.server.updatebundle.RetrofitUpdateBundleClient;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;

import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import retrofit2.Response;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class StandaloneUpdateBundleProcess {

    /**
     * Replaced by every update call after the old one is disposed, so results from an earlier
     * request stop arriving once a new request starts.
     */
    private DisposableObserver getBundleObserver;
    private final Context context;

    public StandaloneUpdateBundleProcess(Context context) {
        this.context = context;
    }

    /**
     * Starts update process and updates bundle if possible
     */
    public void startUpdateProcess() {
        // Starts with HTTPS, and onErrorUpdate retries only HTTP failures, so a failure on this
        // path is final.
        updateHttps();
    }

    /**
     * Updates bundle using HTTP
     */
    public void updateHttp() {
        // Disposing first keeps the earlier pipeline from calling onNextUpdate or onErrorUpdate
        // after this new request has begun.
        if (getBundleObserver != null) getBundleObserver.dispose();

        // The last argument is the current time in milliseconds, so each request carries a
        // different value; flatMap runs onResponseUpdate on the io scheduler, so the file write
        // stays off the main thread while the observer callbacks run on it.
        Observable call = RetrofitUpdateBundleClient.getInstance(context)
                .getBundleFromUpdateBundleServer(
                        "udt",
                        "padvish_android",
                        "3.22.3.1015",
                        "0.0.0",
                        System.currentTimeMillis())
                .flatMap(onResponseUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onNext(Object file) {
                // onResponseUpdate only emits File objects, so this cast holds for every item.
                onNext((File) file);
            }

            public void onNext(File file) {
                StandaloneUpdateBundleProcess.this.onNextUpdate(file);
            }

            @Override
            public void onError(final Throwable e) {
                // false marks this as the HTTP attempt, which makes onErrorUpdate start
                // updateHttps as a fallback.
                onErrorUpdate(e, false);
            }

            @Override
            public void onComplete() {
                StandaloneUpdateBundleProcess.this.onCompleteUpdate();
            }
        };
        call.subscribe(observer);
        // Kept after subscribing so the next update call can dispose this subscription.
        getBundleObserver = observer;
    }

    /**
     * Updates bundle using HTTPS
     */
    public void updateHttps() {
        if (getBundleObserver != null) getBundleObserver.dispose();

        Observable call = RetrofitUpdateBundleClient.getInstance(context)
                .getBundleFromUpdateBundleServerHttps(
                        "udt",
                        "padvish_android",
                        "3.22.3.1015",
                        "0.0.0",
                        System.currentTimeMillis())
                .flatMap(onResponseUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver observer = new DisposableObserver() {
            @Override
            public void onNext(Object file) {
                onNext((File) file);
            }

            public void onNext(File file) {
                StandaloneUpdateBundleProcess.this.onNextUpdate(file);
            }

            @Override
            public void onError(final Throwable e) {
                // true tells onErrorUpdate not to retry, so an HTTPS failure ends the process with
                // nothing recorded.
                onErrorUpdate(e, true);
            }

            @Override
            public void onComplete() {
                StandaloneUpdateBundleProcess.this.onCompleteUpdate();
            }
        };
        call.subscribe(observer);
        getBundleObserver = observer;
    }

    /**
     * Checks if HTTP request is successful and stores downloaded bundle.
     */
    Function onResponseUpdate = new Function() {
        @Override
        public Object apply(Object response) {
            // Bridges the raw Function interface to the typed apply below.
            return apply((Response<ResponseBody>) response);
        }

        public ObservableSource apply(Response<ResponseBody> response) {
            // The body is read only when this flag is set. Otherwise, and for a null body, apply
            // returns an empty Observable.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null)
                    return Observable.empty();

                InputStream byteContainer = responseBody.byteStream();
                String folder = IOUtilities.getJalsafenPrivateSpecificFolder(context, "BundleFile");
                // Built from the same folder and file names that are passed to
                // writeFileOnPrivateFolder, so the emitted File names the written bundle.
                File file = new File(folder, "primarySignatures.apbundle");

                // A failed write becomes an IOException that reaches the observer's onError; on
                // the HTTP path that starts the HTTPS retry.
                if (!IOUtilities.writeFileOnPrivateFolder(context,
                        "primarySignatures.apbundle", "BundleFile", byteContainer))
                    throw rethrow(new IOException("Writing bundle file failed."));

                // A bundle rejected by processBundle completes the stream empty, so onNextUpdate
                // is not called and no update time is stored.
                if (new IOUtilities().processBundle(context))
                    return Observable.just(file);

                return Observable.empty();
            }

            return Observable.empty();
        }

        // Throws a checked exception without declaring it, since apply does not declare it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // This throw always happens; the RuntimeException return type only lets callers write
            // throw rethrow(...) as a statement.
            throw (T) thrown;
        }
    };

    /**
     * Saves the time of the last successful bundle update.
     *
     * @param file file containing the bundle.
     */
    private void onNextUpdate(File file) {
        if (file != null) {
            // The key comes from a string resource, and the stored value is the time of this
            // callback, not of the download itself.
            Utilities.getEncryptedSharedPreferences(context)
                    .edit()
                    .putLong(context.getString(R.string.last_bundle_update_time),
                            System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * Retries over HTTPS when the HTTP request failed to download bundle.
     *
     * @param e the occurred exception.
     * @param isHttps whether the failed request used HTTPS.
     */
    private void onErrorUpdate(final Throwable e, boolean isHttps) {
        // The HTTPS call started here passes true on error, so the fallback happens at most once
        // per chain.
        if (!isHttps) {
            //retry with "https"
            updateHttps();
        }
    }

    /**
     * Empty streams, from an unsuccessful response, a null body or a rejected bundle, end here
     * without any record.
     */
    private void onCompleteUpdate() {

    }

}
