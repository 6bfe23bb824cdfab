/*
 * Decides whether the device's user is in one of the listed European countries and keeps the
 * stored privacy status in line with that. getCountry takes the first non-empty country code from
 * the SIM, the network and the default locale, and the EU test, the callback check, initStatus and
 * reportStatus all go through it. Code reading the stored status sees accepted for a non-listed
 * user only after initStatus has run.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PrivacyStatusManager {
    public static final String EVENT = "privacy_status";
    // EU and EEA members, and the UK (which keeps the GDPR)
    public static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE", "IS", "LI", "NO", "GB");

    // The device country: SIM, then network, then locale.
    public static String getCountry(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Uppercased with Locale.US so a code such as "gb" becomes "GB" and matches the list
        // whatever the device language; an empty locale country gives "", which counts as outside
        // the list.
        return country.toUpperCase(Locale.US);
    }

    public static boolean isEuropeanUnionUser(Context ctx) {
        return EU_COUNTRIES.contains(getCountry(ctx));
    }

    // Answers on the caller's thread.
    public static void checkEuropeanUnionUser(Context ctx, OpenUpSDK.OpenUpEuropeanUnionUserCheckCallBack callBack) {
        boolean eu = isEuropeanUnionUser(ctx);
        if (callBack != null) {
            callBack.isEuropeanUnionUser(eu);
        }
    }

    // Unkown stays for EU users; others are Accepted.
    public static void initStatus(Context ctx) {
        int status = AdPreferences.getInt(ctx, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS);
        // The status is stored as an enum ordinal, so reordering AccessPrivacyInfo.Status would
        // change what stored values mean; a stored status other than unknown is never overwritten
        // here.
        if (status == AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusUnkown.ordinal() && !isEuropeanUnionUser(ctx)) {
            AdPreferences.putInt(ctx, AdsConstants.KEY_ACCESS_PRIVACY_INFO_STATUS,
                    AccessPrivacyInfo.Status.UPAccessPrivacyInfoStatusAccepted.ordinal());
        }
    }

    public static void reportStatus(Context ctx, int status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "" + status);
        params.put("country", getCountry(ctx));
        StatRequest.create().setEvent(EVENT).setParams(params).send();
    }
}
