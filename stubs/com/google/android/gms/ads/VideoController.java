// Stand-in for the AdMob SDK's VideoController: the stand-in ads have no video, so no video
// event is ever reported.
package com.google.android.gms.ads;

/**
 * Video controls of a native ad.
 */
public final class VideoController {

    /** Accepted and ignored: no video plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Video event callbacks; empty by default. */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
