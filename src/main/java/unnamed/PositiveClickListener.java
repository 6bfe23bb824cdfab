/*
 * Handles the consent dialog's accept choice: reports acceptance to the privacy notice screen's
 * stored status callback when one exists, then finishes the given activity whether or not a
 * callback was found.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;

/**
 * The consent dialog's accept button: tells the stored status callback, then closes the screen.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public Activity activity;

    public PositiveClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fetched on each click rather than kept, so the latest stored callback is used.
        OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callBack = OpenUpAccessPrivacyInfoNotifyActivity.getStatusCallback();
        if (callBack != null) {
            callBack.onAccessPrivacyInfoAccepted();
        }
        activity.finish();
    }
}
