package unnamed;

import android.content.Context;

/**
 * Stand-in for a kit of the crash-reporting SDK (not served): the SDK object starts it with the
 * app's context.
 */
public abstract class CrashKit {

    abstract void start(Context context);
}
