/*
 * Prepares each Robolectric test: reset returns the SDK's statics to their starting values, setUp
 * starts the shared local ad server on first use, clears its recorded events, writes its url into
 * the app's meta-data and returns a created activity, and drain lets queued background work and
 * its main-thread posts finish before assertions.
 */
package com.peldetro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import adserver.AdServer;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdTaskRunner;

/** Starts the stand-in ad server once, resets the SDK's statics and points the SDK at the server. */
public class TestSupport {
    public static AdServer server;

    /**
     * Statics outlive a single test in the same JVM, so a static left out of this list would carry
     * state from one test into the next.
     */
    public static void reset() {
        OpenUpSDK.inited = false;
        OpenUpSDK.appContext = null;
        OpenUpSDK.activityRef = null;
        OpenUpSDK.debuggable = false;
        // owners' resets below, one line each
        unnamed.SdkConfig.applicationDefaultFocus = true;
        unnamed.ReportConfig.onlineEnabled = false;
        unnamed.AbtConfig.configs.clear();
        unnamed.UserIdentity.customerId = null;
        unnamed.StatRequest.pending.clear();
        unnamed.StatRequest.extraParams.clear();
        unnamed.StatRequest.commonParams.clear();
        unnamed.AdConfigManager.instance.clear();
        unnamed.AdsManager.instance = null;
        unnamed.AdSdkSetup.debuggable = false;
        unnamed.AdSdkSetup.context = null;
        unnamed.SdkInfo.instance.metaValue = null;
        com.up.ads.adapter.interstitial.inner.InnerAdInfo.infos.clear();
        unnamed.OneKeyInspector.screen = null;
        unnamed.OneKeyInspector.lines.clear();
        com.peldetro.sdk.unity.OpenUpPolyProxy.sActivity = null;
        com.peldetro.sdk.unity.OpenUpPolyProxy.engineMethod = null;
        com.peldetro.sdk.unity.OpenUpPolyProxy.gameObjectName = null;
        unnamed.InterstitialManager.instance = null;
        unnamed.RewardVideoManager.instance = null;
        unnamed.BannerManager.instance = null;
        unnamed.IconAdManager.instance = null;
        com.unity3d.player.UnityPlayer.currentActivity = null;
        com.unity3d.player.UnityPlayer.messages.clear();
        OpenUpRewardVideoAd.instance = null;
        unnamed.AdLoaderManager.instance = null;
    }

    /** Resets, points the meta-data at the server and returns a started activity. */
    public static Activity setUp() {
        reset();
        // The server lives for the whole run; only its event log is cleared per test.
        if (server == null) {
            InputStream in = TestSupport.class.getResourceAsStream("/server-data.json");
            // The \A delimiter makes Scanner return the whole resource as one token.
            server = new AdServer(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            server.start();
        }
        server.events().clear();
        Context ctx = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("peldetro_server", server.url);
        // Set on the package info Robolectric serves, so code reading the app's meta-data sees the
        // server url.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void initSdk(Activity activity) {
        OpenUpSDK.init(activity, "test-app");
        drain();
    }

    /** Waits for the SDK's serial queue, then runs what it posted to the main thread. */
    public static void drain() {
        // Three rounds: a task run from the main looper may queue more background work, which the
        // next round waits for; longer chains are not awaited.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            // The queue is serial, so this marker runs only after everything queued before it.
            AdTaskRunner.runQueued(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });
            try {
                // If the marker has not run within ten seconds the wait ends and the round
                // continues.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
