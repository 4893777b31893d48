package com.jalsafen.padvish.app.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingInvalidGateway;
import com.jalsafen.padvish.app.antiphishing.APActivityAntiPhishingValidGateway;
import com.jalsafen.padvish.app.user.UserInfoStore;
import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingServerLinksRepository;
import com.jalsafen.padvish.databases.repositories.AntiPhishingUserLinksRepositorySingle;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * The service reads the host from the browser's address-bar node with findAccessibilityNodeInfosByViewId,
 * which needs a live accessibility connection that Robolectric has not; so the test hands the
 * captured host to the decision the service makes next, over the stored user and server lists.
 */
public class APServiceAccessibilityAntiPhishingTest extends DatabaseTest {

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
        // A logged-in user is in the 20-day trial, which the service needs.
        new UserInfoStore(app).setUserInfo("09120000000", "guid-1", System.currentTimeMillis());
        APServiceAccessibilityAntiPhishing service = Robolectric.setupService(APServiceAccessibilityAntiPhishing.class);
        new AntiPhishingUserLinksViewModel(app).insert(new AntiPhishingUserLinkEntity(true, "pay.bank.example"));
        new AntiPhishingServerLinksRepository(app).insert(new AntiPhishingServerLinkEntity(false, Utilities.getStringSHA1Hash("pay.fraud.example:443")));

        decide(service, "pay.bank.example");
        assertShown(APActivityAntiPhishingValidGateway.class, AntiPhishingTransactionType.SAFE, "pay.bank.example");
        decide(service, "pay.fraud.example");
        assertShown(APActivityAntiPhishingInvalidGateway.class, AntiPhishingTransactionType.FRAUD, "pay.fraud.example");
    }
}
