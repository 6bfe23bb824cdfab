/*
 * Checks the Unity-facing proxy: initSDK finds the game activity, and ad, banner, icon, privacy
 * and A/B calls reach the game as UnitySendMessage strings. startGame builds a GameActivity whose
 * UnityPlayer registers itself, inits through OpenUpPolyProxy with game object Ads and method
 * OnAd, drains the init traffic and clears recorded messages so each test sees only its own.
 * received parses every message as "Ads.OnAd:" plus JSON and reduces it to function/message pairs,
 * in send order.
 */
package com.peldetro.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.TestSupport;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    /** A game activity as Unity builds it: a player field and the player's current activity. */
    public static class GameActivity extends Activity {
        public UnityPlayer mUnityPlayer;

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            mUnityPlayer = new UnityPlayer(this);
            // initSDK is given no activity, so this static is how it finds the game; the fallback
            // test covers the case without it.
            UnityPlayer.currentActivity = this;
        }
    }

    private GameActivity startGame(String appKey) {
        TestSupport.setUp();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The returned status string is compared exactly, with the app key inside the parentheses.
        assertEquals("---- unity iniAndroidSDK(" + appKey + ") Susscess-----", OpenUpPolyProxy.initSDK("Ads", "OnAd", appKey));
        TestSupport.drain();
        UnityPlayer.messages.clear();
        return game;
    }

    /** The functions (and messages) the game object received, in order. */
    private static List<String> received() throws Exception {
        List<String> list = new ArrayList<String>();
        for (String m : UnityPlayer.messages) {
            // Each message must start with game object and method joined by a dot, then a colon;
            // the rest is JSON with function and message keys.
            assertTrue(m, m.startsWith("Ads.OnAd:"));
            JSONObject json = new JSONObject(m.substring("Ads.OnAd:".length()));
            list.add(json.getString("function") + "/" + json.getString("message"));
        }
        return list;
    }

    /**
     * Banners and icons are added to the activity's content frame, so tests count its children.
     */
    private static FrameLayout content(Activity a) {
        return (FrameLayout) a.findViewById(android.R.id.content);
    }

    @Test
    public void initSdkFindsTheGameAndCallbacksReachIt() throws Exception {
        GameActivity game = startGame("test-app");
        assertEquals(game, OpenUpBaseProxy.getActivity());
        assertTrue(OpenUpSDK.isInited());
        assertTrue(OpenUpPolyProxy.isUnityGame());
        // a privacy answer travels PrivacyInfoCallback -> DefaultPolyCallback -> UnitySendMessage
        OpenUpPolyProxy.updateAccessPrivacyInfoStatus(1);
        // The two string arguments do not redirect the answer: it still arrives prefixed
        // "Ads.OnAd:", with an empty message.
        OpenUpPolyProxy.notifyAccessPrivacyInfoStatus("Other", "Ignored");
        assertEquals("[" + OpenUpBaseProxy.Function_Access_Privacy_Info_Accepted + "/]", received().toString());
    }

    @Test
    public void initSdkFailsWithoutAnyActivityAndFallsBackToTheResumedOne() {
        // After reset no activity is registered anywhere, so initSDK returns the Fail string and
        // keeps no activity.
        TestSupport.reset();
        assertEquals("---- unity iniAndroidSDK(test-app) Fail-----", OpenUpPolyProxy.initSDK("Ads", "OnAd", "test-app"));
        assertNull(OpenUpBaseProxy.getActivity());
        // no Unity player: ActivityThread's resumed activity is used, with no engine to send to
        Activity plain = TestSupport.setUp();
        assertEquals("---- unity iniAndroidSDK(test-app) Susscess-----", OpenUpPolyProxy.initSDK("Ads", "OnAd", "test-app"));
        assertEquals(plain, OpenUpBaseProxy.getActivity());
        // Without a Unity player there is no engine method to send through.
        assertNull(OpenUpPolyProxy.getEngineMethod());
        TestSupport.drain();
    }

    @Test
    public void privacyStatusMapsOneTwoAndOthers() {
        startGame("test-app");
        // 2 and 1 read back unchanged; any other value, such as 7, reads back as 0.
        OpenUpPolyProxy.updateAccessPrivacyInfoStatus(2);
        assertEquals(2, OpenUpPolyProxy.getAccessPrivacyInfoStatus());
        OpenUpPolyProxy.updateAccessPrivacyInfoStatus(1);
        assertEquals(1, OpenUpPolyProxy.getAccessPrivacyInfoStatus());
        OpenUpPolyProxy.updateAccessPrivacyInfoStatus(7);
        assertEquals(0, OpenUpPolyProxy.getAccessPrivacyInfoStatus());
    }

    @Test
    public void interstitialThroughTheProxy() throws Exception {
        startGame("test-app");
        OpenUpBaseProxy.setInterstitialCallbackAt("main");
        // A placement with no ad gets interstitial_did_fail while main gets did_load; each message
        // carries the placement name.
        OpenUpBaseProxy.setInterstitialCallbackAt("empty");
        TestSupport.drain();
        assertTrue(OpenUpBaseProxy.isInterstitialReady("main"));
        OpenUpBaseProxy.showInterstitial("main");
        assertEquals("[interstitial_did_load/main, interstitial_did_fail/empty, interstitial_did_show/main, "
                + "interstitial_did_close/main]", received().toString());
        // ecpm and placement are reported as given, as strings.
        OpenUpBaseProxy.reportILShowDid("1.5", "main");
        TestSupport.drain();
        JSONObject params = TestSupport.server.events("interstitial_show_did").get(0).getJSONObject("params");
        assertEquals("1.5", params.getString("ecpm"));
        assertEquals("main", params.getString("at"));
    }

    @Test
    public void rewardVideoThroughTheProxy() throws Exception {
        startGame("test-app");
        OpenUpBaseProxy.setRewardVideoLoadCallback();
        TestSupport.drain();
        assertTrue(OpenUpBaseProxy.isRewardReady());
        OpenUpBaseProxy.showRewardVideo("level2");
        // The load message carries default; show, given and close carry the placement passed to
        // showRewardVideo.
        assertEquals("[reward_did_load/default, reward_did_show/level2, reward_did_given/level2, "
                + "reward_did_close/level2]", received().toString());
        OpenUpBaseProxy.reportRDRewardGiven("2");
        TestSupport.drain();
        assertEquals(1, TestSupport.server.events("rewardvideo_given").size());
    }

    @Test
    public void rewardReportsWaitForOnlineReporting() {
        startGame("offline-app");
        // Under offline-app the reward-video show report is held back while the interstitial one
        // is still sent.
        OpenUpBaseProxy.reportRDShowDid("2");
        OpenUpBaseProxy.reportILShowDid("2", "main");
        TestSupport.drain();
        assertEquals(0, TestSupport.server.events("rewardvideo_show_did").size());
        assertEquals(1, TestSupport.server.events("interstitial_show_did").size());
    }

    @Test
    public void bannersShowAtTopWithPaddingAndBottomThenHideAndGo() throws Exception {
        GameActivity game = startGame("test-app");
        // Padding set before the show becomes the top banner's topMargin.
        OpenUpBaseProxy.setTopBannerTopPadding(30);
        OpenUpBaseProxy.showTopBanner("top");
        OpenUpBaseProxy.showBottomBanner("rect");
        FrameLayout content = content(game);
        assertEquals(2, content.getChildCount());
        FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        FrameLayout.LayoutParams bottom = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        // Only the vertical gravity bits are compared, so any horizontal gravity passes.
        assertEquals(Gravity.TOP, top.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(30, top.topMargin);
        assertEquals(Gravity.BOTTOM, bottom.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals("[banner_did_show/top, banner_did_show/rect]", received().toString());
        OpenUpBaseProxy.hideTopBanner();
        // Hiding sets the top banner GONE but keeps it in the frame; removeBanner("0") then takes
        // both banner views out.
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
        OpenUpBaseProxy.removeBanner("0");
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void iconShowsAtItsFrameAndIsRemoved() throws Exception {
        GameActivity game = startGame("test-app");
        // The x of 10.9 becomes leftMargin 10; y, width and height are used as given.
        OpenUpBaseProxy.showIconAd(10.9, 20, 50, 60, 0, "unit-1");
        // The icon sits inside its own container frame, the single child added to content.
        FrameLayout container = (FrameLayout) content(game).getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals("10 20 50 60", lp.leftMargin + " " + lp.topMargin + " " + lp.width + " " + lp.height);
        assertEquals(1, container.getChildCount());
        assertEquals("[icon_did_show/unit-1]", received().toString());
        OpenUpBaseProxy.removeIconAd("0");
        assertEquals(0, content(game).getChildCount());
    }

    @Test
    public void noAdShowsWhileTheGameIsUnfocused() throws Exception {
        GameActivity game = startGame("test-app");
        // While unfocused, interstitial, video and banner shows are dropped: no view is added, and
        // after refocus received holds only the later interstitial's messages.
        OpenUpBaseProxy.onApplicationFocus(false);
        OpenUpBaseProxy.showInterstitial("main");
        OpenUpBaseProxy.showRewardVideo("x");
        OpenUpBaseProxy.showTopBanner("top");
        assertEquals(0, content(game).getChildCount());
        OpenUpBaseProxy.onApplicationFocus(true);
        OpenUpBaseProxy.showInterstitial("main");
        assertEquals("[interstitial_did_show/main, interstitial_did_close/main]", received().toString());
    }

    @Test
    public void abtConfigThroughTheProxy() throws Exception {
        startGame("test-app");
        // Before initAbtConfigJson the proxy returns {}.
        assertEquals("{}", OpenUpBaseProxy.getAbtConfig("home"));
        // With a country array as the last argument, home still resolves to a config with a
        // variant.
        OpenUpBaseProxy.initAbtConfigJson("player-1", false, 0, "", "", 1, "{\"array\":[\"DE\"]}");
        TestSupport.drain();
        assertNotNull(new JSONObject(OpenUpBaseProxy.getAbtConfig("home")).opt("variant"));
        assertEquals("{}", OpenUpBaseProxy.getAbtConfig("none"));
    }
}
