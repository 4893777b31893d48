package com.jalsafen.padvish.databases.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsafen.padvish.databases.entities.AntiPhishingServerLinkEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;

import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AntiPhishingRepositoriesTest extends DatabaseTest {
    @Test
    public void serverLinksReplacedAndCheckedByHash() throws Exception {
        AntiPhishingServerLinksRepository repository = new AntiPhishingServerLinksRepository(app);
        repository.insert(new AntiPhishingServerLinkEntity(false, "old-hash"));
        afterWrites(() -> {
            repository.deleteAllAsync().blockingAwait();
            return null;
        });
        repository.insert(new AntiPhishingServerLinkEntity(true, "new-hash"));
        List<AntiPhishingServerLinkEntity> links = afterWrites(() -> repository.getAllServerLinksAsSingle().blockingGet());
        assertEquals(Collections.singletonList(new AntiPhishingServerLinkEntity(true, "new-hash")), links);
    }

    @Test
    public void userLinksAddedAndRemoved() throws Exception {
        AntiPhishingUserLinksViewModel viewModel = new AntiPhishingUserLinksViewModel(app);
        viewModel.insert(new AntiPhishingUserLinkEntity(true, "good.example"));
        viewModel.insert(new AntiPhishingUserLinkEntity(false, "bad.example"));
        assertEquals("good.example", value(viewModel.getAllLiveTrustedUserLinks()).get(0).getDomainName());
        viewModel.delete(new AntiPhishingUserLinkEntity(true, "good.example"));
        AntiPhishingUserLinksRepositorySingle repository = new AntiPhishingUserLinksRepositorySingle(app);
        List<AntiPhishingUserLinkEntity> links = afterWrites(() -> repository.getAllUserLinksAsSingle().blockingGet());
        assertEquals(Collections.singletonList(new AntiPhishingUserLinkEntity(false, "bad.example")), links);
    }

    static AntiPhishingTransactionEntity visit(AntiPhishingTransactionType type, String domain, long time) {
        return new AntiPhishingTransactionEntity(type, domain, "https://" + domain, "0.0.0.0", new Date(time), "Browser", "browser.package");
    }

    @Test
    public void transactionsListedByRangeAndCleared() throws Exception {
        AntiPhishingTransactionsRepository repository = new AntiPhishingTransactionsRepository(app);
        repository.insert(visit(AntiPhishingTransactionType.SAFE, "a.example", 1000));
        repository.insert(visit(AntiPhishingTransactionType.FRAUD, "b.example", 2000));
        repository.insert(visit(AntiPhishingTransactionType.SAFE, "c.example", 9000));
        AntiPhishingTransactionsViewModel viewModel = new AntiPhishingTransactionsViewModel(app);
        List<AntiPhishingTransactionEntity> inRange = value(viewModel.getAllLiveTransactions(new Date(0), new Date(3000)));
        assertEquals("b.example", inRange.get(0).getDomainName());
        assertEquals(2, inRange.size());
        assertTrue(value(viewModel.getAllLiveTransactions(new Date(3000), new Date(8000))).isEmpty());

        viewModel.clearTable(new Date(0), new Date(3000));
        viewModel.updateTransactionsType(Collections.singletonList(new AntiPhishingUserLinkEntity(false, "c.example")));
        List<AntiPhishingTransactionEntity> left = value(new AntiPhishingTransactionsViewModel(app).getAllLiveTransactions());
        assertEquals(1, left.size());
        assertEquals(AntiPhishingTransactionType.SAFE_BLACK, left.get(0).getTransactionType());
    }
}
