package com.jalsafen.padvish.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.VpnBuilderShadow;

import com.jalsafen.padvish.app.firewall.Rule;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.utilities.FirewallUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceSinkholeTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void installBrowser() throws ReflectiveOperationException {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.applicationInfo.uid = 10077;
        browser.applicationInfo.enabled = true;
        browser.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        browser.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(browser);
        DatabaseTest.newProcess(app);
    }

    public static void connect(Context app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void appBlockedOnWifiOnlyAfterItsPreferenceSaysSo() {
        connect(app, ConnectivityManager.TYPE_WIFI);
        ServiceSinkhole service = Robolectric.setupService(ServiceSinkhole.class);
        assertEquals(Collections.emptyList(), service.getBlockedPackages());

        FirewallUtilities.getEncryptedSharedPreferencesForFirewallWifi(app).edit().putBoolean("com.example.browser", true).commit();
        Rule.clearCache(app, app);
        assertEquals(Collections.singletonList("com.example.browser"), service.getBlockedPackages());

        connect(app, ConnectivityManager.TYPE_MOBILE);
        assertTrue(service.getBlockedPackages().isEmpty());
    }

    @Test
    @Config(shadows = VpnBuilderShadow.class)
    public void startingWithOnlyAnUninstalledAppBlockedLeavesTheOtherAppsOutsideTheVpn() {
        connect(app, ConnectivityManager.TYPE_WIFI);
        FirewallUtilities.getEncryptedSharedPreferencesForFirewallWifi(app).edit().putBoolean("com.example.browser", true).commit();
        ServiceSinkhole service = Robolectric.setupService(ServiceSinkhole.class);
        assertEquals(Collections.singletonList("com.example.browser"), service.getBlockedPackages());

        shadowOf(app.getPackageManager()).removePackage("com.example.browser");
        ServiceSinkhole.start("network changed", app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);

        assertEquals(Collections.emptyList(), VpnBuilderShadow.established);
    }
}
