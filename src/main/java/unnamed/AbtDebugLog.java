/*
 * Prefixes AB-test messages with "ABT" and, when given, the placement id in brackets; errors
 * always log, placement configs only while debuggable.
 */
package unnamed;

public class AbtDebugLog {
    public static void logError(String msg) {
        AdLog.error("ABT " + msg);
    }

    public static void logPlacementError(String msg, String placementId) {
        AdLog.error("ABT [" + placementId + "] " + msg);
    }

    public static void logPlacementConfig(String msg, String placementId) {
        AdLog.info("ABT [" + placementId + "] " + msg);
    }
}
