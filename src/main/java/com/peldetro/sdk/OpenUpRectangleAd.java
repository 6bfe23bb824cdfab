/*
 * Rectangle ad class built on BaseRectangleAd; only the Activity constructor also records the
 * activity through OpenUpSDK.setActivity.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

import unnamed.BaseRectangleAd;

public class OpenUpRectangleAd extends BaseRectangleAd {
    public OpenUpRectangleAd(Activity activity, String placementId) {
        super(activity, placementId);
        OpenUpSDK.setActivity(activity);
    }

    @Deprecated
    public OpenUpRectangleAd(Context context, String placementId) {
        super(context, placementId);
    }
}
