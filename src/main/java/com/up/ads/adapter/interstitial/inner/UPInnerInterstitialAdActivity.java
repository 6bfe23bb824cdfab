/*
 * Shows a full-screen image ad for an inner offer and reports its show and click events. onCreate
 * looks up the InnerAdInfo registered under the intent's "name" extra and copies the countdown,
 * close-button side and click mode from its offer. It then builds the views, starts the countdown,
 * tells the listener the ad was shown and sends a _NEW_INNER_SHOW stat. While the countdown runs,
 * a number replaces the close button and Back is ignored; at zero the button appears. Clicks on
 * the play button, or on the image when click mode is 2, open the offer's click URL and send
 * _NEW_INNER_CLICK.
 */
package com.up.ads.adapter.interstitial.inner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.ads.adapter.model.InnerAdOffer;
import unnamed.AdsStrTable;
import unnamed.ResourceTypes;
import unnamed.AdUtils;
import unnamed.StatRequest;
import unnamed.SdkUtils;
import com.up.ads.tracking.UrlTracker;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPInnerInterstitialAdActivity extends Activity implements View.OnClickListener {
    public ImageView imageView;
    public ImageView closeButton;
    public ImageView playButton;
    public TextView closeButtonText;
    public InnerAdInfo adInfo;
    public InnerAdListener adCallback;
    public InnerAdOffer offer;
    public String affJson;
    public String placement;
    public String requestId;
    /**
     * Only the value 2 makes the whole image clickable; with any other value only the play and
     * close buttons respond.
     */
    public int clickMode;
    /**
     * Seconds left before the close button shows; it stays 0 when the offer is null, so the button
     * is shown at once.
     */
    public long countdownSeconds;
    /**
     * True while the countdown runs; onBackPressed ignores Back while it is set.
     */
    public boolean countingDown;
    /**
     * Only "left" moves the close views; any other value keeps the layout file's placement.
     */
    public String closeButtonAlign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            String name = getIntent().getStringExtra("name");
            this.placement = getIntent().getStringExtra("placement");
            this.affJson = getIntent().getStringExtra("affJson");
            this.requestId = getIntent().getStringExtra("requestId");
            // A missing entry throws into the catch below, which finishes the activity before
            // anything is shown.
            this.adInfo = InnerAdInfo.get(name);
            if (this.adInfo == null) {
                throw new IllegalArgumentException("adinfo is null");
            } else {
                this.adCallback = this.adInfo.getListener();
                this.offer = this.adInfo.getOffer();
                if (this.offer != null) {
                    this.countdownSeconds = this.offer.countdown;
                    this.closeButtonAlign = this.offer.closeButtonPosition;
                    this.clickMode = this.offer.clickMode;
                }
                setupViews();
                // setupViews has already shown the starting number, so the first tick one second
                // later shows the countdown minus one.
                if (this.countdownSeconds > 0) {
                    this.countingDown = true;
                    startCountdown();
                }
                if (this.adCallback != null) {
                    this.adCallback.onShow();
                }
                JSONArray shownOffers = new JSONArray();
                JSONObject shownOffer = new JSONObject();
                // A single entry with order 1 describes the shown offer; with a null offer,
                // org.json drops the package key.
                shownOffer.put("__show_pkg", this.offer == null ? null : this.offer.packageName);
                shownOffer.put("__show_order", 1);
                shownOffers.put(shownOffer);
                HashMap<String, String> params = new HashMap<>();
                // The aff JSON is URL-encoded before it goes into the params; when it is null the
                // key is left out.
                if (this.affJson != null) {
                    params.put(ResourceTypes.KEY_AFF_INFO, URLEncoder.encode(this.affJson, AdsStrTable.ENCODING));
                }
                params.put(ResourceTypes.KEY_PLACEMENT, this.placement);
                params.put("__show_offer", shownOffers.toString());
                params.put(ResourceTypes.KEY_REQUEST_ID, this.requestId);
                StatRequest.create().setEvent("_NEW_INNER_SHOW").setParams(params).send();
            }
        } catch (Throwable t) {
            // Any failure here closes the activity, including a failure in reporting after onShow
            // has already been called.
            finish();
        }
    }

    // Ticks the close countdown once per second until the close button can be shown.
    private void startCountdown() {
        SdkUtils.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Example with a countdown of 3: the ticks at 1s and 2s show 2 and 1, and the
                    // tick at 3s reaches 0, hides the number and shows the close button. A thrown
                    // exception is swallowed, which also ends the chain.
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        countingDown = true;
                        closeButtonText.setText(countdownSeconds + "");
                        startCountdown();
                        return;
                    }
                    countingDown = false;
                    closeButtonText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                } catch (Throwable t) {
                }
            }
        }, 1000L);
    }

    private void setupViews() {
        try {
            // Views are found by resource name at run time, so the layout must define these four
            // ids.
            setContentView(SdkUtils.getResourceId(this, ResourceTypes.LAYOUT, "ad_activity_inner"));
            this.closeButton = findViewById(SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_close"));
            this.closeButtonText = findViewById(SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_close_text"));
            this.imageView = findViewById(SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_image"));
            this.playButton = findViewById(SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_play"));
            this.closeButton.setOnClickListener(this);
            this.playButton.setOnClickListener(this);
            if (this.clickMode == 2) {
                this.imageView.setOnClickListener(this);
            }
            this.playButton.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getPlayIconPath()));
            // An orientation of "l" picks the landscape image; any other value picks the portrait
            // one.
            if (AdUtils.getOrientation(this).equals("l")) {
                this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getLandscapeImagePath()));
            } else {
                this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getPortraitImagePath()));
            }
            if ("left".equals(this.closeButtonAlign)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
                // Moves both close views to the left edge.
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                this.closeButton.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) this.closeButtonText.getLayoutParams();
                textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                this.closeButtonText.setLayoutParams(textLayoutParams);
            }
            // When this runs again after a rotation, it redraws with the seconds still left, so
            // the countdown display carries on instead of restarting.
            if (this.countdownSeconds > 0) {
                this.closeButtonText.setText(this.countdownSeconds + "");
                this.closeButtonText.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.GONE);
                return;
            }
            this.closeButtonText.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            finish();
        }
    }

    public void onBackPressed() {
        // While the countdown runs Back does nothing; after it ends, the listener's onClose runs
        // before the activity closes.
        if (!this.countingDown) {
            if (this.adCallback != null) {
                this.adCallback.onClose();
            }
            super.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rebuilds the layout so the image matches the new orientation, and re-applies the
        // listeners and close-side rules to the new views.
        setupViews();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name on every click; close calls onClose and then finishes the
        // activity.
        if (id == SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_close")) {
            if (this.adCallback != null) {
                this.adCallback.onClose();
            }
            finish();
        }
        if (id == SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_play") || id == SdkUtils.getResourceId(this, ResourceTypes.ID, "ad_inner_image")) {
            if (this.offer != null) {
                // The click URL opens in whatever activity handles ACTION_VIEW, and the tracking
                // URL is reported only when the offer has one.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.offer.clickUrl)));
                String trackingUrl = this.offer.clickTrackingUrl;
                if (trackingUrl != null) {
                    UrlTracker.report(trackingUrl);
                }
            }
            if (this.adCallback != null) {
                this.adCallback.onClick();
            }
            try {
                // Failures in the click stat are swallowed, so a reporting error does not affect
                // the click itself.
                HashMap<String, String> params = new HashMap<>();
                if (this.affJson != null) {
                    params.put(ResourceTypes.KEY_AFF_INFO, URLEncoder.encode(this.affJson, AdsStrTable.ENCODING));
                }
                params.put(ResourceTypes.KEY_PLACEMENT, this.placement);
                params.put("__click_pkg", this.offer == null ? null : this.offer.packageName);
                params.put(ResourceTypes.KEY_REQUEST_ID, this.requestId);
                StatRequest.create().setEvent("_NEW_INNER_CLICK").setParams(params).send();
            } catch (Throwable t) {
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
