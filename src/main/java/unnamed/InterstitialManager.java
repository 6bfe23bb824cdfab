/*
 * Keeps one interstitial ad per placement name. getAd creates the ad on first use, wires its
 * listener and load callback to send events to the callback, and starts its load. isReady, show
 * and setCallbackAt all go through getAd, so whichever of them runs first for a placement starts
 * its load. The report methods send a stat event with the ecpm and the placement.
 */
package unnamed;

import android.app.Activity;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's interstitials, one ad per placement ("at"); each ad's events go to the callback.
 */
public class InterstitialManager {

    public static InterstitialManager instance;

    public Activity activity;
    public PolyCallback callback = OpenUpPolyProxy.getCallback();
    /**
     * While this is false, show does nothing; isReady still answers.
     */
    public boolean focus = SdkConfig.applicationDefaultFocus;
    public Map<String, OpenUpInterstitialAd> ads = new HashMap<String, OpenUpInterstitialAd>();

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PolyCallback callback) {
        this.callback = callback;
    }

    public void onFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * Creates and loads the placement's ad, whose events then reach the callback.
     */
    public void setCallbackAt(String at) {
        getAd(at);
    }

    public boolean isReady(String at) {
        // On a placement's first use this also creates the ad and starts its load.
        return getAd(at).isReady();
    }

    public void show(String at) {
        if (focus) {
            getAd(at).show();
        }
    }

    public void reportShowDid(String ecpm, String at) {
        report("interstitial_show_did", ecpm, at);
    }

    public void reportClick(String ecpm, String at) {
        report("interstitial_click", ecpm, at);
    }

    public void reportClose(String ecpm, String at) {
        report("interstitial_close", ecpm, at);
    }

    /**
     * Example: reportClick("1.5", "menu") sends the event interstitial_click with the params ecpm
     * 1.5 and at menu.
     */
    static void report(String event, String ecpm, String at) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ecpm", ecpm);
        params.put("at", at);
        StatRequest.create().setEvent(event).setParams(params).send();
    }

    /**
     * Synchronized so that two threads asking for a new placement at the same time do not create
     * and load two ads.
     */
    private synchronized OpenUpInterstitialAd getAd(final String at) {
        OpenUpInterstitialAd ad = ads.get(at);
        if (ad == null) {
            ad = new OpenUpInterstitialAd(activity, at);
            ads.put(at, ad);
            ad.setUpInterstitialAdListener(new InterstitialAdListener() {
                @Override
                public void onDisplayed() {
                    callback.onCallback(OpenUpBaseProxy.Function_Interstitial_Shown, at, "");
                }

                @Override
                public void onClicked() {
                    callback.onCallback(OpenUpBaseProxy.Function_Interstitial_Clicked, at, "");
                }

                @Override
                public void onClosed() {
                    callback.onCallback(OpenUpBaseProxy.Function_Interstitial_Closed, at, "");
                }
            });
            // The load callbacks pass on the placement id that the load reports, while the display
            // events use at.
            ad.load(new InterstitialAdLoadCallback() {
                @Override
                public void onLoadSuccessed(String placementId) {
                    callback.onCallback(OpenUpBaseProxy.Function_Interstitial_Loaded, placementId, "");
                }

                @Override
                public void onLoadFailed(String placementId) {
                    callback.onCallback(OpenUpBaseProxy.Function_Interstitial_Load_Failed, placementId, "");
                }
            });
        }
        return ad;
    }
}
