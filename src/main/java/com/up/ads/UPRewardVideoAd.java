/*
 * Gives one shared rewarded-video ad on top of RewardVideoAdBase, created the first time
 * getInstance is called. Creating it registers the activity with UPAdsSdk and starts a preload, so
 * fetching begins as soon as the instance exists. Setting the listener and loading go straight to
 * the base class.
 */
package com.up.ads;

import android.app.Activity;
import android.content.Intent;

import com.up.ads.debug.UPRewardVideoDebugActivity;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;
import com.up.ads.wrapper.video.RewardVideoAdBase;

public class UPRewardVideoAd extends RewardVideoAdBase {
    public static UPRewardVideoAd sRewardVideoAd;

    public UPRewardVideoAd(Activity activity) {
        super(activity);
        UPAdsSdk.setActivity(activity);
        preloadAd();
    }

    /**
     * Uses double-checked locking; only the first caller's activity is used, and later calls get
     * the existing instance whatever activity they pass.
     */
    public static UPRewardVideoAd getInstance(Activity activity) {
        if (sRewardVideoAd == null) {
            synchronized (UPRewardVideoAd.class) {
                if (sRewardVideoAd == null) {
                    sRewardVideoAd = new UPRewardVideoAd(activity);
                }
            }
        }
        return sRewardVideoAd;
    }

    /**
     * Opens the debug screen on top of the given activity.
     */
    public static void showVideoDebugActivity(Activity activity) {
        Intent intent = new Intent(activity, UPRewardVideoDebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setUpVideoAdListener(UPRewardVideoAdListener adListener) {
        super.setUpVideoAdListener(adListener);

    }



    @Override
    public void load(UPRewardVideoLoadCallback loadCallback) {
        super.load(loadCallback);
    }
}
