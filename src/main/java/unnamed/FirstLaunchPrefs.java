/*
 * Keeps a first-launch flag in a private preferences file. isFirstLaunch reports true until
 * setFirstLaunch stores another value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("intro_slider-welcome", mode);
        editor = prefs.edit();
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstLaunch);
        // commit writes the value synchronously before returning, so a read right after sees it.
        editor.commit();
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }
}
