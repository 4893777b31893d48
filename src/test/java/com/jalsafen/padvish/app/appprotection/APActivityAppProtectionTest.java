package com.jalsafen.padvish.app.appprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone: the list must get room under the header views
public class APActivityAppProtectionTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static void await(BooleanSupplier done) {
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_app_name_in_item_application_list);
            if (name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listsAnInstalledAppAndItsItemScreenShowsItsPermissions() {
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.example.camera";
        camera.versionName = "2.1";
        camera.signatures = new Signature[]{new Signature("3082")};
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        camera.applicationInfo.nonLocalizedLabel = "Spy Camera";
        camera.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        camera.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(camera);
        ComponentName launcher = new ComponentName(camera.packageName, camera.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        try (ActivityScenario<APActivityAppProtection> scenario = ActivityScenario.launch(APActivityAppProtection.class)) {
            scenario.onActivity(protection -> {
                RecyclerView list = protection.findViewById(R.id.recycler_view_in_app_protection);
                // Scrolled down to it, as on a phone the list shows a row or two.
                await(() -> { list.scrollBy(0, 100); return rowNamed(list, "Spy Camera") != null; });
                rowNamed(list, "Spy Camera").findViewById(R.id.card_view_in_item_application_list).performClick();
            });
        }
        Intent itemScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(APActivityAppProtectionItemInfo.class.getName(), itemScreen.getComponent().getClassName());
        try (ActivityScenario<APActivityAppProtectionItemInfo> scenario = ActivityScenario.launch(itemScreen)) {
            scenario.onActivity(info -> {
                // Robolectric has no platform package "android" to give protection levels, so the
                // screen files every permission under the unclassified ones.
                TextView permissions = info.findViewById(R.id.tv_required_permission_special_value_in_app_protection_item_info);
                assertTrue(permissions.getText().toString(), permissions.getText().toString().contains("CAMERA"));
            });
        }
    }
}
