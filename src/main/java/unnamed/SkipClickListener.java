/*
 * Skip button of the welcome pager: any click goes straight to launchGameLevel, whichever slide is
 * showing.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.WelcomeActivity;

public class SkipClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    public SkipClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WelcomeActivity.launchGameLevel(activity);
    }
}
