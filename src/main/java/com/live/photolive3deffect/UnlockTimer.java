/*
 * Countdown whose ticks do nothing. When it finishes it sets helper.adEnabled to true, so that
 * flag turns on once the given duration has passed.
 */
package com.live.photolive3deffect;

import android.os.CountDownTimer;

class UnlockTimer extends CountDownTimer {
    final AdManager helper;


    UnlockTimer(AdManager helper, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        helper.adEnabled = true;
    }
}
