/*
 * A static, name-keyed map holds each inner interstitial's listener, offer and three image paths.
 * register and get both lock on the class. Registering a name again replaces its entry, and get
 * returns null for a name never registered. The accessors only hand back the constructor's values,
 * and the fields stay public and writable.
 */
package com.up.ads.adapter.interstitial.inner;

import com.up.ads.adapter.model.InnerAdOffer;

import java.util.HashMap;

/**
 * An inner interstitial ready to show: its listener, offer and image files. Registered by name;
 * UPInnerInterstitialAdActivity reads it by the "name" extra.
 */
public class InnerAdInfo {
    public static HashMap<String, InnerAdInfo> infos = new HashMap<String, InnerAdInfo>();

    public InnerAdListener listener;
    public InnerAdOffer offer;
    public String playIconPath;
    public String landscapeImagePath;
    public String portraitImagePath;

    public InnerAdInfo(InnerAdListener listener, InnerAdOffer offer, String playIconPath, String landscapeImagePath, String portraitImagePath) {
        this.listener = listener;
        this.offer = offer;
        this.playIconPath = playIconPath;
        this.landscapeImagePath = landscapeImagePath;
        this.portraitImagePath = portraitImagePath;
    }

    public static synchronized void register(String name, InnerAdInfo info) {
        infos.put(name, info);
    }

    public static synchronized InnerAdInfo get(String name) {
        return infos.get(name);
    }

    public InnerAdListener getListener() {
        return listener;
    }

    public InnerAdOffer getOffer() {
        return offer;
    }

    public String getPlayIconPath() {
        return playIconPath;
    }

    public String getLandscapeImagePath() {
        return landscapeImagePath;
    }

    public String getPortraitImagePath() {
        return portraitImagePath;
    }
}
