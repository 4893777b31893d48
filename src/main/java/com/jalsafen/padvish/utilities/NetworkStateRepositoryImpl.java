/*
 * Answers connectivity queries through Android's ConnectivityManager, fetched once at
 * construction. A missing service fails right away through Kotlin's null check.
 */
package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkStateRepositoryImpl implements NetworkStateRepository{

    private final ConnectivityManager connectivityManager;

    public NetworkStateRepositoryImpl(Context context){
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        Intrinsics.checkNotNull(connectivityManager);
    }

    @Override
    public boolean isNetworkConnected() {
        // Any active network counts as connected; its capabilities are not examined.
        Network activeNetwork = connectivityManager.getActiveNetwork();

        return activeNetwork != null;
    }
}
