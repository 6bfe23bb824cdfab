package unnamed;

import android.view.View;

import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;

/**
 * The refresh icon: redraws the union rows on the main thread.
 */
public class InterstitialRefreshClickListener implements View.OnClickListener {
    public OpenUpInterstitialDebugActivity activity;

    public InterstitialRefreshClickListener(OpenUpInterstitialDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SdkUtils.post(new Runnable() {
            @Override
            public void run() {
                activity.adUnionFragment.refresh();
            }
        });
    }
}
