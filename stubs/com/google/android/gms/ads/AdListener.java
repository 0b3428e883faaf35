// Stand-in for the AdMob SDK's AdListener: the same callbacks, all empty by default.
package com.google.android.gms.ads;

/**
 * Ad event callbacks; subclasses override the ones they need. The stand-ins call them on the
 * main thread.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
