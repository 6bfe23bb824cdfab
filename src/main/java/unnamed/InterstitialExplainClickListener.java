package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The explain icon of a debug screen: shows or hides the explanation. The view is looked up once,
 * when the listener is made after setContentView.
 */
public class InterstitialExplainClickListener implements View.OnClickListener {
    public View explainView;

    public InterstitialExplainClickListener(Activity activity) {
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
