package unnamed;

import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;

/**
 * Loads the ads of one config for the debug screen; a null status (no config) does nothing.
 */
public class InterstitialStatusTask implements Runnable {
    public OpenUpInterstitialDebugActivity activity;
    public AdStatus status;

    public InterstitialStatusTask(OpenUpInterstitialDebugActivity activity, AdStatus status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        if (status != null) {
            status.load();
        }
    }
}
