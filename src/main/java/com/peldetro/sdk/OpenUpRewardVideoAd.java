/*
 * Reward video ad class that forwards loading and listener setup to BaseRewardVideoAd. It keeps
 * one shared instance created on first request, records its activity in OpenUpSDK when
 * constructed, and offers a static helper that opens the reward video debug screen.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Intent;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

import unnamed.RewardVideoAdListener;
import unnamed.RewardVideoAdLoadCallback;
import unnamed.BaseRewardVideoAd;

public class OpenUpRewardVideoAd extends BaseRewardVideoAd {

    public static volatile OpenUpRewardVideoAd instance;

    public OpenUpRewardVideoAd(Activity activity) {
        super(activity);
        OpenUpSDK.setActivity(activity);
    }

    /**
     * Creates the shared instance lazily with double-checked locking; the volatile field makes the
     * fully built object visible to other threads. Later calls return that same instance and
     * ignore their activity argument.
     */
    public static OpenUpRewardVideoAd getInstance(Activity activity) {
        if (instance == null) {
            synchronized (OpenUpRewardVideoAd.class) {
                if (instance == null) {
                    instance = new OpenUpRewardVideoAd(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 加载视频广告
     */
    @Override
    public void load(final RewardVideoAdLoadCallback callback) {
        super.load(callback);
    }

    /**
     * 设置视频广告的回调监听
     */
    @Override
    public void setUpVideoAdListener(RewardVideoAdListener listener) {
        super.setUpVideoAdListener(listener);
    }

    /**
     * 打开视频广告调试界面
     */
    public static void showVideoDebugActivity(Activity activity) {
        Intent intent = new Intent(activity, OpenUpRewardVideoDebugActivity.class);
        activity.startActivity(intent);
    }
}
