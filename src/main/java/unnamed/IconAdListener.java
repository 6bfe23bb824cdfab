/*
 * Events an icon ad reports to its owner: the load result, shown and clicked.
 */
package unnamed;

public interface IconAdListener {
    void onIconAdLoaded();

    void onIconAdLoadFailed(String msg);

    void onIconAdShown();

    void onIconAdClicked();
}
