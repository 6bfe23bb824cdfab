package unnamed;

/**
 * The ads of one configured placement: its unions' loaders, in the config's order.
 */
public class AdStatus {
    public AdConfig config;

    public AdStatus(AdConfig config) {
        this.config = config;
    }

    // Loads every union of the config.
    public void load() {
        for (AdUnionInfo info : config.getUnionInfos()) {
            AdLoaderManager.getInstance().getOrCreate(info).load();
        }
    }

    // Loads the unions in order until one is ready; a failing union falls through to the next.
    public AdLoader loadFirst() {
        for (AdUnionInfo info : config.getUnionInfos()) {
            AdLoader loader = AdLoaderManager.getInstance().getOrCreate(info);
            if (!loader.isReady()) {
                loader.load();
            }
            if (loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    // The first union whose loader is ready, or null.
    public AdLoader getReadyLoader() {
        for (AdUnionInfo info : config.getUnionInfos()) {
            AdLoader loader = AdLoaderManager.getInstance().getLoader(info.getToken());
            if (loader != null && loader.isReady()) {
                return loader;
            }
        }
        return null;
    }
}
