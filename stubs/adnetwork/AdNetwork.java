package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad networks' SDKs (admob, facebook, unity, vungle): not a real network. It
 * loads an ad for any non-empty token of a union it knows, shows it at once (opened, shown,
 * closed) and gives a plain coloured view of a banner's size for banners and icons.
 */
public class AdNetwork {

    public interface Listener {
        void onLoaded();

        void onFailed(String msg);

        void onOpened();

        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Map<String, String> VERSIONS = new HashMap<String, String>();

    static {
        VERSIONS.put("admob", "17.3.0");
        VERSIONS.put("facebook", "5.1.0");
        VERSIONS.put("unity", "3.0.0");
        VERSIONS.put("vungle", "6.3.0");
    }

    // null when the union's network is not present
    public static String version(String union) {
        return VERSIONS.get(union);
    }

    public static boolean has(String union) {
        return VERSIONS.containsKey(union);
    }

    public String union;
    public String token;
    public volatile boolean loaded;

    public AdNetwork(String union, String token) {
        this.union = union;
        this.token = token;
    }

    public void load(Listener listener) {
        if (!has(union)) {
            listener.onFailed(union + " network is not present");
        } else if (token == null || token.length() == 0) {
            listener.onFailed(union + ": empty token");
        } else {
            loaded = true;
            listener.onLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    // A shown ad is used up: load again to show another.
    public void show(Listener listener) {
        if (!loaded) {
            listener.onFailed(union + " " + token + ": ad not loaded");
            return;
        }
        loaded = false;
        listener.onOpened();
        listener.onShown();
        listener.onClosed();
    }

    // Measures as a standard 320 x 50 dp banner under wrap_content, and fills an exact frame.
    public View createView(Context ctx) {
        final float density = ctx.getResources().getDisplayMetrics().density;
        View view = new View(ctx) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                setMeasuredDimension(resolveSize(Math.round(320 * density), widthSpec),
                        resolveSize(Math.round(50 * density), heightSpec));
            }
        };
        view.setBackgroundColor(Color.rgb(255, 160, 0));
        return view;
    }
}
