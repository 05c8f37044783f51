package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's builder (not served): it takes the kits and a debuggable
 * flag, and builds the SDK object.
 */
public class aaa {
    private final Context context;
    private aai[] kits = new aai[0];
    private boolean debuggable;

    public aaa(Context context) {
        this.context = context.getApplicationContext();
    }

    public aaa a(aai[] kits) {
        this.kits = kits;
        return this;
    }

    public aaa a(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public zx a() {
        return new zx(context, kits);
    }
}
