/*
 * Wraps the icon placement. Loading runs as a queued task that reports its result to the listener
 * on the main thread. Showing builds one view from the first ready loader and attaches it to a
 * container. The view is kept in iconView and reused, and it moves between containers when needed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The icon ad of the default placement (config key "icon_default"), shown as a view that fills
 * the given container.
 */
public class BaseIconAd {
    public Context context;
    public String placementId = AdConstants.DEFAULT_PLACEMENT_ID;
    public IconAdListener listener;
    public View iconView;

    public BaseIconAd(Context context) {
        this.context = context;
    }

    public void setUpIconAdListener(IconAdListener listener) {
        this.listener = listener;
    }

    public void loadIconAd() {
        AdTaskRunner.runQueued(new Runnable() {
            @Override
            public void run() {
                // loadFirst runs inside the queued task; its result is copied into a final
                // variable so the posted runnable can read it.
                final boolean loaded = AdStatusFactory.loadFirst(AdType.ICON, placementId);
                SdkUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the posted runnable runs, so a listener set
                        // after loadIconAd but before the result arrives still hears it.
                        if (listener == null) {
                            return;
                        }
                        if (loaded) {
                            listener.onIconAdLoaded();
                        } else {
                            listener.onIconAdLoadFailed("icon " + placementId + " failed to load");
                        }
                    }
                });
            }
        });
    }

    public AdLoader getReadyLoader() {
        return AdStatusFactory.getReadyLoader(AdType.ICON, placementId);
    }

    public boolean isReady() {
        return getReadyLoader() != null;
    }

    // The corners stay square: radiusInDP is not applied.
    public void showIconAd(ViewGroup container, float radiusInDP) {
        AdLoader loader = getReadyLoader();
        if (loader == null || container == null) {
            AdLog.warn("icon ad is not ready");
            return;
        }
        // The view is built once, from the loader that is ready at the first show; later shows
        // reuse it even if a different loader is ready.
        if (iconView == null) {
            iconView = loader.network.createView(context);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIconAdClicked();
                    }
                }
            });
        }
        // A view that sits in another container is moved here. If it is already in this container
        // nothing is re-added, but onIconAdShown is still sent.
        if (iconView.getParent() != container) {
            if (iconView.getParent() != null) {
                ((ViewGroup) iconView.getParent()).removeView(iconView);
            }
            container.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (listener != null) {
            listener.onIconAdShown();
        }
    }

    public void removeIconAd(ViewGroup container) {
        if (container != null && iconView != null) {
            container.removeView(iconView);
        }
    }
}
