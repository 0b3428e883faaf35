// Stand-in for the AdMob SDK's MediaContent: holds no media.
package com.google.android.gms.ads;

/**
 * The media of a native ad, handed from UnifiedNativeAd to MediaView.
 */
public final class MediaContent {
}
