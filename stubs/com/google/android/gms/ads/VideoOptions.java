// Stand-in for the AdMob SDK's VideoOptions: the stand-in plays no video, so nothing is kept.
package com.google.android.gms.ads;

/**
 * Video settings for native ads.
 */
public final class VideoOptions {

    private VideoOptions() {
    }

    /** Builds VideoOptions; the settings are accepted and ignored. */
    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
