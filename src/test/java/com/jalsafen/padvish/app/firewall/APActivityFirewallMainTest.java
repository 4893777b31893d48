package com.jalsafen.padvish.app.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.app.services.ServiceSinkhole;
import com.jalsafen.padvish.app.services.ServiceSinkholeTest;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.padvish.antivirus.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone tall enough to show the list under the header
public class APActivityFirewallMainTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void newProcess() throws ReflectiveOperationException {
        DatabaseTest.newProcess(app);
    }

    private void install(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = 10000 + label.length();
        info.applicationInfo.enabled = true;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = new int[permissions.length];
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static RecyclerView listOf(APActivityFirewallMain firewall) {
        RecyclerView list = firewall.findViewById(R.id.recycler_view_firewall);
        for (int wait = 0; wait < 250 && list.getChildCount() == 0; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return list;
    }

    private static void idleFor(int millis) {
        for (int wait = 0; wait < millis / 20; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void blockingOneAppOnWifiAndAnotherOnMobileDataReachesTheFirewallService() {
        install("com.example.browser", "Browser", Manifest.permission.INTERNET);
        install("com.example.mail", "Mail", Manifest.permission.INTERNET);
        install("com.example.notes", "Notes");
        try (ActivityScenario<APActivityFirewallMain> scenario = ActivityScenario.launch(APActivityFirewallMain.class)) {
            scenario.onActivity(firewall -> {
                RecyclerView list = listOf(firewall);
                assertEquals(2, list.getChildCount());
                assertEquals("Browser", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name_firewall)).getText().toString());
                // Tapped as soon as the list shows, as a new user would.
                list.getChildAt(0).findViewById(R.id.cb_icon_wifi_firewall).performClick();
            });
            idleFor(1000); // no later load may bring back the rules from before the tap
            scenario.onActivity(firewall -> {
                RecyclerView list = listOf(firewall);
                assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_icon_wifi_firewall)).isChecked());
                list.getChildAt(1).findViewById(R.id.cb_icon_mobile_data_firewall).performClick();
            });
        }
        ServiceSinkholeTest.connect(app, ConnectivityManager.TYPE_WIFI);
        assertEquals(Collections.singletonList("com.example.browser"), Robolectric.setupService(ServiceSinkhole.class).getBlockedPackages());
        ServiceSinkholeTest.connect(app, ConnectivityManager.TYPE_MOBILE);
        assertEquals(Collections.singletonList("com.example.mail"), Robolectric.setupService(ServiceSinkhole.class).getBlockedPackages());
    }

    @Test
    public void switchingOnAfterVpnConsentStartsTheFirewallService() {
        try (ActivityScenario<APActivityFirewallMain> scenario = ActivityScenario.launch(APActivityFirewallMain.class)) {
            scenario.onActivity(firewall -> {
                SegmentedButtonGroup onOff = firewall.findViewById(R.id.segmented_button_group_firewall);
                shadowOf(app).clearStartedServices();
                onOff.getChildAt(0).performClick();
                // The explanation dialog, then the system's consent screen.
                Intent explanation = shadowOf(firewall).getNextStartedActivity();
                shadowOf(firewall).receiveResult(explanation, Activity.RESULT_OK, null);
                Intent consent = shadowOf(firewall).getNextStartedActivity();
                shadowOf(firewall).receiveResult(consent, Activity.RESULT_OK, null);
                Intent service = shadowOf(app).getNextStartedService();
                assertEquals(ServiceSinkhole.class.getName(), service.getComponent().getClassName());
                assertEquals("start", service.getStringExtra("Command"));
            });
        }
    }
}
