package unnamed;

public class AdsConstants {
    // common param of every event
    public static final String KEY_SDK_VERSION = "__sdk_ver";
    // preference: the AccessPrivacyInfo.Status ordinal
    public static final String KEY_ACCESS_PRIVACY_INFO_STATUS = "key_access_privacy_info_status";
}
