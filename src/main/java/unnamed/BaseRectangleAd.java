package unnamed;

import android.content.Context;

/**
 * A rectangle (medium) banner: a banner placement of its own id.
 */
public class BaseRectangleAd extends BaseBannerAd {
    public BaseRectangleAd(Context context, String placementId) {
        super(context, placementId);
    }
}
