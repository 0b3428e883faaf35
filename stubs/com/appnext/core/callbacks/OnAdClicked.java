// Stand-in for the Appnext SDK's OnAdClicked callback.
package com.appnext.core.callbacks;

/**
 * Callback run when the user clicks an ad.
 */
public interface OnAdClicked {

    void adClicked();
}
