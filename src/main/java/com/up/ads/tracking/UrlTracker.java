package com.up.ads.tracking;

import unnamed.AdTaskRunner;
import unnamed.SdkUtils;

/**
 * Fires a tracking URL: one GET in the background, the answer ignored.
 */
public class UrlTracker {

    public static void report(final String url) {
        AdTaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                SdkUtils.http(url, null);
            }
        });
    }
}
