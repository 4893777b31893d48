package com.jalsafen.padvish.app.antiphishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.repositories.AntiPhishingUserLinksRepositorySingle;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.padvish.antivirus.R;

import org.junit.Test;

import java.util.Collections;

public class APActivityAntiPhishingUserLinksTest extends DatabaseTest {
    private void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            afterWrites(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addingATrustedDomainStoresItAndTheBinRemovesIt() throws Exception {
        Intent trusted = new Intent(app, APActivityAntiPhishingUserLinks.class).putExtra("APActivityAntiPhishingUserLinksType", true);
        AntiPhishingUserLinksRepositorySingle repository = new AntiPhishingUserLinksRepositorySingle(app);
        try (ActivityScenario<APActivityAntiPhishingUserLinks> scenario = ActivityScenario.launch(trusted)) {
            scenario.onActivity(activity -> {
                ((EditText) activity.findViewById(R.id.et_domainname_in_layout_apactivityantiphishinguserlinks)).setText("bank.example.com");
                activity.findViewById(R.id.iv_add_item_in_layout_apactivityantiphishinguserlinks).performClick();
            });
            settle();
            assertEquals(Collections.singletonList(new AntiPhishingUserLinkEntity(true, "bank.example.com")),
                    afterWrites(() -> repository.getAllUserLinksAsSingle().blockingGet()));

            scenario.onActivity(activity -> {
                RecyclerView list = activity.findViewById(R.id.rv_trusted_links_in_layout_apactivityantiphishinguserlinks);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 1000);
                list.getChildAt(0).findViewById(R.id.iv_recyclbin_in_layout_item_adapter_in_apactivityantiphishinguserlinks).performClick();
            });
            settle();
            assertTrue(afterWrites(() -> repository.getAllUserLinksAsSingle().blockingGet()).isEmpty());
        }
    }
}
