/*
 * Wraps an interstitial placement. load passes the callback to AdStatusFactory. show takes the
 * ready loader, attaches a state callback that forwards its events to the listener, and then shows
 * it.
 */
package unnamed;

import android.content.Context;

import com.up.ads.adapter.AdStateCallback;

/**
 * An interstitial placement (config key "interstitial_" + placement id). Loads on the serial queue,
 * after the config fetch; the first ready union is the one shown.
 */
public class BaseInterstitialAd {
    public String placementId;
    public InterstitialAdListener listener;

    /**
     * The context is not kept; only the placement id is stored.
     */
    public BaseInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(InterstitialAdLoadCallback callback) {
        AdStatusFactory.load(AdType.INTERSTITIAL, placementId, callback);
    }

    public void setUpInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public AdLoader getReadyLoader() {
        return AdStatusFactory.getReadyLoader(AdType.INTERSTITIAL, placementId);
    }

    public boolean isReady() {
        return getReadyLoader() != null;
    }

    // Shows nothing while the app is not focused or no union is ready.
    public void show() {
        AdLoader loader = getReadyLoader();
        if (!AdsManager.getInstance().isFocused() || loader == null) {
            AdLog.warn("interstitial " + placementId + " not shown: unfocused or not ready");
            return;
        }
        // Set before show so that the loader's shown, clicked and closed events reach the
        // listener. The opened event is ignored, and an open failure is only logged.
        loader.setStateCallback(new AdStateCallback() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onDisplayed();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onOpenFailed(String msg) {
                AdLog.warn(msg);
            }
        });
        loader.show();
    }
}
