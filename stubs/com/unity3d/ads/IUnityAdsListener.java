// Stand-in for the Unity Ads SDK's listener.
package com.unity3d.ads;

/**
 * Receives the results of UnityAds: the end of a shown placement and errors.
 */
public interface IUnityAdsListener {

    /** A shown placement has ended in the given state. */
    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    /** Initialization or a show failed. */
    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
