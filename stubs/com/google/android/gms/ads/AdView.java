// Stand-in for the AdMob SDK's banner AdView: no network, draws nothing; a load completes on the
// main looper after LOAD_DELAY_MS as a network that fills would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An empty banner view whose loads succeed when an ad unit id is set.
 */
public class AdView extends FrameLayout {

    /** Delay before a load reports its result. */
    public static final long LOAD_DELAY_MS = 500;

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Accepted and ignored: the stand-in draws no banner. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * After LOAD_DELAY_MS on the main looper calls onAdLoaded(), or onAdFailedToLoad(1) when the
     * ad unit id is null or empty. The listener set at that moment is the one called.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(1);
                } else {
                    adListener.onAdLoaded();
                }
            }
        }, LOAD_DELAY_MS);
    }
}
