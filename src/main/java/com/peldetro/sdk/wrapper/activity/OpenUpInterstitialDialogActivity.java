/*
 * Shows a dialog-style screen whose layout, message and button are all looked up by name at
 * runtime. It displays a close tip and gives the OK button a listener that receives this activity.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import unnamed.OkClickListener;
import unnamed.SdkUtils;
import unnamed.ResourceTypes;

public class OpenUpInterstitialDialogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView( SdkUtils.getResourceId(this, ResourceTypes.LAYOUT, "openup_ad_activity_dialog"));
        TextView msgText = this.findViewById(SdkUtils.getResourceId(this,ResourceTypes.ID,"ad_dialog_msg"));
        msgText.setText(this.getString(SdkUtils.getResourceId(this,"string","ad_close_tip")));

        final Button okButton = this.findViewById(SdkUtils.getResourceId(this,ResourceTypes.ID,"ad_dialog_ok"));
        // The listener is constructed with this activity, so its click handling can refer to this
        // screen.
        okButton.setOnClickListener(new OkClickListener(this));

    }
}
