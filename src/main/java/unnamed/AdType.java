package unnamed;

/**
 * Ad types of the SDK config; a config key is type + "_" + placement id.
 */
public class AdType {
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARDVIDEO = "rewardvideo";
    public static final String BANNER = "banner";
    public static final String ICON = "icon";
}
