package com.up.ads.adapter;

/**
 * Events of one shown ad, set on a loader before its show().
 */
public interface AdStateCallback {
    void onOpened();

    void onShown();

    void onClicked();

    void onClosed();

    void onOpenFailed(String msg);
}
