/*
 * Runs the interstitial debug screen. It reads the interstitial configs, flattens each config's
 * union infos into parallel name and token lists, and passes them with type 1 to a
 * UPAdUnionDebugFragment placed next to a UPLogMessageDebugFragment. Ad events from the union list
 * come back through adEventListener, which writes them to AdLog and to the log fragment. Each
 * onResume starts a background load for every config and then refreshes the list. The refresh icon
 * refreshes on demand, and the explain icon toggles a help view.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfigManager;
import unnamed.InterstitialConfig;
import unnamed.AdStatus;
import unnamed.AdStatusFactory;
import unnamed.AdUnionInfo;
import unnamed.SdkUtils;
import unnamed.AdTaskRunner;
import unnamed.DebugInfo;
import unnamed.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class UPInterstitialDebugActivity extends FragmentActivity {

    public UPAdUnionDebugFragment adUnionFragment;
    public UPLogMessageDebugFragment logFragment;

    /**
     * Forwards the union fragment's events. Every event except onAdShown is logged to AdLog and
     * appended to logFragment, which onCreate assigns together with the union fragment that raises
     * these events.
     */
    public UPAdUnionDebugFragment.AdEventListener adEventListener = new UPAdUnionDebugFragment.AdEventListener() {
        @Override
        public void onAdOpened(String adName) {
            String message = adName + " onAdOpened ";
            AdLog.info("UPInterstitialDebugActivity " + message);
            logFragment.appendMessage(message);
        }

        // Shown events are ignored: nothing is logged or appended.
        @Override
        public void onAdShown(String adName) {
        }

        @Override
        public void onAdClicked(String adName) {
            String message = adName + " onAdClicked ";
            AdLog.info("UPInterstitialDebugActivity " + message);
            logFragment.appendMessage(message);
        }

        @Override
        public void onAdClosed(String adName) {
            String message = adName + " onAdClosed ";
            AdLog.info("UPInterstitialDebugActivity " + message);
            logFragment.appendMessage(message);
        }

        @Override
        public void onAdOpenFailed(String adName, String msg) {
            String message = adName + " onAdOpenFail with " + msg;
            AdLog.info("UPInterstitialDebugActivity " + message);
            logFragment.appendMessage(message);
        }
    };

    /**
     * Creates one AdStatus per interstitial config and queues its load on AdTaskRunner's
     * background runner; a null from AdStatusFactory is skipped inside the task. Because onResume
     * calls this method, new AdStatus objects are built and loaded on every resume.
     */
    private void initPlatforms() {
        Collection<InterstitialConfig> configs = AdConfigManager.getInstance().getInterstitialConfigs().values();
        for (InterstitialConfig config : configs) {
            final AdStatus launcher = AdStatusFactory.create(config);
            AdTaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (launcher != null) {
                        launcher.load();
                    }
                }
            });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = SdkUtils.getResourceId(getApplicationContext(),
                "layout", "ad_activity_debug_interstitial");
        setContentView(layoutId);

        Map<String, InterstitialConfig> configs = AdConfigManager.getInstance().getInterstitialConfigs();
        // Without interstitial configs the screen closes. The return keeps the fragments from being
        // built, which leaves adUnionFragment null.
        if (configs == null || configs.isEmpty()) {
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Names and tokens are appended in the same step, so index i of both lists describes one
        // AdUnionInfo. A union listed in several configs appears several times, and the fragment
        // merges its tokens.
        ArrayList<String> adUnionList = new ArrayList<>();
        ArrayList<String> adTokenList = new ArrayList<>();
        for (InterstitialConfig config : configs.values()) {
            ArrayList<AdUnionInfo> units = config.getUnionInfos();
            if (units != null && !units.isEmpty()) {
                for (AdUnionInfo unit : units) {
                    adUnionList.add(unit.unionName);
                    adTokenList.add(unit.getToken());
                }
            }
        }
        // Type 1 makes the fragment take its rows from DebugInfo's interstitial unions.
        adUnionFragment = UPAdUnionDebugFragment.newInstance(1, adUnionList, adTokenList);
        adUnionFragment.setListener(adEventListener);
        logFragment = UPLogMessageDebugFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Container ids are looked up by name, and each fragment replaces the content of its own
        // container in a single commit.
        int unionLayoutId = SdkUtils.getResourceId(getApplicationContext(), "id", "adUnionLayout");
        int logLayoutId = SdkUtils.getResourceId(getApplicationContext(), "id", "logMessageLayout");
        transaction.replace(unionLayoutId, adUnionFragment);
        transaction.replace(logLayoutId, logFragment);
        transaction.commit();
        int typeNameViewId = SdkUtils.getResourceId(getApplicationContext(), "id", "txt_ad_type");
        TextView typeNameView = findViewById(typeNameViewId);
        typeNameView.setText("插屏(" + DebugInfo.getVersion() + ")");
        // 刷新按钮
        int refreshIconId = SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_refresh");
        // The refresh is posted through SdkUtils.post rather than run inside the click handler.
        findViewById(refreshIconId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        adUnionFragment.refresh();
                    }
                });
            }
        });
        // 说明按钮
        int explainIconId = SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_explain");
        findViewById(explainIconId).setOnClickListener(new View.OnClickListener() {

            // Resolved once, in the initializer, when the listener is created; each click then
            // switches it between VISIBLE and GONE.
            private View explainView;

            {
                int viewId = SdkUtils.getResourceId(getApplicationContext(), "id", "ad_debug_explain");
                explainView = findViewById(viewId);
            }

            @Override
            public void onClick(View view) {
                if (explainView.getVisibility() == View.VISIBLE) {
                    explainView.setVisibility(View.GONE);
                } else {
                    explainView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads are only started here and run in the background, so the refresh below marks only
        // rows that were already ready. Loaders that finish later show as ready after the refresh
        // icon or the next resume.
        initPlatforms();
        if (adUnionFragment != null) {
            adUnionFragment.refresh();
        }
    }
}
