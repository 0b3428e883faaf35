// Stand-in for the Appnext SDK's OnAdOpened callback.
package com.appnext.core.callbacks;

/**
 * Callback run when an ad is shown.
 */
public interface OnAdOpened {

    void adOpened();
}
