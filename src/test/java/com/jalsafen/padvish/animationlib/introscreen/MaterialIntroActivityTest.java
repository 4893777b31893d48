package com.jalsafen.padvish.animationlib.introscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaterialIntroActivityTest {

    public static class Slide extends SlideFragment {
        boolean canMove = true;

        @Override
        public boolean canMoveFurther() {
            return canMove;
        }
    }

    public static class Intro extends MaterialIntroActivity {
        final Slide first = new Slide();
        boolean finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addSlide(first);
            addSlide(new Slide());
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void nextLeavesOnlySlidesThatLetTheUserGoAndEndsAfterTheLast() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        ViewGroup root = (ViewGroup) intro.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        ViewPager2 pager = (ViewPager2) frame.getChildAt(0);
        ViewGroup buttons = (ViewGroup) frame.getChildAt(1);
        View next = buttons.getChildAt(2);

        intro.first.canMove = false;
        next.performClick();
        assertEquals(0, pager.getCurrentItem());

        intro.first.canMove = true;
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(intro.finished);
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(intro.finished);
    }
}
