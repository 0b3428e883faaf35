/*
 * Stores each loaded native ad in helper.nativeAd, replacing any earlier one, so the field holds
 * the most recent ad delivered here.
 */
package com.live.photolive3deffect;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdManager helper;


    NativeAdLoadedListener(AdManager helper) {
        this.helper = helper;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        helper.nativeAd = nativeAd;
    }
}
