package unnamed;

public interface InterstitialAdLoadCallback {
    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);
}
