/*
 * Exercises the public ad classes end to end against the test server: loading and showing
 * interstitials, reward videos, banners, rectangles and icons, failures for placements with no
 * working union or no config, and how focus and manual loading gate showing. Each test starts from
 * reset statics and an initialized SDK, records callbacks as words in a Recorder, and calls drain
 * after loads so queued work has finished before asserting.
 */
package com.peldetro.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.peldetro.sdk.OpenUpBannerAd;
import com.peldetro.sdk.OpenUpIconAd;
import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRectangleAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.TestSupport;
import com.up.ads.adapter.AdStateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdLoaderManager;
import unnamed.IconAdListener;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdLoadCallback;
import unnamed.RewardVideoAdListener;
import unnamed.RewardVideoAdLoadCallback;

/** The ad classes as an app calls them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Activity activity;
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty event list.
     */
    Recorder rec = new Recorder();

    @Before
    public void init() {
        activity = TestSupport.setUp();
        // Initializes with the test app key and drains, so init's queued work has finished before
        // each test body runs.
        TestSupport.initSdk(activity);
    }

    @Test
    public void interstitialLoadsFromTheFirstWorkingUnionAndShows() {
        OpenUpInterstitialAd ad = new OpenUpInterstitialAd(activity, "main");
        ad.setUpInterstitialAdListener(rec);
        ad.load(rec);
        // Load results arrive through the SDK's queue and main-thread posts, so the assertion
        // waits for drain.
        TestSupport.drain();
        assertEquals(Arrays.asList("loaded:main"), rec.events);
        // facebook's empty token fails first and falls through to admob
        assertFalse(AdLoaderManager.getInstance().getLoader("").isReady());
        assertTrue(AdLoaderManager.getInstance().getLoader("il-1").isReady());

        // Show needs no drain: displayed and closed are recorded during the call itself.
        ad.show();
        assertEquals(Arrays.asList("loaded:main", "displayed", "closed"), rec.events);
        // a shown ad is used up
        assertFalse(ad.isReady());
    }

    @Test
    public void placementWithoutWorkingUnionOrConfigFails() {
        // "empty" has a config but no working union; "unknown" has no config.
        new OpenUpInterstitialAd(activity, "empty").load(rec);
        new OpenUpInterstitialAd(activity, "unknown").load(rec);
        TestSupport.drain();
        // Failures are reported in load order, one per placement.
        assertEquals(Arrays.asList("failed:empty", "failed:unknown"), rec.events);

        // a loader shown while not ready reports the failure to its state callback
        AdLoaderManager.getInstance().getLoader("").setStateCallback(rec);
        AdLoaderManager.getInstance().getLoader("").show();
        // Index 2, after the two load failures recorded above.
        assertEquals("openFailed", rec.events.get(2));
    }

    @Test
    public void rewardVideoRewardsAShownAd() {
        OpenUpRewardVideoAd ad = OpenUpRewardVideoAd.getInstance(activity);
        ad.setUpVideoAdListener(rec);
        ad.load(rec);
        TestSupport.drain();
        // The place passed to show comes back as the "at" of every video event.
        ad.show("level1");
        // The reward is reported before the close.
        assertEquals(Arrays.asList("loaded:default", "displayed:level1", "reward:level1", "closed:level1"), rec.events);
    }

    @Test
    public void bannerAndRectangleGiveTheirViewOnceLoaded() {
        OpenUpBannerAd banner = new OpenUpBannerAd(activity, "top");
        OpenUpRectangleAd rect = new OpenUpRectangleAd(activity, "rect");
        OpenUpBannerAd unknown = new OpenUpBannerAd(activity, "unknown");
        banner.load();
        rect.load();
        unknown.load();
        TestSupport.drain();
        assertNotNull(banner.getBannerView());
        assertNotNull(rect.getBannerView());
        // A placement with no config never gets a view.
        assertNull(unknown.getBannerView());
    }

    @Test
    public void iconShowsInItsContainerAndIsRemoved() {
        OpenUpIconAd icon = new OpenUpIconAd(activity);
        icon.setUpIconAdListener(rec);
        icon.loadIconAd();
        TestSupport.drain();
        FrameLayout container = new FrameLayout(activity);
        // The icon's view becomes the container's only child.
        icon.showIconAd(container, 8f);
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        icon.removeIconAd(container);
        assertEquals(0, container.getChildCount());
        // Removing the icon records no event.
        assertEquals(Arrays.asList("iconLoaded", "iconShown", "iconClicked"), rec.events);
    }

    @Test
    public void noAdShowsWhileTheAppIsUnfocused() {
        OpenUpInterstitialAd ad = new OpenUpInterstitialAd(activity, "main");
        ad.setUpInterstitialAdListener(rec);
        ad.load(rec);
        TestSupport.drain();
        OpenUpSDK.onApplicationPause();
        // While paused, show does nothing and leaves the loaded ad ready for later.
        ad.show();
        assertEquals(Arrays.asList("loaded:main"), rec.events);
        assertTrue(ad.isReady());

        OpenUpSDK.onApplicationResume();
        ad.show();
        assertEquals(Arrays.asList("loaded:main", "displayed", "closed"), rec.events);
    }

    @Test
    public void manualLoadReloadsTheConfiguredAdsAndDefaultFocusHoldsThemBack() {
        OpenUpInterstitialAd ad = new OpenUpInterstitialAd(activity, "main");
        // Showing before any load leaves the ad not ready.
        ad.show();
        assertFalse(ad.isReady());
        OpenUpSDK.loadUpAdsByManual();
        TestSupport.drain();
        assertTrue(ad.isReady());
        ad.show();
        // The game proxy's manual load reloads the ad used up by the show above.
        com.peldetro.sdk.unity.OpenUpBaseProxy.loadAnroidAdsByManual();
        TestSupport.drain();
        assertTrue(ad.isReady());

        // with no focus reported yet, the default focus decides
        com.peldetro.sdk.unity.OpenUpBaseProxy.setApplicationDefaultFoucus(false);
        ad.setUpInterstitialAdListener(rec);
        // No listener event fires, so the false default focus blocked the show.
        ad.show();
        assertTrue(rec.events.isEmpty());
    }

    /** Records every ad event as a word. */
    static class Recorder implements InterstitialAdLoadCallback, InterstitialAdListener, RewardVideoAdLoadCallback,
            RewardVideoAdListener, IconAdListener, AdStateCallback {
        /**
         * onClicked and onClosed serve both the interstitial listener and AdStateCallback, so a
         * loader's state events are recorded with the same words.
         */
        List<String> events = new ArrayList<String>();

        public void onLoadSuccessed(String id) { events.add("loaded:" + id); }
        public void onLoadFailed(String id) { events.add("failed:" + id); }
        public void onDisplayed() { events.add("displayed"); }
        public void onClicked() { events.add("clicked"); }
        public void onClosed() { events.add("closed"); }
        public void onVideoAdDisplayed(String at) { events.add("displayed:" + at); }
        public void onVideoAdClicked(String at) { events.add("clicked:" + at); }
        public void onVideoAdClosed(String at) { events.add("closed:" + at); }
        public void onVideoAdReward(String at) { events.add("reward:" + at); }
        public void onVideoAdDontReward(String at) { events.add("noReward:" + at); }
        public void onIconAdLoaded() { events.add("iconLoaded"); }
        public void onIconAdLoadFailed(String msg) { events.add("iconFailed"); }
        public void onIconAdShown() { events.add("iconShown"); }
        public void onIconAdClicked() { events.add("iconClicked"); }
        /**
         * Opened and shown are not recorded, so state callbacks add only openFailed, clicked or
         * closed.
         */
        public void onOpened() { }
        public void onShown() { }
        public void onOpenFailed(String msg) { events.add("openFailed"); }
    }
}
