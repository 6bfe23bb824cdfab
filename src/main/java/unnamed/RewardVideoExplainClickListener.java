package unnamed;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * The explain icon of the reward video debug screen, as InterstitialExplainClickListener.
 */
public class RewardVideoExplainClickListener extends InterstitialExplainClickListener {
    public RewardVideoExplainClickListener(OpenUpRewardVideoDebugActivity activity) {
        super(activity);
    }
}
