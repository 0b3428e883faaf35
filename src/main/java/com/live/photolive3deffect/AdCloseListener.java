/*
 * Reacts to interstitial ad events by reloading. A failed load and a closed ad both call
 * helper.loadAdmobInterstitial with the stored activity, so a new ad is requested each time; a
 * click changes nothing beyond the base class.
 */
package com.live.photolive3deffect;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final AdManager helper;
    final Activity activity;


    AdCloseListener(AdManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);

        helper.loadAdmobInterstitial(activity);
    }

    public void onAdClosed() {
        super.onAdClosed();

        helper.loadAdmobInterstitial(activity);
    }

    public void onAdClicked() {
        super.onAdClicked();
    }
}
