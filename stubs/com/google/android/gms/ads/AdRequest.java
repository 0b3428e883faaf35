// Stand-in for the AdMob SDK's AdRequest: carries nothing, since the stand-in sends no request.
package com.google.android.gms.ads;

/**
 * An ad request with no targeting data.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
