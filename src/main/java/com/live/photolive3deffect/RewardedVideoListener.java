/*
 * Forwards the reward event of the Google rewarded video to VideoScreen.onUnlocked. The other
 * callbacks are empty, so the screen learns about load state only through AdLoadCountdownTimer
 * polling isLoaded.
 */
package com.live.photolive3deffect;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedVideoListener implements RewardedVideoAdListener {
    final VideoScreen screen;

    RewardedVideoListener(VideoScreen videoScreen) {
        this.screen = videoScreen;
    }

    public void onRewarded(RewardItem rewardItem) {
        // Unlocking happens only here, not in onRewardedVideoAdClosed, so closing the video before
        // the reward grants nothing.
        this.screen.onUnlocked();
    }

    public void onRewardedVideoAdClosed() {
    }

    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onRewardedVideoAdLeftApplication() {
    }

    public void onRewardedVideoAdLoaded() {
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoCompleted() {
    }

    public void onRewardedVideoStarted() {
    }
}
