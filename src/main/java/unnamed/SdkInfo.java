package unnamed;

/**
 * The app key and the ad server's address (the manifest meta-data named AdsStrTable.KEY_APP_META).
 */
public class SdkInfo {
    public static final SdkInfo instance = new SdkInfo();

    public String appKey;
    public String metaValue;

    public static String getLogTag() {
        return "OpenUpSDK";
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }
}
