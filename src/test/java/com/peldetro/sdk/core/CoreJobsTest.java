/*
 * Exercises the SDK's public calls end to end under Robolectric: each test starts from the
 * activity TestSupport.setUp returns, usually runs TestSupport.initSdk, then reads back what the
 * SDK stored or what TestSupport.server recorded. Calls that report to the server are followed by
 * TestSupport.drain before events are read, and lastParams takes the newest event's params object.
 * The answers list gathers privacy callbacks from recorder, so tests can check the order in which
 * accepted and defined arrive across several notify calls.
 */
package com.peldetro.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;
import com.peldetro.sdk.TestSupport;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;
import com.peldetro.sdk.wrapper.activity.OpenUpInterstitialDialogActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.AccessPrivacyInfo.Status;
import unnamed.AdConfigManager;
import unnamed.AdLoaderManager;
import unnamed.SdkInfo;

/** The SDK's core calls as an app makes them, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    Activity activity;
    Context ctx;
    /**
     * Filled only by recorder() callbacks; JUnit builds a new test instance per test method, so it
     * starts empty in each test.
     */
    List<String> answers = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = TestSupport.setUp();
        ctx = activity.getApplicationContext();
    }

    /**
     * Returns the params of the most recent event with this name; with no such event, get(-1)
     * throws IndexOutOfBoundsException, so callers must make sure the event was sent and drained
     * first.
     */
    static JSONObject lastParams(String event) throws Exception {
        List<JSONObject> events = TestSupport.server.events(event);
        return events.get(events.size() - 1).getJSONObject("params");
    }

    /**
     * Each callback appends its own word to answers, so a list such as [accepted, defined] records
     * both which status was notified and in what order.
     */
    OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack recorder() {
        return new OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack() {
            public void onAccessPrivacyInfoAccepted() {
                answers.add("accepted");
            }

            public void onAccessPrivacyInfoDefined() {
                answers.add("defined");
            }
        };
    }

    @Test
    public void initKeepsKeyAndServerFetchesConfigAndPreloads() {
        TestSupport.initSdk(activity);
        assertTrue(OpenUpSDK.isInited());
        assertEquals("test-app", SdkInfo.getInstance().getAppKey());
        assertEquals(TestSupport.server.url, SdkInfo.getInstance().getMetaValue());
        assertTrue(AdConfigManager.getInstance().getInterstitialConfigs().containsKey("interstitial_main"));
        // 15 is the reward duration the server config gives rewardvideo_default; the reward-video
        // debug screen test depends on the same duration.
        assertEquals(15, AdConfigManager.getInstance().getConfig("rewardvideo_default").getRewardDuration());
        // A ready loader right after initSdk shows that init also preloads ads, not only configs.
        assertTrue(AdLoaderManager.getInstance().getLoader("rv-1").isReady());

        // a second init only warns
        OpenUpSDK.init(activity, "offline-app");
        TestSupport.drain();
        // The key stays test-app: the second call with offline-app does not replace the first
        // init.
        assertEquals("test-app", SdkInfo.getInstance().getAppKey());
        // Logging still follows the test-app config; under offline-app alone it is off, as the
        // next test shows.
        assertTrue(OpenUpSDK.isLogOpened());
    }

    /**
     * True when any OpenUpSDK-tagged log line starts with prefix; ShadowLog keeps lines for the
     * whole test, so a line from any earlier call in the same test also counts.
     */
    static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenUpSDK")) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void debugAndLogFlagsFollowCallAndServerConfig() {
        // Debuggable is set before init so that init's own debug line is written.
        OpenUpSDK.setDebuggable(true);
        assertTrue(OpenUpSDK.isDebuggable());
        OpenUpSDK.init(activity, "offline-app");
        TestSupport.drain();
        // offline-app's config leaves logging closed, yet the init line below is still found
        // because debuggable was set.
        assertFalse(OpenUpSDK.isLogOpened());
        assertTrue(logged("OpenUpSDK init is called!"));

        // debug lines only while debuggable
        OpenUpSDK.setDebuggable(false);
        assertFalse(OpenUpSDK.isDebuggable());
        OpenUpSDK.setIsChild(true);
        // With debuggable off, setIsChild writes no COPPA debug line.
        assertFalse(logged("COPPA setIsChild"));
    }

    @Test
    public void idsGoWithEveryEventAndOpenIdIsStable() throws Exception {
        TestSupport.initSdk(activity);
        // Each setter is called twice; the event below still carries cust-1, af-1 and adj-1, so an
        // empty string or null does not overwrite a value set before.
        OpenUpSDK.setCustomerId("cust-1");
        OpenUpSDK.setCustomerId("");
        OpenUpSDK.setAppsFlyerUID("af-1");
        OpenUpSDK.setAppsFlyerUID("");
        OpenUpSDK.setAdjustId("adj-1");
        OpenUpSDK.setAdjustId(null);
        String openId = OpenUpSDK.getOpenId(activity);
        // The open id must match whether it is asked with the activity or with its application
        // context.
        assertEquals(openId, OpenUpSDK.getOpenId(ctx));

        // A plugin_receive report is used only as a carrier to read back the ids sent with events.
        OpenUpBaseProxy.reportIvokePluginMethodReceive("showRewardVideo");
        TestSupport.drain();
        JSONObject params = lastParams("plugin_receive");
        assertEquals("showRewardVideo", params.getString("method"));
        assertEquals("cust-1", params.getString("customer_id"));
        assertEquals("af-1", params.getString("appsflyer_uid"));
        assertEquals("adj-1", params.getString("adjust_id"));
        assertEquals(openId, params.getString("open_id"));
        // The SDK version goes out as the string 3102.
        assertEquals("3102", params.getString("__sdk_ver"));
    }

    @Test
    public void abtConfigOfTheAccountPerPlacement() throws Exception {
        TestSupport.initSdk(activity);
        OpenUpSDK.initAbtConfigJson("player-7", false, 0, "", "", 1, null);
        TestSupport.drain();
        String[] home = {"A", "B"};
        // Expected values are recomputed from the account id: abs(hashCode % 2) picks A or B, and
        // shop's price is abs(hashCode % 3) + 1, so 1 to 3. Taking abs after % keeps the index in
        // range for a negative hash, e.g. -5 % 2 is -1 and abs gives 1.
        assertEquals(home[Math.abs("player-7".hashCode() % 2)], OpenUpSDK.getAbtConfig("home").getString("variant"));
        assertEquals("{\"price\":" + (Math.abs("player-7".hashCode() % 3) + 1) + "}", OpenUpSDK.getAbtConfigString("shop"));
        // An unknown placement gives null from the SDK but the string {} through the proxy, so the
        // game side receives JSON rather than null.
        assertNull(OpenUpSDK.getAbtConfig("none"));
        assertEquals("{}", OpenUpBaseProxy.getAbtConfig("none"));
    }

    @Test
    public void birthdayStoresAgeAndReportsChild() throws Exception {
        TestSupport.initSdk(activity);
        // Current year minus 5 keeps the expected age at 5 whatever year the test runs in.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 5;
        OpenUpSDK.setBirthday(year, 1);
        assertTrue(OpenUpSDK.isChild());
        assertEquals(5, OpenUpSDK.getAge());

        // The COPPA report goes out only after a delay, so the main looper is moved two seconds
        // forward before draining.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.drain();
        JSONObject params = lastParams("coppa");
        // Params arrive as strings, so the year is compared as text and is_child as 1.
        assertEquals("" + year, params.getString("birth_year"));
        assertEquals("1", params.getString("birth_month"));
        assertEquals("1", params.getString("is_child"));
    }

    @Test
    public void privacyStatusByCountryStoredAndReported() throws Exception {
        // A US SIM makes the user non-EU, which initAccessPrivacyInfoStatus turns into Accepted.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // Its answer lands in answers ahead of the two notify results.
        OpenUpSDK.isEuropeanUnionUser(ctx, eu -> answers.add("eu:" + eu));
        OpenUpSDK.initAccessPrivacyInfoStatus(ctx);
        assertEquals(Status.UPAccessPrivacyInfoStatusAccepted, OpenUpSDK.getAccessPrivacyInfoStatus(ctx));
        // With a settled status, notify answers through the callback; the check below that no
        // activity was started shows no consent screen opens.
        OpenUpSDK.notifyAccessPrivacyInfoStatus(ctx, recorder());

        OpenUpSDK.updateAccessPrivacyInfoStatus(ctx, Status.UPAccessPrivacyInfoStatusDefined);
        assertEquals(Status.UPAccessPrivacyInfoStatusDefined, OpenUpSDK.getAccessPrivacyInfoStatus(ctx));
        OpenUpSDK.notifyAccessPrivacyInfoStatus(ctx, recorder());
        assertEquals(Arrays.asList("eu:false", "accepted", "defined"), answers);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // reported before init; sent once the server is known
        TestSupport.initSdk(activity);
        // Defined is sent as status 2, the same number it is stored under.
        assertEquals("2", lastParams("privacy_status").getString("status"));
    }

    /**
     * For an undecided status notify must start OpenUpAccessPrivacyInfoNotifyActivity instead of
     * answering; building that activity from the started intent shows an AlertDialog, returned so
     * the test can read its text and click its buttons.
     */
    AlertDialog openConsentDialog() {
        OpenUpSDK.notifyAccessPrivacyInfoStatus(activity, recorder());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenUpAccessPrivacyInfoNotifyActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(OpenUpAccessPrivacyInfoNotifyActivity.class, started).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void consentAndTipScreensShowTheirTextAndButtonsAnswer() {
        // A German SIM makes the user EU, so the status stays undecided and notify opens the
        // consent screen.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        OpenUpSDK.initAccessPrivacyInfoStatus(ctx);
        AlertDialog dialog = openConsentDialog();
        // Before init the dialog text is the bundled ad_gdpr_message resource.
        assertEquals(ctx.getString(R.string.ad_gdpr_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets whatever the click queued run before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.UPAccessPrivacyInfoStatusAccepted, OpenUpSDK.getAccessPrivacyInfoStatus(ctx));

        TestSupport.initSdk(activity);
        // Resetting to Unkown after init brings the dialog back, now with the text known after
        // init instead of the resource.
        OpenUpSDK.updateAccessPrivacyInfoStatus(ctx, Status.UPAccessPrivacyInfoStatusUnkown);
        dialog = openConsentDialog();
        assertEquals("Stored privacy message", shadowOf(dialog).getMessage().toString());
        // The negative button yields Defined and fires onAccessPrivacyInfoDefined, completing
        // answers as accepted then defined.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.UPAccessPrivacyInfoStatusDefined, OpenUpSDK.getAccessPrivacyInfoStatus(ctx));
        assertEquals(Arrays.asList("accepted", "defined"), answers);

        // The close-tip screen is built directly; its text is the ad_close_tip resource and its OK
        // button finishes it.
        OpenUpInterstitialDialogActivity tip = Robolectric.buildActivity(OpenUpInterstitialDialogActivity.class).setup().get();
        assertEquals(ctx.getString(R.string.ad_close_tip), ((TextView) tip.findViewById(R.id.ad_dialog_msg)).getText().toString());
        tip.findViewById(R.id.ad_dialog_ok).performClick();
        assertTrue(tip.isFinishing());
    }
}
