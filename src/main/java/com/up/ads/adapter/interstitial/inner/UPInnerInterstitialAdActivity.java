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
    public int imageType;
    public long countdownSeconds;
    public boolean countingDown;
    public String closeButtonAlign;

    /**
     * Any failure during setup ends in finish(), including a missing InnerAdInfo for the given
     * name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            String name = getIntent().getStringExtra("name");
            this.placement = getIntent().getStringExtra("placement");
            this.affJson = getIntent().getStringExtra("affJson");
            this.requestId = getIntent().getStringExtra("requestId");
            this.adInfo = InnerAdInfo.get(name);
            if (this.adInfo == null) {
                throw new IllegalArgumentException("adinfo is null");
            } else if (this.adInfo != null) {
                this.adCallback = this.adInfo.getListener();
                this.offer = this.adInfo.getOffer();
                // With no offer, the countdown stays 0, so the close button is shown at once.
                if (this.offer != null) {
                    this.countdownSeconds = this.offer.countdown;
                    this.closeButtonAlign = this.offer.closeButtonPosition;
                    this.imageType = this.offer.clickMode;
                }
                // Views must exist before the countdown starts, because each tick writes to
                // closeButtonText.
                setupViews();
                if (this.countdownSeconds > 0) {
                    this.countingDown = true;
                    startCountdown();
                }
                if (this.adCallback != null) {
                    this.adCallback.onShow();
                }
                // The show event carries a one-element array naming the offer package with order
                // 1.
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("__show_pkg", this.offer == null ? null : this.offer.packageName);
                jSONObject.put("__show_order", 1);
                jSONArray.put(jSONObject);
                HashMap<String, String> hashMap = new HashMap<>();
                if (this.affJson != null) {
                    // The aff JSON is URL-encoded before it is added as a parameter. It is omitted
                    // when absent.
                    hashMap.put(ResourceTypes.KEY_AFF_INFO, URLEncoder.encode(this.affJson, AdsStrTable.ENCODING));
                }
                hashMap.put(ResourceTypes.KEY_PLACEMENT, this.placement);
                hashMap.put("__show_offer", jSONArray.toString());
                hashMap.put(ResourceTypes.KEY_REQUEST_ID, this.requestId);
                StatRequest.create().setEvent("_NEW_INNER_SHOW").setParams(hashMap).send();
            }
        } catch (Throwable th) {
            finish();
        }
    }

    // Ticks the close countdown once per second until the close button can be shown.
    private void startCountdown() {
        int delay = 1000;
        SdkUtils.postDelayed(new Runnable() {
            public void run() {
                try {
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
                } catch (Throwable th) {
                }
            }
        }, (long) delay);
    }

    private void setupViews() {
        try {
            int layout_id = SdkUtils.getResourceId((Activity) this, ResourceTypes.LAYOUT, "ad_activity_inner");
            setContentView(layout_id);
            int close_id = SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_close");
            this.closeButton = (ImageView) findViewById(close_id);
            int close_text_id = SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_close_text");
            this.closeButtonText = (TextView) findViewById(close_text_id);
            int image_id = SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_image");
            this.imageView = (ImageView) findViewById(image_id);
            int play_id = SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_play");
            this.playButton = (ImageView) findViewById(play_id);
            this.closeButton.setOnClickListener(this);
            this.playButton.setOnClickListener(this);
            // In click mode 2 the whole image is clickable. Otherwise only the play button opens
            // the offer.
            if (this.imageType == 2) {
                this.imageView.setOnClickListener(this);
            }
            this.playButton.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getPlayIconPath()));
            // "l" selects the landscape image. Any other orientation uses the portrait image.
            if (AdUtils.getOrientation(this).equals("l")) {
                this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getLandscapeImagePath()));
            } else {
                this.imageView.setImageBitmap(BitmapFactory.decodeFile(this.adInfo.getPortraitImagePath()));
            }
            if ("left".equals(this.closeButtonAlign)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
                // RelativeLayout rule 11 is ALIGN_PARENT_RIGHT and rule 9 is ALIGN_PARENT_LEFT.
                // This moves both close views to the left edge.
                layoutParams.removeRule(11);
                layoutParams.addRule(9);
                this.closeButton.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.closeButtonText.getLayoutParams();
                layoutParams2.removeRule(11);
                layoutParams2.addRule(9);
                this.closeButtonText.setLayoutParams(layoutParams2);
            }
            // While counting down, only the remaining seconds are shown. The close button stays
            // hidden until the countdown reaches zero.
            if (this.countdownSeconds > 0) {
                this.closeButtonText.setText(this.countdownSeconds + "");
                this.closeButtonText.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.GONE);
                return;
            }
            this.closeButtonText.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
        } catch (Throwable th) {
            finish();
        }
    }

    public void onBackPressed() {
        // Back is ignored until the countdown ends, so the ad cannot be dismissed early.
        if (!this.countingDown) {
            if (this.adCallback != null) {
                this.adCallback.onClose();
            }
            super.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The layout is rebuilt on rotation. It reapplies the orientation image and shows the
        // current remaining countdown.
        setupViews();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Resource ids are looked up by name on every click and compared with the clicked view's
        // id.
        if (id == SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_close")) {
            if (this.adCallback != null) {
                this.adCallback.onClose();
            }
            finish();
        }
        // Play and image clicks open the offer's URL, fire its tracking URL when present, and
        // notify the listener. They then send the click event. Failures while sending the event
        // are swallowed.
        if (id == SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_play") || id == SdkUtils.getResourceId((Activity) this, ResourceTypes.ID, "ad_inner_image")) {
            if (this.offer != null) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.offer.clickUrl)));
                String str = this.offer.clickTrackingUrl;
                if (str != null) {
                    UrlTracker.report(str);
                }
            }
            if (this.adCallback != null) {
                this.adCallback.onClick();
            }
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                if (this.affJson != null) {
                    hashMap.put(ResourceTypes.KEY_AFF_INFO, URLEncoder.encode(this.affJson, AdsStrTable.ENCODING));
                }
                hashMap.put(ResourceTypes.KEY_PLACEMENT, this.placement);
                hashMap.put("__click_pkg", this.offer == null ? null : this.offer.packageName);
                hashMap.put(ResourceTypes.KEY_REQUEST_ID, this.requestId);
                StatRequest.create().setEvent("_NEW_INNER_CLICK").setParams(hashMap).send();
            } catch (Throwable th) {
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
