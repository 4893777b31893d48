package com.jalsafen.padvish.app.junkcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstType;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class APActivityJunkCleanerTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static void await(BooleanSupplier done) {
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static View rowNamed(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_child_item_junk_type_in_item_junk_child_list);
            if (title != null && name.contentEquals(title.getText())) return row;
        }
        return null;
    }

    @Test
    public void findsAFileInDownloadsAndCleaningItRemovesIt() throws IOException {
        File download = new File(Environment.getExternalStorageDirectory(), "Download/old-installer.apk");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[4096]);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 400_000, 400_000); // the device's storage
        // The usage access the screen asks for, as granted in the system settings.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        try (ActivityScenario<APActivityJunkCleaner> scenario = ActivityScenario.launch(APActivityJunkCleaner.class)) {
            scenario.onActivity(cleaner -> {
                View clean = cleaner.findViewById(R.id.fab_clean_junk_in_junk_cleaner);
                await(() -> clean.getVisibility() == View.VISIBLE);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the storage card's count-up
                assertEquals("Used: 60%", ((TextView) cleaner.findViewById(R.id.tv_percent_of_storage_used_in_junk_cleaner)).getText().toString());
                assertEquals("1.53 GB free of 3.81 GB", ((TextView) cleaner.findViewById(R.id.tv_storage_unused_title_in_junk_cleaener)).getText().toString());
                ExpandableListView list = cleaner.findViewById(R.id.expandable_list_view_in_junk_cleaner);
                // A tap on the downloads group (the fourth), which scrolls it to the top and opens it.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
                list.setSelectedChild(3, 0, true); // scrolled down to its first entry
                await(() -> rowNamed(list, "old-installer.apk") != null);
                rowNamed(list, "old-installer.apk").findViewById(R.id.child_checkbox_of_junk_items_in_item_junk_child_list).performClick();
                clean.performClick();
                assertEquals(APActivityWarningOneButtonFirstType.class.getName(),
                        shadowOf(cleaner).getNextStartedActivity().getComponent().getClassName());
            });
        }
        assertFalse(download.exists());
    }
}
