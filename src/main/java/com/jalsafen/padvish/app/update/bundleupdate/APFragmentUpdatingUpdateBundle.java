/*
 * Runs the bundle update work behind the updating screen: after a license check it downloads the
 * signature bundle and, separately, refreshes the stored anti-phishing links. updateHttp sends the
 * request, onResponseUpdate writes and processes the response on an io thread, and results reach
 * the observer on the main thread. A first error retries once through updateHttps, and a second
 * error marks the bundle out of date and returns to the initial page. isUpdatingInProgress blocks
 * overlapping runs; it is cleared on completion, final error, license failure or
 * finishDownloading. The anti-phishing lists are fetched together, the link table is emptied, and
 * then server links plus local trusted hashes are inserted; on failure only the local hashes are
 * inserted.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.widget.Chronometer;

import androidx.core.util.Pair;

import com.jalsafen.padvish.app.server.antiphishing.RetrofitAntiPhishingClient;
import com.jalsafen.padvish.app.server.updatebundle.RetrofitUpdateBundleClient;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import java.io.InputStream;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.Response;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class APFragmentUpdatingUpdateBundle extends APFragmentUpdatingBundleBased {

    private final String TAG = APFragmentUpdatingUpdateBundle.class.getSimpleName();

    /**
     * RxJava 2 does not allow null items, so this marker object is emitted instead; onNext turns
     * any non-File value into null, which is handled as a failed update.
     */
    private static final Object NO_BUNDLE_FILE = new Object();

    /**
     * Current download subscription, kept so a new request or finishDownloading can dispose it.
     */
    private DisposableObserver getBundleObserver;
    private boolean isUpdatingInProgress = false;

    /**
     * Set by updateProcessTask before the request starts and read by onResponseUpdate on the io
     * thread.
     */
    String primaryUpdateBundleFileName;
    String sourceFolder;
    String updateBundleFolderName;



    /**
     * A method that updates bundle file from update bundle servers and it can replace
     * downloaded bundle file on private update bundle folder with latest bundle file.
     *
     * @param updateFolder Folder of the downloaded bundle file.
     */
    @Override
    public void updateProcessTask(String updateFolder, Chronometer chronometer) {

        // A second call while a download is running is ignored, so the chronometer and request are
        // not restarted.
        if (isUpdatingInProgress) {
            return;
        }

        isUpdatingInProgress = true;

        chronometer.start();

        // Without an active license nothing is downloaded: the screen is dropped, the initial page
        // is shown again and the guard is reset so a later attempt can run.
        if (!LicenseUtilities.getInstance(getContext()).hasAnyActiveLicense()) {
            updateBundleFailed();

            dropFragment();

            goBackToInitPage(true);

            chronometer.stop();

            isUpdatingInProgress = false;

        } else {

            // getActivity is null once the fragment is detached; the cast requires the host to be
            // APActivityUpdateBundle.
            if (getActivity() != null) {
                ((APActivityUpdateBundle) getActivity()).setTvBundleStatus(R.string.tv_txt_updating_for_bundle_status_in_updatingbundlefragment);
                ((APActivityUpdateBundle) getActivity()).setColorTvBundleStatus(R.color.colorArcProgressFinish);
            }
                // These must be assigned before updateHttp, because the response function reads
                // them when building the file path.
                this.sourceFolder = updateFolder;
                this.primaryUpdateBundleFileName = "primarySignatures.apbundle";
                this.updateBundleFolderName = "BundleFile";

                updateHttp();

                // Runs independently of the bundle download; its result never touches
                // isUpdatingInProgress.
                getAntiPhishing(getContext());
        }
    }


    /**
     * Disposes the running bundle download, if an update is in progress.
     */
    @Override
    public void finishDownloading() {

        if (getBundleObserver != null) {
            if (isUpdatingInProgress) {
                getBundleObserver.dispose();

                isUpdatingInProgress = false;
            }
        }
    }


    /**
     * Untyped RxJava Function: the Object overload casts the response and delegates to the typed
     * overload. A non-success status, a null body or a failed processBundle emit the marker, while
     * a failed write throws, which sends the stream to onError and so to the retry or
     * final-failure path.
     */
    Function onResponseUpdate = new Function() {
        @Override
        public Object apply(Object clientResponse) throws IOException {
            return apply((Response<ResponseBody>) clientResponse);
        }

        public ObservableSource apply(Response<ResponseBody> clientResponse) throws IOException {

            if (!clientResponse.isSuccessful()) {
                return Observable.just(NO_BUNDLE_FILE);
            }

            ResponseBody body = clientResponse.body();
            if (body == null) {
                return Observable.just(NO_BUNDLE_FILE);
            }

            InputStream bundleStream = body.byteStream();

            // Built from the folder passed to updateProcessTask; this File is what success emits,
            // while the write below goes through the private folder name.
            File bundleFileForCheckMd5 = new File(sourceFolder, primaryUpdateBundleFileName);

            boolean wasSuccessfullySaved = IOUtilities.writeFileOnPrivateFolder(getContext(), primaryUpdateBundleFileName, updateBundleFolderName, bundleStream);

            if (!wasSuccessfullySaved) {
                throw new IOException("Writing bundle file failed.");
            }

            IOUtilities ioUtil = new IOUtilities();


            // Returns false for a bundle that fails processing; the marker then leads onNextUpdate
            // back to the initial page.
            boolean result = ioUtil.processBundle(getContext());


            if (!result) {
                return Observable.just(NO_BUNDLE_FILE);
            }

            return Observable.just(bundleFileForCheckMd5);
        }
    };


    /**
     * Disposes any earlier subscription so two downloads never report to this fragment at once.
     * subscribeOn(io) keeps the network call and file writes off the main thread, and
     * observeOn(mainThread) lets the callbacks touch views.
     */
    public void updateHttp() {
        if (getBundleObserver != null) {
            getBundleObserver.dispose();
        }

        Observable updateObservable = RetrofitUpdateBundleClient.getInstance(getContext()).getBundleFromUpdateBundleServer("udt", "padvish_android", "3.22.3.1015", "0.0.0", System.currentTimeMillis())
                .flatMap(onResponseUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver bundleObserver = new DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                // false marks this as the first attempt, so the error triggers the https retry
                // instead of failing.
                onErrorUpdate(e, false);
            }

            @Override
            public void onComplete() {
                onCompleteUpdate();
            }

            @Override
            public void onNext(Object value) {
                onNextUpdate(value instanceof File ? (File) value : null);
            }
        };

        updateObservable.subscribe(bundleObserver);

        getBundleObserver = bundleObserver;
    }


    /**
     * Same pipeline as updateHttp but through the https endpoint; errors here are final.
     */
    public void updateHttps() {
        if (getBundleObserver != null) {
            getBundleObserver.dispose();
        }


        Observable updateObservable = RetrofitUpdateBundleClient.getInstance(getContext()).getBundleFromUpdateBundleServerHttps("udt", "padvish_android", "3.22.3.1015", "0.0.0", System.currentTimeMillis())
                .flatMap(onResponseUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        DisposableObserver bundleObserver = new DisposableObserver() {
            @Override
            public void onError(Throwable e) {
                // true ends the retry chain: no third attempt is made.
                onErrorUpdate(e, true);
            }

            @Override
            public void onComplete() {
                onCompleteUpdate();
            }

            @Override
            public void onNext(Object value) {
                onNextUpdate(value instanceof File ? (File) value : null);
            }
        };

        updateObservable.subscribe(bundleObserver);

        getBundleObserver = bundleObserver;
    }


    /**
     * null means no usable bundle, so the screen is dropped. A File updates the views and records
     * the time that the initialize fragment's 24-hour check reads.
     */
    private void onNextUpdate(File latestSignatureFile) {
        if (latestSignatureFile == null) {

            dropFragment();

            goBackToInitPage(true);

        } else {
            fireSynchronizeViews();

            Utilities.getEncryptedSharedPreferences(requireContext())
                    .edit()
                    .putLong(getString(R.string.last_bundle_update_time), System.currentTimeMillis())
                    .apply();
        }
    }


    /**
     * Clears the guard on normal completion, after the single item has been delivered.
     */
    private void onCompleteUpdate() {
        isUpdatingInProgress = false;
    }


    /**
     * The flag decides between retrying once over https and giving up: out-of-date status in red,
     * screen dropped, initial page shown and guard cleared.
     */
    private void onErrorUpdate(Throwable e, boolean isFinalUpdate) {

        if (isFinalUpdate) {

            if (getActivity() != null) {
                ((APActivityUpdateBundle) getActivity()).setTvBundleStatus(R.string.tv_txt_outofdate);
                ((APActivityUpdateBundle) getActivity()).setColorTvBundleStatus(R.color.colorRedPrimary);
            }

            dropFragment();

            goBackToInitPage(true);

            isUpdatingInProgress = false;

        } else {
            updateHttps();
        }

    }


    /**
     * The try only catches exceptions thrown while building the chain; errors from the requests or
     * the delete reach onAntiPhishingError instead.
     */
    @SuppressLint("CheckResult")
    public void getAntiPhishing(Context context) {
        try {

            AntiPhishingServerLinksRepository linksRepository = new AntiPhishingServerLinksRepository(context);

            Single<List<String>> blackListObservable = RetrofitAntiPhishingClient.getInstance(context).getBlackList();
            Single<List<String>> whiteListObservable = RetrofitAntiPhishingClient.getInstance(context).getWhiteList();

            // Zip black and white lists into one pair
            Single<Pair> combineObservable = Single.zip(blackListObservable, whiteListObservable, (blackList, whiteList) -> new Pair(blackList, whiteList));

            // The delete runs only after both lists arrive, so a failed download leaves the
            // existing rows untouched.
            Single deleteObservable = combineObservable.flatMap(linkLists -> replaceAntiPhishingLinksAsync(linksRepository, linkLists));

            deleteObservable.subscribe(linkLists -> {
                storeAntiPhishingLinks(linksRepository, (Pair) linkLists);

            }, e -> onAntiPhishingError(linksRepository, (Throwable) e));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * delaySubscription holds back the pair until deleteAllAsync completes, so the inserts always
     * follow the clear; a failed delete becomes the chain's error.
     */
    private static SingleSource replaceAntiPhishingLinksAsync(AntiPhishingServerLinksRepository linksRepository, Pair linkLists) {
        Completable deleteAllMono = linksRepository.deleteAllAsync();

        Single linkListsSingle = Single.just(linkLists);

        return linkListsSingle.delaySubscription(deleteAllMono);
    }

    private static void storeAntiPhishingLinks(AntiPhishingServerLinksRepository linksRepository, Pair linkLists) {
        final List<String> black = (List<String>) linkLists.first;
        final List<String> white = (List<String>) linkLists.second;

        //Add Local urls
        String[] localUrls = Utilities.localTrustAntiPhishingUrls();
        // Each local entry is Base64-decoded as UTF-8, SHA-1 hashed and stored as trusted; an
        // entry whose hash is null is skipped.
        for (String url : localUrls) {
            byte[] urlBytes = Base64.decode(url, Base64.DEFAULT);
            String urlDecode = new String(urlBytes, StandardCharsets.UTF_8);
            String hashLink = Utilities.getStringSHA1Hash(urlDecode);
            if (hashLink != null) {
                linksRepository.insert(new AntiPhishingServerLinkEntity(true, hashLink));
            }
        }

        // Server entries are stored as given, black ones as false and white ones as true, with no
        // hashing or duplicate check here.
        for (String link : black) {
            linksRepository.insert(new AntiPhishingServerLinkEntity(false, link));
        }
        for (String link : white) {
            linksRepository.insert(new AntiPhishingServerLinkEntity(true, link));
        }
    }

    /**
     * If the lists failed to download, the delete never ran, so the old rows remain and the local
     * trusted hashes are inserted alongside them.
     */
    private void onAntiPhishingError(AntiPhishingServerLinksRepository linksRepository, Throwable e) {
        //Add Local urls
        String[] localUrls = Utilities.localTrustAntiPhishingUrls();
        for (String url : localUrls) {
            byte[] urlBytes = Base64.decode(url, Base64.DEFAULT);
            String urlDecode = new String(urlBytes, StandardCharsets.UTF_8);
            String hashLink = Utilities.getStringSHA1Hash(urlDecode);
            if (hashLink != null) {
                linksRepository.insert(new AntiPhishingServerLinkEntity(true, hashLink));
            }
        }
    }
}
