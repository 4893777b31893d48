package com.jalsafen.padvish.app.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingTransactionsRepository;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.padvish.antivirus.R;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class APActivityAntiPhishingTransactionsTest extends DatabaseTest {
    private void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AntiPhishingTransactionEntity visit(AntiPhishingTransactionType type, String domain, long time) {
        return new AntiPhishingTransactionEntity(type, domain, domain, "0.0.0.0", new Date(time), "Chrome", "com.android.chrome");
    }

    @Test
    public void listsTheRangesRowsAndClearEmptiesThem() throws Exception {
        AntiPhishingTransactionsRepository repository = new AntiPhishingTransactionsRepository(app);
        long now = System.currentTimeMillis();
        repository.insert(visit(AntiPhishingTransactionType.SAFE, "pay.example.com", now));
        repository.insert(visit(AntiPhishingTransactionType.FRAUD, "pay.example.net", now));
        repository.insert(visit(AntiPhishingTransactionType.SAFE, "old.example.com", now - 400L * 24 * 3600 * 1000));
        settle();
        try (ActivityScenario<APActivityAntiPhishingTransactions> scenario = ActivityScenario.launch(APActivityAntiPhishingTransactions.class)) {
            settle();
            scenario.onActivity(activity -> {
                // The last week, picked on the calendar the header opens.
                activity.findViewById(R.id.iv_start_date_in_antiphishing_transactions).performClick();
                shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().putExtra("calendar_date_range_picker_start_date", now - 7L * 24 * 3600 * 1000)
                                .putExtra("calendar_date_range_picker_end_date", now));
            });
            settle();
            scenario.onActivity(activity -> {
                assertEquals(2, activity.rvTransactionsList.getAdapter().getItemCount());
                activity.findViewById(R.id.fab_clear_all_transactions_in_layout_apactivityantiphishingtransactions).performClick();
                Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
                assertEquals(APActivityDialogAntiPhishingClearTransactionHistory.class.getName(), confirm.getComponent().getClassName());
                shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null);
            });
            settle();
            scenario.onActivity(activity -> assertEquals(0, activity.rvTransactionsList.getAdapter().getItemCount()));
        }
        List<AntiPhishingTransactionEntity> left = value(new AntiPhishingTransactionsViewModel(app).getAllLiveTransactions());
        assertEquals("old.example.com", left.get(0).getDomainName());
        assertEquals(1, left.size());
    }
}
