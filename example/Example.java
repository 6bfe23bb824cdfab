/*
 * Runs the SDK end to end under Robolectric against a local ad server built from a JSON file. The
 * app's manifest meta-data is pointed at that server, and a game activity holding a UnityPlayer is
 * created. The SDK is then initialised, and an interstitial, a reward video and a set of Unity
 * proxy calls are driven in turn. After each step that starts background work, drain() waits for
 * the SDK's serial queue and then runs the main looper, so callbacks posted to the main thread
 * print before the next step. Finally it prints the events the server received and
 * UnityPlayer.messages, then stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import adserver.AdServer;

import com.peldetro.sdk.OpenUpInterstitialAd;
import com.peldetro.sdk.OpenUpRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.unity.OpenUpPolyProxy;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdConfigManager;
import unnamed.AdTaskRunner;
import unnamed.InterstitialAdListener;
import unnamed.InterstitialAdLoadCallback;
import unnamed.RewardVideoAdListener;
import unnamed.RewardVideoAdLoadCallback;

/** The host's part, run under Robolectric: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** A game's activity as the Unity engine makes it: it holds the player. */
    public static class GameActivity extends Activity {
        public UnityPlayer mUnityPlayer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mUnityPlayer = new UnityPlayer(this);
            // Publishes this activity in the static UnityPlayer.currentActivity field for any code
            // that reads it from there.
            UnityPlayer.currentActivity = this;
        }
    }

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("example/example-data.json")), "UTF-8"));
        server.start();
        Bundle meta = new Bundle();
        // Sets "peldetro_server" on the package's application meta-data, so a meta-data lookup
        // such as AdUtils.getMetaData returns the local server's URL.
        meta.putString("peldetro_server", server.url);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;

        // setup() takes the activity through create, start and resume, so the UnityPlayer exists
        // before the SDK is initialised with this activity.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        OpenUpSDK.setDebuggable(true);
        OpenUpSDK.init(activity, "example-app");
        // Lets work queued on the serial queue, and anything it posted to the main thread, finish
        // before the config manager is read.
        drain();
        System.out.println("config placements: " + AdConfigManager.getInstance().getConfigs().size());
        for (String key : AdConfigManager.getInstance().getInterstitialConfigs().keySet()) {
            System.out.println("  interstitial config " + key);
        }

        OpenUpInterstitialAd interstitial = new OpenUpInterstitialAd(activity, "level_end");
        interstitial.setUpInterstitialAdListener(new InterstitialAdListener() {
            public void onDisplayed() { System.out.println("interstitial displayed"); }
            public void onClicked() { System.out.println("interstitial clicked"); }
            public void onClosed() { System.out.println("interstitial closed"); }
        });
        interstitial.load(new InterstitialAdLoadCallback() {
            public void onLoadSuccessed(String id) { System.out.println("interstitial loaded: " + id); }
            public void onLoadFailed(String id) { System.out.println("interstitial failed: " + id); }
        });
        // The load answer is printed during this drain, before show() is called.
        drain();
        interstitial.show();
        drain();

        OpenUpRewardVideoAd video = OpenUpRewardVideoAd.getInstance(activity);
        video.setUpVideoAdListener(new RewardVideoAdListener() {
            public void onVideoAdDisplayed(String at) { System.out.println("video displayed at " + at); }
            public void onVideoAdClicked(String at) { System.out.println("video clicked at " + at); }
            public void onVideoAdClosed(String at) { System.out.println("video closed at " + at); }
            public void onVideoAdReward(String at) { System.out.println("video reward at " + at); }
            public void onVideoAdDontReward(String at) { System.out.println("video no reward at " + at); }
        });
        video.load(new RewardVideoAdLoadCallback() {
            public void onLoadSuccessed(String id) { System.out.println("video loaded: " + id); }
            public void onLoadFailed(String id) { System.out.println("video failed: " + id); }
        });
        drain();
        video.show("shop");
        drain();

        // initSDK's return value is printed as is.
        System.out.println("unity: " + OpenUpPolyProxy.initSDK("AdsObject", "OnAdsCallback", "example-app"));
        OpenUpPolyProxy.setInterstitialCallbackAt("level_end");
        OpenUpPolyProxy.showInterstitial("level_end");
        OpenUpPolyProxy.reportILShowDid("0.5", "level_end");
        OpenUpPolyProxy.isEuropeanUnionUser("AdsObject", "OnAdsCallback");
        drain();

        for (Object event : server.events()) {
            System.out.println("server received: " + event);
        }
        for (String message : UnityPlayer.messages) {
            System.out.println("unity got: " + message);
        }
        server.stop();
    }

    /**
     * Makes three rounds. Each round queues a marker on the single-threaded serial queue and waits
     * up to 10 seconds for it, which means every task queued before the marker has run. It then
     * idles the main looper so posted runnables run. More than one round covers steps that queue
     * or post further work. After a timeout the round goes on whether or not the marker ran.
     */
    static void drain() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch latch = new CountDownLatch(1);
            AdTaskRunner.runQueued(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            latch.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
