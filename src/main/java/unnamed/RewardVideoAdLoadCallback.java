/*
 * Load callback type for reward videos; adds nothing to AdLoadCallback.
 */
package unnamed;

public interface RewardVideoAdLoadCallback extends AdLoadCallback {
}
