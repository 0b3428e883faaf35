// Stand-in for the Appnext SDK's OnAdError callback.
package com.appnext.core.callbacks;

/**
 * Callback run when an ad fails to load.
 */
public interface OnAdError {

    void adError(String error);
}
