package com.jalsafen.padvish.app.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingInvalidGateway;
import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingValidGateway;
import com.jalsafen.padvish.app.update.bundleupdate.APActivityUpdateBundle;
import com.jalsafen.padvish.app.update.bundleupdate.APFragmentResultUpdateBundle;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.databases.repositories.AntiPhishingUserLinksRepositorySingle;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.padvish.antivirus.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import standins.StandIns;

/**
 * The service reads the host from the browser's address-bar node with findAccessibilityNodeInfosByViewId,
 * which needs a live accessibility connection that Robolectric has not; so the test hands the
 * captured host to the decision the service makes next, over the stored user and server lists.
 */
public class APServiceAccessibilityAntiPhishingTest extends DatabaseTest {

    @AfterClass
    public static void stopServers() {
        StandIns.stop();
    }

    /** The virus-database update as the user starts it, which also stores the server's link lists. */
    private Set<AntiPhishingServerLinkEntity> updateBundle() throws Exception {
        // Started once Robolectric has installed its TLS provider, which the servers then use.
        StandIns.start();
        shadowOf(app).grantPermissions(PermissionUtil.getListOfNecessaryPermissions().toArray(new String[0]));
        AntiPhishingServerLinksRepository links = new AntiPhishingServerLinksRepository(app);
        try (ActivityScenario<APActivityUpdateBundle> update = ActivityScenario.launch(APActivityUpdateBundle.class)) {
            update.onActivity(a -> a.findViewById(R.id.btn_update_bundle_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle).performClick());
            // until the lists are stored and the result page shows: the update ends there, 2 s after its bar fills
            AtomicReference<Boolean> ended = new AtomicReference<>(false);
            for (int i = 0; i < 400 && (!ended.get() || afterWrites(() -> links.getAllServerLinksAsSingle().blockingGet()).size() < 3); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                update.onActivity(a -> ended.set(a.getSupportFragmentManager().findFragmentById(R.id.fr_layout) instanceof APFragmentResultUpdateBundle));
            }
        }
        return new HashSet<>(afterWrites(() -> links.getAllServerLinksAsSingle().blockingGet()));
    }

    private static AntiPhishingServerLinkEntity listed(boolean trusted, String address) {
        return new AntiPhishingServerLinkEntity(trusted, Utilities.getStringSHA1Hash(address));
    }

    private void decide(APServiceAccessibilityAntiPhishing service, String host) throws Exception {
        Method resolve = APServiceAccessibilityAntiPhishing.class.getDeclaredMethod("resolveUserLink", String.class, AtomicReference.class, List.class);
        resolve.setAccessible(true);
        afterWrites(() -> Single.wrap((SingleSource<String>) resolve.invoke(service, host, new AtomicReference<>(""),
                new AntiPhishingUserLinksRepositorySingle(app).getAllUserLinksAsSingle().blockingGet())).blockingGet());
        APServiceAccessibilityAntiPhishing.isIntentSentForShowingDialog = false;
    }

    private void assertShown(Class<?> screen, AntiPhishingTransactionType type, String host) throws Exception {
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), shown.getComponent().getClassName());
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(shown)) {
            assertEquals(Lifecycle.State.RESUMED, scenario.getState());
        }
        List<AntiPhishingTransactionEntity> rows = value(new AntiPhishingTransactionsViewModel(app).getAllLiveTransactions());
        assertEquals(type, rows.stream().filter(row -> host.equals(row.getDomainName())).findFirst().get().getTransactionType());
    }

    @Test
    public void listedPaymentHostsLeadToTheGatewayScreenAndATransaction() throws Exception {
        // A logged-in user is in the 20-day trial, which the service and the update need.
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis());
        APServiceAccessibilityAntiPhishing service = Robolectric.setupService(APServiceAccessibilityAntiPhishing.class);
        new AntiPhishingUserLinksViewModel(app).insert(new AntiPhishingUserLinkEntity(true, "pay.bank.example"));
        assertEquals(Set.of(listed(false, "phishing-gateway.test:443"), listed(false, "fake-bank-login.test:443"),
                listed(true, "payment-gateway.test:443")), updateBundle());

        decide(service, "pay.bank.example");
        assertShown(APActivityAntiPhishingValidGateway.class, AntiPhishingTransactionType.SAFE, "pay.bank.example");
        decide(service, "phishing-gateway.test");
        assertShown(APActivityAntiPhishingInvalidGateway.class, AntiPhishingTransactionType.FRAUD, "phishing-gateway.test");
    }
}
