package unnamed;

public class AdStatusFactory {

    // null config -> null
    public static AdStatus create(AdConfig config) {
        return config == null ? null : new AdStatus(config);
    }

    // The status of the placement's config (key type + "_" + placementId), null when not configured.
    public static AdStatus create(String type, String placementId) {
        return create(AdConfigManager.getInstance().getConfig(type + "_" + placementId));
    }
}
