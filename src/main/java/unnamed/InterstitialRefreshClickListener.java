package unnamed;

import android.view.View;

import com.peldetro.sdk.debug.OpenUpAdUnionDebugFragment;
import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;

/**
 * The refresh icon of a debug screen: redraws the union rows on the main thread. The screen sets
 * its union fragment before it makes this listener.
 */
public class InterstitialRefreshClickListener implements View.OnClickListener {
    public OpenUpAdUnionDebugFragment fragment;

    public InterstitialRefreshClickListener(OpenUpInterstitialDebugActivity activity) {
        this(activity.adUnionFragment);
    }

    public InterstitialRefreshClickListener(OpenUpAdUnionDebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SdkUtils.post(new Runnable() {
            @Override
            public void run() {
                fragment.refresh();
            }
        });
    }
}
