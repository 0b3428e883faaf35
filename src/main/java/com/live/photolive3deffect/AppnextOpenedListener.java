/*
 * Receives ad opened callbacks; the body is empty, so opening an ad changes no state.
 */
package com.live.photolive3deffect;

import com.appnext.core.callbacks.OnAdOpened;

class AppnextOpenedListener implements OnAdOpened {
    final AdManager helper;


    AppnextOpenedListener(AdManager helper) {
        this.helper = helper;
    }

    public void adOpened() {
    }
}
