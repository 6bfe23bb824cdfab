/*
 * Places icon ads by index, each in a new FrameLayout that is sized and positioned in pixels
 * inside the activity's content frame. The icons and containers maps share keys. show replaces any
 * icon at the index, and removeAt drops both entries and detaches the container. All view work
 * runs on the UI thread, and icon events reach the callback with the ad unit id and the index as
 * text.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.peldetro.sdk.OpenUpIconAd;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's icon ads: each index gets an icon in its own container at x, y, width, height
 * (pixels) of the activity's content.
 */
public class IconAdManager {

    public static IconAdManager instance;

    public Activity activity;
    public PolyCallback callback = OpenUpPolyProxy.getCallback();
    public Map<Integer, OpenUpIconAd> icons = new HashMap<Integer, OpenUpIconAd>();
    public Map<Integer, FrameLayout> containers = new HashMap<Integer, FrameLayout>();

    public static synchronized IconAdManager getInstance() {
        if (instance == null) {
            instance = new IconAdManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PolyCallback callback) {
        this.callback = callback;
    }

    /**
     * x and y become the left and top margins under top-left gravity. For example, x 20, y 100,
     * width 120 and height 120 put a 120-pixel square 20 pixels from the left and 100 pixels from
     * the top.
     */
    public void show(final int x, final int y, final int width, final int height, final int index, final String adUnitId) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears any earlier icon at this index first, so a repeated show leaves no stale
                // container on screen.
                removeAt(index);
                final FrameLayout container = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
                params.leftMargin = x;
                params.topMargin = y;
                ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container, params);
                final OpenUpIconAd icon = new OpenUpIconAd(activity);
                final String extra = String.valueOf(index);
                icon.setUpIconAdListener(new IconAdListener() {
                    @Override
                    public void onIconAdLoaded() {
                        callback.onCallback(OpenUpBaseProxy.Function_Icon_Loaded, adUnitId, extra);
                        // A load can finish after another show or a remove has replaced or dropped
                        // this index. This check stops the icon from showing in a container that
                        // is no longer tracked.
                        if (containers.get(index) == container) {
                            icon.showIconAd(container, 0);
                        }
                    }

                    @Override
                    public void onIconAdLoadFailed(String msg) {
                        callback.onCallback(OpenUpBaseProxy.Function_Icon_Load_Failed, adUnitId, extra);
                    }

                    @Override
                    public void onIconAdShown() {
                        callback.onCallback(OpenUpBaseProxy.Function_Icon_Shown, adUnitId, extra);
                    }

                    @Override
                    public void onIconAdClicked() {
                        callback.onCallback(OpenUpBaseProxy.Function_Icon_Clicked, adUnitId, extra);
                    }
                });
                icons.put(index, icon);
                containers.put(index, container);
                // A ready icon is shown now; otherwise loading starts, and onIconAdLoaded shows
                // the icon when it loads.
                if (icon.isReady()) {
                    icon.showIconAd(container, 0);
                } else {
                    icon.loadIconAd();
                }
            }
        });
    }

    /**
     * Removes every icon.
     */
    public void remove(String ecpm) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy of the keys, because removeAt removes entries from icons
                // during the loop.
                for (Integer index : new ArrayList<Integer>(icons.keySet())) {
                    removeAt(index);
                }
            }
        });
    }

    private void removeAt(int index) {
        // Both maps lose the index even when it had no icon.
        OpenUpIconAd icon = icons.remove(index);
        FrameLayout container = containers.remove(index);
        if (icon != null) {
            icon.removeIconAd(container);
            ((FrameLayout) container.getParent()).removeView(container);
        }
    }
}
