/*
 * Queues analytics events for the ad server. send builds one JSON body from the shared common and
 * extra params, the customer and open ids and the event's own params, adds it to the shared
 * pending list and queues a flush on the SDK's serial task queue. flush posts each pending body
 * separately and removes only those that succeeded, so a failed request or an unset server address
 * leaves events waiting for a later flush.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the ad server. send() puts it in the pending cache and queues a flush that POSTs each
 * pending event to <server>/event; events that fail stay cached for the next flush.
 */
public class StatRequest {
    /**
     * Shared by every event; concurrent maps so the setters and send can run on different threads.
     */
    public static final Map<String, String> commonParams = new ConcurrentHashMap<String, String>();
    public static final Map<String, String> extraParams = new ConcurrentHashMap<String, String>();
    public static final List<JSONObject> pending = Collections.synchronizedList(new ArrayList<JSONObject>());

    public String event;
    public Map<String, String> params = new HashMap<String, String>();

    public static void setCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    public static void setExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    public static void clearCache() {
        pending.clear();
    }

    public static StatRequest create() {
        return new StatRequest();
    }

    public StatRequest setEvent(String event) {
        this.event = event;
        return this;
    }

    public StatRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void send() {
        try {
            JSONObject all = new JSONObject();
            // Later puts overwrite earlier keys: with common {a:1} and event params {a:2}, the
            // body carries a:2, so an event's own params win over the shared ones and the ids.
            putAll(all, commonParams);
            putAll(all, extraParams);
            all.put("customer_id", UserIdentity.customerId);
            Context ctx = AdSdkSetup.getContext();
            if (ctx != null) {
                all.put("open_id", UserIdentity.getOpenId(ctx));
            }
            putAll(all, params);
            JSONObject body = new JSONObject();
            body.put("event", event);
            body.put("params", all);
            pending.add(body);
        } catch (JSONException e) {
            AdLog.error("bad event " + event + ": " + e);
            // A body that fails to build is dropped without queuing a flush.
            return;
        }
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    static void putAll(JSONObject json, Map<String, String> map) throws JSONException {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
    }

    // Posts the pending events; runs on the serial queue.
    public static void flush() {
        String server = SdkInfo.getInstance().getMetaValue();
        if (server == null) {
            return;
        }
        // Iterates a copy so other threads can keep adding events during the sends; a failed body
        // does not stop the later ones.
        for (JSONObject body : new ArrayList<JSONObject>(pending)) {
            if (SdkUtils.http(server + "/event", body.toString()) != null) {
                pending.remove(body);
            }
        }
    }
}
