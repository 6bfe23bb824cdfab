/*
 * Holds the string names used for preferences, request params and events, with a check that none
 * of them is empty.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Preference, param and event names.
 */
public class AdsStrTable {
    // manifest meta-data holding the ad server's address
    public static final String KEY_APP_META = "peldetro_server";
    public static final String ENCODING = "UTF-8";

    public static final String KEY_BIRTH_YEAR = "key_birth_year";
    public static final String KEY_BIRTH_MONTH = "key_birth_month";
    public static final String KEY_AGE_IN_MONTHS = "key_age_in_months";
    public static final String KEY_IS_CHILD = "key_is_child";
    public static final String KEY_CHILD_STATUS_REPORTED = "key_child_status_reported";

    public static final String PARAM_BIRTH_YEAR = "birth_year";
    public static final String PARAM_BIRTH_MONTH = "birth_month";
    public static final String PARAM_IS_CHILD = "is_child";
    public static final String COPPA_EVENT = "coppa";

    // true when no name is empty
    public static boolean isComplete() {
        // Lists the constants above so the check covers each of them; a constant added to the
        // class must also be added here, or it goes unchecked.
        String[] all = {KEY_APP_META, ENCODING, KEY_BIRTH_YEAR, KEY_BIRTH_MONTH, KEY_AGE_IN_MONTHS, KEY_IS_CHILD,
                KEY_CHILD_STATUS_REPORTED, PARAM_BIRTH_YEAR, PARAM_BIRTH_MONTH, PARAM_IS_CHILD, COPPA_EVENT};
        for (String s : all) {
            // TextUtils.isEmpty counts both null and a zero-length string as empty, so the first
            // such name ends the loop with false.
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }
}
