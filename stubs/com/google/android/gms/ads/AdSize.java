// Stand-in for the AdMob SDK's AdSize: only the size constant the app uses.
package com.google.android.gms.ads;

/**
 * Banner size marker; the stand-in banner draws nothing, so the size has no effect.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
