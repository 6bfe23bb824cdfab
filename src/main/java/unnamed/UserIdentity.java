package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * The customer id and the open id (generated once, kept in preferences) that go with every event.
 */
public class UserIdentity {
    public static final String KEY_OPEN_ID = "key_open_id";
    public static String customerId;

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static synchronized String getOpenId(Context ctx) {
        String id = AdPreferences.getString(ctx, KEY_OPEN_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            AdPreferences.putString(ctx, KEY_OPEN_ID, id);
        }
        return id;
    }

    public static synchronized void clear() {
        customerId = null;
        if (AdSdkSetup.getContext() != null) {
            AdPreferences.putString(AdSdkSetup.getContext(), KEY_OPEN_ID, null);
        }
    }
}
