package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.up.ads.core.config.AdConfigItem;
import com.up.ads.core.config.AdConfigManager;
import com.up.ads.core.launcher.AdLauncher;
import com.up.ads.core.launcher.AdProviderFactory;
import com.up.ads.adapter.model.AdType;
import com.up.ads.adapter.model.AdUnit;
import com.up.ads.adapter.model.AdUnitEnum;
import com.up.ads.tool.Helper;
import com.up.ads.tool.LogHelper;
import com.up.ads.common.ResourceTypes;

import java.util.ArrayList;

/**
 * Debug screen for reward video ads: lists the ad units configured for the default scene, logs
 * their events, and judges whether each close would have earned a reward.
 */
public class UPRewardVideoDebugActivity extends FragmentActivity {

    public UPAdUnionDebugFragment adUnionFragment;
    public UPLogMessageDebugFragment logMessageFragment;

    public long rewardDuration = 0l;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getResId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        // Without this config there is nothing to list, so the screen closes. The return keeps the
        // rest of onCreate from running after finish().
        AdConfigItem config = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + ResourceTypes.DEFAULT_SCENE);
        if(config == null){
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Read once here. onAdClosed compares it against whole seconds.
        rewardDuration = config.getRewardDuration();
        ArrayList<AdUnit> adunits = config.getAdUnits();

        ArrayList<String> originList = new ArrayList<String>();
        ArrayList<String> providerList = new ArrayList<String>();

        // A null or empty unit list leaves both lists empty. Otherwise index i of originList and
        // providerList describe the same unit.
        if(adunits != null && !adunits.isEmpty()){
            for (AdUnit unit: adunits) {
                originList.add(unit.name);
                providerList.add(unit.getTitle());
            }
        }

        adUnionFragment = UPAdUnionDebugFragment.newInstance(2, originList, providerList);
        adUnionFragment.setListener(adUnionListener);
        logMessageFragment = UPLogMessageDebugFragment.newInstance();
        //Create one fragment by using android.support.v4.*

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(Helper.getResId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        t.replace(Helper.getResId(getApplicationContext(), "id", "logMessageLayout"), logMessageFragment);
        t.commit();

        TextView adTypeTitle = (TextView) findViewById(Helper.getResId(getApplicationContext(), "id", "txt_ad_type"));
        adTypeTitle.setText("视频(" + ResourceTypes.getName() + ")");
        View refreshIcon = findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_refresh"));
        refreshIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh is posted to the main thread before touching the fragment.
                        Helper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                adUnionFragment.refresh();
                            }
                        });
                    }
                }
        );

        View explainIcon = findViewById(Helper.getResId(getApplicationContext(), "id", "icon_ad_explain"));
        explainIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View explainView = UPRewardVideoDebugActivity.this.findViewById(Helper.getResId(getApplicationContext(), "id", "ad_debug_explain"));
                        if(explainView.getVisibility() == View.VISIBLE) explainView.setVisibility(View.GONE);
                        else explainView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen starts another preload and refreshes
        // the list. adUnionFragment stays null if onCreate returned early.
        preloadRewardVideo();
        if(adUnionFragment != null){
            adUnionFragment.refresh();
        }
    }

    private void preloadRewardVideo(){
        // The config is looked up again here. A null launcher is allowed and just skips the
        // preload, which runs on the worker pool with this activity passed in.
        final AdLauncher bluefsRewardVideoLauncher = AdProviderFactory.createLauncher(AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + ResourceTypes.DEFAULT_SCENE));
        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                if(bluefsRewardVideoLauncher != null){
                    bluefsRewardVideoLauncher.preload(UPRewardVideoDebugActivity.this);
                }
            }
        });
    }

    /**
     * openTime and shown describe only the latest open. onAdOpened resets both.
     */
    public UPAdUnionDebugFragment.AdEventListener adUnionListener = new UPAdUnionDebugFragment.AdEventListener() {
        public long openTime = 0;
        public boolean shown = false;

        @Override
        public void onAdOpened(String provider) {
            String logMessage = provider + " onAdOpened ";
            LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
            openTime = System.currentTimeMillis();
            shown = false;
        }

        @Override
        public void onAdShown(String provider) {
            shown =true;
        }

        @Override
        public void onAdClicked(String provider) {
            String logMessage = provider + " onAdClicked ";
            LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }

        @Override
        public void onAdClosed(String provider) {
            long openingOffset = 0;
            if (openTime > 0) {
                // Converts elapsed milliseconds to whole seconds, truncating. For example, opened
                // at 1000 and closed at 16500 gives 15.5, which becomes 15. Clearing openTime
                // means a second close with no new open measures 0.
                openingOffset = (long) ((System.currentTimeMillis() - openTime) * 0.001);
                openTime = 0;
            }
            String logMessage ;

            // For these providers the reward depends only on whether onAdShown fired since the
            // last open. All others are judged by elapsed time instead.
            if(provider.equals(AdUnitEnum.ADMOB.getName())
                    || provider.equals(AdUnitEnum.ADMOB_NEW.getName())
                    || provider.equals(AdUnitEnum.MAIO.getName())
                    || provider.equals(AdUnitEnum.NEND.getName())
                    || provider.equals(AdUnitEnum.PLAYABLEADS.getName())
                    || provider.equals(AdUnitEnum.PLAYABLEADS_INNER.getName())
                    ){
                if(shown){
                    logMessage = provider + " onAdRewarded ";
                    LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }else{
                    logMessage = provider + " onAdDontReward ";
                    LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }
            }else{
                // With rewardDuration 15, a close after 14.9 s truncates to 14 and is not
                // rewarded. With rewardDuration 0, every close is rewarded.
                if(openingOffset >= UPRewardVideoDebugActivity.this.getRewardDuration()){
                    logMessage = provider + " onAdRewarded ";
                    LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }else{
                    logMessage = provider + " onAdDontReward ";
                    LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }
            }
            // The close is logged after the reward verdict, so the log shows the verdict first.
            logMessage = provider + " onAdClosed ";
            LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }

        @Override
        public void onAdOpenFailed(String adUnitName, String errorMsg) {
            String logMessage = adUnitName + " onAdOpenFail with " + errorMsg;
            LogHelper.i("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }
    };

    private long getRewardDuration(){
        return rewardDuration;
    }
    private UPLogMessageDebugFragment getLogMessageFragment(){
        return logMessageFragment;
    }
}
