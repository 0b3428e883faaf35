// Stand-in for the Appnext SDK's Interstitial: no network, shows nothing on screen; a load
// completes on the main looper after LOAD_DELAY_MS as a network that fills would.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * A full-screen Appnext ad for one placement. Loads succeed when the placement id is not empty;
 * a show opens and then closes at once.
 */
public class Interstitial {

    /** Delay before a load reports its result. */
    public static final long LOAD_DELAY_MS = 500;

    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Accepted and ignored: nothing is shown that a back button could close. */
    public void setBackButtonCanClose(boolean canClose) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        this.onAdOpened = callback;
    }

    /** Accepted and ignored: the stand-in never reports a click. */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        this.onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        this.onAdError = callback;
    }

    /**
     * After LOAD_DELAY_MS on the main looper calls adLoaded(placementId, STATIC), or
     * adError(...) when the placement id is null or empty.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    if (onAdError != null) {
                        onAdError.adError("No placement id");
                    }
                } else if (onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
                }
            }
        }, LOAD_DELAY_MS);
    }

    /** Calls adOpened() at once and posts onAdClosed() to the main looper. */
    public void showAd() {
        if (onAdOpened != null) {
            onAdOpened.adOpened();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }
        });
    }
}
