/*
 * Drives the SDK's debug screens: the self-inspect report and the interstitial and reward-video
 * test screens. A public call starts the screen with startActivity, open builds that activity from
 * the intent and runs its delayed work, rows waits for the background ad loads and reads the
 * RecyclerView into strings, and play taps one row's play button. Expected rows and log lines come
 * from the config that initSdk loads before each test.
 */
package com.peldetro.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.TestSupport;
import com.peldetro.sdk.debug.activity.OpenUpSelfInspectActivity;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdConfigManager;
import unnamed.AdTaskRunner;

/** The self-inspect screen and the debug screens. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    Activity activity;

    @Before
    public void init() {
        activity = TestSupport.setUp();
        TestSupport.initSdk(activity);
    }

    /** Opens the screen the last startActivity asked for. */
    <T extends Activity> T open(Class<T> type) {
        // Fails at once if the started screen is not the requested type; Robolectric's
        // getNextStartedActivity also removes the intent it returns.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // 600 ms of main-looper time lets the screen's posted startup work run before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen;
    }

    /** "name version[ play]" per union row. */
    public static List<String> rows(View list) throws InterruptedException {
        // the screens load their ads in the background on resume: wait for it
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AdTaskRunner.pool;
        // Waits until the shared pool has completed as many tasks as were submitted; idling the
        // main looper afterwards applies results posted back to the UI thread.
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) list;
        List<String> rows = new ArrayList<String>();
        // Only attached child views are read, so rows scrolled out of view are absent; each row
        // becomes name, space, version and " play" when its play layout is visible, e.g. "admob
        // 17.3.0 play".
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.ad_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.ad_version)).getText()
                    + (row.findViewById(R.id.layout_ad_play).getVisibility() == View.VISIBLE ? " play" : ""));
        }
        return rows;
    }

    /**
     * Taps the play layout of the row-th attached child, then idles the main looper so the show
     * and its callbacks finish before the caller reads the log.
     */
    public static void play(View list, int row) {
        ((RecyclerView) list).getChildAt(row).findViewById(R.id.layout_ad_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String inspectText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.inspect_result)).getText().toString();
    }

    @Test
    public void oneKeyInspectListsTheChecksAndBackClosesIt() {
        // With no inspect screen open, the back key is not consumed.
        assertFalse(OpenUpSDK.onAndroidBackKeyDown());
        OpenUpSDK.autoOneKeyInspect(activity);
        OpenUpSelfInspectActivity screen = open(OpenUpSelfInspectActivity.class);
        String text = inspectText(screen);
        // admob and vungle pass with their versions and mopub fails; with no Unity player set up,
        // no engine line appears.
        for (String line : Arrays.asList("[OK] SDK inited", "[OK] app key test-app", "[OK] activity", "[OK] configs loaded",
                "[OK] admob 17.3.0", "[OK] vungle 6.3.0", "[FAIL] mopub")) {
            assertTrue(text, text.contains(line));
        }
        assertFalse(text.contains("engine"));

        // Back now closes the inspect screen and reports it handled; a second press finds nothing
        // to close.
        assertTrue(OpenUpSDK.onAndroidBackKeyDown());
        assertTrue(screen.isFinishing());
        assertFalse(OpenUpSDK.onAndroidBackKeyDown());
    }

    @Test
    public void gameInspectionChecksTheEngineLinkAndShowsReportedLines() {
        // A line reported before the screen opens is kept and shown once it opens.
        OpenUpPolyProxy.setActivity(activity);
        OpenUpPolyProxy.tellToDoctor("OK", "reward callback", "");
        OpenUpPolyProxy.autoOneKeyInspect();
        OpenUpSelfInspectActivity screen = open(OpenUpSelfInspectActivity.class);
        // Without a Unity player the engine link check fails.
        assertTrue(inspectText(screen).contains("[FAIL] game engine link"));
        assertTrue(inspectText(screen).contains("[OK] reward callback"));

        // a line reported while the screen is open shows at once
        OpenUpPolyProxy.tellToDoctor("FAIL", "banner callback", "not set");
        shadowOf(Looper.getMainLooper()).idle();
        // Reported lines read "[status] title - detail".
        assertTrue(inspectText(screen).contains("[FAIL] banner callback - not set"));
    }

    @Test
    public void interstitialScreenPlaysAReadyRowAndLogsItsEvents() throws Exception {
        OpenUpInterstitialAd.showInterstitialDebugActivity(activity);
        OpenUpInterstitialDebugActivity screen = open(OpenUpInterstitialDebugActivity.class);
        View list = screen.adUnionFragment.getView();
        // facebook has no play button because its ad is not ready, while admob's is.
        assertEquals(Arrays.asList("facebook 5.1.0", "admob 17.3.0 play"), rows(list));

        play(list, 1);
        // Each logged message ends with a space.
        assertEquals(Arrays.asList("admob onAdOpened ", "admob onAdShown ", "admob onAdClosed "), screen.logFragment.messages);

        // a row that is not ready only tells so
        play(list, 0);
        // A not-ready row only shows a toast and logs nothing, so the message count stays at 3.
        assertEquals("facebook广告没有加载好", ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.logFragment.messages.size());

        // refresh redraws the rows: the shown ad is no longer ready
        screen.findViewById(R.id.icon_ad_refresh).performClick();
        assertEquals(Arrays.asList("facebook 5.1.0", "admob 17.3.0"), rows(list));

        View explain = screen.findViewById(R.id.ad_debug_explain);
        screen.findViewById(R.id.icon_ad_explain).performClick();
        // The explain icon toggles the explanation panel between VISIBLE and GONE.
        assertEquals(View.VISIBLE, explain.getVisibility());
        screen.findViewById(R.id.icon_ad_explain).performClick();
        assertEquals(View.GONE, explain.getVisibility());
    }

    @Test
    public void videoScreenJudgesTheRewardByShowOrByTime() throws Exception {
        OpenUpRewardVideoAd.showVideoDebugActivity(activity);
        OpenUpRewardVideoDebugActivity screen = open(OpenUpRewardVideoDebugActivity.class);
        View list = screen.adUnionFragment.getView();
        // mopub has an empty version and no play button, which leaves the trailing space in "mopub
        // ".
        assertEquals(Arrays.asList("admob 17.3.0 play", "unity 3.0.0 play", "mopub "), rows(list));

        // admob rewards a shown ad; unity closed before the 15 s duration gets none
        play(list, 0);
        play(list, 1);
        assertEquals(Arrays.asList("admob onAdOpened ", "admob onAdRewarded ", "admob onAdClosed ",
                "unity onAdOpened ", "unity onAdDontReward ", "unity onAdClosed "), screen.logFragment.messages);
    }

    @Test
    public void screensWithoutConfigToastAndClose() {
        // With configs cleared both screens finish during setup; only the latest toast's text is
        // checked.
        AdConfigManager.getInstance().clear();
        OpenUpInterstitialDebugActivity interstitial = Robolectric.buildActivity(OpenUpInterstitialDebugActivity.class).setup().get();
        assertTrue(interstitial.isFinishing());
        OpenUpRewardVideoDebugActivity video = Robolectric.buildActivity(OpenUpRewardVideoDebugActivity.class).setup().get();
        assertTrue(video.isFinishing());
        assertEquals("没有拿到配置，请确认后再试", ShadowToast.getTextOfLatestToast());
    }
}
