/*
 * An ad config type for interstitials that adds nothing to AdConfig.
 */
package unnamed;

public class InterstitialConfig extends AdConfig {
}
