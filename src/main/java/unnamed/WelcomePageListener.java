/*
 * Keeps the welcome pager's controls in step with the selected page. The dots are redrawn on every
 * change, and the Next label and Skip visibility depend on whether the last slide is showing. The
 * scroll callbacks are required by the interface and left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.allevia.mindtest.R;
import com.allevia.mindtest.WelcomeActivity;

public class WelcomePageListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    public WelcomePageListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Called for every selection, including when paging backwards from the last slide.
        WelcomeActivity.updateDots(activity, position);
        // The last page turns Next into the finishing button and hides Skip; other pages restore
        // both.
        if (position == WelcomeActivity.getSlideLayouts(activity).length - 1) {
            WelcomeActivity.getNextButton(activity).setText(R.string.start);
            WelcomeActivity.getSkipButton(activity).setVisibility(View.GONE);
        } else {
            WelcomeActivity.getNextButton(activity).setText(R.string.next);
            WelcomeActivity.getSkipButton(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
