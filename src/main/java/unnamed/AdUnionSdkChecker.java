package unnamed;

import android.content.Context;

import adnetwork.AdNetwork;

/**
 * Whether a union's ad network is in the app, and its version.
 */
public class AdUnionSdkChecker {

    // "" when the union's network is not present
    public static String getVersion(Context context, String union) {
        String version = AdNetwork.version(union);
        return version == null ? "" : version;
    }

    public static boolean isSupported(String union) {
        return AdNetwork.has(union);
    }
}
