package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's builder (not served): it takes the kits and a debuggable
 * flag, and builds the SDK object.
 */
public class CrashReportingBuilder {
    private final Context context;
    private CrashKit[] kits = new CrashKit[0];
    private boolean debuggable;

    public CrashReportingBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public CrashReportingBuilder kits(CrashKit[] kits) {
        this.kits = kits;
        return this;
    }

    public CrashReportingBuilder debuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public CrashReporting build() {
        return new CrashReporting(context, kits);
    }
}
