package unnamed;

import android.content.Context;

/**
 * Keeps the application context and zone for the classes that work before init.
 */
public class AdSdkSetup {
    public static Context context;
    public static boolean foreign;
    public static boolean debuggable;

    public static void prepare(Context ctx, boolean isForeign) {
        context = ctx.getApplicationContext();
        foreign = isForeign;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }
}
