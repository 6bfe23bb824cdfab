/*
 * Every method here has an empty body, so traceLog and the key checks record nothing and
 * convertMapToJsonString returns null.
 */
package com.up.ads;

import java.util.Map;

public class UPAdsTrace {

    public static void traceLog(String event, Map<String, Object> map) {
    }

    public static void checkKeysForAffInfo(Map<String, String> map) {
    }


    public static void checkoutAffType(String inputKey, String inputValue) {
    }

    public static String convertMapToJsonString(Map<String, String> mapToJson) {
        return null;
    }
}
