package com.jalsafen.padvish.animationlib.showcaseview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseViewTest {

    @Test
    public void theTourButtonsReachTheActivityByTheirIds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target);
        List<Integer> clicked = new ArrayList<>();
        ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                .setTarget(new ViewTarget(target))
                .setOnClickListener(view -> clicked.add(view.getId()))
                .build();

        activity.findViewById(R.id.showcaseNext_button).performClick();
        activity.findViewById(R.id.showcasePrevious_button).performClick();
        activity.findViewById(R.id.showcaseClose_button).performClick();
        assertEquals(List.of(R.id.showcaseNext_button, R.id.showcasePrevious_button, R.id.showcaseClose_button), clicked);

        showcaseView.hideNextButton();
        assertEquals(View.GONE, activity.findViewById(R.id.showcaseNext_button).getVisibility());
        showcaseView.hide();
        assertEquals(View.GONE, showcaseView.getVisibility());
    }
}
