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

    // The placement's first ready union; null when none is ready or the placement is not configured.
    public static AdLoader getReadyLoader(String type, String placementId) {
        AdStatus status = create(type, placementId);
        return status == null ? null : status.getReadyLoader();
    }

    // Loads the placement's unions until one is ready; false when none is or it is not configured.
    public static boolean loadFirst(String type, String placementId) {
        AdStatus status = create(type, placementId);
        return status != null && status.loadFirst() != null;
    }
}
