/*
 * Reads and writes one private SharedPreferences file, "openup_ads". Writes use apply(), which
 * updates memory at once and writes to disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings (false, 0 and null when absent).
 */
public class AdPreferences {
    public static final String NAME = "openup_ads";

    public static SharedPreferences get(Context ctx) {
        // Goes through the application context, so any context reaches the same file.
        return ctx.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key) {
        // An absent key reads false.
        return get(ctx).getBoolean(key, false);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        get(ctx).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context ctx, String key) {
        // An absent key reads 0; for the privacy status that means Unkown.
        return get(ctx).getInt(key, 0);
    }

    public static void putInt(Context ctx, String key, int value) {
        get(ctx).edit().putInt(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        return get(ctx).getString(key, null);
    }

    // A null value removes the key.
    public static void putString(Context ctx, String key, String value) {
        get(ctx).edit().putString(key, value).apply();
    }
}
