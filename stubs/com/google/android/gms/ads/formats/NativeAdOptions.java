// Stand-in for the AdMob SDK's NativeAdOptions: the stand-in ads have no video, so nothing is
// kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ad loads.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /** Builds NativeAdOptions; the settings are accepted and ignored. */
    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
