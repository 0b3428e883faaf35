// Stand-in for the Appnext SDK's Appnext entry point: no network, nothing to set up.
package com.appnext.base;

import android.content.Context;

/**
 * Static entry point of the Appnext stand-in.
 */
public final class Appnext {

    private Appnext() {
    }

    /** Does nothing: the stand-in needs no set-up. */
    public static void init(Context context) {
    }
}
