/*
 * Drives WelcomeActivity's slides through its next button and checks the last slide: its dot takes
 * the active color for that index, next reads as start, and skip is hidden. Leaving the last slide
 * finishes the activity and starts Game_Level. A second instance in the same test finishes at once
 * and starts Game_Level, because the first run's finish was remembered.
 */
package com.allevia.mindtest;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void slidesLeadToTheLevelScreenWhichLaterLaunchesOpenAtOnce() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        Button next = welcome.findViewById(R.id.btn_next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // Two clicks from slide 0 reach slide 2, the last of three.
        next.performClick();
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        int[] active = welcome.getResources().getIntArray(R.array.array_dot_active);
        // Dot colors are per page: dot 2 is checked against entry 2 of the active array.
        assertEquals(active[2], ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(welcome.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());

        next.performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(Game_Level.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(Game_Level.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
