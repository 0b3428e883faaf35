// Stand-in for the AdMob SDK's UnifiedNativeAd: a plain holder of the ad's texts; the stand-in
// AdLoader creates one per successful load.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/**
 * A native ad's assets. Icon, price and star rating may be null.
 */
public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String price;
    private final Double starRating;
    private final VideoController videoController = new VideoController();
    private final MediaContent mediaContent = new MediaContent();

    public UnifiedNativeAd(String headline, String body, String callToAction, Image icon,
            String price, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.starRating = starRating;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    /** The same controller on every call; it never reports video events. */
    public VideoController getVideoController() {
        return videoController;
    }

    /** The same (empty) media content on every call. */
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** An image asset of a native ad. */
    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    /** Receives each native ad that an AdLoader loads. */
    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
