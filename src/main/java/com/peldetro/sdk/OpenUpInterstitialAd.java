/*
 * Interstitial ad class that forwards loading and listener setup to BaseInterstitialAd. Its
 * Activity constructor also records the activity in OpenUpSDK, and a static helper opens the
 * interstitial debug screen.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;

import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdLoadCallback;
import unnamed.BaseInterstitialAd;

public class OpenUpInterstitialAd extends BaseInterstitialAd {

    public OpenUpInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
        OpenUpSDK.setActivity(activity);
    }

    @Deprecated
    public OpenUpInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public void load(InterstitialAdLoadCallback callback) {
        super.load(callback);
    }

    @Override
    public void setUpInterstitialAdListener(InterstitialAdListener listener) {
        super.setUpInterstitialAdListener(listener);
    }

    /**
     * Static and needs no ad instance: it starts OpenUpInterstitialDebugActivity from the given
     * activity, so that activity must not be null.
     */
    public static void showInterstitialDebugActivity(Activity activity) {
        Intent intent = new Intent(activity, OpenUpInterstitialDebugActivity.class);
        activity.startActivity(intent);
    }
}
