/*
 * Robolectric tests that drive the debug screens and the inner interstitial screen end to end.
 * Each test starts from an activity and SDK prepared by TestSupport. The debug test reads the
 * union rows as text, plays chosen rows and compares the log messages. The inner tests register an
 * InnerAdInfo under a name and open the screen with that name in the intent. They then check the
 * countdown, the close button's place, the click tracking through a local HTTP server, and the
 * order of listener events. Finally they call TestSupport.drain and read the events that
 * TestSupport.server recorded.
 */
package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldetro.sdk.TestSupport;
import com.peldetro.sdk.debug.DebugScreensTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.up.ads.adapter.interstitial.inner.InnerAdInfo;
import com.up.ads.adapter.interstitial.inner.InnerAdListener;
import com.up.ads.adapter.interstitial.inner.UPInnerInterstitialAdActivity;
import com.up.ads.adapter.model.InnerAdOffer;
import com.up.ads.debug.UPInterstitialDebugActivity;
import com.up.ads.debug.UPRewardVideoDebugActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ResourceTypes;

/** The other version's inner interstitial and debug screens. */
@RunWith(RobolectricTestRunner.class)
public class UpScreensTest {
    Activity activity;

    @Before
    public void init() {
        // Runs before every test, so each test gets a fresh activity to start intents from and an
        // initialized SDK.
        activity = TestSupport.setUp();
        TestSupport.initSdk(activity);
    }

    @Test
    public void debugScreensShowRowsAndLogPlayedAds() throws Exception {
        UPInterstitialDebugActivity interstitial = Robolectric.buildActivity(UPInterstitialDebugActivity.class).setup().get();
        View list = interstitial.adUnionFragment.getView();
        // The rows follow the interstitial config's unions in order. Only the rows that end in
        // "play" are played in this test.
        assertEquals(Arrays.asList("facebook 5.1.0", "admob 17.3.0 play"), DebugScreensTest.rows(list));
        // Row 1 is the admob row. Playing it should log exactly one open and one close message.
        DebugScreensTest.play(list, 1);
        assertEquals(Arrays.asList("admob onAdOpened ", "admob onAdClosed "), interstitial.logFragment.messages);

        UPRewardVideoDebugActivity video = Robolectric.buildActivity(UPRewardVideoDebugActivity.class).setup().get();
        list = video.adUnionFragment.getView();
        assertEquals(Arrays.asList("admob 17.3.0 play", "unity 3.0.0 play", "mopub "), DebugScreensTest.rows(list));
        // Both reward rows are played in turn. The log below expects admob to reward and unity not
        // to, each between its open and close.
        DebugScreensTest.play(list, 0);
        DebugScreensTest.play(list, 1);
        assertEquals(Arrays.asList("admob onAdOpened ", "admob onAdRewarded ", "admob onAdClosed ",
                "unity onAdOpened ", "unity onAdDontReward ", "unity onAdClosed "), video.logMessageFragment.messages);
    }

    /**
     * The "name" extra picks the InnerAdInfo registered under it. The "main" placement comes back
     * as the show event's placement param, which is checked below.
     */
    UPInnerInterstitialAdActivity openInner(String name) {
        Intent intent = new Intent(activity, UPInnerInterstitialAdActivity.class)
                .putExtra("name", name).putExtra("placement", "main").putExtra("requestId", "r-1");
        return Robolectric.buildActivity(UPInnerInterstitialAdActivity.class, intent).setup().get();
    }

    @Test
    public void innerInterstitialCountsDownThenPlayOpensTheOffer() throws Exception {
        // The queue holds 4 URLs, more than the single click this test expects. Port 0 lets the
        // system choose a free port, and the tracking URL is built from that port.
        final BlockingQueue<String> tracked = new ArrayBlockingQueue<String>(4);
        HttpServer tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                tracked.add(exchange.getRequestURI().toString());
                // A length of -1 sends the 200 answer with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        tracker.start();

        InnerAdOffer offer = new InnerAdOffer();
        // A countdown of 2 should show "2" at once, "1" after one second, and the close button
        // after two seconds.
        offer.countdown = 2;
        offer.closeButtonPosition = "left";
        offer.packageName = "com.example.game";
        offer.clickUrl = "market://details?id=com.example.game";
        offer.clickTrackingUrl = "http://127.0.0.1:" + tracker.getAddress().getPort() + "/click?id=7";
        final List<String> events = new ArrayList<String>();
        InnerAdInfo.register("inner", new InnerAdInfo(new InnerAdListener() {
            public void onShow() { events.add("show"); }
            public void onClose() { events.add("close"); }
            public void onClick() { events.add("click"); }
        }, offer, null, "src/main/res/drawable/ad_icon_approved.png", "src/main/res/drawable/ad_icon_close.png"));

        UPInnerInterstitialAdActivity screen = openInner("inner");
        // portrait: the portrait image (32 px wide)
        assertEquals(32, ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap().getWidth());
        assertEquals("2", screen.closeButtonText.getText().toString());
        assertEquals(View.GONE, screen.closeButton.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.closeButton.getLayoutParams()).getRules();
        // The offer's "left" position should align the button to the parent's left edge and set no
        // right rule.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // While the countdown runs, back is ignored and the screen stays open.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // Moves Robolectric's main looper clock on by one second, which runs the countdown's task
        // that is due then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1", screen.closeButtonText.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        assertEquals(View.GONE, screen.closeButtonText.getVisibility());

        screen.playButton.performClick();
        assertEquals(offer.clickUrl, shadowOf(screen).getNextStartedActivity().getDataString());
        // The tracking GET is made off the main thread, so the poll waits up to 10 s for it
        // instead of reading at once.
        assertEquals("/click?id=7", tracked.poll(10, TimeUnit.SECONDS));
        tracker.stop(0);
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        // One show, one click and one close reach the listener, in that order.
        assertEquals(Arrays.asList("show", "click", "close"), events);

        TestSupport.drain();
        JSONObject show = TestSupport.server.events("_NEW_INNER_SHOW").get(0).getJSONObject("params");
        assertEquals("main", show.getString(ResourceTypes.KEY_PLACEMENT));
        assertTrue(show.getString("__show_offer").contains("com.example.game"));
        JSONObject click = TestSupport.server.events("_NEW_INNER_CLICK").get(0).getJSONObject("params");
        assertEquals("com.example.game", click.getString("__click_pkg"));
    }

    @Test
    public void innerInterstitialWithNoOfferShowsItsCloseButtonAtOnce() {
        // The listener and the offer are both null here. The screen should still open, show its
        // close button at once, and report one show event and one click event.
        InnerAdInfo.register("bare", new InnerAdInfo(null, null, null,
                "src/main/res/drawable/ad_icon_approved.png", "src/main/res/drawable/ad_icon_close.png"));
        UPInnerInterstitialAdActivity screen = openInner("bare");
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        screen.playButton.performClick();
        TestSupport.drain();
        assertEquals(1, TestSupport.server.events("_NEW_INNER_SHOW").size());
        assertEquals(1, TestSupport.server.events("_NEW_INNER_CLICK").size());
    }

    @Test
    public void innerInterstitialOfAnUnknownNameFinishes() {
        // No InnerAdInfo is registered as "missing", so the screen finishes as soon as it is set
        // up.
        assertTrue(openInner("missing").isFinishing());
    }
}
