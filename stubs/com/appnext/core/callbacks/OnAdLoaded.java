// Stand-in for the Appnext SDK's OnAdLoaded callback.
package com.appnext.core.callbacks;

import com.appnext.core.AppnextAdCreativeType;

/**
 * Callback run when an ad has loaded.
 */
public interface OnAdLoaded {

    void adLoaded(String bannerId, AppnextAdCreativeType type);
}
