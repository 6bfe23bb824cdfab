/*
 * One singleton keeps the fetched placements keyed by type + "_" + placement id, and interstitial
 * ones also go in a second map. Both are LinkedHashMaps, so they iterate in insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The placements of the fetched SDK config, by key type + "_" + placement id.
 */
public class AdConfigManager {
    public static final AdConfigManager instance = new AdConfigManager();

    public final Map<String, AdConfig> configs = new LinkedHashMap<String, AdConfig>();
    public final Map<String, InterstitialConfig> interstitialConfigs = new LinkedHashMap<String, InterstitialConfig>();

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Returns the live map itself, not a copy, and without taking the lock.
     */
    public Map<String, InterstitialConfig> getInterstitialConfigs() {
        return interstitialConfigs;
    }

    public synchronized AdConfig getConfig(String key) {
        return configs.get(key);
    }

    public synchronized Collection<AdConfig> getConfigs() {
        // Returns a copy, so callers can iterate it while put or clear runs.
        return new ArrayList<AdConfig>(configs.values());
    }

    public synchronized void clear() {
        configs.clear();
        interstitialConfigs.clear();
    }

    public synchronized void put(AdConfig config) {
        // For example, type "interstitial" and id "level_end" give "interstitial_level_end";
        // putting the same key again replaces the config.
        String key = config.type + "_" + config.placementId;
        configs.put(key, config);
        // An interstitial config sits in both maps, which is why clear empties both.
        if (config instanceof InterstitialConfig) {
            interstitialConfigs.put(key, (InterstitialConfig) config);
        }
    }
}
