package unnamed;

/**
 * Loads the ads of every configured placement.
 */
public class AdsPreloader {
    // Queued, so it runs after the config fetch queued before it.
    public static void start() {
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                for (AdConfig config : AdConfigManager.getInstance().getConfigs()) {
                    AdStatus status = AdStatusFactory.create(config);
                    if (status != null) {
                        status.load();
                    }
                }
            }
        });
    }
}
