/*
 * Receives ad click callbacks for helper; the callback body is empty, so a click runs no code
 * here.
 */
package com.live.photolive3deffect;

import com.appnext.core.callbacks.OnAdClicked;

class AppnextClickedListener implements OnAdClicked {
    final AdManager helper;


    AppnextClickedListener(AdManager helper) {
        this.helper = helper;
    }

    public void adClicked() {
    }
}
