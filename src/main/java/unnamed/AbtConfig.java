/*
 * Fetches an account's AB-test settings from the SDK server on the serial queue and merges each
 * placement's JSON object into one static concurrent map. Every instance reads that map whatever
 * its tag; the tag only labels log lines. getConfig returns nothing for a placement until an init
 * task has finished, and a failed fetch leaves the map as it was.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The AB-test config of an account, per placement; one store shared by all tags.
 */
public class AbtConfig {
    public static final Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();

    public String tag;

    public static AbtConfig forTag(String tag) {
        AbtConfig config = new AbtConfig();
        config.tag = tag;
        return config;
    }

    // Fetches <server>/abt?account=A on the serial queue; an empty account fetches nothing.
    public void init(Context ctx, final String account, boolean defaultSettings, int production, String customerId,
                     String packageName, int version, String[] countries) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = SdkUtils.http(SdkInfo.getInstance().getMetaValue() + "/abt?account="
                            + URLEncoder.encode(account, AdsStrTable.ENCODING), null);
                    // A null body ends the task with just a log line, and earlier entries stay.
                    if (text == null) {
                        AbtDebugLog.logError("no AB-test config for tag " + tag);
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String placement = keys.next();
                        // Values that are not JSON objects are skipped. Entries are only added or
                        // replaced, never removed, so a placement missing from a later answer
                        // keeps its old config.
                        JSONObject value = json.optJSONObject(placement);
                        if (value != null) {
                            configs.put(placement, value);
                        }
                    }
                } catch (Exception e) {
                    AbtDebugLog.logError("AB-test config failed: " + e);
                }
            }
        });
    }

    /**
     * ctx is not used here; an unknown placement gives null.
     */
    public JSONObject getConfig(Context ctx, String placementId) {
        return configs.get(placementId);
    }
}
