/*
 * Builds welcome pages on demand from WelcomeActivity's slide layout ids, with the page count
 * equal to the length of that array.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allevia.mindtest.WelcomeActivity;

/**
 * One page per entry of the welcome screen's slide layouts.
 */
public class SlidePagerAdapter extends PagerAdapter {
    final WelcomeActivity activity;

    public SlidePagerAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity)
                .inflate(WelcomeActivity.getSlideLayouts(activity)[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return WelcomeActivity.getSlideLayouts(activity).length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // suffices.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
