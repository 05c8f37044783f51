/*
 * Next button of the welcome pager: it moves one page forward, and on the last page it starts the
 * game level screen instead of paging.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.WelcomeActivity;

public class NextClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    public NextClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getPageOffset is not clamped, so the next page is checked against the slide count here.
        int next = WelcomeActivity.getPageOffset(activity, +1);
        if (next < WelcomeActivity.getSlideLayouts(activity).length) {
            WelcomeActivity.getViewPager(activity).setCurrentItem(next);
        } else {
            // Reached when next equals the slide count, that is, when Next was pressed on the last
            // slide.
            WelcomeActivity.launchGameLevel(activity);
        }
    }
}
