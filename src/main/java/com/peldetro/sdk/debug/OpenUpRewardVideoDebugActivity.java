/*
 * Debug screen for reward video ads. It loads a single config stored under the reward video type
 * and the default placement id, keeps that config's reward duration, and passes the config's
 * unions and tokens as paired lists to a union list fragment of type 2 placed next to a log
 * fragment. Each resume reports the status of that config on a background task and re-binds the
 * rows. isRewardDurationReached compares an elapsed time against the stored duration.
 */
package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AdStatusFactory;
import unnamed.AdStatus;
import unnamed.RewardVideoRefreshClickListener;
import unnamed.RewardVideoExplainClickListener;
import unnamed.RewardVideoStatusTask;
import unnamed.RewardVideoAdUnionListener;
import unnamed.AdUnionInfo;
import unnamed.AdType;
import unnamed.AdConfig;
import unnamed.SdkUtils;
import unnamed.AdTaskRunner;
import unnamed.AdConfigManager;
import unnamed.DebugInfo;
import unnamed.AdConstants;

public class OpenUpRewardVideoDebugActivity extends FragmentActivity {

    public OpenUpAdUnionDebugFragment adUnionFragment;
    public OpenUpLogMessageDebugFragment logFragment;

    /**
     * Stays at zero until onCreate copies it from the config. While it is zero,
     * isRewardDurationReached is true for any non-negative time.
     */
    public long rewardDuration = 0;

    public OpenUpAdUnionDebugFragment.AdUnionListener listener = new RewardVideoAdUnionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(getApplicationContext(), "layout", "ad_activity_debug_video"));

        // The key joins the reward video type and the default placement id with an underscore, and
        // reportAdStatus builds the same key.
        final AdConfig config = AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdConstants.DEFAULT_PLACEMENT_ID);
        if (config == null) {
            Toast.makeText(OpenUpRewardVideoDebugActivity.this, "没有拿到配置，请确认后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        rewardDuration = config.getRewardDuration();

        ArrayList<AdUnionInfo> unionInfos = config.getUnionInfos();
        ArrayList<String> unionNames = new ArrayList<>();
        ArrayList<String> tokens = new ArrayList<>();
        // Null or empty union infos give empty lists, so every row in the fragment shows its union
        // as having no token.
        if (unionInfos != null && !unionInfos.isEmpty()) {
            for (AdUnionInfo item:unionInfos) {
                unionNames.add(item.unionName);
                tokens.add(item.getToken());
            }
        }

        // Type 2 makes the fragment take its rows from DebugInfo's reward video unions.
        adUnionFragment = OpenUpAdUnionDebugFragment.newInstance(2, unionNames, tokens);
        adUnionFragment.setListener(listener);
        logFragment = OpenUpLogMessageDebugFragment.newInstance();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "adUnionLayout"), adUnionFragment);
        transaction.replace(SdkUtils.getResourceId(getApplicationContext(), "id", "logMessageLayout"), logFragment);
        transaction.commit();

        TextView typeView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "txt_ad_type"));
        typeView.setText("视频(" + DebugInfo.getVersion() + ")");

        View refreshView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_refresh"));
        refreshView.setOnClickListener(new RewardVideoRefreshClickListener(this));

        View explainView = findViewById(SdkUtils.getResourceId(getApplicationContext(), "id", "icon_ad_explain"));
        explainView.setOnClickListener(new RewardVideoExplainClickListener(this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, before the rows are
        // re-bound.
        reportAdStatus();

        if (adUnionFragment != null) {
            adUnionFragment.refresh();
        }
    }

    public final void reportAdStatus() {
        // Looks the config up again by the same key instead of reusing the one from onCreate, then
        // hands its status to a background task.
        final AdStatus state = AdStatusFactory.create(AdConfigManager.getInstance().getConfig(AdType.REWARDVIDEO + "_" + AdConstants.DEFAULT_PLACEMENT_ID));
        AdTaskRunner.runInBackground(new RewardVideoStatusTask(this, state));
    }

    // True when the ad stayed open for at least the config's reward duration
    public final boolean isRewardDurationReached(long elapsedSeconds) {
        // Example: with a duration of 15, an elapsed 15 returns true and 14 returns false.
        return elapsedSeconds >= rewardDuration;
    }
}
