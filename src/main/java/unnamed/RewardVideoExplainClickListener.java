package unnamed;

import android.view.View;

import com.peldetro.sdk.debug.OpenUpRewardVideoDebugActivity;

/**
 * The explain icon: shows or hides the explanation, looked up on each click.
 */
public class RewardVideoExplainClickListener implements View.OnClickListener {
    public OpenUpRewardVideoDebugActivity activity;

    public RewardVideoExplainClickListener(OpenUpRewardVideoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View explainView = activity.findViewById(SdkUtils.getResourceId(activity.getApplicationContext(), "id", "ad_debug_explain"));
        if (explainView.getVisibility() == View.VISIBLE) {
            explainView.setVisibility(View.GONE);
        } else {
            explainView.setVisibility(View.VISIBLE);
        }
    }
}
