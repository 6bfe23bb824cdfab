package unnamed;

// The answer to a placement's load: the interstitial and reward video callbacks share it.
public interface AdLoadCallback {
    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);
}
