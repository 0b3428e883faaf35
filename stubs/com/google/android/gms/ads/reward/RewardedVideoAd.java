// Stand-in for the AdMob SDK's RewardedVideoAd: no network, shows nothing on screen; a load
// completes on the main looper after LOAD_DELAY_MS as a network that fills would, and a show
// plays through to the reward at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video ad; get one from MobileAds.getRewardedVideoAdInstance.
 */
public class RewardedVideoAd {

    /** Delay before a load reports its result. */
    public static final long LOAD_DELAY_MS = 500;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * After LOAD_DELAY_MS on the main looper: with a non-empty ad unit id the ad becomes loaded
     * and onRewardedVideoAdLoaded() is called, otherwise onRewardedVideoAdFailedToLoad(1).
     */
    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(1);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }

    /**
     * Drops the listener, so a load or show still pending calls nothing.
     */
    public void destroy(Context context) {
        listener = null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. Otherwise the ad is used up (isLoaded() turns false) and one
     * task is posted to the main looper that calls opened, started, completed,
     * onRewarded(new RewardItem()) and closed, in that order.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
