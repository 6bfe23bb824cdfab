package unnamed;

/**
 * Events of a shown reward video; "at" is the place in the game given to show(at).
 */
public interface RewardVideoAdListener {
    void onVideoAdDisplayed(String at);

    void onVideoAdClicked(String at);

    void onVideoAdClosed(String at);

    void onVideoAdReward(String at);

    void onVideoAdDontReward(String at);
}
