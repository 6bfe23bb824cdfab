/*
 * Checks the edge rules under the core calls: bad input refused, stored privacy status decoded
 * from an int, COPPA reports delayed and sent once per change, a Defined status dropping cached
 * reports and ids, and server config switching features off. Tests share TestSupport's setup and
 * server; advance moves Robolectric's main-looper clock and then drains, which the delayed COPPA
 * report needs before it reaches the server.
 */
package com.peldetro.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.TestSupport;
import com.peldetro.sdk.unity.OpenUpBaseProxy;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import unnamed.AccessPrivacyInfo.Status;
import unnamed.AdPreferences;
import unnamed.AdsConstants;
import unnamed.AdsStrTable;

/** The rules the core jobs rest on: refusals, stored status, COPPA reports, consent, config flags. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    Activity activity;
    Context ctx;

    @Before
    public void setUp() {
        activity = TestSupport.setUp();
        ctx = activity.getApplicationContext();
    }

    /**
     * Moving the looper clock by ms runs only main-looper tasks due by then; the drain afterwards
     * lets any report they made reach the server.
     */
    void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestSupport.drain();
    }

    @Test
    public void initAndBirthdayRefuseBadInput() {
        // An empty key and a null activity both throw, and neither attempt leaves the SDK inited.
        assertThrows(IllegalArgumentException.class, () -> OpenUpSDK.init(activity, ""));
        assertThrows(IllegalArgumentException.class, () -> OpenUpSDK.init(null, "test-app"));
        assertFalse(OpenUpSDK.isInited());

        TestSupport.initSdk(activity);
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Each of these is refused: year 1900, months 0 and 13, and next year; stored year, month
        // and age all stay 0.
        OpenUpSDK.setBirthday(1900, 6);
        OpenUpSDK.setBirthday(2000, 0);
        OpenUpSDK.setBirthday(2000, 13);
        OpenUpSDK.setBirthday(nextYear, 1);
        assertEquals(0, AdPreferences.getInt(ctx, AdsStrTable.KEY_BIRTH_YEAR));
        assertEquals(0, AdPreferences.getInt(ctx, AdsStrTable.KEY_BIRTH_MONTH));
        assertEquals(0, OpenUpSDK.getAge());
    }

    @Test
    public void storedStatusMapsByOrdinalAndOutOfRangeIsUnkown() {
        // Stored ints map by position: 0 Unkown, 1 Accepted, 2 Defined; 3 and -1 lie outside that
        // range and also read as Unkown.
        int[] stored = {0, 1, 2, 3, -1};
        Status[] expected = {Status.UPAccessPrivacyInfoStatusUnkown, Status.UPAccessPrivacyInfoStatusAccepted,
                Status.UPAccessPrivacyInfoStatusDefined, Status.UPAccessPrivacyInfoStatusUnkown,
                Status.UPAccessPrivacyInfoStatusUnkown};
        for (int i = 0; i < stored.length; i++) {
            AdPreferences.putInt(ctx, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS, stored[i]);
            assertEquals(expected[i], OpenUpSDK.getAccessPrivacyInfoStatus(ctx));
        }
    }

    @Test
    public void euUserByNetworkCountryKeepsUnkownStatus() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // An empty SIM country falls through to the network country; fr counts as EU, so the
        // status stays Unkown until the user answers.
        tm.setSimCountryIso("");
        tm.setNetworkCountryIso("fr");
        // A one-element array lets the lambda set a value the test reads; asserting right after
        // the call shows the callback ran before isEuropeanUnionUser returned.
        final boolean[] eu = new boolean[1];
        OpenUpSDK.isEuropeanUnionUser(ctx, isEu -> eu[0] = isEu);
        assertTrue(eu[0]);
        OpenUpSDK.initAccessPrivacyInfoStatus(ctx);
        assertEquals(Status.UPAccessPrivacyInfoStatusUnkown, OpenUpSDK.getAccessPrivacyInfoStatus(ctx));
    }

    @Test
    public void coppaIsReportedTwoSecondsLaterAndOncePerChange() throws Exception {
        TestSupport.initSdk(activity);
        OpenUpSDK.setIsChild(true);
        // Nothing after 1900 ms and one report after another 100 ms: the delay is two seconds
        // counted from setIsChild.
        advance(1900);
        assertEquals(0, TestSupport.server.events("coppa").size());
        advance(100);
        assertEquals(1, TestSupport.server.events("coppa").size());

        // Setting the same value again sends no new report.
        OpenUpSDK.setIsChild(true);
        advance(2000);
        assertEquals(1, TestSupport.server.events("coppa").size());

        // A change back to false is reported again, with is_child 0.
        OpenUpSDK.setIsChild(false);
        advance(2000);
        List<JSONObject> coppa = TestSupport.server.events("coppa");
        assertEquals(2, coppa.size());
        assertEquals("0", coppa.get(1).getJSONObject("params").getString("is_child"));
        assertFalse(OpenUpSDK.isChild());
    }

    @Test
    public void definedDropsCachedEventsAndIds() throws Exception {
        // Customer id and open id are taken before any status change so they can be compared with
        // what is finally sent.
        OpenUpSDK.setCustomerId("cust-9");
        String openId = OpenUpSDK.getOpenId(ctx);
        // no server before init: both reports wait in the cache
        OpenUpSDK.updateAccessPrivacyInfoStatus(ctx, Status.UPAccessPrivacyInfoStatusAccepted);
        TestSupport.drain();
        OpenUpSDK.updateAccessPrivacyInfoStatus(ctx, Status.UPAccessPrivacyInfoStatusDefined);
        TestSupport.initSdk(activity);

        // Only one privacy report arrives, with status 2: setting Defined dropped the cached
        // Accepted report, removed customer_id and sent a different open id.
        List<JSONObject> reports = TestSupport.server.events("privacy_status");
        assertEquals(1, reports.size());
        JSONObject params = reports.get(0).getJSONObject("params");
        assertEquals("2", params.getString("status"));
        assertFalse(params.has("customer_id"));
        assertNotEquals(openId, params.getString("open_id"));
    }

    @Test
    public void offlineConfigTurnsCoppaAndOnlineReportsOff() {
        // offline-app's config turns COPPA and online reports off: setIsChild(true) leaves isChild
        // false and no plugin_send event is sent.
        OpenUpSDK.init(activity, "offline-app");
        TestSupport.drain();
        OpenUpSDK.setIsChild(true);
        assertFalse(OpenUpSDK.isChild());
        assertFalse(OpenUpBaseProxy.isReportOnlineEnable());
        OpenUpBaseProxy.reportIvokePluginMethodSend("showInterstitial");
        advance(2000);
        assertEquals(0, TestSupport.server.events("plugin_send").size());
        // One coppa event is still recorded after the two seconds.
        assertEquals(1, TestSupport.server.events("coppa").size());
    }

    @Test
    public void abtConfigIsNullBeforeInitForEmptyIdAndWhenDisabled() {
        // Before init the call leaves nothing getAbtConfig can read.
        OpenUpSDK.initAbtConfigJson("player-7", false, 0, "", "", 1, null);
        assertNull(OpenUpSDK.getAbtConfig("home"));

        TestSupport.initSdk(activity);
        OpenUpSDK.initAbtConfigJson("player-7", false, 0, "", "", 1, null);
        TestSupport.drain();
        // An empty placement gives null even after init.
        assertNull(OpenUpSDK.getAbtConfig(""));
        // The stored flag under KEY_ADS_ABTEST_DISENALBE is checked at read time: a placement that
        // had a config now gives null, and {} through the proxy.
        AdPreferences.putBoolean(ctx, OpenUpSDK.KEY_ADS_ABTEST_DISENALBE, true);
        assertNull(OpenUpSDK.getAbtConfig("home"));
        assertEquals("{}", OpenUpBaseProxy.getAbtConfig("home"));
    }
}
