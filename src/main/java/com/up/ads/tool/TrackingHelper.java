/*
 * Fluent wrapper over EventReporter. Instance methods forward to the reporter taken from
 * EventReporter.getInstance() in the constructor and return this for chaining. Static methods
 * forward to EventReporter's static config maps. A typical chain is build(), setKey, optional
 * addParams or withExtraConfigMap, then log or error, which return void and end the chain.
 */
package com.up.ads.tool;

import com.up.ads.internal.util.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class TrackingHelper {
    public EventReporter reporter;

    public static TrackingHelper build() {
        return new TrackingHelper();
    }

    public TrackingHelper() {
        this.reporter = EventReporter.getInstance();
    }

    public TrackingHelper setKey(String key) {
        reporter.setKey(key);
        return this;
    }

    public static void initConfigMap() {
        EventReporter.initConfigMap();
    }

    public static void addToConfigMap(String key, String value) {
        EventReporter.addToConfigMap(key, value);
    }

    public TrackingHelper withExtraConfigMap() {
        reporter.withExtraConfigMap();
        return this;
    }

    public static void initExtraConfigMap() {
        EventReporter.initExtraConfigMap();
    }

    public static void addToExtraConfigMap(String key, String value) {
        EventReporter.addToExtraConfigMap(key, value);
    }

    public static void removeGaidDefined() {
        EventReporter.removeGaidDefined();
    }

    public static void removePrivacyInfoConfigDefined() {
        EventReporter.removePrivacyInfoConfigDefined();
    }

    /**
     * Overload resolution picks this version for arguments declared as HashMap and the Map version
     * for other maps; both forward to the reporter the same way.
     */
    public TrackingHelper addParams(HashMap<String, String> params) {
        reporter.addParams(params);
        return this;
    }

    public TrackingHelper addParams(Map<String, String> params) {
        reporter.addParams(params);
        return this;
    }

    public void error(String log) {
        reporter.error(log);
    }

    public void log() {
        reporter.log();
    }

    public void log(boolean reportAsync) {
        reporter.log(reportAsync);
    }
}
