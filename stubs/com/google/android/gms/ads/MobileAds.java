// Stand-in for the AdMob SDK's MobileAds entry point: no network, nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Static entry point of the AdMob stand-in.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /** Does nothing: the stand-in needs no set-up. */
    public static void initialize(Context context, String appId) {
    }

    /** Returns a new rewarded video ad that is not loaded yet. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
