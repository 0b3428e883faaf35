/*
 * When an ad closes, calls helper.startAdTimer; the stored helper is the only state this listener
 * uses.
 */
package com.live.photolive3deffect;

import com.appnext.core.callbacks.OnAdClosed;

class AppnextClosedListener implements OnAdClosed {
    final AdManager helper;


    AppnextClosedListener(AdManager helper) {
        this.helper = helper;
    }

    public void onAdClosed() {
        helper.startAdTimer();
    }
}
