/*
 * Shows a privacy consent dialog as soon as the activity starts. The dialog uses the stored
 * message, or a bundled default string when none is stored, and has two buttons whose listeners
 * are given this activity. A static status callback is kept at class level, so other code can set
 * it before the activity launches and read it later. It is cleared when the activity is destroyed.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldetro.sdk.OpenUpSDK;

import unnamed.Keys;
import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.SdkUtils;
import unnamed.AdPreferences;

public class OpenUpAccessPrivacyInfoNotifyActivity extends Activity {
    /**
     * Static, so every instance shares it and it outlives any single instance until onDestroy
     * resets it.
     */
    public static OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack statusCallback;

    public static OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack getStatusCallback() {
        return statusCallback;
    }

    public static void setStatusCallback(OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack statusCallback) {
        OpenUpAccessPrivacyInfoNotifyActivity.statusCallback = statusCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = AdPreferences.getString(getApplicationContext(), Keys.MESSAGE_KEY);
        String renderMessage = message;
        // A null or empty stored message falls back to the bundled default text.
        if (TextUtils.isEmpty(message)) {
            renderMessage = getString(SdkUtils.getResourceId(this, "string", "ad_gdpr_message"));
        }

        int dialogTheme = SdkUtils.getResourceId(this, "style", "UpAlertDialogStyle");
        // On API 21 and above, the Material light alert theme replaces the style looked up by
        // name, so only older versions use that style.
        if(Build.VERSION.SDK_INT >= 21){
            dialogTheme = android.R.style.Theme_Material_Light_Dialog_Alert;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        builder.setMessage(renderMessage);
        // Not cancelable, so the back key and taps outside don't dismiss it and the user must
        // choose a button.
        builder.setCancelable(false);

        builder.setNegativeButton(getString(SdkUtils.getResourceId(this, "string", "ad_gdpr_define")), new NegativeClickListener(this));

        builder.setPositiveButton(getString(SdkUtils.getResourceId(this, "string", "ad_gdpr_accept")), new PositiveClickListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared callback when this screen ends, so later readers see null until it is
        // set again.
        statusCallback = null;
    }
}
