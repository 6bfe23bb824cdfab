package unnamed;

import java.util.ArrayList;

/**
 * One placement of the SDK config. rewardDuration is the config's "duration" (the reward time, seconds).
 */
public class AdConfig {
    public String type;
    public String placementId;
    public long rewardDuration;
    public ArrayList<AdUnionInfo> unionInfos = new ArrayList<AdUnionInfo>();

    public ArrayList<AdUnionInfo> getUnionInfos() {
        return unionInfos;
    }

    public long getRewardDuration() {
        return rewardDuration;
    }
}
