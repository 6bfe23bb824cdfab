package com.up.ads.adapter.model;

/**
 * The offer an inner interstitial shows: close countdown and position, click mode (2: the whole
 * image is clickable), the offer's package and its click and tracking URLs.
 */
public class InnerAdOffer {
    public long countdown;
    public String closeButtonPosition;
    public int clickMode;
    public String packageName;
    public String clickUrl;
    public String clickTrackingUrl;
}
