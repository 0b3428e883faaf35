// Stand-in for the AdMob SDK's InterstitialAd: no network, shows nothing on screen; a load
// completes on the main looper after LOAD_DELAY_MS as a network that fills would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad whose loads succeed when an ad unit id is set, and whose show opens and then
 * closes at once.
 */
public class InterstitialAd {

    /** Delay before a load reports its result. */
    public static final long LOAD_DELAY_MS = 500;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * After LOAD_DELAY_MS on the main looper: with a non-empty ad unit id the ad becomes loaded
     * and onAdLoaded() is called, otherwise onAdFailedToLoad(1). The listener set at that moment
     * is the one called, so it may be set after loadAd.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(1);
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless loaded. Otherwise the ad is used up (isLoaded() turns false),
     * onAdOpened() is called at once and onAdClosed() is posted to the main looper.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
