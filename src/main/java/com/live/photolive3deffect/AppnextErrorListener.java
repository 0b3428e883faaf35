/*
 * Receives ad error callbacks; the error string is ignored and a failure runs no code here.
 */
package com.live.photolive3deffect;

import com.appnext.core.callbacks.OnAdError;

class AppnextErrorListener implements OnAdError {
    final AdManager helper;


    public void adError(String error) {
    }

    AppnextErrorListener(AdManager helper) {
        this.helper = helper;
    }
}
