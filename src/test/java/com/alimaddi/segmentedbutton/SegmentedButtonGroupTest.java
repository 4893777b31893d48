package com.alimaddi.segmentedbutton;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentedButtonGroupTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final SegmentedButtonGroup group = new SegmentedButtonGroup(context);
    private final List<String> calls = new ArrayList<>();

    @Before
    public void threeButtons() {
        for (int i = 0; i < 3; i++) group.addView(new SegmentedButton(context));
        group.setOnClickListener(view -> calls.add("click"));
        group.setOnPositionChangedListener(position -> calls.add("position " + position));
    }

    @Test
    public void aClickGoesToTheClickListenerThenSelectsTheButton() {
        group.getChildAt(2).performClick();
        assertEquals(2, group.getPosition());
        assertEquals(List.of("click", "position 2"), calls);
    }

    @Test
    public void setPositionTellsOnlyChanges() {
        group.setPosition(1, false);
        group.setPosition(1, false);
        group.setPosition(3, false);
        assertEquals(1, group.getPosition());
        assertEquals(List.of("position 1"), calls);
    }
}
