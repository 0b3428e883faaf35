// Stand-in for the AdMob SDK's RewardItem: carries no reward data.
package com.google.android.gms.ads.reward;

/**
 * The reward granted after a rewarded video is watched.
 */
public class RewardItem {
}
