/*
 * Handles the row events of the interstitial debug screen. Selecting a token looks up its loader,
 * attaches a callback that writes each ad event to the log, and shows the ad on the main thread.
 * The other row clicks are only logged. Each log line goes both to AdLog and to the screen's log
 * fragment.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.peldetro.sdk.debug.OpenUpAdUnionDebugFragment;
import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;
import com.up.ads.adapter.AdStateCallback;

/**
 * The interstitial debug screen's row events: play shows the token's ad and logs its events to the
 * log pane.
 */
public class InterstitialAdUnionListener implements OpenUpAdUnionDebugFragment.AdUnionListener {
    public OpenUpInterstitialDebugActivity activity;

    public InterstitialAdUnionListener(OpenUpInterstitialDebugActivity activity) {
        this.activity = activity;
    }

    public void log(String message) {
        AdLog.info("OpenUpInterstitialDebugActivity " + message);
        // Needs the activity's logFragment to exist by the time an event arrives.
        activity.logFragment.addMessage(message);
    }

    @Override
    public void onTokenSelected(final String union, String token) {
        final AdLoader loader = AdLoaderManager.getInstance().getLoader(token);
        // Each event is logged with the union name, so the log shows which network reported it.
        loader.setStateCallback(new AdStateCallback() {
            @Override
            public void onOpened() {
                log(union + " onAdOpened ");
            }

            @Override
            public void onShown() {
                log(union + " onAdShown ");
            }

            @Override
            public void onClicked() {
                log(union + " onAdClicked ");
            }

            @Override
            public void onClosed() {
                log(union + " onAdClosed ");
            }

            @Override
            public void onOpenFailed(String msg) {
                log(union + " onAdOpenFail with " + msg);
            }
        });
        showOnMainThread(activity, loader);
    }

    // Shows on the main thread; a throwable becomes a toast.
    public static void showOnMainThread(final Activity activity, final AdLoader loader) {
        SdkUtils.post(new Runnable() {
            @Override
            public void run() {
                // Any throwable from show is caught, so a failing show brings up a short toast
                // instead of propagating out of the posted runnable.
                try {
                    loader.show();
                } catch (Throwable ex) {
                    Toast.makeText(activity, "广告播放时发生错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAdUnionClick(String union) {
        log(union + " onAdUnionClick");
    }

    @Override
    public void onAdInfoClick(AdUnionInfo info) {
        log(info.unionName + " onAdInfoClick");
    }

    @Override
    public void onRefreshClick(String union) {
        log(union + " onRefreshClick");
    }

    @Override
    public void onExplainClick(String union) {
        log(union + " onExplainClick");
    }
}
