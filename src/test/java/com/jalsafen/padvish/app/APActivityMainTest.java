package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.jalsafen.padvish.app.introduction.APActivityIntroductionGreeting;
import com.jalsafen.padvish.app.user.LoginActivity;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.utilities.enums.PadvishStatus;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

@RunWith(RobolectricTestRunner.class)
public class APActivityMainTest {

    private final APMainApplication app = ApplicationProvider.getApplicationContext();

    // As the launcher starts it. Like Android, the scenario skips onStart/onResume when onCreate
    // finishes the activity.
    private static ActivityScenario<APActivityMain> launch(Context app) {
        return ActivityScenario.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void introductionDone(Context app) {
        // As the wizard's onFinish stores it.
        Utilities.getEncryptedSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.sharedpreference_key_for_show_introduction_wizard), false)
                .commit();
    }

    private void assertSentTo(ActivityScenario<APActivityMain> main, Class<?> next) {
        assertEquals(Lifecycle.State.DESTROYED, main.getState());
        assertEquals(next.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunGoesToTheIntroduction() {
        assertSentTo(launch(app), APActivityIntroductionGreeting.class);
    }

    @Test
    public void introductionDoneWithNoUserGoesToLogin() {
        introductionDone(app);
        assertSentTo(launch(app), LoginActivity.class);
    }

    /** A signed-in user, past the introduction, opens the app from the launcher. */
    public static ActivityScenario<APActivityMain> launchLoggedIn(Context app) {
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        ShadowEnvironment.addExternalDir("sdcard"); // a device's shared storage, read by the all-files check
        introductionDone(app);
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis());
        return launch(app);
    }

    @Test
    public void loggedInUserSeesTheHomeScreen() {
        ActivityScenario<APActivityMain> scenario = launchLoggedIn(app);
        assertEquals(Lifecycle.State.RESUMED, scenario.getState());
        scenario.onActivity(main -> {
            for (int id : new int[] {R.id.iv_junk_cleaner_in_apactivitymain, R.id.iv_scan_in_apactivitymain,
                    R.id.iv_app_protection_in_apactivitymain, R.id.iv_anti_phishing_in_apactivitymain,
                    R.id.iv_firewall_in_apactivitymain, R.id.iv_anti_theft_in_apactivitymain}) {
                View tile = main.findViewById(id);
                assertTrue(tile.isShown() && tile.hasOnClickListeners());
            }
        });
    }

    @Test
    public void comingBackShowsTheUserWithoutEndingTheProcess() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add); // in place of the crash handler, which ends the process
        int ioThreads = Math.max(64, Runtime.getRuntime().availableProcessors());
        Semaphore busy = new Semaphore(0);
        try {
            ActivityScenario<APActivityMain> scenario = launchLoggedIn(app);
            MenuItem[] userItem = new MenuItem[1];
            scenario.onActivity(main -> {
                userItem[0] = ((NavigationView) main.findViewById(R.id.nv_in_menu_drawer_apactivitymain))
                        .getMenu().findItem(R.id.nav_item_user_in_menu_apactivitymain);
                userItem[0].setTitle(""); // so that only the resumed screen's value can fill it
            });
            scenario.moveToState(Lifecycle.State.STARTED);

            // A busy phone: every IO thread but one is taken while the screen comes back, so the
            // user arrives while onResume waits for the licence check, after the layout.
            for (int i = 0; i < ioThreads; i++) {
                Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                    try {
                        busy.tryAcquire(10, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            busy.release();
            scenario.moveToState(Lifecycle.State.RESUMED);

            assertEquals(new ArrayList<Throwable>(), errors);
            assertEquals(app.getString(R.string.login_user_name, "09120000000"), userItem[0].getTitle().toString());
        } finally {
            busy.release(ioThreads);
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    // A malware was found, and the other issues were put off by the user.
    @Test
    public void aFoundMalwareMakesTheStatusDanger() throws Exception {
        SharedPreferences.Editor later = Utilities.getEncryptedSharedPreferences(app).edit();
        for (int key : new int[] {R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_register,
                R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_upgrade,
                R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_update_bundle,
                R.string.sharedpreference_key_for_issue_ignore_time_in_issue_list_scan_full}) {
            later.putLong(app.getString(key), System.currentTimeMillis() + 86400000L);
        }
        later.commit();
        PadvishRoomDatabase.databaseWriteExecutor.submit(() -> PadvishRoomDatabase.getDatabase(app).getMalwaresDAO().insert(
                new MalwareEntity(1L, true, "md5", "sha1", "s1", "FILE", "High",
                        "EICAR-Test-File", null, null, null, "eicar.com", "/sdcard/eicar.com"))).get();

        try (ActivityScenario<APActivityMain> scenario = launchLoggedIn(app)) {
            for (int i = 0; i < 250 && Utilities.getApplicationStatus(app) != PadvishStatus.DANGER; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(PadvishStatus.DANGER, Utilities.getApplicationStatus(app));
        }
    }
}
