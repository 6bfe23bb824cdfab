package com.up.ads.adapter.interstitial.inner;

/**
 * Events of the inner interstitial screen.
 */
public interface InnerAdListener {
    void onShow();

    void onClose();

    void onClick();
}
