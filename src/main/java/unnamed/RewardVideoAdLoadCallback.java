package unnamed;

public interface RewardVideoAdLoadCallback {
    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);
}
