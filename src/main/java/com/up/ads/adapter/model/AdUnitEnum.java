package com.up.ads.adapter.model;

/**
 * Ad unions known by name; getName() is the union name a config uses.
 */
public enum AdUnitEnum {
    ADMOB("admob"),
    ADMOB_NEW("admob_new"),
    MAIO("maio"),
    NEND("nend"),
    PLAYABLEADS("playableads"),
    PLAYABLEADS_INNER("playableads_inner");

    private final String name;

    AdUnitEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
