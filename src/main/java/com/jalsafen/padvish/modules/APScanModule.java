/*
 * Matches an app or file profile against the signature entries loaded by DataBaseBundle, and flags
 * the profile as malware on the first hash match. The constructor takes the singleton's shared
 * entry set once. It also copies the app names that BundleData collects statically into its own
 * set, which stays empty when no entries were loaded.
 */
package com.jalsafen.padvish.modules;

import android.content.Context;

import com.jalsafen.padvish.utilities.datastructure.BundleData;
import com.jalsafen.padvish.utilities.datastructure.profiles.APEntityProfile;

import java.util.HashSet;
import java.util.Set;

/**
 * search in database of bundle to detect if the profile has a bundle
 */
public class APScanModule {

    private final Set<String> malwaresPackageNames;
    private Set<BundleData> bundleData = null;

    public APScanModule(Context context) {
        bundleData = DataBaseBundle.getInstance(context)
                .getBundleDataSet();
        if (bundleData.size() > 0) {
            BundleData bp = bundleData.iterator().next();
            Set<String> curSet = BundleData.getAppNamesInBundle();
            malwaresPackageNames = new HashSet<>(curSet);
        } else {
            malwaresPackageNames = new HashSet<>();
        }
    }

    public boolean isMalware(APEntityProfile Obj) {
        // Each entry is tried in turn with MD5, then SHA-1, then SHA-256. A profile hash of length
        // zero skips that comparison, so blank values never match. With no entries the method
        // returns false.
        for (BundleData appPMD : bundleData) {
            if (Obj.getMd5().length() > 0
                    && Obj.getMd5().toString().equals(appPMD.getMd5())) {
                Obj.setMalware(true);
                return true;
            } else if (Obj.getSha1().length() > 0
                    && Obj.getSha1().toString().equals(appPMD.getSha1())) {
                Obj.setMalware(true);
                return true;
            } else if (Obj.getSha256().length() > 0
                    && Obj.getSha256().toString().equals(appPMD.getSha256())) {
                Obj.setMalware(true);
                return true;
            }
        }
        return false;
    }

}
