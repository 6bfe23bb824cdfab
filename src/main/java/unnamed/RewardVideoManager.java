/*
 * Holds one reward video ad for the game and turns its load and show events into calls on a
 * PolyCallback, with the placement id or the "at" place as message and an empty extra. init must
 * run first: until it sets the ad, loading does nothing, isReady is false and show is skipped.
 * Showing also needs the focus flag, which starts from the SDK default and follows onFocus. The
 * report methods send reward video events through InterstitialManager under the default placement
 * id.
 */
package unnamed;

import android.app.Activity;

import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

/**
 * The game's reward video; its events go to the callback with the placement ("at") as message.
 */
public class RewardVideoManager {

    public static RewardVideoManager instance;

    public OpenUpRewardVideoAd ad;
    /**
     * Taken from the proxy when the instance is built; listeners read this field when an event
     * fires, so setCallback also redirects events of listeners registered earlier.
     */
    public PolyCallback callback = OpenUpPolyProxy.getCallback();
    public boolean focus = SdkConfig.applicationDefaultFocus;

    /**
     * Created lazily under the class lock so concurrent first calls share one instance.
     */
    public static synchronized RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        ad = OpenUpRewardVideoAd.getInstance(activity);
        ad.setUpVideoAdListener(new RewardVideoAdListener() {
            @Override
            public void onVideoAdDisplayed(String at) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Shown, at, "");
            }

            @Override
            public void onVideoAdClicked(String at) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Clicked, at, "");
            }

            @Override
            public void onVideoAdClosed(String at) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Closed, at, "");
            }

            @Override
            public void onVideoAdReward(String at) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Given, at, "");
            }

            @Override
            public void onVideoAdDontReward(String at) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Cancel, at, "");
            }
        });
    }

    public void setCallback(PolyCallback callback) {
        this.callback = callback;
    }

    public void onFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * Loads the video; the result reaches the callback.
     */
    public void setLoadCallback() {
        if (ad == null) {
            return;
        }
        // Each load registers a fresh callback that reports the placement id of a success or
        // failure.
        ad.load(new RewardVideoAdLoadCallback() {
            @Override
            public void onLoadSuccessed(String placementId) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Loaded, placementId, "");
            }

            @Override
            public void onLoadFailed(String placementId) {
                callback.onCallback(OpenUpBaseProxy.Function_Reward_Load_Failed, placementId, "");
            }
        });
    }

    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    public void show(String at) {
        // Skipped silently while unfocused or before init; the caller gets no event for a skipped
        // show.
        if (focus && ad != null) {
            ad.show(at);
        }
    }

    public void reportShowDid(String ecpm) {
        report("rewardvideo_show_did", ecpm);
    }

    public void reportClick(String ecpm) {
        report("rewardvideo_click", ecpm);
    }

    public void reportClose(String ecpm) {
        report("rewardvideo_close", ecpm);
    }

    public void reportGiven(String ecpm) {
        report("rewardvideo_given", ecpm);
    }

    public void reportCancel(String ecpm) {
        report("rewardvideo_cancel", ecpm);
    }

    private void report(String event, String ecpm) {
        InterstitialManager.report(event, ecpm, AdConstants.DEFAULT_PLACEMENT_ID);
    }
}
