/*
 * A lazily created singleton holds the app context, the switches of the fetched SDK config and the
 * app's focus. start queues a GET of the config on the serial queue. apply then sets the switches,
 * the stored message and the placements, and StatRequest.flush runs whether or not the fetch
 * worked. attach must come first, since apply writes preferences through the stored context.
 * Loading by hand and returning to the foreground both start AdsPreloader.
 */
package unnamed;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK-wide state of the fetched SDK config, the app's focus, and the loading of all ads.
 */
public class AdsManager {
    public static AdsManager instance;

    public Context context;
    public boolean openCoppa;
    public boolean logOpened;
    // null until the app reports its focus
    public Boolean focused;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void attach(Context ctx) {
        context = ctx.getApplicationContext();
    }

    // Fetches <server>/config?appkey=K on the serial queue and applies it.
    public void start() {
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app key is URL-encoded before it goes into the query.
                    String text = SdkUtils.http(SdkInfo.getInstance().getMetaValue() + "/config?appkey="
                            + URLEncoder.encode(SdkInfo.getInstance().getAppKey(), AdsStrTable.ENCODING), null);
                    if (text == null) {
                        AdLog.error("no SDK config for app key " + SdkInfo.getInstance().getAppKey());
                        return;
                    }
                    // A body that is not valid JSON throws here and is only logged below.
                    apply(new JSONObject(text));
                } catch (Exception e) {
                    AdLog.error("bad SDK config: " + e);
                }
                // events cached before the server was known go out now
                StatRequest.flush();
            }
        });
    }

    void apply(JSONObject json) throws Exception {
        // A missing "log", "coppa" or "online" key reads false.
        logOpened = json.optBoolean("log");
        openCoppa = json.optBoolean("coppa");
        ReportConfig.setOnlineEnabled(json.optBoolean("online"));
        // A missing "message" gives null, which removes the stored message.
        AdPreferences.putString(context, Keys.MESSAGE_KEY, json.optString("message", null));

        // Clears before parsing. If a placement lacks "type", "id" or a union "name", the
        // JSONException leaves only the placements parsed before it, and the switches are already
        // set.
        AdConfigManager.getInstance().clear();
        JSONArray placements = json.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject placement = placements.getJSONObject(i);
            // Interstitials become InterstitialConfig so that put also indexes them in the
            // interstitial map.
            AdConfig config = AdType.INTERSTITIAL.equals(placement.getString("type")) ? new InterstitialConfig() : new AdConfig();
            config.type = placement.getString("type");
            config.placementId = placement.getString("id");
            // A missing duration gives 0.
            config.rewardDuration = placement.optLong("duration");
            JSONArray unions = placement.optJSONArray("unions");
            for (int j = 0; unions != null && j < unions.length(); j++) {
                JSONObject union = unions.getJSONObject(j);
                // A missing token becomes "", while a missing name throws.
                config.unionInfos.add(new AdUnionInfo(union.getString("name"), union.optString("token")));
            }
            AdConfigManager.getInstance().put(config);
        }
    }

    public void loadAdsByManual() {
        AdsPreloader.start();
    }

    public void onForeground() {
        AdsPreloader.start();
    }

    public void onFocus(boolean focus) {
        focused = focus;
    }

    public boolean isFocused() {
        // Until onFocus is called, SdkConfig.applicationDefaultFocus answers.
        return focused == null ? SdkConfig.applicationDefaultFocus : focused;
    }

    public boolean isLogOpened() {
        return logOpened;
    }
}
