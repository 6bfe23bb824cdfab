package unnamed;

public class SdkConfig {
    // the focus the SDK assumes until the app reports one
    public static boolean applicationDefaultFocus = true;
}
