/*
 * Wraps one AdNetwork for a union name and token, and is itself that network's listener. load and
 * show pass this object to the network, which answers through the callback methods below. Load
 * results are only logged; display events go on to the state callback when one is set.
 */
package unnamed;

import com.up.ads.adapter.AdStateCallback;

import adnetwork.AdNetwork;

/**
 * The ad of one union and token, loaded and shown through its ad network. show() reports to the
 * state callback set last.
 */
public class AdLoader implements AdNetwork.Listener {
    public String unionName;
    public String token;
    public AdNetwork network;
    public AdStateCallback stateCallback;

    public AdLoader(String unionName, String token) {
        this.unionName = unionName;
        this.token = token;
        network = new AdNetwork(unionName, token);
    }

    public void load() {
        network.load(this);
    }

    public boolean isReady() {
        return network.isLoaded();
    }

    /**
     * Only one callback is held; setting another replaces it.
     */
    public void setStateCallback(AdStateCallback callback) {
        stateCallback = callback;
    }

    public void show() {
        // For example, calling show before the network has loaded reports onOpenFailed("<union> ad
        // is not ready") and makes no network call.
        if (!isReady()) {
            if (stateCallback != null) {
                stateCallback.onOpenFailed(unionName + " ad is not ready");
            }
            return;
        }
        network.show(this);
    }

    @Override
    public void onLoaded() {
        AdLog.debug(unionName + " " + token + " loaded");
    }

    @Override
    public void onFailed(String msg) {
        AdLog.warn(msg);
    }

    @Override
    public void onOpened() {
        if (stateCallback != null) {
            stateCallback.onOpened();
        }
    }

    @Override
    public void onShown() {
        if (stateCallback != null) {
            stateCallback.onShown();
        }
    }

    @Override
    public void onClicked() {
        if (stateCallback != null) {
            stateCallback.onClicked();
        }
    }

    @Override
    public void onClosed() {
        if (stateCallback != null) {
            stateCallback.onClosed();
        }
    }
}
