// Stand-in for the AdMob SDK's RewardedVideoAdListener: the same callbacks.
package com.google.android.gms.ads.reward;

/**
 * Rewarded video events; the stand-in calls them on the main thread.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();
}
