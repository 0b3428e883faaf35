// Stand-in for the AdMob SDK's native AdLoader: no network; a load completes on the main looper
// after LOAD_DELAY_MS with a plainly labelled stand-in native ad, as a network that fills would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads for one ad unit. Built with {@link Builder}.
 */
public class AdLoader {

    /** Delay before a load reports its result. */
    public static final long LOAD_DELAY_MS = 500;

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * After LOAD_DELAY_MS on the main looper: with a non-empty ad unit id the native listener
     * gets a new stand-in UnifiedNativeAd (headline "Ad: " + adUnitId, no icon, price or rating),
     * then the AdListener gets onAdLoaded(); otherwise the AdListener gets onAdFailedToLoad(1).
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(1);
                    }
                    return;
                }
                if (nativeListener != null) {
                    UnifiedNativeAd ad = new UnifiedNativeAd("Ad: " + adUnitId,
                            "Stand-in native ad, not from any ad network", "Open", null, null,
                            null);
                    nativeListener.onUnifiedNativeAdLoaded(ad);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }

    /** Collects the ad unit and listeners for an AdLoader. */
    public static class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        /** Accepted and ignored: the stand-in ad has no video. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
