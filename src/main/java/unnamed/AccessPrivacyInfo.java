/*
 * Turns the stored privacy status ordinal back into a Status and logs it.
 */
package unnamed;

import android.content.Context;

public class AccessPrivacyInfo {

    // Stored as the ordinal: keep this order.
    public enum Status {
        UPAccessPrivacyInfoStatusUnkown,
        UPAccessPrivacyInfoStatusAccepted,
        UPAccessPrivacyInfoStatusDefined;

        // out of range -> Unkown
        public static Status valueOf(int ordinal) {
            Status[] all = values();
            // For example, a stored 1 gives Accepted, while 5 or -1 give Unkown. An unset key
            // reads 0 through AdPreferences, which is also Unkown.
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : UPAccessPrivacyInfoStatusUnkown;
        }
    }

    public static void onStatusChanged(Context ctx) {
        AdLog.info("access privacy info status is now "
                + Status.valueOf(AdPreferences.getInt(ctx, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS)));
    }
}
