// Stand-in for the AdMob SDK's native-ad MediaView: an empty FrameLayout that draws nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/**
 * Slot for a native ad's main image or video; usable from layout XML.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepted and ignored: the stand-in content has nothing to draw. */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
