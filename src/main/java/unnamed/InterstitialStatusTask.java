package unnamed;

import android.app.Activity;

/**
 * Loads the ads of one config for a debug screen; a null status (no config) does nothing.
 */
public class InterstitialStatusTask implements Runnable {
    public Activity activity;
    public AdStatus status;

    public InterstitialStatusTask(Activity activity, AdStatus status) {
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
