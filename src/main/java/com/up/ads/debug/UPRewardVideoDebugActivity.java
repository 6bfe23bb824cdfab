/*
 * Debug screen for the rewarded-video placement. It reads the rewarded-video config for the
 * default placement and fills an ad-union fragment with each unit's union name and token. A log
 * fragment sits beside it. Each resume starts a load in the background and refreshes the union
 * list. Ad events come back through adUnionListener, which writes each one to AdLog and to the log
 * fragment. When an ad closes, the listener decides whether to log a reward, using either whether
 * onAdShown fired or how long the ad stayed open compared with the config's reward duration.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdConfig;
import unnamed.AdConfigManager;
import unnamed.AdStatus;
import unnamed.AdStatusFactory;
import unnamed.AdType;
import unnamed.AdUnionInfo;
import com.up.ads.adapter.model.AdUnitEnum;
import unnamed.SdkUtils;
import unnamed.AdTaskRunner;
import unnamed.AdLog;
import unnamed.AdConstants;
import unnamed.DebugInfo;

import java.util.ArrayList;

public class UPRewardVideoDebugActivity extends FragmentActivity {

    /**
     * Both fragments are created in onCreate and stay null if onCreate returns early because no
     * config was found.
     */
    public UPAdUnionDebugFragment adUnionFragment;
    public UPLogMessageDebugFragment logMessageFragment;

    /**
     * Copied from the config in onCreate; onAdClosed compares the open time, counted in whole
     * seconds, against this value.
     */
    public long rewardDuration = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        // The key joins the ad type and the default placement id with an underscore;
        // preloadRewardVideo builds the same key.
        AdConfig config = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdConstants.DEFAULT_PLACEMENT_ID);
        // Without a config there is nothing to list, so the activity shows a toast and finishes
        // before any fragment or click handler is set up.
        if(config == null){
            Toast.makeText(this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        rewardDuration = config.getRewardDuration();
        ArrayList<AdUnionInfo> adunits = config.getUnionInfos();

        ArrayList<String> unionNames = new ArrayList<String>();
        ArrayList<String> tokens = new ArrayList<String>();

        // A null or empty unit list leaves both lists empty. Otherwise index i of unionNames and
        // tokens describe the same unit.
        if(adunits != null && !adunits.isEmpty()){
            for (AdUnionInfo unit: adunits) {
                unionNames.add(unit.unionName);
                tokens.add(unit.getToken());
            }
        }

        // The two lists are passed side by side, so their orders must stay matched.
        adUnionFragment = UPAdUnionDebugFragment.newInstance(2, unionNames, tokens);
        // adUnionListener is a field initialised when the activity is constructed, so it already
        // exists here.
        adUnionFragment.setListener(adUnionListener);
        logMessageFragment = UPLogMessageDebugFragment.newInstance();
        //Create one fragment by using android.support.v4.*

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        t.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "logMessageLayout"), logMessageFragment);
        t.commit();

        // Layout and view ids are looked up at runtime from type and name strings instead of a
        // generated R class.
        TextView adTypeTitle = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "txt_ad_type"));
        adTypeTitle.setText("视频(" + DebugInfo.getVersion() + ")");
        View refreshIcon = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_refresh"));
        refreshIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh is handed to SdkUtils.post instead of running inside the
                        // click handler.
                        SdkUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                adUnionFragment.refresh();
                            }
                        });
                    }
                }
        );

        View explainIcon = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_explain"));
        explainIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View explainView = UPRewardVideoDebugActivity.this.findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "ad_debug_explain"));
                        // Only VISIBLE counts as shown; a panel that is GONE or INVISIBLE switches
                        // to VISIBLE.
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
        // Runs on every resume, including the first one after onCreate, so each return to the
        // screen starts a new load.
        preloadRewardVideo();
        // Guards against the fragment never having been created in onCreate.
        if(adUnionFragment != null){
            adUnionFragment.refresh();
        }
    }

    private void preloadRewardVideo(){
        // The config is looked up again here, not taken from onCreate; if the factory returns
        // null, the check inside the runnable skips the load.
        final AdStatus rewardVideoLauncher = AdStatusFactory.create(AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdConstants.DEFAULT_PLACEMENT_ID));
        AdTaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if(rewardVideoLauncher != null){
                    rewardVideoLauncher.load();
                }
            }
        });
    }

    /**
     * openTime and shown carry state from onAdOpened and onAdShown into onAdClosed. Each holds a
     * single value, so a close reads whatever the most recent open and show left behind.
     */
    public UPAdUnionDebugFragment.AdEventListener adUnionListener = new UPAdUnionDebugFragment.AdEventListener() {
        public long openTime = 0;
        public boolean shown = false;

        @Override
        public void onAdOpened(String provider) {
            String logMessage = provider + " onAdOpened ";
            AdLog.info("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
            // Opening resets shown, so a show from an earlier ad cannot count for this one.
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
            AdLog.info("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }

        @Override
        public void onAdClosed(String provider) {
            // openTime is cleared after use, so a close with no open before it gives an offset of
            // 0.
            long openingOffset = 0;
            if (openTime > 0) {
                // Multiplying milliseconds by 0.001 and casting to long truncates to whole
                // seconds. For example, 29,999 ms gives 29, so with a reward duration of 30 the
                // close logs onAdDontReward, while 30,000 ms gives 30 and logs onAdRewarded.
                openingOffset = (long) ((System.currentTimeMillis() - openTime) * 0.001);
                openTime = 0;
            }
            String logMessage ;

            // For these providers the reward depends only on whether onAdShown arrived after the
            // last open; the elapsed time is ignored.
            if(provider.equals(AdUnitEnum.ADMOB.getName())
                    || provider.equals(AdUnitEnum.ADMOB_NEW.getName())
                    || provider.equals(AdUnitEnum.MAIO.getName())
                    || provider.equals(AdUnitEnum.NEND.getName())
                    || provider.equals(AdUnitEnum.PLAYABLEADS.getName())
                    || provider.equals(AdUnitEnum.PLAYABLEADS_INNER.getName())
                    ){
                if(shown){
                    logMessage = provider + " onAdRewarded ";
                    AdLog.info("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }else{
                    logMessage = provider + " onAdDontReward ";
                    AdLog.info("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }
            }else{
                // Every other provider is rewarded by time alone; with a reward duration of 0,
                // even an offset of 0 passes.
                if(openingOffset >= UPRewardVideoDebugActivity.this.getRewardDuration()){
                    logMessage = provider + " onAdRewarded ";
                    AdLog.info("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }else{
                    logMessage = provider + " onAdDontReward ";
                    AdLog.info("UPRewardVideoDebugActivity " + logMessage);
                    getLogMessageFragment().appendMessage(logMessage);
                }
            }
            // The close line is written after the reward outcome, so the log shows the reward line
            // first and then the close line.
            logMessage = provider + " onAdClosed ";
            AdLog.info("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }

        @Override
        public void onAdOpenFailed(String adUnitName, String errorMsg) {
            String logMessage = adUnitName + " onAdOpenFail with " + errorMsg;
            AdLog.info("UPRewardVideoDebugActivity " + logMessage);
            getLogMessageFragment().appendMessage(logMessage);
        }
    };

    /**
     * The anonymous listener reaches these through UPRewardVideoDebugActivity.this; the log
     * fragment is null until onCreate sets it.
     */
    private long getRewardDuration(){
        return rewardDuration;
    }
    private UPLogMessageDebugFragment getLogMessageFragment(){
        return logMessageFragment;
    }
}
