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

    // loadFirst on the serial queue, then the answer to the callback, if any, on the main thread.
    public static void load(final String type, final String placementId, final AdLoadCallback callback) {
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = loadFirst(type, placementId);
                SdkUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (loaded) {
                            callback.onLoadSuccessed(placementId);
                        } else {
                            callback.onLoadFailed(placementId);
                        }
                    }
                });
            }
        });
    }
}
