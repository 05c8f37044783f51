/*
 * Finds the launcher activity through the package manager rather than by class, and builds it with
 * that launch intent. It prints the activity's name, adding the short name of the activity it
 * started when it finished itself at once.
 */
package com.allevia.mindtest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would from the launcher, twice: a fresh install, then
 * the next launch. Run it with the README's start command; it prints which screen came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // Both runs share one application and its stored data, so the second run sees what the
        // first left.
        for (String run : new String[]{"first launch", "next launch"}) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println(run + ": " + activity.getLocalClassName()
                    + (activity.isFinishing() && next != null ? " -> " + next.getComponent().getShortClassName() : ""));
            // A screen that stayed open is left through its skip button, which is what changes the
            // next launch.
            if (!activity.isFinishing()) {
                activity.findViewById(R.id.btn_skip).performClick();
            }
        }
    }
}
