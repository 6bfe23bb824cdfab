/*
 * Banner ad class that passes its arguments to BaseBannerAd; the Activity constructor also records
 * that activity through OpenUpSDK.setActivity, while the deprecated Context one does not.
 */
package com.peldetro.sdk;

import android.app.Activity;
import android.content.Context;

import unnamed.BaseBannerAd;

public class OpenUpBannerAd extends BaseBannerAd {

    public OpenUpBannerAd(Activity activity, String placementId) {
        super(activity, placementId);
        OpenUpSDK.setActivity(activity);
    }

    @Deprecated
    public OpenUpBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
