/*
 * Keeps one banner ad per placement name and puts its view in the activity's content frame, in the
 * top slot or the bottom slot. show, hide and remove all do their view work on the UI thread. The
 * views array records which view fills each slot, so a later show or remove can detach it. Events
 * go to the callback, which starts as the proxy's callback and can be replaced.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldetro.sdk.OpenUpBannerAd;
import com.peldetro.sdk.unity.OpenUpBaseProxy;
import com.peldetro.sdk.unity.OpenUpPolyProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's banners, shown in the activity's content at the top (position 0, below the top
 * padding) or at the bottom (position 1).
 */
public class BannerManager {

    /**
     * Created lazily by the synchronized getInstance; init must receive an activity before show,
     * hide or remove do anything.
     */
    public static BannerManager instance;

    public Activity activity;
    public PolyCallback callback = OpenUpPolyProxy.getCallback();
    /**
     * While this is false, show returns at once; hide and remove do not check it.
     */
    public boolean focus = SdkConfig.applicationDefaultFocus;
    public int topPadding;
    public Map<String, OpenUpBannerAd> ads = new HashMap<String, OpenUpBannerAd>();
    /** The banner view shown at each position. */
    public View[] views = new View[2];

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PolyCallback callback) {
        this.callback = callback;
    }

    public void onFocus(boolean focus) {
        this.focus = focus;
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    /**
     * pos must be 0 or 1, the two indexes of views; any other value throws when views is read on
     * the UI thread.
     */
    public void show(final String at, final int pos) {
        if (!focus || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenUpBannerAd ad = ads.get(at);
                if (ad == null) {
                    ad = new OpenUpBannerAd(activity, at);
                    ads.put(at, ad);
                }
                // A load starts only when no view exists yet. If the view is still null after that
                // call, the failure callback is sent and the method returns without waiting.
                if (ad.getBannerView() == null) {
                    ad.load();
                }
                View view = ad.getBannerView();
                if (view == null) {
                    callback.onCallback(OpenUpBaseProxy.Function_Banner_Show_Failed, at, "");
                    return;
                }
                // The slot's old view and the new view are both detached first. A banner already
                // shown in the other slot then moves here, and addView never gets a child that
                // still has a parent, which it would reject.
                detach(views[pos]);
                detach(view);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, (pos == 0 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
                if (pos == 0) {
                    params.topMargin = topPadding;
                }
                FrameLayout content = activity.findViewById(android.R.id.content);
                view.setVisibility(View.VISIBLE);
                content.addView(view, params);
                views[pos] = view;
                callback.onCallback(OpenUpBaseProxy.Function_Banner_Shown, at, "");
            }
        });
    }

    /**
     * Only hides the slot's view; the view stays attached and stays in views, so the next show for
     * that slot detaches it.
     */
    public void hide(final int pos) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (views[pos] != null) {
                    views[pos].setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Removes the banners of both positions.
     */
    public void remove(String ecpm) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears both slots. The ads map keeps its entries, so a later show reuses the
                // same ad for that placement.
                for (int i = 0; i < views.length; i++) {
                    detach(views[i]);
                    views[i] = null;
                }
            }
        });
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
