package com.jalsafen.padvish.app.update.bundleupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.widget.Chronometer;

import b0.t0_2;

import com.jalsafen.padvish.app.server.antiphishing.RetrofitAntiPhishingClient;
import com.jalsafen.padvish.app.server.updatebundle.RetrofitUpdateBundleClient;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import fb.b_2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import md.e_2;

import oa.a_2;
import oa.h_2;
import oa.k_2;
import oa.p_2;
import oa.t_2;

import pd.p0_2;

import ra.c_2;

import wa.i0_2;

import yc.j0_2;

public class APFragmentUpdatingUpdateBundle extends APFragmentUpdatingBundleBased {

    private final String TAG = APFragmentUpdatingUpdateBundle.class.getSimpleName();

    private b_2 getBundleObserver;
    private boolean isUpdatingInProgress = false;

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

        if (isUpdatingInProgress) {
            return;
        }

        isUpdatingInProgress = true;

        chronometer.start();

        if (!LicenseUtilities.getInstance(getContext()).hasAnyActiveLicense()) {
            updateBundleFailed();

            dropFragment();

            goBackToInitPage(true);

            chronometer.stop();

            isUpdatingInProgress = false;

        } else {

            if (getActivity() != null) {
                ((APActivityUpdateBundle) getActivity()).setTvBundleStatus(R.string.tv_txt_updating_for_bundle_status_in_updatingbundlefragment);
                ((APActivityUpdateBundle) getActivity()).setColorTvBundleStatus(R.color.colorArcProgressFinish);
            }
                this.sourceFolder = updateFolder;
                this.primaryUpdateBundleFileName = "primarySignatures.apbundle";
                this.updateBundleFolderName = "BundleFile";

                updateHttp();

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


    c_2 onResponseUpdate = new c_2() {
        @Override
        public Object apply(Object clientResponse) throws IOException {
            return apply((p0_2<j0_2>) clientResponse);
        }

        public k_2 apply(p0_2<j0_2> clientResponse) throws IOException {

            if (!clientResponse.a.C) {
                return null;
            }

            j0_2 body = (j0_2) clientResponse.b;
            if (body == null) {
                return null;
            }

            e_2 bundleStream = body.j().j0();

            File bundleFileForCheckMd5 = new File(sourceFolder, primaryUpdateBundleFileName);

            boolean wasSuccessfullySaved = IOUtilities.writeFileOnPrivateFolder(getContext(), primaryUpdateBundleFileName, updateBundleFolderName, bundleStream);

            if (!wasSuccessfullySaved) {
                throw new IOException("Writing bundle file failed.");
            }

            IOUtilities ioUtil = new IOUtilities();


            boolean result = ioUtil.processBundle(getContext());


            if (!result) {
                return null;
            }

            return h_2.f(bundleFileForCheckMd5);
        }
    };


    public void updateHttp() {
        if (getBundleObserver != null) {
            getBundleObserver.dispose();
        }

        h_2 updateObservable = RetrofitUpdateBundleClient.getInstance(getContext()).getBundleFromUpdateBundleServer("udt", "padvish_android", "3.22.3.1015", "0.0.0", System.currentTimeMillis())
                .d(onResponseUpdate)
                .j(ib.e_2.b)
                .g(na.c_2.a());

        b_2 bundleObserver = new b_2() {
            @Override
            public void onError(Throwable e) {
                onErrorUpdate(e, false);
            }

            @Override
            public void onComplete() {
                onCompleteUpdate();
            }

            @Override
            public void onNext(Object value) {
                onNextUpdate((File) value);
            }
        };

        updateObservable.h(bundleObserver);

        getBundleObserver = bundleObserver;
    }


    public void updateHttps() {
        if (getBundleObserver != null) {
            getBundleObserver.dispose();
        }


        h_2 updateObservable = RetrofitUpdateBundleClient.getInstance(getContext()).getBundleFromUpdateBundleServerHttps("udt", "padvish_android", "3.22.3.1015", "0.0.0", System.currentTimeMillis())
                .d(onResponseUpdate)
                .j(ib.e_2.b)
                .g(na.c_2.a());


        b_2 bundleObserver = new b_2() {
            @Override
            public void onError(Throwable e) {
                onErrorUpdate(e, true);
            }

            @Override
            public void onComplete() {
                onCompleteUpdate();
            }

            @Override
            public void onNext(Object value) {
                onNextUpdate((File) value);
            }
        };

        updateObservable.h(bundleObserver);

        getBundleObserver = bundleObserver;
    }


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


    private void onCompleteUpdate() {
        isUpdatingInProgress = false;
    }


    private void onErrorUpdate(Throwable e, boolean isFinalUpdate) {

        e.getMessage();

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


    @SuppressLint("CheckResult")
    public void getAntiPhishing(Context context) {
        try {

            AntiPhishingServerLinksRepository linksRepository = new AntiPhishingServerLinksRepository(context);

            p_2<List<String>> blackListObservable = RetrofitAntiPhishingClient.getInstance().getBlackList();
            p_2<List<String>> whiteListObservable = RetrofitAntiPhishingClient.getInstance().getWhiteList();

            Objects.requireNonNull(blackListObservable, "source1 is null");
            Objects.requireNonNull(whiteListObservable, "source2 is null");

            // Zip black and white lists into one pair
            t_2[] sources = {blackListObservable, whiteListObservable};
            i0_2 combineObservable = new i0_2(3, sources, new t0_2(0, (blackList, whiteList) -> new n3.b_2(blackList, whiteList)));

            ab.d_2 deleteObservable = new ab.d_2(combineObservable, linkLists -> replaceAntiPhishingLinksAsync(linksRepository, (n3.b_2) linkLists), 0);

            deleteObservable.b(linkLists -> {
                storeAntiPhishingLinks(linksRepository, (n3.b_2) linkLists);

            }, e -> onAntiPhishingError(linksRepository, (Throwable) e));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static t_2 replaceAntiPhishingLinksAsync(AntiPhishingServerLinksRepository linksRepository, n3.b_2 linkLists) {
        a_2 deleteAllMono = linksRepository.deleteAllAsync();

        ab.a_2 linkListsSingle = p_2.a(linkLists);

        return new i0_2(2, linkListsSingle, deleteAllMono);
    }

    private static void storeAntiPhishingLinks(AntiPhishingServerLinksRepository linksRepository, n3.b_2 linkLists) {
        final List<String> black = (List<String>) linkLists.a;
        final List<String> white = (List<String>) linkLists.b;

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

        for (String link : black) {
            linksRepository.insert(new AntiPhishingServerLinkEntity(false, link));
        }
        for (String link : white) {
            linksRepository.insert(new AntiPhishingServerLinkEntity(true, link));
        }
    }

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
        e.getMessage();
    }
}
