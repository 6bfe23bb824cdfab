/*
 * The load callback type for interstitial placements; it adds no methods to AdLoadCallback.
 */
package unnamed;

public interface InterstitialAdLoadCallback extends AdLoadCallback {
}
