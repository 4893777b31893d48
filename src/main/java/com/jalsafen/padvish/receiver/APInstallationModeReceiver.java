package com.jalsafen.padvish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsafen.padvish.databases.repositories.ClientSoftwareInfoRepository;

import java.util.Objects;

/**
 * When a package is removed, clears its install-mode flag. Package additions change nothing.
 */
public class APInstallationModeReceiver extends BroadcastReceiver {
    private String packageInstallationMode;
    private ClientSoftwareInfoRepository clientSoftwareInfoRepository;

    @Override
    public void onReceive(Context context, Intent intent) {

        Uri packageUri = intent.getData();
        // Throws if the intent has no data URI. For package: URIs, the encoded scheme-specific
        // part is the package name.
        packageInstallationMode = Objects.requireNonNull(packageUri).getEncodedSchemeSpecificPart();
        clientSoftwareInfoRepository = new ClientSoftwareInfoRepository(context);
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                clientSoftwareInfoRepository.updateInstallMode(packageInstallationMode, false);
            }
        }
    }
}
