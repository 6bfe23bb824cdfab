package unnamed;

import android.view.View;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * The refresh icon: redraws the union rows on the main thread.
 */
public class RewardVideoRefreshClickListener implements View.OnClickListener {
    public OpenUpRewardVideoDebugActivity activity;

    public RewardVideoRefreshClickListener(OpenUpRewardVideoDebugActivity activity) {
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
