package unnamed;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * Loads the reward video config's ads for its debug screen, as InterstitialStatusTask does.
 */
public class RewardVideoStatusTask extends InterstitialStatusTask {
    public RewardVideoStatusTask(OpenUpRewardVideoDebugActivity activity, AdStatus status) {
        super(activity, status);
    }
}
