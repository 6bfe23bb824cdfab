/*
 * Decides whether the admob network's version is at least 17.2.0.
 */
package unnamed;

import adnetwork.AdNetwork;

public class AdmobSupport {
    public static final int[] MIN_VERSION = {17, 2, 0};

    // true unless the admob network is present below 17.2.0
    public static boolean isVersionSupported() {
        String version = AdNetwork.version("admob");
        // If the admob network is absent, the check passes.
        if (version == null) {
            return true;
        }
        String[] parts = version.split("\\.");
        for (int i = 0; i < MIN_VERSION.length; i++) {
            // Compares part by part, and the first differing part decides. For example, "17.1.9"
            // fails at 1 < 2, "18" passes at once, and "17.2" pads the missing part with 0 and
            // passes. A non-numeric part makes parseInt throw NumberFormatException.
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            if (part != MIN_VERSION[i]) {
                return part > MIN_VERSION[i];
            }
        }
        return true;
    }
}
