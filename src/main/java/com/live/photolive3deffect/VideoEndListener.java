/*
 * Video lifecycle callback that only forwards onVideoEnd to the base class; the stored helper is
 * never read.
 */
package com.live.photolive3deffect;

import com.google.android.gms.ads.VideoController;

class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
    final AdManager helper;


    VideoEndListener(AdManager helper) {
        this.helper = helper;
    }

    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
