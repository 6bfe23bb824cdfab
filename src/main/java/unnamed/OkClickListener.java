package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The dialog screen's OK button: closes the screen.
 */
public class OkClickListener implements View.OnClickListener {
    public Activity activity;

    public OkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
