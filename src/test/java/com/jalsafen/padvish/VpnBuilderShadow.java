package com.jalsafen.padvish;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's VPN service, which Robolectric lacks (the addresses need Android's
 * InetAddress and the apps the system package service): an app that is not installed is refused as
 * the phone refuses it, and establish() records the apps the VPN takes in; an empty list is a VPN
 * that takes in every app. Tests use it through @Config(shadows = VpnBuilderShadow.class).
 */
@Implements(VpnService.Builder.class)
public class VpnBuilderShadow {
    public static final List<List<String>> established = new ArrayList<>();
    private final List<String> allowed = new ArrayList<>();
    @RealObject
    private VpnService.Builder builder;

    @Resetter
    public static void reset() {
        established.clear();
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        allowed.add(packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        established.add(allowed);
        return null;
    }
}
