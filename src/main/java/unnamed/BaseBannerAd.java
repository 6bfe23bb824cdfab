package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A banner placement (config key "banner_" + placement id). Loads on the serial queue, after the
 * config fetch; its view is the first ready union's.
 */
public class BaseBannerAd {
    public Context context;
    public String placementId;
    public View bannerView;

    public BaseBannerAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void load() {
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                if (!AdStatusFactory.loadFirst(AdType.BANNER, placementId)) {
                    AdLog.warn("banner " + placementId + " failed to load");
                }
            }
        });
    }

    public AdLoader getReadyLoader() {
        return AdStatusFactory.getReadyLoader(AdType.BANNER, placementId);
    }

    public boolean isReady() {
        return getReadyLoader() != null;
    }

    // null until a union is loaded
    public View getBannerView() {
        if (bannerView == null) {
            AdLoader loader = getReadyLoader();
            if (loader != null) {
                bannerView = loader.network.createView(context);
            }
        }
        return bannerView;
    }
}
