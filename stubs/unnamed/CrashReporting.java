package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK object, which is not served: it holds the kits and starts
 * each one.
 */
public class CrashReporting {
    final Context context;
    final CrashKit[] kits;

    CrashReporting(Context context, CrashKit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static CrashReporting start(CrashReporting sdk) {
        for (CrashKit kit : sdk.kits) {
            kit.start(sdk.context);
        }
        return sdk;
    }
}
