/*
 * Wraps the reward video placement. Loading is passed to AdStatusFactory. show attaches a state
 * callback to the ready loader; the callback records whether the video was shown and decides the
 * reward when the video closes.
 */
package unnamed;

import android.app.Activity;

import com.up.ads.adapter.AdStateCallback;

/**
 * The reward video of the default placement (config key "rewardvideo_default"). Rewards when the
 * ad was shown before it closed.
 */
public class BaseRewardVideoAd {
    public String placementId = AdConstants.DEFAULT_PLACEMENT_ID;
    public RewardVideoAdListener listener;

    /**
     * The activity is not kept.
     */
    public BaseRewardVideoAd(Activity activity) {
    }

    public void load(RewardVideoAdLoadCallback callback) {
        AdStatusFactory.load(AdType.REWARDVIDEO, placementId, callback);
    }

    public void setUpVideoAdListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public AdLoader getReadyLoader() {
        return AdStatusFactory.getReadyLoader(AdType.REWARDVIDEO, placementId);
    }

    public boolean isReady() {
        return getReadyLoader() != null;
    }

    // Shows nothing while the app is not focused or no union is ready.
    public void show(final String at) {
        AdLoader loader = getReadyLoader();
        if (!AdsManager.getInstance().isFocused() || loader == null) {
            AdLog.warn("reward video not shown at " + at + ": unfocused or not ready");
            return;
        }
        loader.setStateCallback(new AdStateCallback() {
            // Each show makes a new callback, so this flag starts false for every showing.
            boolean shown;

            @Override
            public void onOpened() {
            }

            @Override
            public void onShown() {
                shown = true;
                if (listener != null) {
                    listener.onVideoAdDisplayed(at);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onVideoAdClicked(at);
                }
            }

            @Override
            public void onClosed() {
                if (listener == null) {
                    return;
                }
                // Example: a close after onShown gives onVideoAdReward and then onVideoAdClosed. A
                // close without onShown gives onVideoAdDontReward and then onVideoAdClosed. With
                // no listener, no reward decision is made.
                if (shown) {
                    listener.onVideoAdReward(at);
                } else {
                    listener.onVideoAdDontReward(at);
                }
                listener.onVideoAdClosed(at);
            }

            @Override
            public void onOpenFailed(String msg) {
                AdLog.warn(msg);
            }
        });
        loader.show();
    }
}
