package com.jalsafen.padvish.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalsafen.padvish.databases.entities.MalwareEntity;
import com.jalsafen.padvish.databases.repositories.DatabaseTest;
import com.jalsafen.padvish.databases.repositories.MalwaresRepository;
import com.padvish.antivirus.R;

import org.junit.Test;

public class APActivityIssuesTest extends DatabaseTest {

    // A fresh install with no licence that found a malware but never ran a full scan or a bundle update.
    @Test
    public void listsTheIssuesFound() throws Exception {
        new MalwaresRepository(app).insert(new MalwareEntity(1L, true, "md5", "sha1", "s1", "FILE", "High",
                "EICAR-Test-File", null, null, null, "eicar.com", "/sdcard/eicar.com"));
        afterWrites(() -> null);
        try (ActivityScenario<APActivityIssues> scenario = ActivityScenario.launch(APActivityIssues.class)) {
            for (int i = 0; i < 250 && APActivityIssues.dangerNumber < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            scenario.onActivity(issues -> {
                assertEquals("4 critical", ((TextView) issues.findViewById(R.id.tv_danger_issue_value_in_apactivityissues)).getText().toString());
                RecyclerView list = issues.findViewById(R.id.rv_issues_list);
                assertEquals(4, list.getAdapter().getItemCount());
                // Malware first, then licence, database update and scan.
                assertEquals("1 malware found",
                        ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_of_issue)).getText().toString());
                assertEquals("Ignore", ((TextView) list.getChildAt(0).findViewById(R.id.tv_action_ignore)).getText().toString());
            });
        }
    }
}
