/*
 * Icon ad class whose constructor and four overrides each forward their arguments to BaseIconAd
 * unchanged, covering listener setup, loading, and showing into or removing from a ViewGroup
 * container, with nothing added of its own.
 */
package com.peldetro.sdk;

import android.content.Context;
import android.view.ViewGroup;

import unnamed.BaseIconAd;
import unnamed.IconAdListener;

public class OpenUpIconAd extends BaseIconAd {
    public OpenUpIconAd(Context context) {
        super(context);
    }

    @Override
    public void loadIconAd() {
        super.loadIconAd();
    }

    @Override
    public void removeIconAd(ViewGroup adContainer) {
        super.removeIconAd(adContainer);
    }

    @Override
    public void setUpIconAdListener(IconAdListener listener) {
        super.setUpIconAdListener(listener);
    }

    @Override
    public void showIconAd(ViewGroup adContainer, float radiusInDP) {
        super.showIconAd(adContainer, radiusInDP);
    }
}
