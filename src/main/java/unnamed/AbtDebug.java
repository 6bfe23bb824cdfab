package unnamed;

public class AbtDebug {
    // AB-test logs go out while the SDK is debuggable
    public static boolean isEnabled() {
        return AdSdkSetup.isDebuggable();
    }
}
