package com.live.photolive3deffect;

import android.os.CountDownTimer;

/**
 * Ticks are ignored. When the countdown ends, it shows a native ad in the activity's
 * native_Ad.
 */
class BannerAdTimer extends CountDownTimer {
    final AsusuActivity activity;

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.config.showNativeAd(activity.getApplicationContext(),
                activity.native_Ad, R.layout.ads_install);
    }

    BannerAdTimer(AsusuActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
