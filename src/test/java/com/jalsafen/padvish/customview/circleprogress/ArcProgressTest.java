package com.jalsafen.padvish.customview.circleprogress;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcProgressTest {

    @Test
    public void progressIsAShareOfMaxAndStaysWithinIt() {
        ArcProgress arcProgress = new ArcProgress(ApplicationProvider.getApplicationContext());
        arcProgress.setMax(8);
        arcProgress.setProgress(2);
        // The scan screen's percent: progress / max * 100.
        assertEquals(25, (int) (arcProgress.getProgress() / arcProgress.getMax() * 100));
        arcProgress.setProgress(20);
        assertEquals(100, (int) (arcProgress.getProgress() / arcProgress.getMax() * 100));
    }
}
