package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK object, which is not served: it holds the kits and starts
 * each one.
 */
public class zx {
    final Context context;
    final aai[] kits;

    zx(Context context, aai[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static zx a(zx sdk) {
        for (aai kit : sdk.kits) {
            kit.a(sdk.context);
        }
        return sdk;
    }
}
