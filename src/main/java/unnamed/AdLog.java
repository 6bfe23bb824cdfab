/*
 * Writes SDK messages to the Android log under one tag. warn, error and alert always write, and
 * alert logs at error level.
 */
package unnamed;

import android.util.Log;

/**
 * The SDK's log; debug and info lines only while the SDK is debuggable.
 */
public class AdLog {
    /**
     * Read from SdkInfo when the class initialises; setTag changes it for later lines.
     */
    public static String tag = SdkInfo.getLogTag();

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void debug(String msg) {
        if (AdSdkSetup.isDebuggable()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (AdSdkSetup.isDebuggable()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static void alert(String msg) {
        Log.e(tag, msg);
    }
}
