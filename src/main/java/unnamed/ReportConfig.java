package unnamed;

/**
 * The online-report flag of the fetched SDK config.
 */
public class ReportConfig {
    public static boolean onlineEnabled;

    public static boolean isOnlineEnabled() {
        return onlineEnabled;
    }

    public static void setOnlineEnabled(boolean enabled) {
        onlineEnabled = enabled;
    }
}
