// Stand-in for the Appnext SDK's OnAdClosed callback.
package com.appnext.core.callbacks;

/**
 * Callback run when a shown ad is closed.
 */
public interface OnAdClosed {

    void onAdClosed();
}
