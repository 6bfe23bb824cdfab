package unnamed;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * The refresh icon of the reward video debug screen, as InterstitialRefreshClickListener.
 */
public class RewardVideoRefreshClickListener extends InterstitialRefreshClickListener {
    public RewardVideoRefreshClickListener(OpenUpRewardVideoDebugActivity activity) {
        super(activity.adUnionFragment);
    }
}
