/*
 * Events a shown interstitial reports: displayed, clicked and closed.
 */
package unnamed;

public interface InterstitialAdListener {
    void onDisplayed();

    void onClicked();

    void onClosed();
}
