/*
 * Shows an ad as soon as it loads by calling showAd on helper.appnextAd.
 */
package com.live.photolive3deffect;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;

class AppnextLoadedListener implements OnAdLoaded {
    final AdManager helper;


    AppnextLoadedListener(AdManager helper) {
        this.helper = helper;
    }

    public void adLoaded(String bannerId, AppnextAdCreativeType adCreativeType) {
        // Any exception from showAd, including one from a null helper.appnextAd, is caught and
        // dropped, so this callback never throws.
        try {

            helper.appnextAd.showAd();

        } catch (Exception e) {
        }
    }
}
