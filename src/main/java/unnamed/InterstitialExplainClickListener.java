package unnamed;

import android.view.View;

import com.peldetro.sdk.debug.OpenUpInterstitialDebugActivity;

/**
 * The explain icon: shows or hides the explanation. The view is looked up once, when the listener
 * is made after setContentView.
 */
public class InterstitialExplainClickListener implements View.OnClickListener {
    public View explainView;

    public InterstitialExplainClickListener(OpenUpInterstitialDebugActivity activity) {
        explainView = activity.findViewById(SdkUtils.getResourceId(activity.getApplicationContext(), "id", "ad_debug_explain"));
    }

    @Override
    public void onClick(View view) {
        if (explainView.getVisibility() == View.VISIBLE) {
            explainView.setVisibility(View.GONE);
        } else {
            explainView.setVisibility(View.VISIBLE);
        }
    }
}
