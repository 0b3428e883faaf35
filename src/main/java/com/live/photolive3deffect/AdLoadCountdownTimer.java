/*
 * Polls for a rewarded ad each time the countdown ends. It shows the Google ad first, otherwise
 * the Unity ad, and otherwise restarts the countdown through VideoScreen.startTimer until an ad is
 * ready or the attempts run out.
 */
package com.live.photolive3deffect;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;

class AdLoadCountdownTimer extends CountDownTimer {
    final VideoScreen screen;

    AdLoadCountdownTimer(VideoScreen videoScreen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = videoScreen;
    }

    public void onFinish() {
        // This counts attempts since RewardedAdClickListener set retryCount to 0.
        this.screen.retryCount++;
        if (this.screen.rewardedVideoAd.isLoaded()) {
            this.screen.cancelTimer();
            try {
                this.screen.progressDialog.dismiss();
            } catch (Exception e) {
            }
            this.screen.rewardedVideoAd.show();
        } else if (UnityAds.isReady("rewardedVideo")) {
            this.screen.cancelTimer();
            try {
                this.screen.progressDialog.dismiss();
            } catch (Exception e2) {
            }
            UnityAds.show(this.screen, "rewardedVideo");
        } else if (this.screen.retryCount > 7) {
            try {
                this.screen.progressDialog.dismiss();
            } catch (Exception e) {
            }
            // The countdown is not restarted here; instead a fresh ad load is requested so a later
            // click can find one ready.
            this.screen.loadRewardedAd();
            Toast.makeText(this.screen, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();
        } else {
            this.screen.startTimer();
        }
    }

    public void onTick(long millisUntilFinished) {
    }
}
