package com.jalsafen.padvish.databases.repositories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.firewall.Rule;
import com.jalsafen.padvish.app.realtimeprotection.DownloadObserver;
import com.jalsafen.padvish.app.services.APServiceBase;
import com.jalsafen.padvish.databases.PadvishRoomDatabase;
import com.jalsafen.padvish.utilities.AntiTheftUtilities;
import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.jalsafen.padvish.utilities.LicenseUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Opens the database as the app does and waits for the writes it queues on databaseWriteExecutor.
 * Room's LiveData queries run on that pool too, so one wait covers both.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DatabaseTest {
    static final ExecutorService POOL = PadvishRoomDatabase.databaseWriteExecutor;
    protected Application app;

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = ApplicationProvider.getApplicationContext();
        newProcess(app);
        LicenseUtilities.getInstance(app); // as the application's onCreate makes it
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                POOL.execute(runnable);
            }
        });
    }

    /**
     * Each test is a new process: the singletons, the running-service flag, and the firewall's
     * preference stores and rule cache that an earlier test's process kept in statics must not stay.
     */
    public static void newProcess(Application app) throws ReflectiveOperationException {
        for (Class<?> owner : new Class<?>[] {LicenseUtilities.class, AntiTheftUtilities.class, DownloadObserver.class}) {
            Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field running = APServiceBase.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        running.set(null, false);
        for (Field store : FirewallUtilities.class.getDeclaredFields()) {
            if (store.getType() == SharedPreferences.class) {
                store.setAccessible(true);
                store.set(null, null);
            }
        }
        Rule.clearCache(app, app);
    }

    @After
    public void tearDown() throws Exception {
        afterWrites(() -> null);
        PadvishRoomDatabase.getDatabase(app).close();
        Field instance = PadvishRoomDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Runs read on the pool once all four threads are free, so every task queued before it is done.
     */
    protected static <T> T afterWrites(Callable<T> read) throws Exception {
        CountDownLatch allThreads = new CountDownLatch(4);
        Callable<T> hold = () -> {
            allThreads.countDown();
            allThreads.await();
            return null;
        };
        for (int i = 0; i < 3; i++) POOL.submit(hold);
        return POOL.submit(() -> {
            hold.call();
            return read.call();
        }).get();
    }

    /**
     * The value a LiveData read gets once the writes queued before it are done.
     */
    protected static <T> T value(LiveData<T> liveData) throws Exception {
        afterWrites(() -> null);
        liveData.observeForever(v -> { });
        afterWrites(() -> null);
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }
}
