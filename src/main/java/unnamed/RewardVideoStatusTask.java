package unnamed;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * Loads the ads of one config for the debug screen; a null status (no config) does nothing.
 */
public class RewardVideoStatusTask implements Runnable {
    public OpenUpRewardVideoDebugActivity activity;
    public AdStatus status;

    public RewardVideoStatusTask(OpenUpRewardVideoDebugActivity activity, AdStatus status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        if (status != null) {
            status.load();
        }
    }
}
