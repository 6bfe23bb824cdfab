/*
 * Debug screen for interstitial ads. On create it reads every interstitial config, flattens their
 * union infos into paired name and token lists, and hosts a union list fragment of type 1 next to
 * a log fragment. It also wires the refresh and explain icons. If there is no config, it closes at
 * once. Each resume starts a background status task per config and re-binds the union rows.
 */
package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.InterstitialRefreshClickListener;
import unnamed.InterstitialExplainClickListener;
import unnamed.AdStatusFactory;
import unnamed.InterstitialStatusTask;
import unnamed.AdStatus;
import unnamed.InterstitialAdUnionListener;
import unnamed.AdUnionInfo;
import unnamed.InterstitialConfig;
import unnamed.SdkUtils;
import unnamed.AdTaskRunner;
import unnamed.AdConfigManager;
import unnamed.DebugInfo;

public class OpenUpInterstitialDebugActivity extends FragmentActivity {

    public OpenUpAdUnionDebugFragment adUnionFragment;
    public OpenUpLogMessageDebugFragment logFragment;

    /**
     * Created with the activity and handed to the union fragment in onCreate.
     */
    public OpenUpAdUnionDebugFragment.AdUnionListener listener = new InterstitialAdUnionListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(getApplicationContext(), "layout", "ad_activity_debug_interstitial"));

        Map<String, InterstitialConfig> interstitialConfigs = AdConfigManager.getInstance().getInterstitialConfigs();

        // With null or empty configs it shows a short toast and closes before any fragment is
        // added, leaving adUnionFragment null for the check in onResume.
        if (interstitialConfigs == null || interstitialConfigs.isEmpty()) {
            Toast.makeText(OpenUpInterstitialDebugActivity.this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Adds one name and one token per union info across all configs, kept at matching indexes,
        // and configs without infos add nothing. A union found in two configs appears twice here,
        // and the fragment merges its tokens into one set.
        ArrayList<String> unionNames = new ArrayList<>();
        ArrayList<String> tokens = new ArrayList<>();
        Iterator<InterstitialConfig> iterator = interstitialConfigs.values().iterator();
        while (iterator.hasNext()) {
            InterstitialConfig config = iterator.next();
            ArrayList<AdUnionInfo> infos = config.getUnionInfos();
            if (infos == null || infos.isEmpty()) {
                continue;
            }
            for (AdUnionInfo info:infos) {
                unionNames.add(info.unionName);
                tokens.add(info.getToken());
            }
        }

        // Type 1 makes the fragment take its rows from DebugInfo's interstitial unions.
        adUnionFragment = OpenUpAdUnionDebugFragment.newInstance(1, unionNames, tokens);
        adUnionFragment.setListener(listener);

        logFragment = OpenUpLogMessageDebugFragment.newInstance();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "logMessageLayout"), logFragment);
        // Both fragments are placed in one transaction, so they are attached together.
        transaction.commit();

        TextView typeView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "txt_ad_type"));
        typeView.setText("插屏(" + DebugInfo.getVersion() + ")");

        View refreshView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_refresh"));
        refreshView.setOnClickListener(new InterstitialRefreshClickListener(this));

        View explainView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_explain"));
        explainView.setOnClickListener(new InterstitialExplainClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, and then re-binds the rows
        // so each shows loader readiness as of that bind.
        refreshAdStates();
        if (adUnionFragment != null) {
            adUnionFragment.refresh();
        }
    }

    /**
     * Starts one background task per config, each with a new status built from that config. It
     * expects a non-null map from AdConfigManager.
     */
    public final void refreshAdStates() {
        Map<String, InterstitialConfig> interstitialConfigs = AdConfigManager.getInstance().getInterstitialConfigs();

        Iterator<InterstitialConfig> iterator = interstitialConfigs.values().iterator();
        while (iterator.hasNext()) {
            final InterstitialConfig config = iterator.next();
            final AdStatus state = AdStatusFactory.create(config);
            AdTaskRunner.runInBackground(new InterstitialStatusTask(this, state));
        }
    }


}
