/*
 * Shows the self-inspection layout, then runs a SelfInspectTask for this activity, wrapped in a
 * SafeRunnable and posted through SdkUtils with a 600 ms delay; on destruction the activity only
 * logs and calls the superclass.
 */
package com.peldetro.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;

import com.peldetro.sdk.R;

import unnamed.SdkUtils;
import unnamed.AdLog;
import unnamed.SafeRunnable;
import unnamed.SelfInspectTask;

public class OpenUpSelfInspectActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openup_activity_self_inspect);
        SdkUtils.postDelayed(new SafeRunnable(new SelfInspectTask(this)), 600L);
    }

    @Override
    public void onDestroy() {
        AdLog.debug("OpenUpSelfInspectActivity onDestroy()");
        super.onDestroy();
    }
}
