/*
 * Drives the reward video debug screen: choosing a token fetches its loader, attaches a state
 * callback that logs each ad event and, on close, decides whether the reward would have been
 * given, then shows the ad on the main thread. The open time and shown flag are shared by the
 * callbacks and describe the latest ad opened. Every other row action is only logged, to the SDK
 * log and the screen's log list.
 */
package unnamed;

import com.peldetro.sdk.debug.OpenUpAdUnionDebugFragment;
import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;
import com.up.ads.adapter.AdStateCallback;
import com.up.ads.adapter.model.AdUnitEnum;

/**
 * The reward video debug screen's row events: play shows the token's ad, logs its events and
 * judges the reward at close.
 */
public class RewardVideoAdUnionListener implements OpenUpAdUnionDebugFragment.AdUnionListener {
    public OpenUpRewardVideoDebugActivity activity;
    // Of the latest open only; onOpened resets both.
    public long openTime = 0;
    public boolean shown = false;

    public RewardVideoAdUnionListener(OpenUpRewardVideoDebugActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes to the SDK log with the screen's name as prefix and to the on-screen log fragment,
     * which must exist by the time events arrive.
     */
    public void log(String message) {
        AdLog.info("OpenUpRewardVideoDebugActivity " + message);
        activity.logFragment.addMessage(message);
    }

    @Override
    public void onTokenSelected(final String union, String token) {
        final AdLoader loader = AdLoaderManager.getInstance().getLoader(token);
        loader.setStateCallback(new AdStateCallback() {
            @Override
            public void onOpened() {
                log(union + " onAdOpened ");
                openTime = System.currentTimeMillis();
                shown = false;
            }

            @Override
            public void onShown() {
                shown = true;
            }

            @Override
            public void onClicked() {
                log(union + " onAdClicked ");
            }

            @Override
            public void onClosed() {
                long openingOffset = 0;
                if (openTime > 0) {
                    // whole seconds since the open, truncated
                    openingOffset = (long) ((System.currentTimeMillis() - openTime) * 0.001);
                    // Cleared so a second close without a new open measures nothing.
                    openTime = 0;
                }
                boolean rewarded;
                // These unions reward when the ad was shown; the others by the time it stayed open.
                if (union.equals(AdUnitEnum.ADMOB.getName())
                        || union.equals(AdUnitEnum.ADMOB_NEW.getName())
                        || union.equals(AdUnitEnum.MAIO.getName())
                        || union.equals(AdUnitEnum.NEND.getName())
                        || union.equals(AdUnitEnum.PLAYABLEADS.getName())
                        || union.equals(AdUnitEnum.PLAYABLEADS_INNER.getName())) {
                    rewarded = shown;
                } else {
                    // Time-based unions earn the reward only if isRewardDurationReached accepts
                    // the whole seconds measured above.
                    rewarded = activity.isRewardDurationReached(openingOffset);
                }
                // The reward verdict is logged before the close event.
                log(union + (rewarded ? " onAdRewarded " : " onAdDontReward "));
                log(union + " onAdClosed ");
            }

            @Override
            public void onOpenFailed(String msg) {
                log(union + " onAdOpenFail with " + msg);
            }
        });
        InterstitialAdUnionListener.showOnMainThread(activity, loader);
    }

    @Override
    public void onAdUnionClick(String union) {
        log(union + " onAdUnionClick");
    }

    @Override
    public void onAdInfoClick(AdUnionInfo info) {
        log(info.unionName + " onAdInfoClick");
    }

    @Override
    public void onRefreshClick(String union) {
        log(union + " onRefreshClick");
    }

    @Override
    public void onExplainClick(String union) {
        log(union + " onExplainClick");
    }
}
