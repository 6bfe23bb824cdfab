package unnamed;

import java.util.ArrayList;

/**
 * What the debug screens list: the configured union names of an ad type, and the SDK version.
 */
public class DebugInfo {

    public static ArrayList<String> getInterstitialUnions() {
        return getUnions(AdType.INTERSTITIAL);
    }

    public static ArrayList<String> getRewardVideoUnions() {
        return getUnions(AdType.REWARDVIDEO);
    }

    // The SDK's sub version, as OpenUpSDK reports it with each event.
    public static String getVersion() {
        return "3102.3";
    }

    // Union names of every config of the type, each once, in config order.
    public static ArrayList<String> getUnions(String type) {
        ArrayList<String> unions = new ArrayList<String>();
        for (AdConfig config : AdConfigManager.getInstance().getConfigs()) {
            if (!type.equals(config.type) || config.getUnionInfos() == null) {
                continue;
            }
            for (AdUnionInfo info : config.getUnionInfos()) {
                if (!unions.contains(info.unionName)) {
                    unions.add(info.unionName);
                }
            }
        }
        return unions;
    }
}
